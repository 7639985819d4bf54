/*
 * Spectator menu that lists each player in the viewer's arena as a player head, sorted A to Z by
 * name. A new inventory is built on every open, sized from the arena's player count. Each head's
 * name and lore come from config, filled with that player's game kills, food percentage and health
 * percentage. Each head is tagged in NBT with the player's name. onClick looks up a player by a
 * string read from the clicked head's NBT and teleports the clicker there. There is no icon map,
 * so getIcons returns null and both update methods do nothing.
 */
package com.privinex.hskywars.custom.menus;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.util.ItemBuilder;
import com.privinex.hskywars.util.NBTEditor;
import com.cryptomorin.xseries.XMaterial;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MenuSpectator implements Listener, MenuInterface {

	// Config keys, placeholders and NBT keys, stored encoded and decoded once when the class loads.
	private static final String[] STRINGS = new String[11];

	static {
		STRINGS[0] = decryptCipher("", "");
		STRINGS[1] = decryptCipher("", "");
		STRINGS[2] = decodeXor("", "");
		STRINGS[3] = decodeXor("", "");
		STRINGS[4] = decodeXor("", "");
		STRINGS[5] = decryptCipher("", "");
		STRINGS[6] = decodeXor("", "");
		STRINGS[7] = decodeXor("", "");
		STRINGS[8] = decryptDes("", "");
		STRINGS[9] = decryptCipher("", "");
		STRINGS[10] = decryptCipher("", "");
	}

	private final HSkyWars plugin;
	private final String name;
	private final Player player;
	/**
	 * Not final because open replaces it. It stays null until the first open, so getInventory and
	 * onClick see null before then.
	 */
	private Inventory inventory;
	private final FileConfiguration config;
	private final MenuType menuType;

	public MenuSpectator(HSkyWars plugin, Player player, File file, MenuType menuType) {
		this.plugin = plugin;
		this.menuType = menuType;
		this.player = player;
		this.config = YamlConfiguration.loadConfiguration(file);
		this.name = file.getName().replace(STRINGS[0], STRINGS[1]);
	}

	/**
	 * Same XOR decoding as in MenuCustom: Base64-decode, then XOR char i with key[i % key length].
	 */
	private static String decodeXor(String encoded, String key) {
		String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char character : decoded.toCharArray()) {
			builder.append((char) (character ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return builder.toString();
	}

	/**
	 * Whole digest of the key string is used as the key bytes; null is returned and the trace
	 * printed on failure.
	 */
	private static String decryptCipher(String encoded, String key) {
		try {
			SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	/**
	 * DES variant: only the first 8 digest bytes form the key; null on failure.
	 */
	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	@Override
	public MenuInterface update() {
		// Nothing to refresh; the contents are rebuilt from scratch in open.
		return this;
	}

	@Override
	public MenuInterface update(int slot) {
		return this;
	}

	@Override
	public HashMap<Integer, MenuIcon> getIcons() {
		// Callers must handle null, since this menu keeps no icons.
		return null;
	}

	@Override
	public MenuInterface close() {
		this.player.closeInventory();
		return this;
	}

	@Override
	public MenuInterface open() {
		// Requires that the viewer's game data holds an Arena under DataType.ARENA; the cast and
		// the later calls rely on it.
		Arena arena = (Arena) plugin.getGameManager().getData(player).getObject(DataType.ARENA);
		this.inventory = Bukkit.createInventory(null, plugin.getUtil()
				.getInventorySize(arena.getPlayers().size()), plugin
				.text(player, config.getString(STRINGS[2])));
		// Names are collected first so orderAtoZ can sort them before the heads are added.
		ArrayList<String> list = new ArrayList<>();
		arena.getPlayers().forEach(players -> {
			list.add(players.getName());
		});
		for (String players : plugin.getUtil().orderAtoZ(list)) {
			Player object = Bukkit.getPlayer(players);
			HData data = plugin.getGameManager().getData(object);
			ItemBuilder builder = new ItemBuilder(XMaterial.PLAYER_HEAD, 1, XMaterial.PLAYER_HEAD.getData());
			// The name template has one placeholder replaced by the listed player's name.
			builder.setName(config.getString(STRINGS[3]).replace(STRINGS[4], players));
			builder.setSkullOwner(players);
			config.getStringList(STRINGS[5]).forEach(lore -> {
				// Food is shown out of 20, so food level 15 gives 15/20*100 = 75. Health 10 of max
				// 20 gives 50. Both use the plugin's decimal format, and the finished line goes
				// through plugin.text for the viewer.
				builder.addLoreLine(plugin.text(player, lore.replace(STRINGS[8], String
						.valueOf(data.getInteger(DataType.GAME_KILLS))).replace(STRINGS[9],
						plugin.getUtil().getDecimalFormat().format(((double) object.getFoodLevel() / 20) * 100)).replace(STRINGS[10],
						plugin.getUtil().getDecimalFormat().format(object.getHealth() / object.getMaxHealth() * 100))));
			});
			// addItem fills the first free slot, so the heads appear in sorted order.
			inventory.addItem(NBTEditor.setItemTag(builder.build(), players, STRINGS[6]));
		}
		player.openInventory(inventory);
		return this;
	}

	@Override
	public MenuInterface onClick(InventoryClickEvent event) {
		// Ignores events from any inventory other than the one this menu last opened.
		if (event.getInventory().equals(inventory)) {
			// This local variable shadows the field; the clicker is the one teleported.
			Player player = (Player) event.getWhoClicked();
			if (event.getCurrentItem() == null) return this;
			// Only head items carry a target; clicks on empty slots or other items do nothing.
			if (event.getCurrentItem().getType().equals(XMaterial.PLAYER_HEAD.parseMaterial())) {
				Player target = Bukkit.getPlayer(NBTEditor.getString(event.getCurrentItem(), STRINGS[7]));
				// The target may have left since the menu was opened.
				if (target != null) player.teleport(target.getLocation());
			}
		}
		return this;
	}

	@Override
	public MenuInterface onClose(InventoryCloseEvent event) {
		return this;
	}

	@Override
	public Inventory getInventory() {
		return this.inventory;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public MenuType getType() {
		return menuType;
	}

	@Override
	public FileConfiguration getConfig() {
		return config;
	}
}
