/*
 * Runs repeatedly while duration lasts and the effect's check passes. Each run turns the blocks
 * near the player into ice, plays a sound, shows particles at the ice items spawned in earlier
 * runs, and spawns one more item. blocksCache, shared across runs, keeps each block's state from
 * before it first became ice. When duration runs out or the check fails, one run puts every cached
 * block back, removes the items and cancels the task.
 */
package com.privinex.hskywars.options.wineffects;

import com.cryptomorin.xseries.XSound;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class WinEffectIceWalkerTask extends BukkitRunnable {
   
	/**
	 * Counts down by intTable[2] at the end of each run; the icing branch runs only while it is at
	 * least that step.
	 */
	int duration;
	/**
	 * Keyed by block location, so a block is recorded once however many runs reach it.
	 */
	final HashMap<Location, WinEffectIceWalker.BlockCache> blocksCache;
	final List<Item> items;
	final Player player;
	final Location location;
	final private WinEffectIceWalker iceWalker;
	private static int[] intTable;
	private static String[] stringTable;
	
	WinEffectIceWalkerTask(WinEffectIceWalker iceWalker, Player player, Location location) {
		this.iceWalker = iceWalker;
		this.player = player;
		this.location = location;
		// Reads a setting under the key stored in stringTable[intTable[0]] and scales it by
		// intTable[1].
		this.duration = this.iceWalker.plugin.getSettings().getInt(stringTable[intTable[0]]) * intTable[1];
		this.blocksCache = new HashMap<>();
        this.items = new ArrayList<>();
	}

	static {
		// The int table must be filled first, because decodeString and decryptString read intTable
		// while building the string table.
		initIntTable();
		initStringTable();
	}

	// Base64-decodes the input and XORs it with the key, repeating the key as needed
	private static String decodeString(String str,
			String base64Key) {
		final String workingString = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		final StringBuilder stringBuilder = new StringBuilder();
		final char[] base64KeyArray = base64Key.toCharArray();
		// The key position starts with the text position and advances with it; the modulo below
		// cycles the key, so with a 3-char key the text char at position 4 uses key char 1.
		int base64KeyCharPosition = intTable[0];
		for (int workingStringArrayLength = workingString.toCharArray().length, workingStringCharPosition = intTable[0]; isLessThan(
				workingStringCharPosition, workingStringArrayLength); workingStringCharPosition += intTable[2],
				base64KeyCharPosition += intTable[2]) {
			final char character = (char) (workingString.toCharArray()[workingStringCharPosition]
					^ base64KeyArray[base64KeyCharPosition % base64KeyArray.length]);
			stringBuilder.append(character);
		}
		return stringBuilder.toString();
	}

	private static boolean isLessThan(int left, int right) {
		return left < right;
	}

	private static void initIntTable() {
		intTable = new int[5];
		intTable[0] = (0x56 ^ 0xb) & ~(0x3e ^ 0x63);
		intTable[1] = 95 + 68 - 106 + 76 ^ 17 + 79 - -1 + 32;
		intTable[2] = " ".length();
		intTable[3] = 0x84 ^ 0x81;
		intTable[4] = "  ".length();
	}

	// Decrypts a Base64 string with a key derived by hashing the given key
	private static String decryptString(String strToDecrypt, String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(intTable[4], secretKeySpec);
			return new String(
					cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			// On any failure the stack trace is printed and null is returned, and that null is
			// what ends up in the string table.
			e.printStackTrace();
		}
		return null;
	}

	private static void initStringTable() {
		// Holds two strings: the settings key read in the constructor and the particle name passed
		// to displayParticle in run.
		stringTable = new String[intTable[4]];
		stringTable[intTable[0]] = decodeString("",
				"");
		stringTable[intTable[2]] = decryptString("",
				"");
	}

	private static boolean isZero(int number) {
		return number == 0;
	}

	private static boolean isGreaterOrEqual(int left, int right) {
		return left >= right;
	}

	private static boolean isNonZero(int number) {
		return number != 0;
	}

	public void run() {
		// Both conditions are needed to keep icing; if either fails, the same run goes to the
		// restore branch.
		if (isGreaterOrEqual(this.duration, intTable[2])
				&& !isZero(this.iceWalker.check(player, location.getWorld()) ? 1 : 0)) {
			for (final Iterator localIterator1 = this.iceWalker.getNearbyBlocks(player.getLocation())
					.iterator(); isNonZero(localIterator1.hasNext() ? 1 : 0);) {
				final Block block = (Block) localIterator1.next();
				// Only blocks not yet ice and not yet cached are recorded. After the first run a
				// block is ice, so later runs cannot overwrite its original state.
				if (isZero(
						block.getType().equals(Material.ICE) ? 1 : 0)
						&& isZero(blocksCache.containsKey(block.getLocation())
								? 1
								: 0))
					blocksCache.put(block.getLocation(),
							this.iceWalker.new BlockCache(
									block.getType(), block.getState(), block.getData(), block.getState().getData()));
				// Every nearby block is set to ice, cached or not, because the if above covers
				// only the put.
				block.setType(Material.ICE);
			}

			player.getLocation().getWorld().playSound(player.getLocation(),
					XSound.ENTITY_PLAYER_ATTACK_STRONG.parseSound(), 1.0F, 1.0F);
			// The item spawned in this run gets its particles from the next run on.
			this.items.forEach(ice -> this.iceWalker.plugin.getNmsInterface().displayParticle(ice.getLocation(),
					stringTable[intTable[2]], 1.0F, 1.0F, 1.0F, 0.0F,
					intTable[3], 25.0D));

			final Item item = this.iceWalker.spawnIces(player.getLocation(), this.iceWalker.random(-0.25D, 0.25D),
					0.5D, this.iceWalker.random(-0.25D, 0.25D));
			this.items.add(item);
		} else {
			// Restore every block that was turned into ice
			for (final Iterator localIterator2 = blocksCache.keySet().iterator(); isNonZero(
					localIterator2.hasNext() ? 1 : 0);) {
				final Location location = (Location) localIterator2.next();
				final WinEffectIceWalker.BlockCache blockCache = blocksCache
						.get(location);
				// Material, then block data, then state data are put back in that order for each
				// cached location.
				location.getBlock().setType(blockCache.getMaterial());
				location.getBlock().setData(blockCache.getData());
				location.getBlock().getState().setData(blockCache.getMaterialData());
			}
			this.items.forEach(ice -> ice.remove());
			cancel();
		}
		// Runs after both branches, including the one that cancels.
		this.duration -= intTable[2];
	}
	
}
