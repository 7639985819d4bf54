/*
 * Builds a chest menu for one player from a YAML file. The config gives the row count and title,
 * and each key in the item section becomes a MenuIcon stored by its slot. Icons are drawn into the
 * inventory once, during construction. open calls update first, which copies each drawn icon's
 * current name and lore onto its item before the inventory is shown. Icons that fail to build are
 * logged and skipped. Click and close handling do nothing here.
 */
package com.privinex.hskywars.custom.menus;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.api.exception.HMenuException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.ItemMeta;

public class MenuCustom implements MenuInterface {

	// Config keys and texts, stored encoded and decoded once when the class loads.
	private static final String[] STRINGS = new String[9];

	static {
		STRINGS[0] = decryptCipher("", "");
		STRINGS[1] = decryptDes("", "");
		STRINGS[2] = decryptDes("", "");
		STRINGS[3] = decryptDes("", "");
		STRINGS[4] = decryptCipher("", "");
		STRINGS[5] = decodeXor("", "");
		STRINGS[6] = decryptCipher("", "");
		STRINGS[7] = decodeXor("", "");
		STRINGS[8] = decryptDes("", "");
	}

	private final Inventory inventory;
	private final String name;
	private final Player player;
	private final HashMap<Integer, MenuIcon> menuIcons;
	private final FileConfiguration config;
	private final MenuType menuType;

	public MenuCustom(HSkyWars plugin, Player player, File file, MenuType menuType) {
		this.player = player;
		this.config = YamlConfiguration.loadConfiguration(file);
		this.menuIcons = new HashMap<>();
		this.menuType = menuType;
		// The config value is a row count, so it is multiplied by 9 to give a slot count (3 rows
		// gives 27 slots). The title is passed through plugin.text for this player.
		this.inventory = Bukkit.createInventory(null, config.getInt(STRINGS[0])
				* 9, plugin
				.text(player, config.getString(STRINGS[1])));
		// The menu name is the file name with one substring replaced by another.
		this.name = file.getName().replace(STRINGS[2], STRINGS[3]);
		// Icons are read only when the checked key is set. Each top-level key of the section is
		// one icon.
		if (config.isSet(STRINGS[4])) for (String item : config
				.getConfigurationSection(STRINGS[5]).getKeys(false)) {
			MenuIcon menuIcon;
			try {
				menuIcon = new MenuIcon(plugin, this.player, item, this);
			} catch (HMenuException exception) {
				plugin.getUtil().console(STRINGS[6] + file.getName() + STRINGS[7] + item + STRINGS[8]
						+ exception.getMessage());
				// A failing icon is logged with its file and key, and loading carries on with the
				// next key.
				continue;
			}
			// The map is keyed by slot, so if two icons share a slot, the one read later replaces
			// the earlier one.
			this.menuIcons.put(menuIcon.getSlot(), menuIcon);
		}
		this.menuIcons.values().forEach(menuIcon -> {
			// Icons whose slot is not below the inventory size stay in the map but are never
			// drawn. For example, slot 30 in a 27-slot menu is skipped.
			if (menuIcon.getSlot() < inventory.getSize()) this.inventory
					.setItem(menuIcon.getSlot(), menuIcon.onRender());
		});
	}

	/**
	 * Base64-decodes the text, then XORs each char with the key's chars in a cycle. Char i uses
	 * key[i % key length], so with a 3-char key, char 4 uses key[1].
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
	 * The key bytes are the first 8 bytes of the digest of the key string, the length a DES key
	 * takes. On any failure it prints the stack trace and returns null, which leaves that STRINGS
	 * entry null.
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

	/**
	 * Same flow as decryptDes, but the whole digest is used as the key bytes. It returns null on
	 * any failure.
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

	@Override
	public MenuInterface update() {
		menuIcons.values().forEach(menuItem -> {
			// Only slots that are in range and actually hold an item are refreshed.
			if (menuItem.getSlot() < inventory.getSize() && inventory.getItem(menuItem.getSlot()) != null) {
				ItemMeta meta = inventory.getItem(menuItem.getSlot()).getItemMeta();
				meta.setLore(menuItem.getLore());
				meta.setDisplayName(menuItem.getName());
				// getItemMeta hands back a copy, so the edited meta must be written back with
				// setItemMeta for the change to show.
				inventory.getItem(menuItem.getSlot()).setItemMeta(meta);
			}
		});
		return this;
	}

	@Override
	public MenuInterface update(int slot) {
		// Precondition: the slot must map to an icon and hold an item; otherwise item or getItem
		// is null and the call throws.
		MenuIcon item = menuIcons.get(slot);
		ItemMeta meta = inventory.getItem(slot).getItemMeta();
		meta.setLore(item.getLore());
		meta.setDisplayName(item.getName());
		inventory.getItem(item.getSlot()).setItemMeta(meta);
		return this;
	}

	@Override
	public HashMap<Integer, MenuIcon> getIcons() {
		// Returns the live map, so changes made by callers affect later updates of this menu.
		return menuIcons;
	}

	@Override
	public MenuInterface close() {
		this.player.closeInventory();
		return this;
	}

	@Override
	public MenuInterface open() {
		// Refreshing first means the opened inventory shows each icon's current name and lore.
		update();
		this.player.openInventory(inventory);
		return this;
	}

	@Override
	public MenuInterface onClick(InventoryClickEvent event) {
		return this;
	}

	@Override
	public MenuInterface onClose(InventoryCloseEvent event) {
		return this;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Inventory getInventory() {
		return this.inventory;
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
