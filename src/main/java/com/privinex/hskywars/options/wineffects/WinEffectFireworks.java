/*
 * Launches a randomly styled firework at the winning player's position every five ticks for a
 * configured number of bursts, and stops early if the player goes offline or leaves the starting
 * world. The name and the settings key for the duration are decrypted in the static initializer:
 * the name with Blowfish and the key with DES, each keyed from an MD5 digest of a short key
 * string. execute returns the handle of the repeating task. The getters expose constructor values
 * and the decrypted name.
 */
package com.privinex.hskywars.options.wineffects;

import com.privinex.hskywars.HSkyWars;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Represents a fireworks winEffect.
 */
public class WinEffectFireworks implements WinEffect {

	private final HSkyWars plugin;
	/**
	 * One generator is shared by every firework task this instance schedules.
	 */
	private final Random random;
	private final int price;
	private final boolean permission;

	/**
	 * Constructor for WinEffectFireworks class.
	 *
	 * @param plugin plugin
	 */
	public WinEffectFireworks(HSkyWars plugin, int price, boolean permission) {
		this.plugin = plugin;
		this.random = new Random();
		this.price = price;
		this.permission = permission;
	}

	/**
	 * Initialize and launch the winEffect on a player.
	 *
	 * @param player player
	 */
	@Override
	public Object execute(Player player) {
		Location location = player.getLocation().clone();
		return new BukkitRunnable() {
			// The settings value times 3 is the number of fireworks, one per 5-tick run. A setting
			// of 4 gives 12 fireworks over 60 ticks, the first after a 5-tick delay, and the 13th
			// run cancels.
			int duration = plugin.getSettings().getInt(durationKey) * constants[3];
			@Override
			public void run() {
				if (duration >= constants[0] &&
						toBoolean(check(player, location.getWorld()) ? 1 : 0)) {
					// The firework spawns in the starting world, but at the player's current
					// position.
					Firework firework = location.getWorld().spawn(player.getLocation(), Firework.class);
					FireworkMeta fireworkMeta = firework.getFireworkMeta();
					// The random index lies between 0 and 3, so only the first four entries of
					// Type.values() can be chosen.
					FireworkEffect.Type type = FireworkEffect.Type.values()[random.nextInt(constants[4])];
					// nextInt excludes its bound, so each channel falls between 0 and 254. The
					// second color is used as the fade.
					Color color = Color.fromBGR(random.nextInt(constants[5]), random.nextInt(constants[5]),
							random.nextInt(constants[5]));
					Color color1 = Color.fromBGR(random.nextInt(constants[5]), random.nextInt(constants[5]),
							random.nextInt(constants[5]));
					fireworkMeta.addEffect(FireworkEffect.builder().
							withColor(color).withFade(color1).with(type).build());
					// constants[1] is zero, so every rocket gets power 0.
					fireworkMeta.setPower(constants[1]);
					firework.setFireworkMeta(fireworkMeta);
				} else {
					cancel();
				}
				duration -= constants[0];
			}
		}.runTaskTimer(plugin, 5, 5);
	}

	/**
	 * Gets the name of the winEffect.
	 *
	 * @return name
	 */
	@Override
	public String getName() {
		return nameStrings[constants[1]];
	}

	/**
	 * Gets the price of the winEffect
	 *
	 * @return price
	 */
	@Override
	public int getPrice() {
		return price;
	}

	@Override
	public boolean isPermission() {
		return permission;
	}

	/**
	 * Checks if the winEffect is free.
	 *
	 * @return Free
	 */
	@Override
	public boolean isFree() {
		// Any price below 1 counts as free: 0 gives true, 1 gives false.
		return isLessThan(price, constants[0]);
	}
	private boolean check(Player player, World world) {
		// The world is compared by identity, so the player must be online and in the same World
		// instance as at the start.
		return toBoolean(player.isOnline() ? 1 : 0) && isSame(player.getWorld(), world);
	}
	private static String[] nameStrings;
	private static String durationKey;
	// 0: one, 1: zero / name index, 2: decrypt mode, 3: duration multiplier,
	// 4: effect type bound, 5: color channel bound, 6: DES key length
	private static int[] constants;
	private static void initConstants() {
		constants = new int[7];
		constants[0] = 1;
		constants[1] = 0;
		constants[2] = 2;
		constants[3] = 3;
		constants[4] = 4;
		constants[5] = 255;
		constants[6] = 8;
	}
	private static boolean isSame(Object o1, Object o2) {
		return o1 == o2;
	}
	private static boolean isLessThan(int value, int limit) {
		return value < limit;
	}
	private static boolean toBoolean(int value) {
		return value != 0;
	}
	static {
		// initConstants must run first, because initNames and both decrypt methods read constants
		// for array size, cipher mode and key length.
		initConstants();
		initNames();
	}
	private static void initNames() {
		nameStrings = new String[constants[0]];
		nameStrings[constants[1]] = decrypt("oUjRErk2upvKZPucYypFUA==", "kzOcB");
		durationKey = decryptDes("oA3eG6MwxsU4ggwEJvzR06JFS7pvZUxZLnXm0B5Cy/c=", "rFrlA");
	}
	// Decodes a Blowfish-encrypted string constant.
	private static String decrypt(String encoded, String key) {
		try {
			// Blowfish takes the full 16-byte MD5 digest as its key, while decryptDes cuts the
			// digest down to 8 bytes.
			SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			// constants[2] is passed as the cipher mode. The ciphertext is Base64-decoded and
			// decrypted, and the result is read as UTF-8; any failure is printed and null is
			// returned as the name.
			cipher.init(constants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}
	// Decodes a DES-encrypted string constant.
	private static String decryptDes(String encoded, String key) {
		try {
			// DES needs an 8-byte key, so the MD5 digest is truncated to constants[6] bytes. On
			// any failure the stack trace is printed and null becomes the settings key.
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}
}
