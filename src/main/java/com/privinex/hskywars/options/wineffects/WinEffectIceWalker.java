/*
 * Provides a win effect that starts a repeating task anchored where the winner stood, plus helpers
 * for that effect: throwing ice items that players cannot collect, drawing random doubles, and
 * gathering blocks around a point. All constants come from a static table that is filled when the
 * class loads, and the static initializer must set up that table before anything reads timerIce or
 * radiusIce. Price and permission are fixed per instance and back getPrice, isFree and
 * isPermission.
 */
package com.privinex.hskywars.options.wineffects;

import com.privinex.hskywars.HSkyWars;
import com.cryptomorin.xseries.XMaterial;

import io.netty.util.internal.ThreadLocalRandom;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;
import org.bukkit.util.Vector;

public class WinEffectIceWalker implements WinEffect {

	/**
	 * Constant table read by index throughout; index 0 holds 1, index 2 holds Integer.MAX_VALUE
	 * and index 3 holds 3.
	 */
	private static int[] intTable;
	private static String[] nameTable;
	/**
	 * Pickup delay in ticks for thrown ice and half-width of the block search cube, copied from
	 * the table once at class load.
	 */
	private static final int timerIce, radiusIce;
	private final int price;
	private final boolean permission;
	final HSkyWars plugin;

	static {
		// Order matters: initNameTable sizes and indexes its array from intTable, and the two
		// constants below also read it, so the int table must be filled first.
		initIntTable();
		initNameTable();
		timerIce = intTable[2];
		radiusIce = intTable[3];
	}

	private static void initIntTable() {
		intTable = new int[4];
		intTable[0] = " ".length();
		intTable[1] = (2 ^ 0x5e ^ (0x1b ^ 0x6f)) & (0x91 ^ 0xc0 ^ (0xef ^ 0x96) ^ -" ".length());
		// Keeps every bit except the sign bit, which gives Integer.MAX_VALUE.
		intTable[2] = ~0 & 0x7fffffff;
		intTable[3] = "   ".length();
	}

	@Override
	public String getName() {
		return nameTable[intTable[1]];
	}

	private static void initNameTable() {
		// The array has one slot, because intTable[0] is 1.
		nameTable = new String[intTable[0]];
		nameTable[intTable[1]] = decodeString("", "");
	}

	// Base64-decodes the input and XORs it with the key, repeating the key as needed
	private static String decodeString(final String str, final String base64Key) {
		final String workingString = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		final StringBuilder stringBuilder = new StringBuilder();
		final char[] base64KeyArray = base64Key.toCharArray();
		int base64KeyCharPosition = intTable[1];
		for (int workingStringArrayLength = workingString.toCharArray().length, workingStringCharPosition = intTable[1]; isLessThan(
				workingStringCharPosition, workingStringArrayLength); workingStringCharPosition += " ".length(),
				base64KeyCharPosition += " ".length()) {
			final char character = (char) (workingString.toCharArray()[workingStringCharPosition]
					^ base64KeyArray[base64KeyCharPosition % base64KeyArray.length]);
			stringBuilder.append(character);
		}
		return stringBuilder.toString();
	}

	private static boolean isLessThan(final int left, final int right) {
		return left < right;
	}

	@Override
	public int getPrice() {
		return price;
	}

	public WinEffectIceWalker(final HSkyWars plugin, final int price, final boolean permission) {
		this.plugin = plugin;
		this.price = price;
		this.permission = permission;
	}

	@Override
	public boolean isPermission() {
		return permission;
	}

	/**
	 * True only when the player is online and their current world is the very same World object as
	 * the one given, since worlds are compared by reference rather than with equals.
	 */
	final boolean check(final Player player, final World world) {
		return isNonZero(player.isOnline() ? 1 : 0) && isSame(player.getWorld(), world);
	}

	private static boolean isNonZero(final int number) {
		return number != 0;
	}

	private static boolean isSame(final Object reference1, final Object reference2) {
		return reference1 == reference2;
	}

	@Override
	public boolean isFree() {
		// A price below 1 counts as free, so a price of 0 or any negative price is free while a
		// price of 5 is not.
		return isLessThan(price, intTable[0]);
	}

	@Override
	public Object execute(final Player player) {
		// Working on a copy keeps the effect's anchor independent of any later change to the
		// player's position.
		final Location location = player.getLocation().clone();
		// The task first runs after 5 ticks and then repeats every 5 ticks; whatever runTaskTimer
		// returns is handed back to the caller.
		return new WinEffectIceWalkerTask(this, player, location).runTaskTimer(plugin, 5L, 5L);
	}

	final Item spawnIces(final Location location, final double x, final double y, final double z) {
		final ItemStack itemStack = new ItemStack(
				XMaterial.ICE.parseMaterial());
		final Item item = location.getWorld().dropItem(location, itemStack);
		// A pickup delay of Integer.MAX_VALUE ticks keeps players from collecting the thrown ice.
		item.setPickupDelay(WinEffectIceWalker.timerIce);
		item.setVelocity(new Vector(x, y, z));
		return item;
	}

	final double random(final double min, final double max) {
		// The result is uniform in [min, max): with min -0.5 and max 0.5, a draw of 0.25 gives
		// -0.25.
		return min + ThreadLocalRandom.current().nextDouble() * (max - min);
	}

	/**
	 * Scans a cube of side 2 * radiusIce + 1 centred on the block coordinates of location. With
	 * radiusIce at 3 that is 7 × 7 × 7 = 343 positions, visited in x, then y, then z order.
	 */
	final List<Block> getNearbyBlocks(final Location location) {
		final List<Block> list = new ArrayList<Block>();
		for (int x = location.getBlockX() - WinEffectIceWalker.radiusIce; isLessOrEqual(x,
				location.getBlockX() + WinEffectIceWalker.radiusIce); ++x) {
			for (int y = location.getBlockY() - WinEffectIceWalker.radiusIce; isLessOrEqual(y,
					location.getBlockY() + WinEffectIceWalker.radiusIce); ++y) {
				for (int z = location.getBlockZ() - WinEffectIceWalker.radiusIce; isLessOrEqual(z,
						location.getBlockZ() + WinEffectIceWalker.radiusIce); ++z) {
					final Block block = location.getWorld().getBlockAt(x, y, z);
					// Material constants are enum values, so comparing references is enough to
					// drop air, ice and packed ice from the result.
					if (isNotSame(block.getType(), Material.AIR)
							&& isNotSame(block.getType(), Material.ICE)
							&& isNotSame(block.getType(), Material.PACKED_ICE)) {
						list.add(block);
					}
				}
			}
		}
		return list;
	}

	private static boolean isNotSame(final Object reference1, final Object reference2) {
		return reference1 != reference2;
	}

	private static boolean isLessOrEqual(final int left, final int right) {
		return left <= right;
	}

	/**
	 * Read-only holder for a block's material, state, data byte and MaterialData. As a non-static
	 * inner class, each instance belongs to an enclosing WinEffectIceWalker.
	 */
	class BlockCache {

		private final Material material;
		private final BlockState blockState;
		private final byte data;
		private final MaterialData materialData;

		public Material getMaterial() {
			return material;
		}

		public BlockCache(final Material material, final BlockState blockState, final byte data,
				final MaterialData materialData) {
			this.material = material;
			this.blockState = blockState;
			this.data = data;
			this.materialData = materialData;
		}

		public BlockState getBlockState() {
			return blockState;
		}

		public byte getData() {
			return data;
		}

		public MaterialData getMaterialData() {
			return materialData;
		}
	}

}
