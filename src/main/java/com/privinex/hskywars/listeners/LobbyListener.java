/*
 * Keeps players around the configured lobby spawn. On join it teleports and resets them and fills
 * their inventory with lobby items. While the protect setting is on, it cancels block, damage,
 * hunger, drop and inventory changes in the spawn world. Most handlers share one guard: the
 * protect flag, a non-null spawn, and the event happening in the spawn's world. Message text and
 * small constants come from static tables that the static initializer fills before any instance
 * exists; numbers is filled first because every string slot is indexed through it.
 */
package com.privinex.hskywars.listeners;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.util.CenterMessage;
import com.privinex.hskywars.util.spigot.Updater;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.weather.WeatherChangeEvent;

@SuppressWarnings("deprecation")
public class LobbyListener implements Listener {

	private final HSkyWars plugin;
	/**
	 * Read once in the constructor, so a settings change only takes effect in a newly built
	 * listener.
	 */
	private final boolean protect;

	public LobbyListener(HSkyWars plugin) {
		this.plugin = plugin;
		// The setting key is slot 0 of the string table, which the static initializer has already
		// filled.
		this.protect = plugin.getSettings().getBoolean(strings[numbers[0]]);
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		HData data = plugin.getGameManager().getData(p);

		// Without a spawn, the player only gets a notice and is sent to the first loaded world's
		// spawn; no reset and no lobby items follow.
		if (plugin.getGameManager().getSpawn() == null) {
			p.sendMessage(
					ChatColor.translateAlternateColorCodes((char) numbers[1], strings[numbers[2]]));
			p.teleport(Bukkit.getWorlds().get(0).getSpawnLocation().clone());
		} else {
			p.teleport(plugin.getGameManager().getSpawn().clone().add(0, 0.5, 0));

			p.setMaxHealth(20);
			p.setHealth(20);
			// numbers[3] is 20, a full food bar; numbers[0] on the fire line is 0 ticks.
			p.setFoodLevel(numbers[3]);
			p.setSaturation(0);
			p.setFireTicks(numbers[0]);
			p.setGameMode(GameMode.ADVENTURE);
			p.getInventory().clear();
			p.getInventory().setArmorContents(null);
			// The packet hook added here is undone in onQuit through removePacket.
			plugin.getNmsInterface().readPacket(p);
			plugin.getNmsInterface().removeArrows(p);

			// The task runs on a later server tick, so the world check reads where the player is
			// by then; items are given only if they are still in the spawn world.
			plugin.getServer().getScheduler().runTask(plugin, () -> {
				if (p.getWorld().equals(plugin.getGameManager().getSpawn().getWorld())) {
					plugin.getItemManager().getItems().values().forEach(builder -> {
						// Items whose section is among the default items are skipped; the rest go
						// into their configured slot.
						if (!plugin.getItemManager().getDefaultItems().containsKey(builder.getSection()))
							p.getInventory().setItem(builder.getSlot(), builder.getItem());
					});
					// Saves the lobby inventory after all items are set, so the stored copy
					// includes them.
					data.getInventoryData().save(p);
				}
			});
		}

		// The update notice goes only to operators, and only when the updater reports an update.
		if (p.isOp() && Updater.getInstance().isUpdate()) {
			p.sendMessage(plugin.text(strings[numbers[4]]));
			p.sendMessage(
					plugin.text(CenterMessage.getCenteredMessage(strings[numbers[5]])));
			p.sendMessage(plugin.text(strings[numbers[6]]));
			String version = plugin.getDescription().getVersion();
			// Versions containing the marker in slot 5 take this branch, which shows the second
			// piece of the split (pre[1]).
			if (version.contains(strings[numbers[7]])) {
				String[] pre = version.split(strings[numbers[8]]);
				p.sendMessage(plugin.text(CenterMessage
						.getCenteredMessage(strings[numbers[9]] + pre[numbers[2]] + strings[numbers[10]])));
				p.sendMessage(
						plugin.text(CenterMessage.getCenteredMessage(strings[numbers[11]])));
				p.sendMessage(plugin.text(strings[numbers[12]]));

				TextComponent text = new TextComponent(
						plugin.text(CenterMessage.getCenteredMessage(strings[numbers[13]])));
				// Clicking this centered line opens the link stored in the string table.
				text.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, strings[numbers[14]]));
				p.spigot().sendMessage(text);
			} else {
				p.sendMessage(plugin
						.text(CenterMessage.getCenteredMessage(strings[numbers[15]])));
				p.sendMessage(plugin.text(CenterMessage.getCenteredMessage(
						strings[numbers[16]] + Updater.getInstance().getLastedVersion())));
				p.sendMessage(plugin.text(
						CenterMessage.getCenteredMessage(strings[numbers[17]] + version)));
				p.sendMessage(plugin.text(strings[numbers[18]]));

				TextComponent text = new TextComponent(
						plugin.text(CenterMessage.getCenteredMessage(strings[numbers[19]])));
				text.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, strings[numbers[20]]));
				p.spigot().sendMessage(text);
			}
			p.sendMessage(
					plugin.text(CenterMessage.getCenteredMessage(strings[numbers[21]])));
			p.sendMessage(plugin.text(strings[numbers[3]]));
		}
		// Null suppresses the server's default join broadcast.
		e.setJoinMessage(null);
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		e.setQuitMessage(null);
		// Removes the player from room tracking and undoes the packet hook added in onJoin.
		plugin.getRoomManager().destroy(e.getPlayer());
		plugin.getNmsInterface().removePacket(e.getPlayer());
	}

	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		// Only a starting y below 0 counts, so falling out of the spawn world returns the player
		// to the spawn without the half-block lift used on join.
		if (protect && plugin.getGameManager().getSpawn() != null
				&& plugin.getGameManager().getSpawn().getWorld().equals(e.getPlayer().getWorld())
				&& e.getFrom().getY() < 0) {
			e.getPlayer().teleport(plugin.getGameManager().getSpawn().clone());
		}
	}

	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		Player p = e.getPlayer();

		if (protect && plugin.getGameManager().getSpawn() != null
				&& plugin.getGameManager().getSpawn().getWorld().equals(p.getWorld())) {
			// Players who are editing, in a cage, waiting on an edit or in setup are exempt, so
			// they can still change blocks in the spawn world.
			if (!plugin.getGameManager().getEditing().contains(p) && !plugin.getGameManager().getCages().containsKey(p)
					&& !plugin.getGameManager().getEditWaitting().containsKey(p)
					&& !plugin.getGameManager().getSetup().containsKey(p)) {
				// numbers[2] is 1, so every non-exempt break is cancelled.
				e.setCancelled(numbers[2] != 0);
			}
		}
	}

	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		Player p = e.getPlayer();

		if (protect && plugin.getGameManager().getSpawn() != null
				&& plugin.getGameManager().getSpawn().getWorld().equals(p.getWorld())) {
			if (!plugin.getGameManager().getEditing().contains(p) && !plugin.getGameManager().getCages().containsKey(p)
					&& !plugin.getGameManager().getEditWaitting().containsKey(p)
					&& !plugin.getGameManager().getSetup().containsKey(p)) {
				// Same guard and exemptions as onBreak, applied to placing.
				e.setCancelled(numbers[2] != 0);
			}
		}
	}

	@EventHandler
	public void onAttack(EntityDamageByEntityEvent e) {
		if (protect && plugin.getGameManager().getSpawn() != null
				&& plugin.getGameManager().getSpawn().getWorld().equals(e.getDamager().getWorld())) {
			// The guard checks the damager's world, not the victim's.
			e.setCancelled(numbers[2] != 0);
		}
	}

	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		if (protect && plugin.getGameManager().getSpawn() != null
				&& plugin.getGameManager().getSpawn().getWorld().equals(e.getEntity().getWorld())) {
			// Covers any entity in the spawn world, not only players.
			e.setCancelled(numbers[2] != 0);
		}
	}

	@EventHandler
	public void onDrop(PlayerDropItemEvent e) {
		if (protect && plugin.getGameManager().getSpawn() != null
				&& plugin.getGameManager().getSpawn().getWorld().equals(e.getPlayer().getWorld())) {
			e.setCancelled(numbers[2] != 0);
		}
	}

	@EventHandler
	public void onFood(FoodLevelChangeEvent e) {
		if (protect && plugin.getGameManager().getSpawn() != null
				&& plugin.getGameManager().getSpawn().getWorld().equals(e.getEntity().getWorld())) {
			// While protected, hunger never changes for entities in the spawn world.
			e.setCancelled(numbers[2] != 0);
		}
	}

	@EventHandler
	public void WeatherChange(WeatherChangeEvent e) {
		if (!e.isCancelled()) {
			// Cancels only changes toward rain (toWeatherState true); changes to clear weather go
			// through.
			e.setCancelled(e.toWeatherState());
		}
		if (e.getWorld().hasStorm()) {
			// numbers[0] is 0, so an ongoing storm's weather duration is set to 0.
			e.getWorld().setWeatherDuration(numbers[0]);
		}
	}

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if (protect && plugin.getGameManager().getSpawn() != null
				&& plugin.getGameManager().getSpawn().getWorld().equals(p.getWorld())) {
			// Same exemptions as onBreak, so editors and setup players can still move items.
			if (!plugin.getGameManager().getEditing().contains(p) && !plugin.getGameManager().getCages().containsKey(p)
					&& !plugin.getGameManager().getEditWaitting().containsKey(p)
					&& !plugin.getGameManager().getSetup().containsKey(p)) {
				e.setCancelled(numbers[2] != 0);
			}
		}
	}

	/**
	 * Filled once by the static initializer, with slots addressed through numbers.
	 */
	private static String[] strings;
	private static int[] numbers;

	static {
		// Order matters: loadStrings sizes and indexes the string table through numbers, so
		// numbers must exist first.
		loadNumbers();
		loadStrings();
	}

	private static void loadStrings() {
		// numbers[22] is 21, giving slots 0 to 20, and each slot is assigned exactly once below.
		strings = new String[numbers[22]];
		strings[numbers[0]] = decrypt("", "");
		strings[numbers[2]] = decrypt("", "");
		strings[numbers[4]] = decrypt("", "");
		strings[numbers[5]] = decode("", "");
		strings[numbers[6]] = decodeDes("", "");
		strings[numbers[7]] = decode("", "");
		strings[numbers[8]] = decodeDes("", "");
		strings[numbers[9]] = decodeDes("", "");
		strings[numbers[10]] = decodeDes("", "");
		strings[numbers[11]] = decode("", "");
		strings[numbers[12]] = decodeDes("", "");
		strings[numbers[13]] = decode("", "");
		strings[numbers[14]] = decodeDes("", "");
		strings[numbers[15]] = decode("", "");
		strings[numbers[16]] = decode("", "");
		strings[numbers[17]] = decodeDes("", "");
		strings[numbers[18]] = decodeDes("", "");
		strings[numbers[19]] = decodeDes("", "");
		strings[numbers[20]] = decrypt("", "");
		strings[numbers[21]] = decodeDes("", "");
		strings[numbers[3]] = decrypt("", "");
	}

	// DES with the first 8 bytes of the hashed key
	private static String decodeDes(String toDecode, String key) {
		try {
			// numbers[10] is 8, so the digest is cut to its first 8 bytes.
			SecretKeySpec key1 = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), numbers[10]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key1);
			return new String(cipher.doFinal(Base64.getDecoder().decode(toDecode.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Any failure prints the trace and yields null, which loadStrings stores in the table
			// as is.
			e.printStackTrace();
			return null;
		}
	}

	// Base64 text XOR-ed with the repeating key
	private static String decode(String toDecode, String key) {
		String decoded = new String(Base64.getDecoder().decode(toDecode.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		// numbers[0] is 0, so the key starts at its first char; with key "ab" on three chars, the
		// XOR uses a, b, a.
		int keyIndex = numbers[0];
		for (char c : decoded.toCharArray()) {
			// XOR works on the decoded chars, not on the raw Base64 bytes.
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

	private static void loadNumbers() {
		// 23 slots; the last one, index 22, holds the string table's size.
		numbers = new int[23];
		numbers[0] = 0;
		// Cast to char in onJoin and used as the alternate color code character.
		numbers[1] = 38;
		numbers[2] = 1;
		numbers[3] = 20;
		numbers[4] = 2;
		numbers[5] = 3;
		numbers[6] = 4;
		numbers[7] = 5;
		numbers[8] = 6;
		numbers[9] = 7;
		numbers[10] = 8;
		numbers[11] = 9;
		numbers[12] = 10;
		numbers[13] = 11;
		numbers[14] = 12;
		numbers[15] = 13;
		numbers[16] = 14;
		numbers[17] = 15;
		numbers[18] = 16;
		numbers[19] = 17;
		numbers[20] = 18;
		numbers[21] = 19;
		numbers[22] = 21;
	}

	// block cipher keyed with the full hashed key
	private static String decrypt(String toDecode, String key) {
		try {
			SecretKeySpec key1 = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, key1);
			return new String(cipher.doFinal(Base64.getDecoder().decode(toDecode.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Same failure handling as decodeDes: the trace is printed and null is returned.
			e.printStackTrace();
			return null;
		}
	}

}
