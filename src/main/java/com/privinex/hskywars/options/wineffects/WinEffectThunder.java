/*
 * Plays a win effect that repeatedly strikes visual lightning at the spot where the player stood
 * when the effect began. execute schedules a task every 5 ticks, after a first wait of 5 ticks,
 * and returns the resulting task object. Each run strikes while the countdown is positive and the
 * player is online in the starting world; otherwise it cancels. The name and duration setting key
 * are decrypted when the class loads.
 */
package com.privinex.hskywars.options.wineffects;

import com.privinex.hskywars.HSkyWars;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class WinEffectThunder implements WinEffect {

	private final HSkyWars plugin;
	private final int price;
	private final boolean permission;
	
	public WinEffectThunder(HSkyWars plugin, int price, boolean permission) {
		this.plugin = plugin;
		this.price = price;
		this.permission = permission;
	}

	@Override
	public int getPrice() {
		return price;
	}

	@Override
	public boolean isFree() {
		return price < 1;
	}

	/**
	 * Only the world is compared, so the player can move or be teleported within the starting
	 * world without ending the strikes.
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
		// The clone pins the strike point, so lightning stays where the player stood rather than
		// following them.
		Location start = p.getLocation().clone();
		return new BukkitRunnable() {

			// Three strikes per unit of the setting: a setting of 2 gives 6 strikes at ticks 5
			// through 30, and the run at tick 35 cancels.
			int duration = (plugin.getSettings().getInt(DURATION_KEY) * 3);
			
            @Override
            public void run() {
                if (duration >= 1) {
                    if (check(p, start.getWorld())) {
                		// strikeLightningEffect shows only the visual lightning, with no damage or
                		// fire.
                		start.getWorld().strikeLightningEffect(start);
                    } else {
						cancel();
                    }

                } else {
                	cancel();
                }
                duration--;
            }
        }.runTaskTimer(plugin, 5L, 5L);
	}

	private static final String[] NAMES;
	private static final String DURATION_KEY;
	static {
		NAMES = new String[1];
		// Each value is decoded once; if a decryption throws, the field keeps null.
		NAMES[0] = decryptDes("U3xB7VrggIw=", "RGaiH");
		DURATION_KEY = decryptBlowfish("NQbjgulf2Hfvm/fY7V4FCyf5EMkGbhJxipq69dEISME=", "bAoAL");
	}
	
	// Decrypts Base64 text with DES, keyed by the first 8 bytes of the MD5 digest of the given key.
    private static String decryptDes(String data, String key) {
        try {
            // The 16-byte MD5 digest is cut to the 8 bytes a DES key takes.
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
    
	// Decrypts Base64 text with Blowfish, keyed by the MD5 digest of the given key.
    private static String decryptBlowfish(String data, String key) {
        try {
            // The full 16-byte MD5 digest becomes a 128-bit Blowfish key.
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
}
