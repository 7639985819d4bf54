/*
 * Plays a sound named by the menu action text. The name is first checked through the plugin's NMS
 * interface. An unknown name only logs a red line to the console, and a known one is played at the
 * player's location. replacement leaves menu text untouched, and the two console message pieces
 * come from a static table filled at class load.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class ActionSound implements MenuActionInterface {

	private HSkyWars plugin;
	
	public ActionSound(HSkyWars plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public String replacement(Player player, String string, String action, MenuInterface menu) {
		return string;
	}

	@Override
	public boolean execute(Player player, String action, MenuInterface menu) {
		// Checked first because Sound.valueOf throws IllegalArgumentException for a name with no
		// matching constant.
		if (!this.plugin.getNmsInterface().isSound(action)) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + strings[0] + action + strings[1]);
		} else {
			// The action is upper-cased to match the enum constant names. Volume and pitch are
			// both 1.0, the normal level.
			player.playSound(player.getLocation(), Sound.valueOf(action.toUpperCase()), 1.0f, 1.0f);
		}
		// Returns true in both branches, so an unknown sound is logged but does not count as a
		// failed action.
		return true;
	}
	

	/**
	 * Entries 0 and 1 are the console message text placed before and after the bad action name.
	 */
	private static String[] strings;

	// Decryption with the digest of the key text as the key
	private static String decrypt(String encoded, String key) {
		try {
			SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			// Any failure prints the stack trace and gives null, and that null is then stored in
			// the table.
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
			// The key repeats by index modulo its length, so a 2-character key XORs even positions
			// with key character 0.
			builder.append((char)(character ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}
	private static void loadStrings() {
		strings = new String[2];
		strings[0] = decodeXor("", "");
		strings[1] = decrypt("", "");
	}
	static {
		// Runs once on class initialization, so both entries are set before execute can read them.
		loadStrings();
	}
}
