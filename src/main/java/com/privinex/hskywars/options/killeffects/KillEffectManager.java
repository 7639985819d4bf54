/*
 * Loads kill effects from the plugin's kill-effect configuration into a map keyed by each effect's
 * type, and answers lookups against that map. The constructor calls reload, so the map is filled
 * before any getter runs. Reload reads four settings for each entry, using paths built as a prefix
 * string, the entry key, then a suffix string. It picks one of fourteen effect classes by matching
 * the type string without regard to case. The player-facing lookup combines the effects a player
 * has bought with every free effect.
 */
package com.privinex.hskywars.options.killeffects;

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

public class KillEffectManager {
	
	private static int[] constants;
	private static String[] strings;
	
	static {
		initConstants();
		initStrings();
	}
	
	private final HSkyWars plugin;
	/**
	 * The map is keyed by getType(), not by the configuration key. Two entries with the same type
	 * leave only the one loaded later.
	 */
	private final HashMap<String, KillEffect> killEffects;
	
	public KillEffectManager(HSkyWars plugin) {
		this.plugin = plugin;
		this.killEffects = new HashMap<>();
		this.reload();
	}
	
	public HashMap<String, KillEffect> getKillEffects() {
		return killEffects;
	}
	
	/**
	 * Scans every value and compares types without regard to case. HashMap order is unspecified,
	 * so if two types differ only in case, which one is returned is not fixed. Returns null when
	 * nothing matches.
	 */
	public KillEffect getKillEffect(String type) {
		for (KillEffect effectItem : killEffects.values()) {
			if (effectItem.getType().equalsIgnoreCase(type)) {
				return effectItem;
			}
		}
		return null;
	}
	
	public List<KillEffect> getPurchasedKillEffects(HData data) {
		List<KillEffect> killeffects = new ArrayList<KillEffect>();
		for (KillEffect effect : killEffects.values()) {
			// The purchased list is fetched again on every pass. List.contains compares strings
			// exactly, so stored types must match in case, unlike getKillEffect.
			List<String> killeffectsPurchased = data.getList(DataType.PURCHASED_KILLEFFECTS);
			
			if (killeffectsPurchased.contains(effect.getType()) && !killeffects.contains(effect)) {
				killeffects.add(effect);
			}
			
			// The contains check keeps an effect that is both bought and free from being listed
			// twice. For example, a bought effect priced 0 is added by the first branch and
			// skipped here.
			if (effect.isFree() && !killeffects.contains(effect)) {
				killeffects.add(effect);
			}
		}
		
		return killeffects;
	}
	
	public void reload() {
		// The map is cleared and refilled in place. Callers holding the map from getKillEffects
		// therefore see the new contents, and entries removed from the file disappear.
		killEffects.clear();
		final HConfiguration killeffects = plugin.getKilleffects();
		
		// Table entry 0 is 0, so getKeys receives false.
		for (String keffect : killeffects.getConfigurationSection(strings[constants[0]]).getKeys(constants[0] != 0)) {
			// Permission uses the prefix and suffix at table entries 1 and 2. Type uses entries 3
			// and 4, and price uses entries 5 and 6.
			boolean isPermission = killeffects.getBoolean(String.valueOf(new StringBuilder().append(strings[constants[1]]).append(keffect).append(strings[constants[2]])));
			String type = killeffects.getString(String.valueOf(new StringBuilder().append(strings[constants[3]]).append(keffect).append(strings[constants[4]])));
			int price = killeffects.getInt(String.valueOf(new StringBuilder().append(strings[constants[5]]).append(keffect).append(strings[constants[6]])));
			
			// When the path from entries 7 and 8 is unset, the type is written to the path from
			// entries 9 and 10. The file is saved right away, once for each such entry.
			if (killeffects.isSet(String.valueOf(new StringBuilder().append(strings[constants[7]]).append(keffect).append(strings[constants[8]]))) == false) {
				killeffects.set(String.valueOf(new StringBuilder().append(strings[constants[9]]).append(keffect).append(strings[constants[10]])), type);
				killeffects.save();
			}
			
			String name = killeffects.getString(String.valueOf(new StringBuilder().append(strings[constants[11]]).append(keffect).append(strings[constants[12]])));
			
			KillEffect effect = null;
			if (type.equalsIgnoreCase(strings[constants[13]])) {
				effect = new KillEffectBlood(plugin, isPermission, price, name);
			} else if (type.equalsIgnoreCase(strings[constants[14]])) {
				effect = new KillEffectTnt(plugin, isPermission, price, name);
			} else if (type.equalsIgnoreCase(strings[constants[15]])) {
				effect = new KillEffectLove(plugin, isPermission, price, name);
			} else if (type.equalsIgnoreCase(strings[constants[16]])) {
				effect = new KillEffectGhost(plugin, isPermission, price, name);
			} else if (type.equalsIgnoreCase(strings[constants[17]])) {
				effect = new KillEffectDiamond(plugin, isPermission, price, name);
			} else if (type.equalsIgnoreCase(strings[constants[18]])) {
				effect = new KillEffectEgg(plugin, isPermission, price, name);
			} else if (type.equalsIgnoreCase(strings[constants[19]])) {
				effect = new KillEffectRain(plugin, isPermission, price, name);
			} else if (type.equalsIgnoreCase(strings[constants[20]])) {
				effect = new KillEffectSquidRocket(plugin, isPermission, price, name);
			} else if (type.equalsIgnoreCase(strings[constants[21]])) {
				effect = new KillEffectFlowers(plugin, isPermission, price, name);
			} else if (type.equalsIgnoreCase(strings[constants[22]])) {
				effect = new KillEffectDyes(plugin, isPermission, price, name);
			} else if (type.equalsIgnoreCase(strings[constants[23]])) {
				effect = new KillEffectCreeper(plugin, isPermission, price, name);
			} else if (type.equalsIgnoreCase(strings[constants[24]])) {
				effect = new KillEffectCookie(plugin, isPermission, price, name);
			} else if (type.equalsIgnoreCase(strings[constants[25]])) {
				effect = new KillEffectCowRocket(plugin, isPermission, price, name);
			} else if (type.equalsIgnoreCase(strings[constants[26]])) {
				effect = new KillEffectFinalSmash(plugin, isPermission, price, name);
			} else {
				continue;
			}
			
			killEffects.put(effect.getType(), effect);
		}
	}
	
