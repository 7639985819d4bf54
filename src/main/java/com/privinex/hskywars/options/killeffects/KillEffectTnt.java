/*
 * Plays a kill effect that launches primed TNT upward from the killer's position. The TNT's fuse
 * is set so long that it does not go off by itself. A one-shot task 40 ticks later plays an
 * explosion effect and sound at the launch point and removes the TNT, so no real blast takes
 * place. execute returns the killer, and the getters expose type, name, price and permission.
 */
package com.privinex.hskywars.options.killeffects;

import com.privinex.hskywars.HSkyWars;
import com.cryptomorin.xseries.XSound;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class KillEffectTnt implements KillEffect {

    private static final String TYPE = decrypt("", "");

    private final HSkyWars plugin;
    private final boolean permission;
    private final int price;
    private final String name;

    public KillEffectTnt(HSkyWars plugin, boolean permission, int price, String name) {
        this.plugin = plugin;
        this.permission = permission;
        this.price = price;
        this.name = name;
    }

    @Override
    public Object execute(Player killer, Player dead) {
        // The offset -2 + 2 is 0, so this is simply a copy of the killer's position.
        Location location = killer.getLocation().clone().add(0, -2 + 2, 0);
        TNTPrimed tntPrimed = location.getWorld().spawn(location, TNTPrimed.class);
        tntPrimed.setVelocity(new Vector(0, 0.7D, 0));
        // An Integer.MAX_VALUE fuse keeps the TNT from exploding on its own, and the scheduled
        // task removes it instead.
        tntPrimed.setFuseTicks(-1 & 0x7FFFFFFF);

        // This runs once after 40 ticks, which is two seconds at the normal 20 ticks per second.
        new BukkitRunnable() {
            @Override
            public void run() {
                // The effect and sound play at the captured launch point, not where the TNT has
                // flown to.
                location.getWorld().playEffect(location, Effect.EXPLOSION_LARGE, 10);
                location.getWorld().playSound(location, XSound.ENTITY_GENERIC_EXPLODE.parseSound(),
                        1.0F, 1.0F);
                tntPrimed.remove();
            }
        }.runTaskLater(plugin, 40L);
        return killer;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isFree() {
        // True only for a price of 0 or below.
        return (price < 1 ? 1 : false ? 1 : 0) != 0;
    }

    @Override
    public boolean isPermission() {
        return permission;
    }

    @Override
    public int getPrice() {
        return price;
    }

    // Decodes an encrypted constant string; returns null on failure.
    private static String decrypt(String data, String key) {
        try {
            // The whole digest becomes the Blowfish key, with no truncation to 8 bytes as in the
            // DES variants.
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure in hashing, decoding or decryption is printed, and TYPE is left null.
            e.printStackTrace();
            return null;
        }
    }

}
