/*
 * Plays a kill effect in which a charged creeper appears at the killer and gunpowder items spurt
 * from that spot, then every item explodes and the creeper is removed. execute spawns and tags the
 * creeper, then starts a repeating task. That task calls spawn with offsets from random and
 * collects the dropped items, so its final run can blow them all up. The getters return the
 * constructor's values, and the static constants come from the private decryption helpers at class
 * load.
 */
package com.privinex.hskywars.options.killeffects;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.util.NBTEditor;
import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import io.netty.util.internal.ThreadLocalRandom;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class KillEffectCreeper implements KillEffect {
	
	private static final String TYPE = decrypt("", "");
	private static final String METADATA_KEY = decryptDes("", "");
	private static final String NBT_TAG = decryptDes("", "");

	private final int price;
	private final String name;
	private final boolean permission;
	private final HSkyWars plugin;

	@SuppressWarnings("deprecation")
	@Override
	public Object execute(Player killer, Player dead) {
		Location location = killer.getLocation().clone();
		// Zeroing the pitch gives a level facing, and the creeper gets its own copy of the point
		// that every drop later reuses.
		location.setPitch(0);
		final Creeper creeper = location.getWorld().spawn(location.clone(), Creeper.class);
		creeper.setPowered(true);
		// The maximum no-damage period and disabled despawning keep the creeper present until the
		// task's final run removes it.
		creeper.setNoDamageTicks(Integer.MAX_VALUE);
		creeper.setRemoveWhenFarAway(false);
		creeper.setMetadata(METADATA_KEY, new FixedMetadataValue(plugin, this));
		// Sets the value 1 under NBT_TAG on the creeper through NBTEditor.
		NBTEditor.set(creeper, 1, NBT_TAG);
		return new BukkitRunnable() {
			
            // Runs with duration 10 down to 1 each drop one item, so 10 items fly. The run at 0
            // ends the effect, making 11 runs in total.
            int duration = 10;
            final List<Item> items = new ArrayList<>();
            
			@Override
			public void run() {
                if (duration < 1) {
                    cancel();
                    // Each collected item gets a quiet, low-pitched explosion sound and a blast
                    // effect at its current spot before it is removed.
                    items.forEach(item -> {
                        item.getLocation().getWorld().playSound(item.getLocation(), XSound.ENTITY_GENERIC_EXPLODE.parseSound(), 0.1f, 0.1f);
                        item.getLocation().getWorld().playEffect(item.getLocation(), Effect.EXPLOSION_LARGE, 1);
                        item.remove();
                    });
                    creeper.remove();
                } else {
                    final Item item = spawn(location, random(-0.25, 0.25), random(-0.25, 0.25));
                    items.add(item);
                }
                duration -= 1;
            }
		}.runTaskTimer(plugin, 5L, 5L);
	}
	
	final Item spawn(Location location, double x, double z) {
        final ItemStack stack = XMaterial.GUNPOWDER.parseItem();
        final Item item = location.getWorld().dropItem(location, stack);
        // The maximum pickup delay keeps players from collecting the gunpowder, and the velocity
        // throws it 0.5 upward with the given sideways drift.
        item.setPickupDelay(Integer.MAX_VALUE);
        item.setVelocity(new Vector(x, 0.5, z));
        return item;
    }
	
	protected double random(double min, double max) {
        // Maps a draw in [0, 1) onto [min, max). For -0.25 and 0.25, a draw of 0.5 gives -0.25 +
        // 0.5 * 0.5 = 0.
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
		// Zero or negative prices count as free, and 1 or more does not.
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

	public KillEffectCreeper(HSkyWars plugin, boolean perm, int price, String name) {
		this.plugin = plugin;
		this.permission = perm;
		this.price = price;
		this.name = name;
	}

	// Decrypts a Base64 string with a key derived from the digest of the given key.
	private static String decrypt(String data, String key) {
		try {
			SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			// Failures print a stack trace and yield null, which then becomes the constant's
			// value.
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Decrypts a Base64 string with DES, using the first 8 digest bytes of the key.
	private static String decryptDes(String data, String key) {
		try {
			SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
