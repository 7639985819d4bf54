/*
 * Menu action that clears or resets one of the player's stored selections, chosen by matching the
 * action argument against entries of STRINGS. Kit, balloon, kill effect, trail, sound and perk are
 * set to null. Cage, win effect and taunt are set back to their manager's default instead. A
 * change is followed by a message, looked up by key in the message set for the player's stored
 * language. STRINGS is filled once, at class load, by the three decoding helpers at the end of the
 * class.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class ActionDeselect implements MenuActionInterface {

	private final HSkyWars plugin;

	public ActionDeselect(HSkyWars plugin) {
		this.plugin = plugin;
	}

	/**
	 * Holds 27 entries in triples, one triple per slot: the argument to match, a stored value that
	 * counts as nothing to deselect, and the key of the message to send. For example, kit uses
	 * indices 0, 1 and 2, and perk uses 24, 25 and 26.
	 */
	private static final String[] STRINGS;

	/**
	 * Plain comparison that serves as the loop test in decryptXor.
	 */
	private static boolean lessThan(int a, int b) {
		return a < b;
	}

	/**
	 * Only the first branch whose argument matches runs. The method returns true only when that
	 * branch changed the data and sent a message; every other path ends at the final return false.
	 */
	@Override
	public boolean execute(Player p, String replacement, MenuInterface menu) {
		// Every read and write below goes through this one data object, so the message language is
		// read after the write.
		HData playerData = plugin.getGameManager().getData(p);
		// The comparison ignores case, so the argument's capitalisation in the menu config does
		// not matter.
		if (replacement.equalsIgnoreCase(STRINGS[0])) {
			// A kit that is null, or equal to STRINGS[1] in any case, leaves the data untouched
			// and falls through to return false.
			if (playerData.getString(DataType.KIT) != null
					&& !playerData.getString(DataType.KIT).equalsIgnoreCase(STRINGS[1])) {
				playerData.setString(DataType.KIT, null);
				p.sendMessage(plugin.text(p, plugin.getMessages(playerData.getString(DataType.LANG)).getString(STRINGS[2])));
				return true;
			}
		} else if (replacement.equalsIgnoreCase(STRINGS[3])) {
			// The cage is skipped when it already equals the default cage's name, so a second
			// deselect in a row returns false.
			if (playerData.getString(DataType.CAGE) != null
					&& !playerData.getString(DataType.CAGE).equalsIgnoreCase(STRINGS[4])
					&& !playerData.getString(DataType.CAGE).equalsIgnoreCase(plugin.getCagesManager().getDefaultCage().getName())) {
				// Resets to the default cage's name rather than null, so a cage value stays stored
				// after deselecting.
				playerData.setString(DataType.CAGE, plugin.getCagesManager().getDefaultCage().getName());
				p.sendMessage(plugin.text(p, plugin.getMessages(playerData.getString(DataType.LANG)).getString(STRINGS[5])));
				return true;
			}
		} else if (replacement.equalsIgnoreCase(STRINGS[6])) {
			if (playerData.getString(DataType.BALLOON) != null
					&& !playerData.getString(DataType.BALLOON).equalsIgnoreCase(STRINGS[7])) {
				playerData.setString(DataType.BALLOON, null);
				p.sendMessage(plugin.text(p, plugin.getMessages(playerData.getString(DataType.LANG)).getString(STRINGS[8])));
				return true;
			}
		} else if (replacement.equalsIgnoreCase(STRINGS[9])) {
			// Same pattern as the cage: a win effect already equal to the manager's default counts
			// as nothing to deselect.
			if (playerData.getString(DataType.WINEFFECT) != null
					&& !playerData.getString(DataType.WINEFFECT).equalsIgnoreCase(STRINGS[10])
					&& !playerData.getString(DataType.WINEFFECT)
							.equalsIgnoreCase(plugin.getWinEffectManager().getDefaultWinEffect())) {
				playerData.setString(DataType.WINEFFECT, plugin.getWinEffectManager().getDefaultWinEffect());
				p.sendMessage(plugin.text(p, plugin.getMessages(playerData.getString(DataType.LANG)).getString(STRINGS[11])));
				return true;
			}
		} else if (replacement.equalsIgnoreCase(STRINGS[12])) {
			if (playerData.getString(DataType.KILLEFFECT) != null
					&& !playerData.getString(DataType.KILLEFFECT).equalsIgnoreCase(STRINGS[13])) {
				playerData.setString(DataType.KILLEFFECT, null);
				p.sendMessage(plugin.text(p, plugin.getMessages(playerData.getString(DataType.LANG)).getString(STRINGS[14])));
				return true;
			}
		} else if (replacement.equalsIgnoreCase(STRINGS[15])) {
			if (playerData.getString(DataType.TRAIL) != null
					&& !playerData.getString(DataType.TRAIL).equalsIgnoreCase(STRINGS[16])) {
				playerData.setString(DataType.TRAIL, null);
				p.sendMessage(plugin.text(p, plugin.getMessages(playerData.getString(DataType.LANG)).getString(STRINGS[17])));
				return true;
			}
		} else if (replacement.equalsIgnoreCase(STRINGS[18])) {
			if (playerData.getString(DataType.SOUND) != null
					&& !playerData.getString(DataType.SOUND).equalsIgnoreCase(STRINGS[19])) {
				playerData.setString(DataType.SOUND, null);
				p.sendMessage(plugin.text(p, plugin.getMessages(playerData.getString(DataType.LANG)).getString(STRINGS[20])));
				return true;
			}
		} else if (replacement.equalsIgnoreCase(STRINGS[21])) {
			// Taunt follows the cage pattern and is reset to the taunt manager's default.
			if (playerData.getString(DataType.TAUNT) != null
					&& !playerData.getString(DataType.TAUNT).equalsIgnoreCase(STRINGS[22])
					&& !playerData.getString(DataType.TAUNT).equalsIgnoreCase(plugin.getTauntManager().getDefaultTaunt())) {
				playerData.setString(DataType.TAUNT, plugin.getTauntManager().getDefaultTaunt());
				p.sendMessage(plugin.text(p, plugin.getMessages(playerData.getString(DataType.LANG)).getString(STRINGS[23])));
				return true;
			}
		} else if (replacement.equalsIgnoreCase(STRINGS[24])
				&& playerData.getString(DataType.PERK) != null
				&& !playerData.getString(DataType.PERK).equalsIgnoreCase(STRINGS[25])) {
			// For perk, the emptiness checks sit in the else-if condition itself, so a perk
			// argument with nothing to clear reaches return false just as the other slots do.
			playerData.setString(DataType.PERK, null);
			p.sendMessage(plugin.text(p, plugin.getMessages(playerData.getString(DataType.LANG)).getString(STRINGS[26])));
			return true;
		}
		// Reached when the argument matches none of the nine slots, or when the matched slot holds
		// nothing to deselect.
		return false;
	}

	@Override
	public String replacement(Player p, String value, String replacement, MenuInterface menu) {
		// The value is returned unchanged, regardless of player or menu.
		return value;
	}

	// Deselect arguments, stored values and message keys, decoded once at class load
	static {
		// The array size must match the highest index that execute reads, plus one.
		STRINGS = new String[27];
		STRINGS[0] = decryptXor("", "");
		STRINGS[1] = decryptXor("", "");
		STRINGS[2] = decryptDesDefaultKey("", "");
		STRINGS[3] = decryptDesDefaultKey("", "");
		STRINGS[4] = decryptXor("", "");
		STRINGS[5] = decryptDesTruncatedKey("", "");
		STRINGS[6] = decryptDesTruncatedKey("", "");
		STRINGS[7] = decryptDesDefaultKey("", "");
		STRINGS[8] = decryptXor("", "");
		STRINGS[9] = decryptXor("", "");
		STRINGS[10] = decryptDesTruncatedKey("", "");
		STRINGS[11] = decryptDesDefaultKey("", "");
		STRINGS[12] = decryptDesTruncatedKey("", "");
		STRINGS[13] = decryptXor("", "");
		STRINGS[14] = decryptDesDefaultKey("", "");
		STRINGS[15] = decryptDesDefaultKey("", "");
		STRINGS[16] = decryptXor("", "");
		STRINGS[17] = decryptDesDefaultKey("", "");
		STRINGS[18] = decryptDesTruncatedKey("", "");
		STRINGS[19] = decryptDesTruncatedKey("", "");
		STRINGS[20] = decryptXor("", "");
		STRINGS[21] = decryptXor("", "");
		STRINGS[22] = decryptXor("", "");
		STRINGS[23] = decryptDesTruncatedKey("", "");
		STRINGS[24] = decryptXor("", "");
		STRINGS[25] = decryptXor("", "");
		STRINGS[26] = decryptXor("", "");
	}

	/**
	 * Decodes the Base64 text and reads the resulting bytes as UTF-8.
	 */
	private static String base64Decode(String text) {
		return new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	}

	/**
	 * Each character of the decoded text is XORed with the key character at its index modulo the
	 * key length, so the key repeats. With a three-character key, the character at index 4 uses
	 * key[1].
	 */
	private static String decryptXor(String text, String key) {
		String result = base64Decode(text);
		StringBuilder sb = new StringBuilder();
		char[] xorKey = key.toCharArray(), textChars = result.toCharArray();
		int xorOffset = 0;
		int n = textChars.length;
		int n2 = 0;
		while (lessThan(n2, n)) {
			sb.append((char) (textChars[n2] ^ xorKey[xorOffset % xorKey.length]));
			xorOffset++;
			n2++;
		}
		return String.valueOf(sb);
	}

	/**
	 * The key is hashed and the digest cut to its first 8 bytes, the key length DES takes, before
	 * it decrypts the Base64-decoded text.
	 */
	private static String decryptDesTruncatedKey(String text, String key) {
		try {
			SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			// On any failure the stack trace is printed and null is returned, so the matching
			// STRINGS entry ends up null.
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Unlike the truncated variant, this one uses the whole digest as key material, with the key
	 * and cipher algorithms named by the literals. Failures are handled the same way, printing the
	 * trace and returning null.
	 */
	private static String decryptDesDefaultKey(String text, String key) {
		try {
			SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
