/*
 * Plays a kill effect that throws ten diamond items out of the killer's position, one per run,
 * then bursts them all at once. Each burst has a block-break effect, an explosion sound and a
 * blast. execute starts a repeating task that drops items through spawn, with sideways drift from
 * random, and keeps them in a list for the final run. TYPE is decoded once at class load.
 */
package com.privinex.hskywars.options.killeffects;

import com.privinex.hskywars.HSkyWars;
import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import io.netty.util.internal.ThreadLocalRandom;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class KillEffectDiamond implements KillEffect {
	
	private static final String TYPE = decodeXor("", "");

	private final int price;
	private final boolean permission;
	private final HSkyWars plugin;
	private final String name;

	@SuppressWarnings("deprecation")
	@Override
	public Object execute(Player killer, Player dead) {
		// Captured once, so the fountain stays where the kill happened even if the killer moves.
		final Location location = killer.getLocation().clone();
		return new BukkitRunnable() {
			// Ten drop runs (10 down to 1) come before the run at 0 that bursts every item. With
			// the 5-tick timer, that run comes 55 ticks after execute.
			int duration = 10;
	        final List<Item> items = new ArrayList<>();
	        
			@Override
			public void run() {
                if (duration < 1) {
                    cancel();
                    items.forEach(item -> {
                        // STEP_SOUND given the diamond block material plays that block's break
                        // particles and sound.
                        item.getLocation().getWorld().playEffect(item.getLocation(), Effect.STEP_SOUND, XMaterial.DIAMOND_BLOCK.parseMaterial());
                        item.getLocation().getWorld().playSound(item.getLocation(), XSound.ENTITY_GENERIC_EXPLODE.parseSound(), 1f, 1f);
                        item.getLocation().getWorld().playEffect(item.getLocation(), Effect.EXPLOSION_LARGE, 10);
                        item.remove();
                    });
                } else {
                    final Item item = spawn(location, random(-0.25, 0.25), random(-0.25, 0.25));
                    items.add(item);
                }
                duration -= 1;
            }
		}.runTaskTimer(plugin, 5, 5);
	}

	final Item spawn(Location location, double x, double z) {
        final ItemStack stack = new ItemStack(XMaterial.DIAMOND.parseMaterial());
        final Item item = location.getWorld().dropItem(location, stack);
        // Pickup is blocked for the maximum delay, and each diamond starts with 0.5 upward speed
        // plus the drift passed in.
        item.setPickupDelay(Integer.MAX_VALUE);
        item.setVelocity(new Vector(x, 0.5, z));
        return item;
    }
	
	protected double random(double min, double max) {
        return min + ThreadLocalRandom.current().nextDouble() * (max - min);
    }

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public int getPrice() {
		return this.price;
	}

	@Override
	public boolean isFree() {
		// Any price under 1 makes the effect free.
		return this.price < 1;
	}

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public boolean isPermission() {
		return this.permission;
	}

	public KillEffectDiamond(HSkyWars plugin, boolean perm, int price, String name) {
		this.plugin = plugin;
		this.permission = perm;
		this.price = price;
		this.name = name;
	}

	// Decodes a Base64 string whose characters were XOR-ed with the key.
	private static String decodeXor(String data, String key) {
		String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : decoded.toCharArray()) {
			// The modulo reuses key characters in turn, so a two-character key applies its first
			// character at positions 0, 2 and 4.
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

}
