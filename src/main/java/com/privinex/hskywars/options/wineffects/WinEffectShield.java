/*
 * Plays a win effect that surrounds the player with a ring of colored particle columns and keeps
 * it centered on them as they move. execute schedules a repeating task every 5 ticks, starting at
 * once, and returns the resulting task object. Each run checks that the player is online and still
 * in the world where the effect began, then has make build a 20-point ring with getCircles. make
 * stacks particles above each ring point and skips any that isSkipEye finds in front of the
 * player's eyes. The effect's name, particle name and duration setting key are decrypted once,
 * when the class loads.
 */
package com.privinex.hskywars.options.wineffects;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

import com.privinex.hskywars.HSkyWars;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class WinEffectShield implements WinEffect {
	
	private final HSkyWars plugin;
	private final int price;
	private final boolean permission;
	private final Color color;
	
	public WinEffectShield(HSkyWars plugin, int price, boolean permission) {
		this.plugin = plugin;
		this.price = price;
		this.permission = permission;
		// fromBGR takes blue, green, red, so this is red 0, green 255, blue 193; make scales each
		// channel into 0..1 (0, 1.0, about 0.757) for the particle call.
		this.color = Color.fromBGR(193, 255, 0);
	}
	
	@Override
	public int getPrice() {
		return price;
	}
	
	@Override
	public boolean isFree() {
		// A price of zero or any negative value counts as free.
		return price < 1;
	}

	/**
	 * Only the world is compared, not the position, so the effect keeps running while the player
	 * moves anywhere in the starting world.
	 */
	private boolean check(Player p, World w) {
		return (p.isOnline() && p.getWorld() == w);
	}

	@Override
	public boolean isPermission() {
		return permission;
	}

	@Override
	public String getName() {
		return NAMES[0];
	}

	@Override
	public Object execute(Player p) {
		// The clone is used only to fix the starting world for check; the rings follow the
		// player's current location on every run.
		Location start = p.getLocation().clone();
		return new BukkitRunnable() {

			// Set once when the runnable is created, at three runs per unit of the setting: a
			// setting of 2 gives 6 drawing runs at ticks 0 through 25, and the seventh run
			// cancels.
			int duration = (plugin.getSettings().getInt(DURATION_KEY) * 3);
			
            @Override
            public void run() {
                if (duration >= 1) {
                    if (check(p, start.getWorld())) {
                    	make(p);
                    } else {
						cancel();
                    }

                } else {
                	cancel();
                }
                // This still runs after cancel, which only prevents later runs, so the decrement
                // is harmless.
                duration--;
            }
        }.runTaskTimer(plugin, 0L, 5L);
	}
	
	private void make(Player p) {
		ArrayList<Location> circle = getCircles(p.getLocation());
		
		for (Location loc : circle) {
			// Turns each ring point into a vertical column of particles, from the feet up to just
			// under 2.7 blocks.
			for (double y = 0; y < 2.7; y += 0.15) {
				Location l = loc.clone();
				l.add(0, y, 0);
				
				if (isSkipEye(p, l.clone())) {
					continue;
				}
				
				plugin.getNmsInterface().displayParticle(l.clone(), NAMES[1], color.getRed() / 255.0F,
						color.getGreen() / 255.0F, color.getBlue() / 255.0F, 0, 0, 25);
			}
		}
	}
	
	// Points close to where the player is looking are skipped so the shield does not block the view.
	private boolean isSkipEye(Player p, Location loc) {
		// The target is the spot 1.5 blocks ahead of the eyes, and points within 1.2 blocks of it
		// (0.8 times 1.5) are skipped.
		double dis = 1.5;
		Vector vec = p.getEyeLocation().getDirection().normalize().multiply(dis);
		Location point = p.getEyeLocation().add(vec);
		return (loc.distance(point) / dis) < 0.8;
	}
	
	private ArrayList<Location> getCircles(Location loc) {
		ArrayList<Location> circle = new ArrayList<>();
		// Twenty steps of PI/10 make one full turn at radius 1.4: id 0 lies at x+1.4, id 5 at
		// z+1.4 and id 10 at x-1.4, all at the player's height.
		double mat1 = (PI / 10);
		double mat2 = 1.4;
		double mat3 = 0.0;
		double mat4 = 0.0;

		for (int id = 0; id < 20; id++) {
			mat3 = (loc.getX() + (mat2 * cos(mat1 * id)));
			mat4 = (loc.getZ() + (mat2 * sin(mat1 * id)));
			circle.add(new Location(loc.getWorld(), mat3, loc.getY(), mat4));
		}
		
		return circle;
	}

	private static final String[] NAMES;
	private static final String DURATION_KEY;
	static {
		// If a decryption throws, its slot stays null, and getName or the particle call then
		// receive null.
		NAMES = new String[2];
		NAMES[0] = decryptBlowfish("OVN/lEyFMHY=", "VrAXC");
		NAMES[1] = decryptDes("z1GkfvzYo9P/4bs2uEUmbg==", "aOzPY");
		DURATION_KEY = decryptDes("6kfNkFCXalnWUaBdL5MwuYz/ja6AqT48z8d1g/qyYcc=", "JxrUb");
	}
	
	// Decrypts Base64 text with Blowfish, keyed by the MD5 digest of the given key.
    private static String decryptBlowfish(String data, String key) {
        try {
            // MD5 gives 16 bytes, which are used whole as a 128-bit Blowfish key.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)))
                    , StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
	// Decrypts Base64 text with DES, keyed by the first 8 bytes of the MD5 digest of the given key.
    private static String decryptDes(String data, String key) {
        try {
            // DES needs an 8-byte key, so the 16-byte digest is cut down to its first 8 bytes.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)))
                    , StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
