/*
 * Lets a player in an arena vote for a projectile type from a menu, and fills menu text with the
 * current vote count for each type. execute finds the player's arena and matches the typed name to
 * a vote key regardless of case. It then rejects unknown types, players who lack both permissions,
 * and players who already voted. Otherwise it records the vote in both the arena and the player's
 * data, and tells each cached arena player in that player's own language. A static block builds an
 * index table and then a string table, decoded by three routines.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class ActionProjectileVote implements MenuActionInterface {

	private final HSkyWars plugin;

	public ActionProjectileVote(HSkyWars plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean execute(Player player, String text, MenuInterface menu) {
		HData data = plugin.getGameManager().getData(player);
		// A null arena means the player is in no game, so the action fails without sending a
		// message.
		Arena arena = (Arena) data.getObject(DataType.ARENA);
		if (isNull(arena)) {
			return intConstants[0] != 0;
		}

		// Swaps the typed text for the stored key whose spelling differs only in case, e.g. "abc"
		// becomes the key "ABC". If no key matches, the text stays as typed and the containsKey
		// check below rejects it.
		Iterator<String> iterator = arena.getProjectileVote().getVotes().keySet().iterator();
		while (isTrue(iterator.hasNext() ? 1 : 0)) {
			String type = iterator.next();
			if (isTrue(text.equalsIgnoreCase(type) ? 1 : 0)) {
				text = type;
				break;
			}
		}

		if (isFalse((arena.getProjectileVote().getVotes().containsKey(text) ? 1 : 0))) {
			player.sendMessage(String.valueOf(new StringBuilder().append(decodedStrings[intConstants[0]]).append(text)
					.append(decodedStrings[intConstants[1]])));
			return intConstants[0] != 0;
		} else {
			// The player needs either the fixed permission or the one formed from the prefix plus
			// the lowercased type name. Lacking both, the player gets a message from the file for
			// the language stored in their data.
			if (isFalse((player.hasPermission(decodedStrings[intConstants[2]]) ? 1 : 0))
					&& isFalse((player.hasPermission(String
					.valueOf(new StringBuilder().append(decodedStrings[intConstants[3]]).append(text.toLowerCase()))) ? 1
					: 0))) {
				player.sendMessage(plugin.text(player,
						plugin.getMessages(data.getString(DataType.LANG)).getString(decodedStrings[intConstants[4]])));
				return intConstants[0] != 0;
			} else {
				// A non-null PROJECTILE_VOTE in the player's data marks a vote already cast, so
				// each player votes only once per data lifetime.
				if (isNotNull(data.getObject(DataType.PROJECTILE_VOTE))) {
					player.sendMessage(plugin.text(player, plugin.getMessages(data.getString(DataType.LANG))
							.getString(decodedStrings[intConstants[5]])));
					return intConstants[0] != 0;
				} else {
					arena.getProjectileVote().vote(text);
					// Storing the choice in the player's data is what makes the once-only check
					// above block a second vote.
					data.setString(DataType.PROJECTILE_VOTE, text);
					// text was reassigned above, so the lambda needs this effectively final copy.
					final String finalText = text;

					// Each listener gets the message in their own language. One placeholder
					// becomes the voter's name. The other becomes the listener's localized type
					// name, found under the key prefix plus the uppercased type.
					arena.getCached().forEach(p -> {
						HData d2 = plugin.getGameManager().getData(p);
						p.sendMessage(plugin.text(p, plugin.getMessages(d2.getString(DataType.LANG))
								.getString(decodedStrings[intConstants[8]])
								.replace(decodedStrings[intConstants[9]], player.getName())
								.replace(decodedStrings[intConstants[10]],
										plugin.getMessages(d2.getString(DataType.LANG)).getString(String.valueOf(
												new StringBuilder().append(decodedStrings[intConstants[11]])
														.append(finalText.toUpperCase()))))));
					});
					// intConstants[1] is 1, so a successful vote returns true.
					return intConstants[1] != 0;
				}
			}
		}
	}

	@Override
	public String replacement(Player player, String text, String property, MenuInterface menu) {
		Arena arena = (Arena) plugin.getGameManager().getData(player).getObject(DataType.ARENA);

		if (isNull(arena)) {
			return text;
		}
		Iterator<String> iterator = arena.getProjectileVote().getVotes().keySet().iterator();

		while (isTrue(iterator.hasNext() ? 1 : 0)) {
			String type = iterator.next();
			// For every vote key, the token made of prefix, lowercased type and suffix is replaced
			// by that type's current count.
			text = text.replace(
				String.valueOf(new StringBuilder().append(decodedStrings[intConstants[6]]).append(type.toLowerCase())
					.append(decodedStrings[intConstants[7]])),
				String.valueOf(arena.getProjectileVote().getVotes().get(type)));
		}
		return text;
	}

	private static int[] intConstants;
	private static String[] decodedStrings;

	private static boolean isLessThan(int a, int b) {
		return a < b;
	}

	private static boolean isNull(Object a) {
		return a == null;
	}

	/**
	 * Ints serve as booleans here; any nonzero value counts as true.
	 */
	private static boolean isTrue(int a) {
		return a != 0;
	}

	private static boolean isFalse(int a) {
		return a == 0;
	}

	private static boolean isNotNull(Object a) {
		return a != null;
	}

	/**
	 * Uses the key's digest as the key material and the table value at index 2 as the cipher mode.
	 * Base64 input is decrypted to UTF-8, and any failure is printed and yields null.
	 */
	private static String decryptWithKey(final String encoded, final String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher decryptCipher = Cipher.getInstance("");
			decryptCipher.init(intConstants[2], keySpec);
			return new String(decryptCipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception errorGenerated) {
			errorGenerated.printStackTrace();
		}
		return null;
	}

	private static String decryptDes(final String encoded, final String key) {
		try {
			// Arrays.copyOf cuts or zero-pads the digest to intConstants[8] bytes before it
			// becomes the DES key.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays
					.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
							intConstants[8]),
					"DES");
			Cipher decryptCipher = Cipher.getInstance("DES");
			decryptCipher.init(intConstants[2], keySpec);
			return new String(decryptCipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception errorGenerated) {
			errorGenerated.printStackTrace();
		}
		return null;
	}

	/**
	 * Base64-decodes the input into a UTF-8 string, then XORs each character with the key
	 * characters in turn, cycling through the key. With a two-character key, characters 0, 1 and 2
	 * use key characters 0, 1 and 0.
	 */
	private static String xorDecode(final String encoded, final String key) {
		String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder decrypted = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int i = intConstants[0];

		char[] decodedChars = decoded.toCharArray();
		int length = decodedChars.length;

		for (int index = intConstants[0]; isLessThan(index, length); ++index) {
			char c = decodedChars[index];
			decrypted.append((char) (c ^ keyChars[i++ % keyChars.length]));
		}
		return String.valueOf(decrypted);
	}

	private static void initIntConstants() {
		// The thirteen values serve as array positions, the cipher mode and the DES key length.
		// The last one sets the size of the string table.
		intConstants = new int[13];
		intConstants[0] = (1 ^ 0x5a) & ~(0x3e ^ 0x65);
		intConstants[1] = " ".length();
		intConstants[2] = "  ".length();
		intConstants[3] = "   ".length();
		intConstants[4] = 0x41 ^ 0x45;
		intConstants[5] = 0x88 ^ 0x8d;
		intConstants[6] = 0x22 ^ 0x24;
		intConstants[7] = 0xe4 ^ 0x9f ^ (0x54 ^ 0x28);
		intConstants[8] = 0x56 ^ 0x5e;
		intConstants[9] = 28 + 114 - -9 + 5 ^ 68 + 63 - 35 + 53;
		intConstants[10] = 108 + 77 - 70 + 60 ^ 99 + 23 - 49 + 92;
		intConstants[11] = 0x44 ^ 0x78 ^ (0x94 ^ 0xa3);
		intConstants[12] = 0xbc ^ 0xb0;
	}

	private static void initStrings() {
		// Twelve slots are filled, each decoded by one of the three routines.
		decodedStrings = new String[intConstants[12]];
		decodedStrings[intConstants[0]] = decryptWithKey("","");
		decodedStrings[intConstants[1]] = decryptDes("","");
		decodedStrings[intConstants[2]] = decryptWithKey("","");
		decodedStrings[intConstants[3]] = xorDecode("","");
		decodedStrings[intConstants[4]] = xorDecode("","");
		decodedStrings[intConstants[5]] = xorDecode("","");
		decodedStrings[intConstants[6]] = decryptDes("","");
		decodedStrings[intConstants[7]] = decryptWithKey("","");
		decodedStrings[intConstants[8]] = xorDecode("","");
		decodedStrings[intConstants[9]] = xorDecode("","");
		decodedStrings[intConstants[10]] = decryptWithKey("","");
		decodedStrings[intConstants[11]] = xorDecode("","");
	}

	static {
		// initStrings reads the integer table for the table size, the indices and the cipher mode,
		// so this order is required.
		initIntConstants();
		initStrings();
	}
}
