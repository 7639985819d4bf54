/*
 * Builds one configured MatchEvent per EventType when constructed and exposes the resulting map.
 * Each event's repeat flag and numeric settings are read from the plugin settings, using keys
 * stored in _stringConstants. The static initializer fills _intConstants first, then
 * _stringConstants. The string array's size and slot positions come from _intConstants, and the
 * decoding helpers read it too, so the order matters. Each key is produced by one of three helpers
 * that take a Base64 text and a key string; the two DES-style helpers print the error and return
 * null on failure.
 */
package com.privinex.hskywars.arenas.events;

import com.privinex.hskywars.HSkyWars;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EventsManager {

	private final HSkyWars plugin;
	/**
	 * Holds exactly one event per type, since a later put for the same type would replace the
	 * earlier one.
	 */
	private final HashMap<EventType, MatchEvent> arenaEvents;

	public EventsManager(HSkyWars plugin) {
		this.plugin = plugin;

		this.arenaEvents = new HashMap<>();

		// Settings keys are read in order from slots 0 to 22. Refill, dragon and wither take two
		// each (repeat flag, seconds). Anvil rain, arrow rain and TNT take four each. Border takes
		// five, for 23 in all.
		this.arenaEvents.put(EventType.REFILL, new ChestRefill(this.plugin, this.plugin.getSettings().getBoolean(_stringConstants[0]), this.plugin.getSettings().getInt(_stringConstants[1])));
		// Anvil rain, arrow rain and TNT each receive two more ints after the repeat flag and
		// seconds.
		this.arenaEvents.put(EventType.ANVILRAIN, new AnvilRain(this.plugin, this.plugin.getSettings().getBoolean(_stringConstants[2]), this.plugin.getSettings().getInt(_stringConstants[3]), this.plugin.getSettings().getInt(_stringConstants[4]), this.plugin.getSettings().getInt(_stringConstants[5])));
		this.arenaEvents.put(EventType.ARROWRAIN, new ArrowRain(this.plugin, this.plugin.getSettings().getBoolean(_stringConstants[6]), this.plugin.getSettings().getInt(_stringConstants[7]), this.plugin.getSettings().getInt(_stringConstants[8]), this.plugin.getSettings().getInt(_stringConstants[9])));
		this.arenaEvents.put(EventType.DRAGON, new Dragon(this.plugin, this.plugin.getSettings().getBoolean(_stringConstants[10]), this.plugin.getSettings().getInt(_stringConstants[11])));
		this.arenaEvents.put(EventType.WITHER, new Wither(this.plugin, this.plugin.getSettings().getBoolean(_stringConstants[12]), this.plugin.getSettings().getInt(_stringConstants[13])));
		this.arenaEvents.put(EventType.TNT, new Tnt(this.plugin, this.plugin.getSettings().getBoolean(_stringConstants[14]), this.plugin.getSettings().getInt(_stringConstants[15]), this.plugin.getSettings().getInt(_stringConstants[16]), this.plugin.getSettings().getInt(_stringConstants[17])));
		// Border receives three more ints after the repeat flag and seconds.
		this.arenaEvents.put(EventType.BORDER, new Border(this.plugin, this.plugin.getSettings().getBoolean(_stringConstants[18]), this.plugin.getSettings().getInt(_stringConstants[19]), this.plugin.getSettings().getInt(_stringConstants[20]), this.plugin.getSettings().getInt(_stringConstants[21]), this.plugin.getSettings().getInt(_stringConstants[22])));
	}

	public HashMap<EventType, MatchEvent> getArenaEvents() {
		// Returns the live map, so changes by a caller are seen by this manager.
		return arenaEvents;
	}

	/**
	 * Settings keys indexed 0 to 22 by the constructor.
	 */
	private static String[] _stringConstants;
	/**
	 * Entries 0 to 22 give the slot for each settings key, and entry 23 gives the string array's
	 * length.
	 */
	private static int[] _intConstants;

	static {
		// Must come first, because the string setup and every decoding helper read _intConstants.
		_init_int_constants();
		_init_string_constants();
	}

	private static void _init_string_constants() {
		// The constructor reads fixed slots 0 to 22, so each key lands where it is expected only
		// through these computed indexes.
		_stringConstants = new String[_intConstants[23]];
		_stringConstants[_intConstants[0]] = _decrypt_des_truncated("", "");
		_stringConstants[_intConstants[1]] = _decrypt_xor("", "");
		_stringConstants[_intConstants[2]] = _decrypt_des("", "");
		_stringConstants[_intConstants[3]] = _decrypt_des("", "");
		_stringConstants[_intConstants[4]] = _decrypt_des_truncated("", "");
		_stringConstants[_intConstants[5]] = _decrypt_xor("", "");
		_stringConstants[_intConstants[6]] = _decrypt_xor("", "");
		_stringConstants[_intConstants[7]] = _decrypt_des("", "");
		_stringConstants[_intConstants[8]] = _decrypt_des("", "");
		_stringConstants[_intConstants[9]] = _decrypt_des_truncated("", "");
		_stringConstants[_intConstants[10]] = _decrypt_des_truncated("", "");
		_stringConstants[_intConstants[11]] = _decrypt_des("", "");
		_stringConstants[_intConstants[12]] = _decrypt_xor("", "");
		_stringConstants[_intConstants[13]] = _decrypt_xor("", "");
		_stringConstants[_intConstants[14]] = _decrypt_des("", "");
		_stringConstants[_intConstants[15]] = _decrypt_des("", "");
		_stringConstants[_intConstants[16]] = _decrypt_xor("", "");
		_stringConstants[_intConstants[17]] = _decrypt_des_truncated("", "");
		_stringConstants[_intConstants[18]] = _decrypt_des_truncated("", "");
		_stringConstants[_intConstants[19]] = _decrypt_des("", "");
		_stringConstants[_intConstants[20]] = _decrypt_xor("", "");
		_stringConstants[_intConstants[21]] = _decrypt_xor("", "");
		_stringConstants[_intConstants[22]] = _decrypt_xor("", "");
	}

	private static String _decrypt_xor(String src, String keySTR) {
		src = new String(Base64.getDecoder().decode(src.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder finalString = new StringBuilder();
		final char[] key = keySTR.toCharArray();
		// The key index starts from _intConstants[0] rather than a literal, which sets where in
		// the key the cycling begins.
		int i = _intConstants[0];
		for (char c : src.toCharArray()) {
			finalString.append((char) (c ^ key[i % key.length]));
			i++;
		}
		return String.valueOf(finalString);
	}

	private static void _init_int_constants() {
		_intConstants = new int[24];
		_intConstants[0] = (0x15 ^ 0x4e) & ~(0x8 ^ 0x53);
		// Entries 1 to 3 are 1, 2 and 3, taken from the lengths of strings made of one, two and
		// three spaces.
		_intConstants[1] = " ".length();
		_intConstants[2] = "  ".length();
		_intConstants[3] = "   ".length();
		_intConstants[4] = 30 + 73 - -10 + 25 ^ 141 + 114 - 197 + 84;
		_intConstants[5] = 0x49 ^ 0x79 ^ (0xf1 ^ 0xc4);
		_intConstants[6] = 49 + 17 - 28 + 97 ^ 72 + 117 - 146 + 86;
		_intConstants[7] = 0x7 ^ 0x3f ^ (0x3f ^ 0);
		_intConstants[8] = 0x54 ^ 0x3d ^ (0x26 ^ 0x47);
		_intConstants[9] = 0x19 ^ 0x6d ^ (0x3e ^ 0x43);
		_intConstants[10] = 0x70 ^ 0x7a;
		_intConstants[11] = 0x3b ^ 0x30;
		_intConstants[12] = 0xed ^ 0xae ^ (0x3e ^ 0x71);
		_intConstants[13] = 0x3e ^ 0x5 ^ (0x58 ^ 0x6e);
		_intConstants[14] = 0x47 ^ 0x15 ^ (0xdf ^ 0x83);
		_intConstants[15] = 0x5c ^ 0x46 ^ (0x8f ^ 0x9a);
		_intConstants[16] = 0x2d ^ 0x3d;
		_intConstants[17] = 0xaa ^ 0xbb;
		_intConstants[18] = 0xd3 ^ 0xc1;
		_intConstants[19] = 0x7f ^ 0x1e ^ (0x26 ^ 0x54);
		_intConstants[20] = 0x2a ^ 0x3e;
		_intConstants[21] = 0xb4 ^ 0xbf ^ (0x54 ^ 0x4a);
		_intConstants[22] = 0x28 ^ 0x3e;
		_intConstants[23] = 0x2 ^ 0x15;
	}

	private static String _decrypt_des(String src, String keySTR) {
		try {
			// The whole digest is the key here, unlike the helper below, which cuts it short.
			final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest((keySTR.getBytes(StandardCharsets.UTF_8))), "");
			final Cipher cipher = Cipher.getInstance("");
			// The cipher mode is _intConstants[2], which is 2 (a two-space string's length), the
			// value of Cipher.DECRYPT_MODE.
			cipher.init(_intConstants[2], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(src.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed decode leaves that settings key as null.
		return null;
	}

	private static String _decrypt_des_truncated(String src, String keySTR) {
		try {
			// The digest is cut to _intConstants[8] bytes before it becomes the DES key.
			final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest((keySTR.getBytes(StandardCharsets.UTF_8))), _intConstants[8]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(_intConstants[2], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(src.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// As in _decrypt_des, a failure prints the stack trace and yields null.
		return null;
	}
}
