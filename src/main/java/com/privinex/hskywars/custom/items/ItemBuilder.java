/*
 * Builds one configured inventory item, keeps a clone of it, and runs that item's actions when a
 * player interacts with it. The constructor stores the settings, flattens the action list into one
 * string, then calls build. build makes either a custom head from config or a plain stack, then
 * sets the translated name and lore, optional hide flags and enchantments. setItem and remove
 * place or take that stored item, and onInteract splits the action string back into typed entries.
 * Lookup keys and separators come from the static strings table, which the static block indexes
 * through constants, so constants is filled first.
 */
package com.privinex.hskywars.custom.items;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.cryptomorin.xseries.XMaterial;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {
	private final HSkyWars plugin;
	@Getter
	private final String section;
	private final Material material;
	private final byte data;
	private final int amount;
	@Getter
	private final int slot;
	private final String name;
	private final List<String> lore;
	private final List<String> enchantments;
	private final boolean itemsFlags;
	/**
	 * Holds the whole action list flattened into one string, or null when the list was empty;
	 * onInteract splits it back into entries.
	 */
	private final String actions;
	@Getter
	private final ItemStack item;

	public ItemBuilder(HSkyWars plugin, String section, Material material, byte data, int amount, int slot, String name,
			List<String> lore, List<String> enchantments, boolean itemsFlags, List<String> actions) {
		this.plugin = plugin;

		this.section = section;
		this.material = material;
		this.data = data;
		this.amount = amount;
		this.slot = slot;
		this.name = name;
		this.lore = lore;
		this.enchantments = enchantments;
		this.itemsFlags = itemsFlags;
		// An empty list leaves actions null so onInteract returns at once. A non-empty list
		// becomes its toString form, and three replace calls rewrite pairs of table strings in it.
		if (isNonZero(actions.isEmpty() ? 1 : 0)) {
			this.actions = null;
		} else {
   			this.actions =  String.valueOf(actions).replace(strings[constants[0]], strings[constants[1]])
					.replace(strings[constants[2]], strings[constants[3]])
					.replace(strings[constants[4]], strings[constants[5]]);
		}
		// build reads every field, so it must run after all of them are assigned; the stored item
		// is a clone of its result.
		this.item = this.build().clone();
	}

	private ItemStack build() {
		ItemStack item;
		// The custom-head path is taken only for a player head whose section has a key set in the
		// items config. Any other material, or a head without that key, gets a plain stack of the
		// given material, amount and data.
		if (isNonZero(this.material.equals(XMaterial.PLAYER_HEAD.parseMaterial()) ? 1 : 0) && isNonZero(this.plugin.getItems().isSet(strings[constants[6]] + this.section + strings[constants[7]]) ? 1 : 0)) {
			// The config value is split on a table separator and its first two parts go to
			// getCustomHead, so it needs at least two parts; amount and data are not used on this
			// path.
			String[] value = this.plugin.getItems().getString(strings[constants[8]] + this.section + strings[constants[9]]).split(strings[constants[10]]);
			item = this.plugin.getUtil().getCustomHead(value[constants[0]], value[constants[1]], constants[1], null);
		} else {
			item = new ItemStack(this.material, this.amount, this.data);
		}
		ItemMeta itemMeta = item.getItemMeta();
		// Name and lore go through plugin.text without a player, so they are fixed once here;
		// onInteract uses the player-aware overload instead.
		itemMeta.setDisplayName(this.plugin.text(this.name));
		List<String> lore = new ArrayList<>();
		this.lore.forEach(line -> lore.add(this.plugin.text(line)));
		itemMeta.setLore(lore);
		if (isNonZero(this.itemsFlags ? 1 : 0)) {
			itemMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_DESTROYS, ItemFlag.HIDE_ENCHANTS,
					ItemFlag.HIDE_PLACED_ON, ItemFlag.HIDE_POTION_EFFECTS, ItemFlag.HIDE_UNBREAKABLE);
		}
		// The meta is applied before enchanting because addUnsafeEnchantment works on the stack;
		// setting the older meta afterwards would drop those enchantments.
		item.setItemMeta(itemMeta);
		this.enchantments.forEach(enchantment -> {
			// Each entry splits into an enchantment name, upper-cased for getByName, and a level
			// parsed as an int; the unsafe variant accepts levels past the normal maximum.
			String[] data = enchantment.split(strings[constants[17]]);
			item.addUnsafeEnchantment(Enchantment.getByName(data[constants[0]].toUpperCase()), Integer.parseInt(data[constants[1]]));
		});
		return item;
	}

	public void setItem(Player player) {
		// Each call puts a fresh clone into the configured slot, replacing whatever the slot held.
		player.getInventory().setItem(this.slot, this.item.clone());
	}

	public void remove(Player player) {
		// Bukkit's removeItem matches by similarity, so a copy whose name, lore or enchantments
		// changed is not removed.
		player.getInventory().removeItem(this.item);
	}

	public void onInteract(Player player) {
		if (isNull(this.actions) || isNonZero(this.actions.isEmpty() ? 1 : 0)) return;
		// Entries split on one table separator, and each entry splits on another into an action
		// name and an argument; entries with fewer than two parts are skipped.
		for (String string : this.actions.split(strings[constants[11]])) {
			String[] values = string.split(strings[constants[12]]);
			if (isLess(values.length, constants[2])) continue;
			// The name is upper-cased, so config may write the action in any case.
			ItemAction action = ItemAction.valueOf(values[constants[0]].toUpperCase());
			// The argument is resolved for this player; a MESSAGE action passes it through text a
			// second time.
			String message = this.plugin.text(player, values[constants[1]]);
			if (isNonZero(action.equals(ItemAction.COMMAND) ? 1 : 0)) {
				// The command is dispatched as the player, not the console.
				this.plugin.getServer().dispatchCommand(player, message);
			}
			if (isNonZero(action.equals(ItemAction.MESSAGE) ? 1 : 0)) {
				player.sendMessage(this.plugin.text(player, message));
			}
			if (isNonZero(action.equals(ItemAction.OPEN) ? 1 : 0)) {
				MenuInterface menu = this.plugin.getMenuManager().getMenu(player, message);
				// A missing menu is reported to the player, and the loop moves on to the next
				// entry.
				if (isNull(menu)) {
					player.sendMessage(ChatColor.RED + strings[constants[13]] + message + strings[constants[14]]);
					continue;
				}
				menu.open();
			}
			if (isNonZero(action.equals(ItemAction.SERVER) ? 1 : 0)) {
				this.plugin.getGameManager().connect(player, message);
			}
			if (isNonZero(action.equals(ItemAction.SOUND) ? 1 : 0)) {
				// The name is checked through the NMS interface before Sound.valueOf. An unknown
				// sound is reported on the console, not to the player, and the sound plays at
				// volume 1 and pitch 1.
				if (isZero(this.plugin.getNmsInterface().isSound(message) ? 1 : 0)) {
					Bukkit.getConsoleSender().sendMessage(ChatColor.RED + strings[constants[15]] + message + strings[constants[16]]);
					continue;
				}
				player.playSound(player.getLocation(), Sound.valueOf(message.toUpperCase()), 1, 1);
			}
		}
	}

	/**
	 * Conditions in this class pass booleans in as 1 or 0, and these helpers return the plain
	 * comparison.
	 */
	private static boolean isNonZero(int value) {
		return value != 0;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	private static boolean isLess(int first, int second) {
		return first < second;
	}

	/** Encoded strings **/
	private static String decryptAes(String str, String key) {
		// The key is hashed and the digest becomes the cipher key; the input is Base64-decoded,
		// then decrypted. Any exception is printed and null is returned.
		try {
		    MessageDigest sha = MessageDigest.getInstance("");
		    SecretKeySpec secretKey = new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "");
		    Cipher cipher = Cipher.getInstance("");
		    cipher.init(Cipher.DECRYPT_MODE, secretKey);
		    return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);     
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	private static String decryptDes(String str, String key) {
		try {
		    MessageDigest sha = MessageDigest.getInstance("");
		    // The DES key is the digest cut by Arrays.copyOf to a length read from constants.
		    SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
		    Cipher cipher = Cipher.getInstance("DES");
		    cipher.init(Cipher.DECRYPT_MODE, secretKey);
		    return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);     
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * The input is Base64-decoded, then each char is XORed with the key char at index modulo key
	 * length. With a three-char key, the fourth char reuses the first key char, since 3 % 3 = 0.
	 */
	private static String decodeBase64Xor(String str, String key) {
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		int index = 0;
		for (char c : str.toCharArray()) {
			builder.append((char) (c ^ key.toCharArray()[index % key.length()]));
			index++;
		}
		return String.valueOf(builder);
	}

	/**
	 * Every strings index and every split-part index in this class reads from this array.
	 */
	private static int[] constants; //(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18)
	static {
		constants = new int[19];
		constants[0] = (0x35 ^ 0x1E) & ~(0x6E ^ 0x45);
		constants[1] = " ".length();
		constants[2] = "  ".length();
		constants[3] = "   ".length();
		constants[4] = 0x7C ^ 0x78;
		constants[5] = 7 ^ 2;
		constants[6] = 1 + 138 - 112 + 123 ^ 2 + 38 - 14 + 118;
		constants[7] = 0xB4 ^ 0x80 ^ (8 ^ 0x3B);
		constants[8] = 0xFA ^ 0xAE ^ (0x45 ^ 0x19);
		constants[9] = 0xC0 ^ 0x9A ^ (0xC8 ^ 0x9B);
		constants[10] = 0xA6 ^ 0xAF ^ "   ".length();
		constants[11] = 0x46 ^ 0x73 ^ (0x6E ^ 0x50);
		constants[12] = 0x1B ^ 0x17;
		constants[13] = 0xB3 ^ 0xC1 ^ 93 + 92 - 112 + 54;
		constants[14] = 0x3E ^ 4 ^ (0xBC ^ 0x88);
		constants[15] = 112 + 66 - 173 + 131 ^ 46 + 35 - 0 + 54;
		constants[16] = 77 + 64 - 133 + 122 ^ 107 + 141 - 188 + 86;
		constants[17] = 0x3A ^ 0x2B;
		constants[18] = 164 + 110 - 201 + 106 ^ 12 + 71 - -76 + 2;
	}
	private static String[] strings;
	static {
		// The table's size comes from constants[18], and each slot is filled by one of the three
		// decoders.
		strings = new String[constants[18]];
		strings[constants[0]] = decryptAes("", "");
		strings[constants[1]] = decryptDes("", "");
		strings[constants[2]] = decryptDes("", "");
		strings[constants[3]] = decodeBase64Xor("", "");
		strings[constants[4]] = decodeBase64Xor("", "");
		strings[constants[5]] = decryptAes("", "");
		strings[constants[6]] = decryptAes("", "");
		strings[constants[7]] = decodeBase64Xor("", "");
		strings[constants[8]] = decryptDes("", "");
		strings[constants[9]] = decryptAes("", "");
		strings[constants[10]] = decryptDes("", "");
		strings[constants[11]] = decryptDes("", "");
		strings[constants[12]] = decryptDes("", "");
		strings[constants[13]] = decryptAes("", "");
		strings[constants[14]] = decryptDes("", "");
		strings[constants[15]] = decodeBase64Xor("", "");
		strings[constants[16]] = decodeBase64Xor("", "");
		strings[constants[17]] = decodeBase64Xor("", "");
	}
}