	// Obfuscated numeric constants: each entry equals its own index
	private static void initConstants() {
		constants = new int[28];
		// The left side is 158 ^ 150 = 8. The right side reduces to 8 ^ -1, which is ~8. ANDing
		// them gives 0.
		constants[0] = (87 + 53 - -5 + 13 ^ 82 + 2 - 6 + 72) & (0x2f ^ 0x7e ^ (0x1d ^ 0x44) ^ -" ".length());
		constants[1] = " ".length();
		constants[2] = "  ".length();
		constants[3] = "   ".length();
		constants[4] = 0x6b ^ 0x6f;
		constants[5] = 1 ^ 0x3d ^ (0x6d ^ 0x54);
		constants[6] = 0x21 ^ 0x10 ^ (0xe ^ 0x39);
		constants[7] = 149 + 30 - 156 + 141 ^ 128 + 82 - 132 + 85;
		constants[8] = 130 + 88 - 163 + 83 ^ 21 + 10 - -14 + 85;
		constants[9] = 144 + 45 - 99 + 58 ^ 101 + 86 - 59 + 29;
		constants[10] = 0x2b ^ 0x21;
		constants[11] = 0x5d ^ 0x56;
		constants[12] = 0xa6 ^ 0xaa;
		constants[13] = 0x47 ^ 0x4a;
		constants[14] = 0x46 ^ 0x48;
		constants[15] = 138 + 5 - 90 + 129 ^ 124 + 126 - 123 + 58;
		constants[16] = 0x8e ^ 0x9e;
		constants[17] = 56 + 5 - -15 + 85 ^ 14 + 133 - 55 + 84;
		constants[18] = 0x2d ^ 0x3f;
		constants[19] = 0x4e ^ 0x5d;
		constants[20] = 0x6c ^ 0x77 ^ (0xaf ^ 0xa0);
		constants[21] = 118 + 122 - 165 + 68 ^ 25 + 27 - 12 + 114;
		constants[22] = 0xbc ^ 0xaa;
		constants[23] = 0x7c ^ 0x6b;
		constants[24] = 0x1d ^ 0x27 ^ (0x46 ^ 0x64);
		constants[25] = 0xd2 ^ 0x81 ^ (0x8a ^ 0xc0);
		constants[26] = 0x99 ^ 0x83;
		constants[27] = 0x88 ^ 0x93;
	}
	
	private static void initStrings() {
		// Entry 27 is 27, which gives slots 0 through 26, and each slot is filled below.
		strings = new String[constants[27]];
		strings[constants[0]] = decrypt("", "");
		strings[constants[1]] = decrypt("", "");
		strings[constants[2]] = xorDecode("", "");
		strings[constants[3]] = decryptFallback("", "");
		strings[constants[4]] = decryptFallback("", "");
		strings[constants[5]] = xorDecode("", "");
		strings[constants[6]] = decrypt("", "");
		strings[constants[7]] = decryptFallback("", "");
		strings[constants[8]] = decrypt("", "");
		strings[constants[9]] = decryptFallback("", "");
		strings[constants[10]] = xorDecode("", "");
		strings[constants[11]] = decryptFallback("", "");
		strings[constants[12]] = decryptFallback("", "");
		strings[constants[13]] = xorDecode("", "");
		strings[constants[14]] = decryptFallback("", "");
		strings[constants[15]] = decrypt("", "");
		strings[constants[16]] = decryptFallback("", "");
		strings[constants[17]] = decryptFallback("", "");
		strings[constants[18]] = decrypt("", "");
		strings[constants[19]] = decryptFallback("", "");
		strings[constants[20]] = xorDecode("", "");
		strings[constants[21]] = decrypt("", "");
		strings[constants[22]] = xorDecode("", "");
		strings[constants[23]] = xorDecode("", "");
		strings[constants[24]] = xorDecode("", "");
		strings[constants[25]] = xorDecode("", "");
		strings[constants[26]] = xorDecode("", "");
	}
	
	// Base64-decodes the input and XORs it with the repeating key
	private static String xorDecode(String encoded, String key) {
		String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		// The key index starts at 0, and the modulo makes the key repeat over longer input.
		int keyIndex = constants[0];
		for (char c : decoded.toCharArray()) {
			sb.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
		}
		return String.valueOf(sb);
	}
	
	private static String decrypt(String encryptedString, String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			// Only the first 8 digest bytes are kept (entry 8) as the DES key. Init mode 2 (entry
			// 2) is Cipher.DECRYPT_MODE. Any exception prints a stack trace and returns null,
			// leaving that slot null.
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(
					digest.digest(key.getBytes(StandardCharsets.UTF_8)),
					constants[8]), "DES");
			Cipher cypher = Cipher.getInstance("DES");
			cypher.init(constants[2], secretKey);
			return new String(cypher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private static String decryptFallback(String encryptedString, String key) {
		try {
			// Unlike decrypt, this uses the whole digest as the key without cutting it. It
			// decrypts in the same mode and also returns null on failure.
			SecretKeySpec secretKey = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					"");
			Cipher cypher = Cipher.getInstance("");
			cypher.init(constants[2], secretKey);
			return new String(cypher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
