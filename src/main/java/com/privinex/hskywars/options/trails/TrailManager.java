/*
 * Builds an in-memory table of trails from the plugin's trails configuration and answers lookups
 * against it. The constructor calls reload. reload clears the map and walks the keys of one
 * configuration section. It skips entries whose id the NMS interface rejects as a particle and
 * stores a Trail for each remaining entry, keyed by the upper-cased id. getTrail and
 * getPurchasedTrail then read that shared map, and getPurchasedTrail combines it with a player's
 * purchased list. Configuration paths come from a static string table that the static initializer
 * fills before any instance exists.
 */
package com.privinex.hskywars.options.trails;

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

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class TrailManager {

	private final HSkyWars plugin;
	/**
	 * Keyed by the trail id in upper case, so two entries whose ids differ only in case leave just
	 * the later one in the map.
	 */
	private final HashMap<String, Trail> trails;

	static {
		// Order matters: initDecodedStrings indexes intConstants, so the int table has to exist
		// first.
		initIntConstants();
		initDecodedStrings();
	}

	public TrailManager(HSkyWars plugin) {
		this.trails = new HashMap<>();
		this.plugin = plugin;
		this.reload();
	}

	public void reload() {
		this.trails.clear();
		HConfiguration configuration = this.plugin.getTrails();
		// Each path is built as a decoded prefix, then the section key, then a decoded suffix;
		// getKeys(false) yields only the direct children of the section.
		for(String key : configuration.getConfigurationSection(decodedStrings[intConstants[0]]).getKeys(false)) {
			String id = configuration.getString(decodedStrings[intConstants[1]] + key + decodedStrings[intConstants[2]]);
			// An entry whose id is not accepted as a particle is reported in red on the console
			// and left out of the map.
			if(isFalse(this.plugin.getNmsInterface().isParticle(id))) {
				Bukkit.getConsoleSender().sendMessage(ChatColor.RED + decodedStrings[intConstants[3]] + id + decodedStrings[intConstants[4]]);
				continue;
			}
			boolean isFree = configuration.getBoolean(decodedStrings[intConstants[5]] + key + decodedStrings[intConstants[6]]);
			int price = configuration.getInt(decodedStrings[intConstants[7]] + key + decodedStrings[intConstants[8]]);
			// When this path is missing, the id is written there and the file is saved at once, so
			// one reload can save once per such entry.
			if(isFalse(configuration.isSet(decodedStrings[intConstants[9]] + key + decodedStrings[intConstants[10]]))) {
				configuration.set(decodedStrings[intConstants[11]] + key + decodedStrings[intConstants[12]], id);
				configuration.save();
			}
			String chatRank = configuration.getString(decodedStrings[intConstants[13]] + key + decodedStrings[intConstants[14]]);
			this.trails.put(id.toUpperCase(), new Trail(plugin, id, isFree, price, chatRank));
		}
	}

	/**
	 * Scans every value with a case-insensitive comparison instead of a map lookup, returning the
	 * first match, or null when none matches.
	 */
	public Trail getTrail(String particle) {
		for(Trail trail : getTrails().values())
			if(isTrue(trail.getParticle().equalsIgnoreCase(particle)))
				return trail;
		return null;
	}

	/**
	 * Returns the live map, not a copy; changes made by callers alter what later lookups see until
	 * the next reload clears it.
	 */
	public HashMap<String, Trail> getTrails() {
		return this.trails;
	}

	/**
	 * Collects the trails whose particle appears in the player's purchased list (exact,
	 * case-sensitive match) plus every free trail. The contains checks stop a trail that is both
	 * purchased and free from being added twice. The result follows HashMap iteration order, which
	 * is not fixed.
	 */
	public List<Trail> getPurchasedTrail(HData data) {
		List<Trail> trails = new ArrayList<>();
		for(Trail trail : this.trails.values()) {
			List<String> trailsList = data.getList(DataType.PURCHASED_TRAILS);
			if(isTrue(trailsList.contains(trail.getParticle()))) {
				if(isFalse(trails.contains(trail))) trails.add(trail);
			}
			if(isTrue(trail.isFree())) if(isFalse(trails.contains(trail))) trails.add(trail);
		}
		return trails;
	}

	private static String[] decodedStrings;

	private static int[] intConstants;
	private static void initDecodedStrings() {
		// A table of 15 entries, slots 0 to 14, each filled once below.
		decodedStrings = new String[intConstants[15]];
		decodedStrings[intConstants[0]] = decryptAes("", "");
		decodedStrings[intConstants[1]] = decodeXor("", "");
		decodedStrings[intConstants[2]] = decodeXor("", "");
		decodedStrings[intConstants[3]] = decryptDes("", "");
		decodedStrings[intConstants[4]] = decryptDes("", "");
		decodedStrings[intConstants[5]] = decryptAes("", "");
		decodedStrings[intConstants[6]] = decryptAes("", "");
		decodedStrings[intConstants[7]] = decryptAes("", "");
		decodedStrings[intConstants[8]] = decryptDes("", "");
		decodedStrings[intConstants[9]] = decodeXor("", "");
		decodedStrings[intConstants[10]] = decryptDes("", "");
		decodedStrings[intConstants[11]] = decryptAes("", "");
		decodedStrings[intConstants[12]] = decryptAes("", "");
		decodedStrings[intConstants[13]] = decryptDes("", "");
		decodedStrings[intConstants[14]] = decodeXor("", "");
	}

	private static boolean isTrue(boolean var) {
		return var;
	}

	private static boolean isFalse(boolean var) {
		return !var;
	}

	private static void initIntConstants() {
		// Each slot holds its own index, so intConstants[n] equals n throughout this class; slot
		// 15 gives the size of the string table.
		intConstants = new int[16];
		intConstants[0] = 0;
		intConstants[1] = 1;
		intConstants[2] = 2;
		intConstants[3] = 3;
		intConstants[4] = 4;
		intConstants[5] = 5;
		intConstants[6] = 6;
		intConstants[7] = 7;
		intConstants[8] = 8;
		intConstants[9] = 9;
		intConstants[10] = 10;
		intConstants[11] = 11;
		intConstants[12] = 12;
		intConstants[13] = 13;
		intConstants[14] = 14;
		intConstants[15] = 15;
	}

	// Decrypts a Base64 string with a key derived from the digest of the given key.
	private static String decryptAes(String stringToDecrypt, String key) {
		// Any failure is printed and swallowed, leaving null as the result.
		try {
			MessageDigest sha = MessageDigest.getInstance("");
			SecretKeySpec secretKey = new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(stringToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Decrypts a Base64 string with DES, using the first 8 bytes of the key's digest.
	private static String decryptDes(String pattern, String key) {
		try {
			MessageDigest sha = MessageDigest.getInstance("");
			// DES takes an 8-byte key, so the digest is cut to its first intConstants[8] = 8
			// bytes.
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(pattern.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Decodes a Base64 string and XORs it with the repeated key.
	private static String decodeXor(String stringToDecrypt, String key) {
		String decodedString = new String(Base64.getDecoder().decode(stringToDecrypt.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder stringBuilder = new StringBuilder();
		char[] keys = key.toCharArray();
		// Key characters repeat cyclically: with a three-character key, output char 4 uses key
		// char 4 % 3 = 1.
		for (int i = intConstants[0], len = decodedString.toCharArray().length; i < len; ++i)
			stringBuilder.append((char) (decodedString.toCharArray()[i] ^ keys[i % keys.length]));
		return String.valueOf(stringBuilder);
	}

}
