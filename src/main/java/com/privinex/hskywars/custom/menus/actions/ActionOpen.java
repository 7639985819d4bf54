/*
 * Opens another menu for a player when a menu action runs, using the action's text as the name of
 * the menu to look up. If no menu matches, the player gets a red chat message built around that
 * text. The text replacement hook passes text through unchanged. A static block fills an integer
 * table and then a message table whose entries are decrypted once, when the class loads.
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

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ActionOpen implements MenuActionInterface {

	private final HSkyWars plugin;

	public ActionOpen(HSkyWars plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean execute(Player player, String text, MenuInterface menu) {
		// The lookup is per player, so the action text works as a menu name scoped to whoever
		// clicked.
		MenuInterface newMenu = plugin.getMenuManager().getMenu(player, text);

		if (isNull(newMenu)) {
			// The unknown name is placed between two entries of the message table, after the red
			// colour code.
			player.sendMessage(
				String.valueOf(new StringBuilder().append(ChatColor.RED).append(messageStrings[intConstants[0]]).append(text)
						.append(messageStrings[intConstants[1]])));
			// intConstants[1] is " ".length(), which is 1, so both branches return true.
			return intConstants[1] != 0;
		}
		newMenu.open();
		return intConstants[1] != 0;
	}

	@Override
	public String replacement(Player player, String text, String property, MenuInterface menu) {
		// This action defines no placeholders, so the text is returned as it came in.
		return text;
	}

	private static int[] intConstants;
	private static String[] messageStrings;

	private static boolean isNull(Object a) {
		return a == null;
	}

	/**
	 * Hashes the UTF-8 bytes of the key with MessageDigest and uses the digest as a Blowfish key.
	 * It then Base64-decodes the input, decrypts it with that key and reads the result as UTF-8.
	 * Any exception is printed and null is returned, so a table entry can end up null.
	 */
	private static String decryptBlowfish(final String encoded, final String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher decryptCipher = Cipher.getInstance("Blowfish");
			decryptCipher.init(intConstants[2], keySpec);
			return new String(decryptCipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception errorGenerated) {
			errorGenerated.printStackTrace();
		}
		return null;
	}

	private static void initIntConstants() {
		intConstants = new int[3];
		intConstants[0] = (0x61 ^ 0x59 ^ (0xdf ^ 0xc0)) & (39 + 107 - 138 + 122 ^ 115 + 98 - 211 + 163
				^ -" ".length());
		intConstants[1] = " ".length();
		intConstants[2] = "  ".length();
	}

	private static void initStrings() {
		// The size comes from intConstants[2], which is 2, giving one slot for each message part.
		messageStrings = new String[intConstants[2]];
		messageStrings[intConstants[0]] = decryptBlowfish("","lLUAR");
		messageStrings[intConstants[1]] = decryptBlowfish("","");
	}

	static {
		// The integer table must exist first, because initStrings and the cipher mode in
		// decryptBlowfish both read it.
		initIntConstants();
		initStrings();
	}
}
