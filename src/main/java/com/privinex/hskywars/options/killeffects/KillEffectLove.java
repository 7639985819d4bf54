/*
 * Builds a kill effect that, when run, sends ten particle calls at the killer's location through
 * the plugin's NMS interface. The static block fills the integer table before the string table,
 * because every string slot and every method indexes into the integer table.
 */
package com.privinex.hskywars.options.killeffects;

import com.privinex.hskywars.HSkyWars;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class KillEffectLove implements KillEffect {
	
	private static int[] constants;
	private static String[] types;
	
	static {
		initConstants();
		initTypes();
	}
	
	private final HSkyWars plugin;
	private final boolean permission;
	private final int price;
	private final String name;
	
	public KillEffectLove(HSkyWars plugin, boolean permission, int price, String name) {
		this.plugin = plugin;
		this.permission = permission;
		this.price = price;
		this.name = name;
	}
	
	@Override
	public boolean isFree() {
		// The ternary picks table entry 0 (value 1) when the price is below 1, and entry 1 (value
		// 0) otherwise. A price of 0 gives 1 != 0, so the effect is free. A price of 3 gives 0, so
		// it is not free. Negative prices also count as free.
		return (lessThan(price, constants[0]) ? constants[0] : constants[1]) != 0;
	}
	
	@Override
	public String getType() {
		// The manager keys its map by this value, so it must differ from every other effect's
		// type.
		return types[constants[1]];
	}
	
	@Override
	public int getPrice() {
		return price;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public boolean isPermission() {
		return permission;
	}
	
	@Override
	public Object execute(Player player, Player killed) {
		// The loop runs i from 0 through 9, which makes ten calls. Each call passes i as all three
		// float arguments, followed by 10f, table entry 3 (value 5) and 10.0.
		for (int i = constants[1] ; lessThan(i, constants[2]) ; i += 1) {
			plugin.getNmsInterface().displayParticle(player.getLocation(), types[constants[0]],
					(float)(0.0 + (float)i),
					(float)(0.0 + (float)i),
					(float)(0.0 + (float)i),
					10f, constants[3], 10.0);
		}
		
		// Returns the killer given as the first argument.
		return player;
	}
	
	// Obfuscated numeric constants: 1, 0, 10, 5, 2, 8
	private static void initConstants() {
		constants = new int[6];
		constants[0] = " ".length();
		constants[1] = (0x3d ^ 0x7b) & ~(0x5c ^ 0x1a);
		constants[2] = 0x95 ^ 0xc7 ^ (0xdc ^ 0x84);
		constants[3] = (0x4e ^ 0x2e) & ~(0x13 ^ 0x73) ^ (0x33 ^ 0x36);
		constants[4] = "  ".length();
		constants[5] = 0x87 ^ 0x8f;
	}
	
	private static void initTypes() {
		// The table has two slots: index 0 holds the type and index 1 holds the particle name used
		// in execute.
		types = new String["  ".length()];
		types[constants[1]] = decrypt("", "");
		types[constants[0]] = xorDecode("", "");
	}
	
	private static boolean lessThan(int n, int n2) {
		return n < n2;
	}
	
	// Base64-decodes the input and XORs it with the repeating key
	private static String xorDecode(String encoded, String key) {
		String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[1];
		for (char c : decoded.toCharArray()) {
			sb.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
		}
		return String.valueOf(sb);
	}
	
	private static String decrypt(String encryptedString, String key) {
		try {
			// Only the first 8 bytes of the key's digest are kept, because a DES key is 8 bytes
			// long. Init mode 2 is Cipher.DECRYPT_MODE. Any exception prints a stack trace and
			// returns null.
			MessageDigest digest = MessageDigest.getInstance("");
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(
					digest.digest(key.getBytes(StandardCharsets.UTF_8)),
					constants[5]), "DES");
			Cipher cypher = Cipher.getInstance("DES");
			cypher.init(constants[4], secretKey);
			return new String(cypher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
