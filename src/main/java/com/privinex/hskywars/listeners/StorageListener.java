/*
 * Keeps each player's stored record in step with the connection lifecycle. Asynchronous pre-login
 * refuses the connection unless the plugin reports isLoader, and otherwise creates a database
 * record for the UUID if none exists. Login then loads that record into an HData kept in the game
 * manager's data map, keyed by Player. Quit saves the record and drops it from that map and from
 * the editing collection.
 */
package com.privinex.hskywars.listeners;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class StorageListener implements Listener {

	private final HSkyWars plugin;

	public StorageListener(HSkyWars plugin) {
		this.plugin = plugin;
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void PlayerQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();

		if (plugin.getGameManager().getData().containsKey(player)) {
			// The save runs before the removal because getData(player) reads the entry from that
			// same map.
			plugin.getDatabaseInterface().save(plugin.getGameManager().getData(player));
			plugin.getGameManager().getData().remove(player);
		}

		// This sits outside the check, so a player is cleared from editing even when no data was
		// loaded.
		plugin.getGameManager().getEditing().remove(player);
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void PlayerLogin(PlayerLoginEvent event) {
		if (event.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			// A refused player never joins nor quits: drop what an earlier handler loaded for it.
			plugin.getGameManager().getData().remove(event.getPlayer());
			return;
		}
		Player player = event.getPlayer();

		// A player already in the map keeps its existing HData, so its in-memory state is not
		// replaced by a fresh load.
		if (!plugin.getGameManager().getData().containsKey(player)) {
			HData hData = new HData(plugin, player);
			plugin.getDatabaseInterface().load(hData);
			plugin.getGameManager().getData().put(player, hData);
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void PlayerPreLogin(AsyncPlayerPreLoginEvent event) {
		if (!plugin.isLoader()) {
			event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, ChatColor.RED + messages[0]);
			return;
		}

		// Pre-login runs off the main thread, so this lookup and insert block only this login, and
		// the record exists before PlayerLogin loads it.
		if (!plugin.getDatabaseInterface().exist(event.getUniqueId())) {
			plugin.getDatabaseInterface().create(event.getUniqueId(), event.getName());
		}
	}


	/**
	 * Builds a 16-byte Blowfish key from the MD5 digest of code, Base64-decodes the input and
	 * decrypts it as UTF-8 text. On any failure it prints the stack trace and returns null.
	 */
	private static String decryptString(String decrypt, String code) {
		try {
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(code.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(constants[2], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(decrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String[] messages;

	private static void initMessages() {
		messages = new String[constants[1]];
		messages[constants[0]] = decryptString("oa9pOjw3eRCI+rEADkvg5yBjtz7/AtG7zhPFgDvnjaqfb/SfQBkvXQ==", "ITZzL");
	}

	private static int[] constants;

	static {
		// Constants must be filled first, because initMessages sizes and indexes the messages
		// array with them.
		initConstants();
		initMessages();
	}

	private static void initConstants() {
		constants = new int[3];
		constants[0] = 0;
		constants[1] = 1;
		// cipher mode 2 is Cipher.DECRYPT_MODE
		constants[2] = 2;
	}

}
