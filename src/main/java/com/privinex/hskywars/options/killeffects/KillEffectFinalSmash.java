/*
 * Spawns a marker armor stand dressed as the killer, wearing a custom head and copies of their
 * armor and held item, then spins it while sliding it along the direction the killed player was
 * facing. The repeating task started in execute owns the stand: on each run it rotates and moves
 * the stand, and it removes the stand once its counter runs out or the stand dies. execute returns
 * that scheduled task. The static constants are decoded once at class load and shared by all
 * instances, while the fields hold the shop settings passed to the constructor.
 */
package com.privinex.hskywars.options.killeffects;

import com.privinex.hskywars.HSkyWars;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class KillEffectFinalSmash implements KillEffect {

    // Obfuscated string constants, decoded when the class loads
    private static final String TYPE = decodeXor("", "");
    private static final String HEAD = decryptDes("", "");
    private static final String METADATA_KEY = decrypt("", "");

    private final String name;
    private final boolean permission;
    private final int price;
    private final HSkyWars plugin;

    public KillEffectFinalSmash(final HSkyWars plugin, final boolean permission, final int price, final String name) {
        this.permission = permission;
        this.plugin = plugin;
        this.price = price;
        this.name = name;
    }

    @Override
    public Object execute(Player player, Player killed) {
        // One block above the killer's feet, with yaw reset to 0 so the spin always starts from
        // the same facing.
        final Location location = player.getLocation().clone().add(0.0, 1.0, 0.0);
        location.setYaw(0.0f);

        final ArmorStand finalSmash = location.getWorld().spawn(location.clone(), ArmorStand.class);
        finalSmash.setMarker(true);
        finalSmash.setHelmet(plugin.getUtil().getCustomHead(HEAD, player.getName(), 0, player));
        finalSmash.setNoDamageTicks(Integer.MAX_VALUE);
        finalSmash.setBasePlate(false);
        finalSmash.setCustomNameVisible(false);
        finalSmash.setArms(true);
        finalSmash.setGravity(false);
        // Tags the stand with this effect instance under METADATA_KEY, so the stand can be linked
        // back to this kill effect.
        finalSmash.setMetadata(METADATA_KEY, new FixedMetadataValue(plugin, this));

        // Each equipped piece is cloned so the stand holds its own stacks and later changes to the
        // killer's inventory don't show on it; empty slots are skipped.
        if (player.getInventory().getChestplate() != null) {
            finalSmash.setChestplate(player.getInventory().getChestplate().clone());
        }
        if (player.getInventory().getLeggings() != null) {
            finalSmash.setLeggings(player.getInventory().getLeggings().clone());
        }
        if (player.getInventory().getBoots() != null) {
            finalSmash.setBoots(player.getInventory().getBoots().clone());
        }
        if (player.getItemInHand() != null) {
            finalSmash.setItemInHand(player.getInventory().getItemInHand().clone());
        }

        // The step added on every run is the killed player's look direction scaled to half a
        // block; for example, a victim facing +X moves the stand 0.5 blocks along X per run.
        final Vector vector = killed.getLocation().getDirection().multiply(0.5);
        // Returns the scheduled task, so a caller can cancel the animation early.
        return new BukkitRunnable() {

            int duration = 40;
            // 360 / 40 = 9 degrees of yaw per run, giving one full turn over the 40-count.
            final int yawStep = 360 / duration;

            public void run() {
                // The counter goes from 40 down to 0 with a move on each of those 41 runs; at -1,
                // or if the stand was killed, the task is cancelled and the stand removed.
                if (duration < 0 || finalSmash.isDead()) {
                    cancel();
                    finalSmash.remove();
                }
                // A fresh Location copies the stand's position and pitch but adds yawStep to its
                // yaw, and the step vector is then added before teleporting.
                final Location location = new Location(finalSmash.getWorld(),
                        finalSmash.getLocation().getX(),
                        finalSmash.getLocation().getY(),
                        finalSmash.getLocation().getZ(),
                        finalSmash.getLocation().getYaw() + yawStep, finalSmash.getLocation().getPitch());
                location.add(vector);
                finalSmash.teleport(location);
                duration -= 1;
            }
        }.runTaskTimer(plugin, 0L, 0L);
    }

    @Override
    public boolean isFree() {
        // Any price of 0 or below counts as free.
        return this.price < 1;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public boolean isPermission() {
        return permission;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Base64-decodes the input as UTF-8 text, then XORs each character with the key's characters
     * in turn, wrapping back to the key's start; for example, character 3 under a 3-char key uses
     * key char 0.
     */
    private static String decodeXor(String encoded, String key) {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : decoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    /**
     * Digests the UTF-8 key, keeps the first 8 bytes as the DES key, and decrypts the Base64 input
     * to a UTF-8 string; any failure prints the stack trace and yields null, which the fed
     * constant then holds.
     */
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same steps as decryptDes, but the whole digest becomes the key for the cipher named in the
     * call; failures likewise print and return null.
     */
    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
