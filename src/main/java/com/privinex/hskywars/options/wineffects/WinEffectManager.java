/*
 * Builds the server's set of win effects from the plugin's wineffects configuration and answers
 * lookups against it. reload() makes sure a default entry exists, reads the default effect name,
 * and rebuilds a map from each effect's getName() to an instance chosen by the entry's type.
 * getWinEffect falls back to that default, and getPurchasedWinEffects joins a player's bought
 * effects with the free ones. The configuration paths and type names come from a static string
 * table that is filled once when the class loads, before any constructor runs, so every instance
 * shares it.
 */
package com.privinex.hskywars.options.wineffects;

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
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class WinEffectManager {

	private final HSkyWars plugin;
	private String defaultWinEffect;
	/**
	 * Keyed by WinEffect.getName(), not by the configuration key, so two entries that produce the
	 * same name leave only the one put last.
	 */
	private final HashMap<String, WinEffect> winEffects;

	public WinEffectManager(final HSkyWars plugin) {
		this.plugin = plugin;
		this.winEffects = new HashMap<>();

		// The static table is already filled at this point, so reload can read its paths straight
		// away.
		reload();
	}

	/**
	 * Rebuilds the map in place, so callers holding the map from getWinEffects see the new
	 * contents without fetching it again.
	 */
	public void reload() {
		// When the default entry is absent it is written, then the file is saved and reloaded so
		// the reads below see the value just written.
		if (!this.plugin.getWineffects().isSet(decodedStrings[0])) {
			this.plugin.getWineffects().set(decodedStrings[1], decodedStrings[2]);
			this.plugin.getWineffects().save().reload();
		}

		this.defaultWinEffect = this.plugin.getWineffects().getString(decodedStrings[3]);
		// Clearing first keeps effects removed from the configuration from lingering after a
		// reload.
		this.winEffects.clear();

		HConfiguration wineffects = this.plugin.getWineffects();
		// getKeys(false) yields only the direct children of the section, so each child is one
		// effect entry.
		for (String key : wineffects.getConfigurationSection(decodedStrings[4]).getKeys(false)) {
			// Each field path is joined as a table prefix, the entry key and a table suffix.
			boolean enabled = wineffects.getBoolean(decodedStrings[5] + key + decodedStrings[6]);
			String type = wineffects.getString(decodedStrings[7] + key + decodedStrings[8]);
			int perm = wineffects.getInt(decodedStrings[9] + key + decodedStrings[10]);
			WinEffect effect;
			// Type names are matched without regard to case, and the first matching branch picks
			// the class.
			if (type.equalsIgnoreCase(decodedStrings[11])) {
				effect = new WinEffectFireworks(this.plugin, perm, enabled);

			} else if (type.equalsIgnoreCase(decodedStrings[12])) {
				effect = new WinEffectChickens(this.plugin, perm, enabled);

			} else if (type.equalsIgnoreCase(decodedStrings[13])) {
				effect = new WinEffectNotes(this.plugin, perm, enabled);

			} else if (type.equalsIgnoreCase(decodedStrings[14])) {
				effect = new WinEffectShield(this.plugin, perm, enabled);

			} else if (type.equalsIgnoreCase(decodedStrings[15])) {
				effect = new WinEffectThunder(this.plugin, perm, enabled);

			} else if (type.equalsIgnoreCase(decodedStrings[16])) {
				effect = new WinEffectVulcan(this.plugin, perm, enabled);

			} else if (type.equalsIgnoreCase(decodedStrings[17])) {
				effect = new WinEffectVulcanWool(this.plugin, perm, enabled);

			} else if (type.equalsIgnoreCase(decodedStrings[18])) {
				effect = new WinEffectDragon(this.plugin, perm, enabled);

			} else if (type.equalsIgnoreCase(decodedStrings[19])) {
				effect = new WinEffectHole(this.plugin, perm, enabled);

			} else if (type.equalsIgnoreCase(decodedStrings[20])) {
				effect = new WinEffectSheeps(this.plugin, perm, enabled);

			} else if (type.equalsIgnoreCase(decodedStrings[21])) {
				effect = new WinEffectFlyCarpet(this.plugin, perm, enabled);

			} else if (type.equalsIgnoreCase(decodedStrings[22])) {
				effect = new WinEffectIceWalker(this.plugin, perm, enabled);

			} else {
				// An unrecognised type skips the put, so an entry that matches no branch is left
				// out instead of being stored with no effect.
				continue;
			}
			this.winEffects.put(effect.getName(), effect);
		}
	}

	/**
	 * Returns the live map, not a copy, so changes made by a caller alter what the other lookups
	 * see.
	 */
	public HashMap<String, WinEffect> getWinEffects() {
		return this.winEffects;
	}

	/**
	 * Scans every value and compares names without regard to case, so "Dragon" and "dragon" both
	 * match. A null name matches nothing and also ends in the fallback, which returns null when
	 * the default name is not a map key.
	 */
	public WinEffect getWinEffect(final String name) {
		for (WinEffect winEffect : this.winEffects.values()) {
			if (winEffect.getName().equalsIgnoreCase(name))
				return winEffect;
		}
		return this.winEffects.get(this.defaultWinEffect);
	}

	public String getDefaultWinEffect() {
		return this.defaultWinEffect;
	}

	/**
	 * Order follows HashMap iteration, not purchase order, and the contains checks keep an effect
	 * that is both bought and free from appearing twice.
	 */
	public List<WinEffect> getPurchasedWinEffects(final HData data) {
		List<WinEffect> purchasedKits = new ArrayList<>();
		for (WinEffect winEffect : this.winEffects.values()) {
			// The purchased list is fetched again for each effect in the loop.
			if (data.getList(DataType.PURCHASED_WINEFFECTS).contains(winEffect.getName())
					&& !purchasedKits.contains(winEffect)) {
				purchasedKits.add(winEffect);
			}
			if (winEffect.isFree() && !purchasedKits.contains(winEffect)) {
				purchasedKits.add(winEffect);
			}
		}
		return purchasedKits;
	}

/**
 * Slots 0 through 22 hold the paths and type names that reload reads.
 */
private static String[] decodedStrings;
private static int[] intConstants;

static {
	// The integers must be set first because initStringConstants uses them for the array size and
	// every slot index.
	initIntConstants();
	initStringConstants();
}

/**
 * Each slot is filled by one of the three decoders below, picked per entry.
 */
private static void initStringConstants() {
	decodedStrings = new String[intConstants[23]];
	decodedStrings[intConstants[0]] = decryptDesDigestKey("", "");
	decodedStrings[intConstants[1]] = decryptDesDigestKey("", "");
	decodedStrings[intConstants[2]] = xorDecode("", "");
	decodedStrings[intConstants[3]] = decryptDesDigestKey("", "");
	decodedStrings[intConstants[4]] = xorDecode("", "");
	decodedStrings[intConstants[5]] = decryptDesDigestKey("", "");
	decodedStrings[intConstants[6]] = decryptDesDigestKey("", "");
	decodedStrings[intConstants[7]] = decryptDesDigestKey("", "");
	decodedStrings[intConstants[8]] = xorDecode("", "");
	decodedStrings[intConstants[9]] = decryptDesDigestKey("", "");
	decodedStrings[intConstants[10]] = decryptDesDigestKey("", "");
	decodedStrings[intConstants[11]] = decryptDesDigestKey("", "");
	decodedStrings[intConstants[12]] = xorDecode("", "");
	decodedStrings[intConstants[13]] = decryptDesKeyed("", "");
	decodedStrings[intConstants[14]] = xorDecode("", "");
	decodedStrings[intConstants[15]] = xorDecode("", "");
	decodedStrings[intConstants[16]] = xorDecode("", "");
	decodedStrings[intConstants[17]] = decryptDesKeyed("", "");
	decodedStrings[intConstants[18]] = xorDecode("", "");
	decodedStrings[intConstants[19]] = xorDecode("", "");
	decodedStrings[intConstants[20]] = xorDecode("", "");
	decodedStrings[intConstants[21]] = decryptDesKeyed("", "");
	decodedStrings[intConstants[22]] = decryptDesDigestKey("", "");
}

/**
 * Serves as the loop condition in xorDecode.
 */
private static boolean isLessThan(int n, int n2) {
	return n < n2;
}

/**
 * Fills 24 slots, each computed from a literal expression with no outside input.
 */
private static void initIntConstants() {
	intConstants = new int[24];
	intConstants[0] = (4 ^ 0x56) & ~(0xD8 ^ 0x8A);
	intConstants[1] = " ".length();
	intConstants[2] = "  ".length();
	intConstants[3] = "   ".length();
	intConstants[4] = 0x6B ^ 0x6F;
	intConstants[5] = 0x11 ^ 0x36 ^ (0x24 ^ 0x6);
	intConstants[6] = 0x2A ^ 0x2C;
	intConstants[7] = 0x81 ^ 0xA2 ^ (0x51 ^ 0x75);
	intConstants[8] = 51 + 136 - 122 + 76 ^ 97 + 92 - 132 + 76;
	intConstants[9] = 0x3A ^ 0x33;
	intConstants[10] = 0x1D ^ 0x7F ^ (0xF6 ^ 0x9E);
	intConstants[11] = 0x41 ^ 0x4A;
	intConstants[12] = 2 ^ 0xE;
	intConstants[13] = 69 + 65 - 85 + 80 ^ 127 + 107 - 198 + 104;
	intConstants[14] = 0x2B ^ 0x25;
	intConstants[15] = 0x34 ^ 0x44 ^ 81 + 68 - 137 + 115;
	intConstants[16] = 58 + 66 - 13 + 98 ^ 174 + 55 - 148 + 112;
	intConstants[17] = 107 + 107 - 69 + 12 ^ 69 + 133 - 127 + 65;
	intConstants[18] = 0x4D ^ 0x5F;
	intConstants[19] = 126 + 41 - 16 + 40 ^ 141 + 66 - 58 + 23;
	intConstants[20] = 145 + 88 - 169 + 98 ^ 106 + 126 - 60 + 10;
	intConstants[21] = 36 + 76 - 108 + 150 ^ 79 + 104 - 75 + 35;
	intConstants[22] = 0x9D ^ 0x8B;
	intConstants[23] = 0x50 ^ 0x47;
}

/**
 * Hashes str2, truncates the digest to intConstants[8] bytes as a DES key, then Base64-decodes str
 * and runs it through the cipher. Any exception prints its stack trace and yields null, which is
 * then stored in the table.
 */
private static String decryptDesKeyed(final String str, final String str2) {
	try {
		final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(str2.getBytes(StandardCharsets.UTF_8)), WinEffectManager.intConstants[8]), "DES");
		final Cipher instance = Cipher.getInstance("DES");
		instance.init(WinEffectManager.intConstants[2], secretKeySpec);
		return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
	}
	catch (Exception ex) {
		ex.printStackTrace();
		return null;
	}
}

/**
 * Base64-decodes s, then XORs each char with the key's chars in a cycle. With a key of length 2,
 * chars 0, 1 and 2 use key chars 0, 1 and 0, since n % 2 repeats 0, 1, 0.
 */
private static String xorDecode(final String s, final String s2) {
	final String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	final StringBuilder sb = new StringBuilder();
	final char[] charArray = s2.toCharArray();
	int n = WinEffectManager.intConstants[0];
	final char[] charArray2 = s3.toCharArray();
	for (int length = charArray2.length, i = WinEffectManager.intConstants[0]; isLessThan(i, length); ++i) {
		sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
		++n;
	}
	return String.valueOf(sb);
}

/**
 * Like decryptDesKeyed, except that the whole digest of str2 is the key and the algorithm names
 * come from the arguments given here. On failure it also returns null after printing the trace.
 */
private static String decryptDesDigestKey(final String str, final String str2) {
	try {
		final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(str2.getBytes(StandardCharsets.UTF_8)), "");
		final Cipher instance = Cipher.getInstance("");
		instance.init(WinEffectManager.intConstants[2], secretKeySpec);
		return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
	}
	catch (Exception ex) {
		ex.printStackTrace();
		return null;
	}
}

}
