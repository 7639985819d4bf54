/*
 * Handles a menu's win-effect entries. replacement fills one placeholder per registered win effect
 * with a config text picked from the player's status, and execute checks the same conditions in
 * the same order and stores the effect as the player's choice only when all pass. Both methods
 * read the player's HData from the game manager. The fixed text pieces come from a static table
 * that is filled once, when the class loads, by loadStrings through the decoding helpers.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.wineffects.WinEffect;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ActionSelectWinEffect implements MenuActionInterface {

	private final HSkyWars plugin;

	public ActionSelectWinEffect(HSkyWars plugin) {
		this.plugin = plugin;
	}

	@Override
	public String replacement(Player player, String string, String action, MenuInterface menu) {
		final HData data = this.plugin.getGameManager().getData(player);
		final FileConfiguration config = menu.getConfig();

		for (WinEffect winEffect : this.plugin.getWinEffectManager().getWinEffects().values()) {
			// Each effect has its own placeholder, made of two table entries around its
			// lower-cased name, so every effect in the string can be filled in one pass.
			String str = strings[7] + winEffect.getName().toLowerCase() + strings[8];
			String value;

			// The branches are tested in order and the first match wins: permission, then
			// purchase, then current choice. For example, a free effect with no permission flag
			// that the player already uses skips the first two and takes the third text.
			if (winEffect.isPermission() && !player.hasPermission(strings[9]) && !player.hasPermission(strings[10] + winEffect.getName().toLowerCase())) {
				value = config.getString(strings[11]);
			} else if (!winEffect.isFree() && !data.getList(DataType.PURCHASED_WINEFFECTS).contains(winEffect.getName())) {
				value = config.getString(strings[12]);
			} else if (data.getString(DataType.WINEFFECT) != null && data.getString(DataType.WINEFFECT).equalsIgnoreCase(winEffect.getName())) {
				value = config.getString(strings[13]);
			} else {
				value = config.getString(strings[14]);
			}

			// replace swaps every occurrence, so an entry repeated in the menu text gets the same
			// status text each time.
			string = string.replace(str, value);
		}
		
		return string;
	}

	@Override
	public boolean execute(Player player, String action, MenuInterface menu) {
		final HData data = this.plugin.getGameManager().getData(player);
		// The action text is used as the effect's name for both the lookup and the per-effect
		// permission check.
		final WinEffect winEffect = this.plugin.getWinEffectManager().getWinEffect(action);
		
		// The same order of checks as replacement keeps the message the player gets in line with
		// the status the menu showed.
		if (winEffect.isPermission() && !player.hasPermission(strings[0]) && !player.hasPermission(strings[1] + action.toLowerCase())) {
			player.sendMessage(this.plugin.text(this.plugin.getMessages(data.getString(DataType.LANG)).getString(strings[2])));
		} else if (!winEffect.isFree() && !data.getList(DataType.PURCHASED_WINEFFECTS).contains(winEffect.getName())) {
			player.sendMessage(this.plugin.text(this.plugin.getMessages(data.getString(DataType.LANG)).getString(strings[3])));
		} else if (data.getString(DataType.WINEFFECT) != null && data.getString(DataType.WINEFFECT).equalsIgnoreCase(winEffect.getName())) {
			player.sendMessage(this.plugin.text(this.plugin.getMessages(data.getString(DataType.LANG)).getString(strings[4])));
		} else {
			// Only this branch changes data and returns true. The three refusals send a message in
			// the player's language and fall through to false.
			data.setString(DataType.WINEFFECT, winEffect.getName());
			player.sendMessage(this.plugin.text(this.plugin.getMessages(data.getString(DataType.LANG)).getString(strings[5]).replace(strings[6], winEffect.getName())));
			return true;
		}
		
		return false;
	}

	/**
	 * Shared by all instances. execute reads entries 0 to 6 and replacement reads entries 7 to 14.
	 */
	private static String[] strings;

	// DES decryption with a key taken from the first 8 bytes of a digest of the key text
	private static String decryptDes(String encoded, String key) {
		try {
			// A DES key is 8 bytes, so the digest is cut to its first 8 bytes. Any failure prints
			// the stack trace and gives null, which then sits in the table.
			SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	// Decryption with the full digest of the key text as the key
	private static String decryptDigestKey(String encoded, String key) {
		try {
			// Unlike decryptDes, the whole digest is the key, so its length is set by the digest
			// algorithm.
			SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	// Base64-decodes the text and XORs it with the repeating key
	private static String decodeXor(String encoded, String key) {
		String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		char[] chars = decoded.toCharArray();
		int length = chars.length;
		for (int index = 0; index < length; index++) {
			char character = chars[index];
			// The key repeats by index modulo its length. With a 3-character key, the character at
			// index 4 is XORed with key character 1.
			builder.append((char)(character ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}
	static {
		// Runs once, when the class is initialized, so the table is full before any instance
		// method reads it.
		loadStrings();
	}
	private static void loadStrings() {
		// Size 15 covers indexes 0 to 14, the highest one the action methods use.
		strings = new String[15];
		strings[0] = decryptDigestKey("", "");
		strings[1] = decryptDes("", "");
		strings[2] = decodeXor("", "");
		strings[3] = decryptDes("", "");
		strings[4] = decryptDigestKey("", "");
		strings[5] = decryptDes("", "");
		strings[6] = decryptDigestKey("", "");
		strings[7] = decodeXor("", "");
		strings[8] = decryptDes("", "");
		strings[9] = decryptDigestKey("", "");
		strings[10] = decryptDigestKey("", "");
		strings[11] = decryptDes("", "");
		strings[12] = decryptDigestKey("", "");
		strings[13] = decryptDes("", "");
		strings[14] = decodeXor("", "");
	}
}
