/*
 * Loads taunt definitions from the plugin's taunts configuration into a map keyed by each taunt's
 * configured name, and answers lookups for free, purchased and named taunts. The constructor calls
 * reload, which clears the map and rebuilds it, so calling reload again picks up configuration
 * changes. Every configuration path and special key comes from a static string table that the
 * static initializer fills, using a table of integer indices, before any instance exists. Each
 * Taunt receives two string maps keyed by damage cause name or by one of two special keys.
 */
package com.privinex.hskywars.options.taunts;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.config.HConfiguration;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.event.entity.EntityDamageEvent;

public class TauntManager {
	/**
	 * Keyed by the name read from each section, not by the section key, so two sections with the
	 * same name leave only the later one.
	 */
	private final HashMap<String, Taunt> taunts;
	private final HSkyWars plugin;
	/**
	 * Set on each reload and used by getTaunt as the fallback key when no name matches.
	 */
	private String defaultTaunt;

	public TauntManager(HSkyWars plugin) {
		this.plugin = plugin;
		this.taunts = new HashMap<>();

		this.reload();
	}

	public void reload() {
		taunts.clear();
		// Read before the loop; if it names no loaded taunt, getTaunt's fallback lookup yields
		// null.
		defaultTaunt = this.plugin.getTaunts().getString(decodedStrings[intConstants[0]]);

		HConfiguration cfg = this.plugin.getTaunts();

		// getKeys(false) yields only the direct children, and each child is treated as one taunt
		// section.
		for (String key : cfg.getConfigurationSection(decodedStrings[intConstants[1]]).getKeys(false)) {
			String name = cfg.getString(decodedStrings[intConstants[2]] + key + decodedStrings[intConstants[3]]);

			boolean isFree = cfg.getBoolean(decodedStrings[intConstants[4]] + key + decodedStrings[intConstants[5]]);
			int value = cfg.getInt(decodedStrings[intConstants[6]] + key + decodedStrings[intConstants[7]]);

			// The Taunt is created before its cause maps exist; the maps are attached through
			// getTaunts() at the end of the iteration.
			Taunt taunt = new Taunt(this.plugin, name, isFree, value);

			// Both maps are filled in step, one value each from two sibling paths under the same
			// cause key.
			HashMap<String, String> secondByCause = new HashMap<>(), firstByCause = new HashMap<>();

			for (String entity : cfg.getConfigurationSection(decodedStrings[intConstants[8]] + key + decodedStrings[intConstants[9]]).getKeys(false)) {
				// skip keys that are neither one of the two special keys nor a known damage cause
				if (!entity.equalsIgnoreCase(decodedStrings[intConstants[10]]) && !entity.equalsIgnoreCase(decodedStrings[intConstants[11]]) && !exist(entity)) {
					// Rejected keys are logged and land in neither map.
					this.plugin.getUtil().console(decodedStrings[intConstants[12]] + key + decodedStrings[intConstants[13]] + entity + decodedStrings[intConstants[14]]);
					continue;
				}

				firstByCause.put(entity, cfg.getString(decodedStrings[intConstants[15]] + key + decodedStrings[intConstants[16]] + entity + decodedStrings[intConstants[17]]));
				secondByCause.put(entity, cfg.getString(decodedStrings[intConstants[18]] + key + decodedStrings[intConstants[19]] + entity + decodedStrings[intConstants[20]]));
			}

			// These fixed entries are put after the loop, so a loop entry under the same key would
			// be overwritten.
			String firstEntryA = cfg.getString(decodedStrings[intConstants[21]] + key + decodedStrings[intConstants[22]]);
			String secondEntryA = cfg.getString(decodedStrings[intConstants[23]] + key + decodedStrings[intConstants[24]]);

			firstByCause.put(decodedStrings[intConstants[25]], firstEntryA);
			secondByCause.put(decodedStrings[intConstants[26]], secondEntryA);

			String firstEntryB = cfg.getString(decodedStrings[intConstants[27]] + key + decodedStrings[intConstants[28]]);
			String secondEntryB = cfg.getString(decodedStrings[intConstants[29]] + key + decodedStrings[intConstants[30]]);

			firstByCause.put(decodedStrings[intConstants[31]], firstEntryB);
			secondByCause.put(decodedStrings[intConstants[32]], secondEntryB);

			// Each map goes under its own key; swapping these two puts would swap which set of
			// strings the Taunt finds under each key.
			taunt.getTaunts().put(decodedStrings[intConstants[33]], secondByCause);
			taunt.getTaunts().put(decodedStrings[intConstants[34]], firstByCause);
			taunts.put(name, taunt);
		}
	}

