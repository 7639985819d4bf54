/*
 * Plays a win effect that fountains obsidian out of the player. After a five-tick delay and every
 * five ticks after that, an obsidian item that cannot be picked up is dropped at the player with a
 * small random sideways push and a fixed upward push. A firework sound plays at it, and a particle
 * is shown at each item dropped on earlier runs. The task stops once its count from settings runs
 * out or the player goes offline or leaves the starting world, then removes every dropped item;
 * execute returns the scheduled task.
 */
package com.privinex.hskywars.options.wineffects;

import com.privinex.hskywars.HSkyWars;
import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import io.netty.util.internal.ThreadLocalRandom;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class WinEffectHole implements WinEffect {

    /**
     * Display name for getName, decrypted once when the class loads; null if decryption fails.
     */
    private static final String NAME = decryptBlowfish("", "");

    /**
     * Particle name passed to the NMS display call for each item; null if decryption fails.
     */
    private static final String PARTICLE = decryptDes("", "");

    final HSkyWars plugin;

    private final Random random;

    private final boolean permission;

    private final int price;

    public WinEffectHole(HSkyWars plugin, int price, boolean perm) {
        this.plugin = plugin;
        this.random = new Random();
        this.price = price;
        this.permission = perm;
    }

    @Override
    public int getPrice() {
        return this.price;
    }

    /**
     * Base64-decodes s, then XORs each character with the key, cycling through it; a two-character
     * key applies key[0] to even positions and key[1] to odd ones.
     */
    private static String decodeXor(String s, String key) {
        String decoded = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyCharArray = key.toCharArray();
        int keyIndex = 0;
        char[] decodedCharArray = decoded.toCharArray();
        for (int i = 0, length = decodedCharArray.length; i < length; i++) {
            result.append((char) (decodedCharArray[i] ^ keyCharArray[keyIndex % keyCharArray.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    @Override
    public boolean isFree() {
        // A price of zero or below means free.
        return this.price < 1;
    }

    @Override
    public boolean isPermission() {
        return this.permission;
    }

    /**
     * Compares worlds by reference, so the player must stay in the very world the effect began in.
     */
    final boolean check(Player player, World world) {
        return player.isOnline() && player.getWorld() == world;
    }

    @Override
    public Object execute(Player player) {
        // Cloned so the starting world stays fixed while the player moves.
        Location loc = player.getLocation().clone();
        return (new BukkitRunnable() {

            int duration = WinEffectHole.this.plugin.getSettings().getInt(decodeXor("", "")) * 3;

            final List<Item> ents = new ArrayList<>();

            @Override
            public void run() {
                // Runs only while the count is positive and the player is online in the starting
                // world; otherwise it cleans up.
                if (this.duration >= 1 && WinEffectHole.this.check(player, loc.getWorld())) {
                    // Sideways speeds on x and z are drawn from [-0.25, 0.25); the upward speed is
                    // always 0.5.
                    Item e = WinEffectHole.this.spawnObsi(player.getLocation(), WinEffectHole.this.random(-0.25D, 0.25D), 0.5D, WinEffectHole.this.random(-0.25D, 0.25D));
                    loc.getWorld().playSound(e.getLocation(), XSound.ENTITY_FIREWORK_ROCKET_BLAST_FAR.parseSound(), 1.0F, 1.0F);
                    // Particles go only to items from earlier runs, since the new item is added
                    // after this loop.
                    this.ents.forEach(it -> WinEffectHole.this.plugin.getNmsInterface().displayParticle(it.getLocation(), PARTICLE, 0.25F, 0.25F, 0.25F, 0.0F, 1, 25.0D));
                    this.ents.add(e);
                } else {
                    cancel();
                    // Every dropped item stays in ents until here, so all of them are removed when
                    // the effect ends.
                    this.ents.forEach(itemEntity -> itemEntity.remove());
                }
                // Counts down once per run, that is once every five ticks.
                this.duration -= 1;
            }
        }).runTaskTimer(this.plugin, 5L, 5L);
    }

    final Item spawnObsi(Location loc, double x, double y, double z) {
        ItemStack obsidian = new ItemStack(XMaterial.OBSIDIAN.parseMaterial());
        Item entity = loc.getWorld().dropItem(loc, obsidian);
        // the obsidian can never be picked up
        entity.setPickupDelay(Integer.MAX_VALUE);
        // The velocity is set after the drop, so the caller's x, y and z decide how the item
        // flies.
        entity.setVelocity(new Vector(x, y, z));
        return entity;
    }

    /**
     * Uniform value in [min, max); for -0.25 and 0.25 a draw of 0.75 gives 0.125.
     */
    protected double random(double min, double max) {
        return min + ThreadLocalRandom.current().nextDouble() * (max - min);
    }

    /**
     * Hashes the key with MessageDigest and uses the full digest as the Blowfish key, then
     * decrypts the Base64 ciphertext as UTF-8; any exception is printed and null returned.
     */
    private static String decryptBlowfish(String s, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like decryptBlowfish but with DES, whose key is 8 bytes, so the digest is cut to its
     * first 8 bytes.
     */
    private static String decryptDes(String s, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
