/*
 * Implements a win effect that spawns a chicken at the player every five server ticks, launches it
 * upward with a small random sideways push, and tracks each chicken so they can all be removed
 * together. execute captures the player's starting world. A repeating BukkitRunnable keeps running
 * while a countdown derived from a settings value is positive and the player stays online in that
 * world. The name, the settings path and the effect arguments come from static string tables that
 * the static initializer fills in dependency order.
 */
package com.privinex.hskywars.options.wineffects;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.util.NBTEditor;
import com.cryptomorin.xseries.XSound;

import io.netty.util.internal.ThreadLocalRandom;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class WinEffectChickens implements WinEffect {

	private final Random random;
	final HSkyWars plugin;
	private final int price;
	private final boolean permission;

	static {
		// Each string table indexes its own int table, so each constants init has to run before
		// the matching strings init.
		initIntConstants();
		initDecodedStrings();
		initEffectConstants();
		initEffectStrings();
	}

	public WinEffectChickens(HSkyWars plugin, int price, boolean permission) {
		this.plugin = plugin;
		this.random = new Random();
		this.price = price;
		this.permission = permission;
	}

	@Override
	public String getName() {
		return decodedStrings[intConstants[1]];
	}

	@Override
	public boolean isFree() {
		// Free means a price below intConstants[0] = 1: a price of 0 or any negative price is
		// free, and a price of 1 is not.
		return isTrueLiteral(price < intConstants[0]);
	}

	@Override
	public int getPrice() {
		return this.price;
	}

	@Override
	public boolean isPermission() {
		return this.permission;
	}

	@Override
	public Object execute(Player player) {
		Location location = player.getLocation().clone();
		// Returns the BukkitTask from runTaskTimer, typed as Object; the first run comes after 5
		// ticks, then one run every 5 ticks.
		return new BukkitRunnable() {

			// Countdown of runs equal to the settings value times 3. A value of 5 gives 15 runs,
			// so 15 chickens spaced 5 ticks apart over 75 ticks, and the 16th run cancels. A value
			// of 0 cancels on the first run.
			int duration = (plugin.getSettings().getInt(effectStrings[effectConstants[0]]) * effectConstants[1]);
			// Keeps every chicken spawned by this run of the effect, dead or alive, so the final
			// removal reaches all of them.
			final List<Entity> entities = new ArrayList<>();

			public void run() {
				// Stops once the countdown reaches 0, or when the player is offline or in a
				// different world from the one captured at the start.
				if (isTrueLiteral(this.duration >= effectConstants[2]) && !isFalse(check(player, location.getWorld()))) {
					Chicken chicken = player.getLocation().getWorld().spawn(player.getLocation(), Chicken.class);
					chicken.setMaxHealth(500.0D);
					chicken.setHealth(chicken.getMaxHealth());
					// The horizontal components are drawn from [-0.5, 0.5) and the vertical
					// component is fixed at 1.5.
					chicken.setVelocity(
							new Vector(WinEffectChickens.this.random(-0.5D, 0.5D), 1.5D, WinEffectChickens.this.random(-0.5D, 0.5D)));
					location.getWorld().playSound(chicken.getLocation(), XSound.ENTITY_FIREWORK_ROCKET_BLAST_FAR.parseSound(), 1.0F, 1.0F);
					entities.add(chicken);
					// Each run walks the whole list, so the work grows with every chicken spawned;
					// dead chickens get no particle and no NBT change.
					entities.forEach(entity -> {
						if (isFalse(entity.isDead())) {
							plugin.getNmsInterface().displayParticle(entity.getLocation(), effectStrings[effectConstants[2]],
									0.0F, 0.0F, 0.0F, 1000.0F, effectConstants[3], 25D);
							if (isTrueLiteral(entity.isOnGround())) {
								NBTEditor.set(entity, effectConstants[2], effectStrings[effectConstants[4]]);
							}
						}
					});
				} else {
					// Removing the chickens here clears them whether the countdown ran out or the
					// player left.
					cancel();
					entities.forEach(Entity::remove);
				}
				// The decrement also happens on the cancelling run, where no further run follows.
				this.duration -= effectConstants[2];
			}

		}.runTaskTimer(plugin, 5L, 5L);
	}

	/**
	 * Worlds are compared by reference, not with equals.
	 */
	final boolean check(Player player, World world) {
		if (isTrueLiteral(player.isOnline()) && isSame(player.getWorld(), world))
			return true;
		return false;
	}

	/**
	 * Uniform in [min, max): for -0.5 and 0.5, a draw of 0.25 gives -0.5 + 0.25 * 1.0 = -0.25.
	 */
	protected double random(double min, double max) {
		return min + ThreadLocalRandom.current().nextDouble() * (max - min);
	}

	private static String[] decodedStrings;
	private static int[] intConstants;

	private static void initIntConstants() {
		// Here slot 0 holds 1 and slot 1 holds 0, so decodeXor starts its loop at intConstants[1]
		// = 0.
		intConstants = new int[2];
		intConstants[0] = 1;
		intConstants[1] = 0;
	}

	private static void initDecodedStrings() {
		// A one-slot table holding the name returned by getName.
		decodedStrings = new String[intConstants[0]];
		decodedStrings[intConstants[1]] = decodeXor("", "");
	}

	// Constants and strings used by the scheduled chicken task.
	private static String[] effectStrings;
	private static int[] effectConstants;

	private static void initEffectConstants() {
		// Slots 0, 2 and 4 give the string indices 0, 1 and 2. Slot 1 (3) sizes effectStrings and
		// multiplies the duration. Slot 3 (10) is passed to displayParticle, and slot 5 (8) is the
		// DES key length.
		effectConstants = new int[6];
		effectConstants[0] = 0;
		effectConstants[1] = 3;
		effectConstants[2] = 1;
		effectConstants[3] = 10;
		effectConstants[4] = 2;
		effectConstants[5] = 8;
	}

	private static boolean isSame(Object obj0, Object obj1) {
		return (obj0 == obj1);
	}

	private static boolean isTrueLiteral(boolean var) {
		return var;
	}

	private static boolean isFalse(boolean var) {
		return !var;
	}

	private static void initEffectStrings() {
		// Three slots: slot 0 is the settings path read for the duration, slot 1 is passed to
		// displayParticle, and slot 2 is written through NBTEditor on chickens that are on the
		// ground.
		effectStrings = new String[effectConstants[1]];
		effectStrings[effectConstants[0]] = decodeXor("", "");

		effectStrings[effectConstants[2]] = decryptAes("", "");

		effectStrings[effectConstants[4]] = decryptDes("", "");
	}

	// Decodes a Base64 string and XORs it with the repeated key.
	private static String decodeXor(String stringToDecrypt, String key) {
		String decodedString = new String(Base64.getDecoder().decode(stringToDecrypt.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder stringBuilder = new StringBuilder();
		char[] keys = key.toCharArray();
		for (int i = intConstants[1], len = decodedString.toCharArray().length; i < len; ++i)
			stringBuilder.append((char) (decodedString.toCharArray()[i] ^ keys[i % keys.length]));
		return String.valueOf(stringBuilder);
	}

	// Decrypts a Base64 string with a key derived from the digest of the given key.
	private static String decryptAes(String stringToDecrypt, String key) {
		// Exceptions are printed and the method returns null.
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
			// Cuts the digest to effectConstants[5] = 8 bytes, the DES key size.
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), effectConstants[5]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(pattern.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
