/*
 * Plays a kill effect in which a squid rises at the killer's spot and then bursts. execute spawns
 * the squid and makes it ignore damage. It tags the squid with metadata and starts a task that
 * runs every tick. Each run lifts the squid by a growing step and draws a particle. On the run
 * after the twentieth lift, the task plays an explosion effect and sound and removes the squid.
 * execute returns the killer, and the getters expose type, name, price and permission.
 */
package com.privinex.hskywars.options.killeffects;

import com.privinex.hskywars.HSkyWars;
import com.cryptomorin.xseries.XSound;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.entity.Squid;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

public class KillEffectSquidRocket implements KillEffect {

    private static final String TYPE = xorDecrypt("", "");
    private static final String METADATA_KEY = decrypt("", "");
    private static final String PARTICLE = decrypt("", "");

    private final HSkyWars plugin;
    private final boolean permission;
    private final String name;
    private final int price;

    public KillEffectSquidRocket(HSkyWars plugin, boolean permission, int price, String name) {
        this.plugin = plugin;
        this.permission = permission;
        this.price = price;
        this.name = name;
    }

    @Override
    public Object execute(Player killer, Player dead) {
        Location location = killer.getLocation().clone().add(0, 0, 0);
        Squid squid = location.getWorld().spawn(location, Squid.class);
        // Integer.MAX_VALUE no-damage ticks make the squid ignore hits during the flight.
        squid.setNoDamageTicks(-1 & 0x7FFFFFFF);
        // The expression reduces to (4 & ~1) & 1 = 4 & 1 = 0, so this passes false and the squid
        // is not despawned when players are far away.
        squid.setRemoveWhenFarAway(((0x2 << 1) & ~(0x1D >> 4) & 1) != 0);
        // The squid carries this effect instance, owned by plugin, under METADATA_KEY, so it can
        // be recognised through that key.
        squid.setMetadata(METADATA_KEY, new FixedMetadataValue(plugin, this));

        new BukkitRunnable() {

            // Equals 0, so the first run raises the count to 1.
            int amount = 1 & ~1;

            @Override
            public void run() {
                // Adds exactly 1 per tick, because (0 ^ 0) | 1 is 1.
                amount += ((false ? 1 : 0) ^ 0) | 1;

                // This is true on the 21st run, after 20 lifts.
                if ((amount > 20 ? 1 : 0) != 0) {
                    cancel();
                    squid.getWorld().playEffect(squid.getLocation(), Effect.EXPLOSION_LARGE, 10);
                    squid.getWorld().playSound(squid.getLocation(), XSound.ENTITY_GENERIC_EXPLODE.parseSound(),
                            1.0F, 1.0F);
                    squid.remove();
                }

                // The step is 0.1 × amount, so the lifts are 0.1, 0.2 and so on up to 2.0 blocks.
                // The twenty lifts total 0.1 × 210 = 21 blocks.
                Location location = squid.getLocation().clone().add(0, 0.1 * amount, 0);
                squid.teleport(location);

                // One particle per tick, shown to viewers within the range of 50 given here.
                plugin.getNmsInterface().displayParticle(location, PARTICLE, 0, 0, 0, 0, ((true ? 1 : 0) ^ 0), 50D);
            }

        }.runTaskTimer(plugin, 1, 1);
        // Unlike the rain effect, this returns the killer instead of the scheduled task.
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
        // Free only when price is 0 or negative.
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

    // Decodes a Base64 constant string XOR-ed with the key characters.
    private static String xorDecrypt(String data, String key) {
        // data is Base64-decoded to a string, and each character is XOR-ed with the key characters
        // in turn, wrapping through the key. With a 3-character key, characters 0 and 3 both use
        // key[0].
        String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = decoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            builder.append((char) (chars[i] ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    // Decodes an encrypted constant string; returns null on failure.
    private static String decrypt(String data, String key) {
        try {
            // Only the first 8 bytes of the key's digest are kept, because DES takes an 8-byte
            // key. Any failure is printed, and the method returns null.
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
