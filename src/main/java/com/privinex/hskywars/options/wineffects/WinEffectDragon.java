/*
 * Spawns an ender dragon under the winning player and steers it each tick by the player's view,
 * until a configured duration runs out, the player goes offline or changes world, or the dragon
 * dies. The display name and the settings key for the duration are decrypted once, in the static
 * initializer, from constants held in the class. execute plays a growl, spawns the dragon and
 * mounts the player, then schedules a repeating task and returns its handle. The getters only read
 * constructor values or the decrypted name.
 */
package com.privinex.hskywars.options.wineffects;

import com.privinex.hskywars.HSkyWars;
import com.cryptomorin.xseries.XSound;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Represents an ender dragon winEffect.
 */
public class WinEffectDragon implements WinEffect {

	private final HSkyWars plugin;
	private final int price;
	private final boolean permission;

	/**
	 * Constructor for WinEffectDragon class
	 *
	 * @param plugin plugin
	 */
	public WinEffectDragon(HSkyWars plugin, int price, boolean permission) {
		this.plugin = plugin;
		this.price = price;
		this.permission = permission;
	}

	/**
	 * Initialize and launch the winEffect on a player.
	 *
	 * @param player player
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Object execute(Player player) {
		// The clone fixes the starting world, which check compares against on every tick, so
		// moving to another world ends the effect.
		Location location = player.getLocation().clone();
		location.getWorld().playSound(
				player.getLocation(), XSound.ENTITY_ENDER_DRAGON_GROWL.parseSound(), 1, 1);
		EnderDragon enderDragon = player.getWorld().spawn(player.getLocation(), EnderDragon.class);
		enderDragon.setPassenger(player);
		return new BukkitRunnable() {
			// The settings value times 19 is a count of ticks, because the task runs every tick: a
			// setting of 5 gives 95 steering ticks, and the 96th run, at 0, removes the dragon and
			// cancels.
			int duration = plugin.getSettings().getInt(durationKey) * constants[4];
			@Override
			public void run() {
				if (duration >= constants[0] && check(player, location.getWorld()) &&
						!toBoolean(enderDragon.isDead() ? 1 : 0)) {
					// Mounts the player again if they got off, so dismounting alone does not end
					// the ride.
					if (isNull(enderDragon.getPassenger())) enderDragon.setPassenger(player);
					enderDragon.setVelocity(player.getLocation().getDirection().multiply(0.5));
					// The position passed is the dragon's own; only the rotation comes from the
					// player, as yaw minus 180 degrees and the unchanged pitch.
					plugin.getNmsInterface().moveDragon(enderDragon, enderDragon.getLocation().getX(),
							enderDragon.getLocation().getY(), enderDragon.getLocation().getZ(),
							player.getLocation().getYaw() - 180.0F, player.getLocation().getPitch());
				} else {
					enderDragon.remove();
					cancel();
				}
				duration -= constants[0];
			}
		}.runTaskTimer(plugin, 1, 1);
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
	// 0: one, 1: name index, 2: DES key length, 3: decrypt mode, 4: ticks per duration unit
	private static int[] constants;
	private static void initConstants() {
		constants = new int[5];
		constants[0] = 1;
		constants[1] = 0;
		constants[2] = 8;
		constants[3] = 2;
		constants[4] = 19;
	}
	private static boolean isLessThan(int value, int limit) {
		return value < limit;
	}
	private static boolean isSame(Object o1, Object o2) {
		return o1 == o2;
	}
	private static boolean toBoolean(int value) {
		return value != 0;
	}
	private static boolean isNull(Object object) {
		return object == null;
	}
	static {
		// initConstants must run first, because initNames and decrypt index into constants; in the
		// other order class initialization would throw a NullPointerException.
		initConstants();
		initNames();
	}
	private static void initNames() {
		nameStrings = new String[constants[0]];
		nameStrings[constants[1]] = decrypt("LHFh4/8i39c=", "QvYBb");
		durationKey = decrypt("y5gPf3eHTLY9zNdtylOhn5V+/oQ3K2kQTijC7/NrTQ0=", "rAerT");
	}
	// Decodes an encrypted string constant.
	private static String decrypt(String encoded, String key) {
		try {
			// The key is the first 8 bytes of the MD5 digest of the key string, the length DES
			// needs. The ciphertext is Base64-decoded, decrypted and read as UTF-8. Any failure is
			// printed and null is returned, and that null then becomes the name or the settings
			// key.
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[2]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[3], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}
}