	private boolean exist(String damageCause) {
		try {
			// Upper-casing lets a config key like "fall" match DamageCause.FALL; an unknown name
			// makes valueOf throw IllegalArgumentException, which is caught and reported as false.
			EntityDamageEvent.DamageCause.valueOf(damageCause.toUpperCase());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns the live map, so callers' changes affect this manager and reload clears what they
	 * hold.
	 */
	public HashMap<String, Taunt> getTaunts() {
		return this.taunts;
	}

	public List<Taunt> getFreeTaunts() {
		List<Taunt> list = new ArrayList<>();

		this.getTaunts().values().forEach(taunt -> {
			if (taunt.isFree())
				list.add(taunt);
		});

		return list;
	}

	/**
	 * Builds the union of taunts named in the player's purchased list and all free taunts; the
	 * contains checks stop a free taunt that was also purchased from appearing twice, and order
	 * follows the map's iteration.
	 */
	public List<Taunt> getPurchasedTaunts(HData data) {
		List<Taunt> list = new ArrayList<>();

		for (Taunt taunt : this.getTaunts().values()) {
			if (data.getList(DataType.PURCHASED_TAUNTS).contains(taunt.getName()))
				if (!list.contains(taunt))
					list.add(taunt);

			if (taunt.isFree())
				if (!list.contains(taunt))
					list.add(taunt);
		}

		return list;
	}

	/**
	 * Scans by getName ignoring case, then falls back to an exact-key lookup of the default name,
	 * which returns null when that name is not a map key.
	 */
	public Taunt getTaunt(String name) {
		for (Taunt t : this.taunts.values())
			if (t.getName().equalsIgnoreCase(name))
				return t;

		return this.taunts.get(this.defaultTaunt
		);
	}

	public String getDefaultTaunt() {
		return this.defaultTaunt;
	}
	/**
	 * Holds the indices into decodedStrings plus numeric parameters read by the helper methods, so
	 * it must be filled before decodedStrings.
	 */
	private static int[] intConstants;

	private static void initIntConstants() {
		intConstants = new int[36];
		intConstants[0] = (0 ^ 0x77 ^ (0xf5 ^ 0x8e)) & (0x63 ^ 0xc ^ (0xcc ^ 0xaf) ^ -" ".length());
		intConstants[1] = " ".length();
		intConstants[2] = "  ".length();
		intConstants[3] = "   ".length();
		intConstants[4] = 0x65 ^ 0x62 ^ "   ".length();
		intConstants[5] = 0x2F ^ 0x22 ^ (0xBB ^ 0xB3);
		intConstants[6] = 0x7B ^ 0x7D;
		intConstants[7] = 0x1D ^ 0x1A;
		intConstants[8] = 115 + 22 - 132 + 148 ^ 52 + 56 - 101 + 138;
		intConstants[9] = 0x35 ^ 0x3C;
		intConstants[10] = 0x11 ^ 0x1B;
		intConstants[11] = 0x33 ^ 0x38;
		intConstants[12] = 0x1D ^ 0x59 ^ (0x2C ^ 0x64);
		intConstants[13] = 0x97 ^ 0x9A;
		intConstants[14] = 0xCD ^ 0xA5 ^ (0x67 ^ 1);
		intConstants[15] = 37 + 148 - 113 + 81 ^ 28 + 98 - 35 + 59;
		intConstants[16] = 0x84 ^ 0x94;
		intConstants[17] = 0x71 ^ 0x3D ^ (0x69 ^ 0x34);
		intConstants[18] = 95 + 10 - -44 + 63 ^ 13 + 70 - -105 + 10;
		intConstants[19] = 129 + 86 - 169 + 97 ^ 5 + 120 - 19 + 50;
		intConstants[20] = 0x8C ^ 0x98;
		intConstants[21] = 0x7E ^ 0x6B;
		intConstants[22] = 0x87 ^ 0xB3 ^ (7 ^ 0x25);
		intConstants[23] = 0x4F ^ 0x58;
		intConstants[24] = 0x3B ^ 0x23;
		intConstants[25] = 0x23 ^ 0x3A;
		intConstants[26] = 0xDA ^ 0xAD ^ (0xE6 ^ 0x8B);
		intConstants[27] = 0x26 ^ 0x3D;
		intConstants[28] = 0x96 ^ 0x8A;
		intConstants[29] = 4 ^ 0x6A ^ (0x67 ^ 0x14);
		intConstants[30] = 0xF5 ^ 0x87 ^ (0xE0 ^ 0x8C);
		intConstants[31] = 112 + 33 - 27 + 23 ^ 112 + 91 - 62 + 5;
		intConstants[32] = 0xBA ^ 0x9A;
		intConstants[33] = "  ".length() ^ (0xBD ^ 0x9E);
		intConstants[34] = 0x55 ^ 0x2C ^ (0x35 ^ 0x6E);
		intConstants[35] = 0xB0 ^ 0x93;
	}

	private static String[] decodedStrings;

	private static void initDecodedStrings() {
		// The table size is taken from the last constant entry, which is the only entry not used
		// as an index below.
		decodedStrings = new String[intConstants[35]];
		decodedStrings[intConstants[0]] = decryptCipher("", "");
		decodedStrings[intConstants[1]] = decryptXor("", "");
		decodedStrings[intConstants[2]] = decryptCipher("", "");
		decodedStrings[intConstants[3]] = decryptXor("", "");
		decodedStrings[intConstants[4]] = decryptCipher("", "");
		decodedStrings[intConstants[5]] = decryptCipher("", "");
		decodedStrings[intConstants[6]] = decryptCipher("", "");
		decodedStrings[intConstants[7]] = decryptCipher("", "");
		decodedStrings[intConstants[8]] = decryptCipher("", "");
		decodedStrings[intConstants[9]] = decryptCipher("", "");
		decodedStrings[intConstants[10]] = decryptXor("", "");
		decodedStrings[intConstants[11]] = decryptDes("", "");
		decodedStrings[intConstants[12]] = decryptXor("", "");
		decodedStrings[intConstants[13]] = decryptDes("", "");
		decodedStrings[intConstants[14]] = decryptCipher("", "");
		decodedStrings[intConstants[15]] = decryptXor("", "");
		decodedStrings[intConstants[16]] = decryptCipher("", "");
		decodedStrings[intConstants[17]] = decryptDes("", "");
		decodedStrings[intConstants[18]] = decryptXor("", "");
		decodedStrings[intConstants[19]] = decryptXor("", "");
		decodedStrings[intConstants[20]] = decryptXor("", "");
		decodedStrings[intConstants[21]] = decryptXor("", "");
		decodedStrings[intConstants[22]] = decryptCipher("", "");
		decodedStrings[intConstants[23]] = decryptCipher("", "");
		decodedStrings[intConstants[24]] = decryptDes("", "");
		decodedStrings[intConstants[25]] = decryptCipher("", "");
		decodedStrings[intConstants[26]] = decryptXor("", "");
		decodedStrings[intConstants[27]] = decryptDes("", "");
		decodedStrings[intConstants[28]] = decryptXor("", "");
		decodedStrings[intConstants[29]] = decryptCipher("", "");
		decodedStrings[intConstants[30]] = decryptCipher("", "");
		decodedStrings[intConstants[31]] = decryptXor("", "");
		decodedStrings[intConstants[32]] = decryptDes("", "");
		decodedStrings[intConstants[33]] = decryptDes("", "");
		decodedStrings[intConstants[34]] = decryptCipher("", "");
	}

	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}

	static {
		// This order is required: initDecodedStrings and each decrypt helper read intConstants,
		// which would still be null if the calls were swapped.
		initIntConstants();
		initDecodedStrings();
	}

	/**
	 * Hashes the key with MessageDigest and uses the digest as the secret key, decrypts the
	 * Base64-decoded payload and reads the result as UTF-8; any exception is printed and null is
	 * returned, and that null is then stored in the string table.
	 */
	private static String decryptCipher(String encrypted, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");

			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[2], secretKey);

			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private static String decryptXor(String encrypted, String key) {
		// The Base64 payload is first turned into a UTF-8 string, and its characters are XORed one
		// by one with the key characters.
		String cipherText = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder text = new StringBuilder();

		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[0];

		char[] chars = cipherText.toCharArray();
		int length = chars.length;

		for (int i = intConstants[0]; isLessThan(i, length); ++i) {
			char c = chars[i];
			// keyIndex advances together with i and wraps with the modulo, so with a two-character
			// key the characters alternate between the first and second key characters.
			text.append((char) (c ^ keyChars[keyIndex % keyChars.length]));

			++keyIndex;
		}

		return text.toString();
	}

	/**
	 * Works like decryptCipher but with DES; on any exception it prints the stack trace and
	 * returns null.
	 */
	private static String decryptDes(String encrypted, String key) {
		try {
			// the digest is cut to the 8-byte DES key length
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
			Cipher cipher = Cipher.getInstance("DES");

			cipher.init(intConstants[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
