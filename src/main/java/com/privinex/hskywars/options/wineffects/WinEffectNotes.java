/*
 * Plays a victory effect that, every five ticks, throws a randomly chosen music disc up from the
 * winner's current position, plays a launch sound and shows particles on each disc thrown earlier.
 * execute records the player's starting world and schedules a repeating task. The task stops and
 * removes every disc it dropped once its counter runs out or check finds the player offline or in
 * another world. The display name, the settings key for the duration and the particle name are
 * static strings set once by the static initializer through decrypt, and all instances share them.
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
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class WinEffectNotes implements WinEffect {

    private static String name;
    private static String durationPath;
    private static String particle;

    final HSkyWars plugin;
    private final int price;
    private final boolean permission;
    private final Random random;
    /**
     * Twelve disc materials; spawnDisc picks one per throw with random.nextInt(12), so each is
     * equally likely.
     */
    private Material[] discs;

    public WinEffectNotes(HSkyWars plugin, int price, boolean permission) {
        this.discs = new Material[]{XMaterial.MUSIC_DISC_11.parseMaterial(), XMaterial.MUSIC_DISC_13.parseMaterial(), XMaterial.MUSIC_DISC_BLOCKS.parseMaterial(), XMaterial.MUSIC_DISC_CAT.parseMaterial(), XMaterial.MUSIC_DISC_CHIRP.parseMaterial(), XMaterial.MUSIC_DISC_FAR.parseMaterial(), XMaterial.MUSIC_DISC_MALL.parseMaterial(), XMaterial.MUSIC_DISC_MELLOHI.parseMaterial(), XMaterial.MUSIC_DISC_STAL.parseMaterial(), XMaterial.MUSIC_DISC_STRAD.parseMaterial(), XMaterial.MUSIC_DISC_WAIT.parseMaterial(), XMaterial.MUSIC_DISC_WARD.parseMaterial()};
        this.plugin = plugin;
        this.random = new Random();
        this.price = price;
        this.permission = permission;
    }

    @Override
    public Object execute(Player player) {
        // Cloned so the player's later moves don't change it. Only its world is used, for check
        // and playSound, while discs spawn at the player's live position.
        final Location location = player.getLocation().clone();
        // Returns the BukkitTask from runTaskTimer: the first run comes after 5 ticks, then one
        // every 5 ticks.
        return new BukkitRunnable() {
            final List<Item> entities = new ArrayList<>();
            // Counts the remaining throws. A setting of 4 gives 12, so runs see 12 down to 1 and
            // throw 12 discs, and the 13th run cancels and cleans up.
            int duration = plugin.getSettings().getInt(durationPath) * 3;

            @Override
            public void run() {
                if (duration >= 1 && check(player, location.getWorld())) {
                    Item item = spawnDisc(player.getLocation(), random(-0.25, 0.25), 0.5, random(-0.25, 0.25));
                    location.getWorld().playSound(item.getLocation(), XSound.ENTITY_FIREWORK_ROCKET_LAUNCH.parseSound(), 1.0F, 1.0F);
                    // Particles go only on discs from earlier runs. The new disc is added
                    // afterwards, so it first gets particles on the next run.
                    entities.forEach(entity -> plugin.getNmsInterface().displayParticle(entity.getLocation(), particle, 0.25f, 0.25f, 0.25f, 0.0f, 5, 25D));
                    entities.add(item);
                }
                else {
                    cancel();
                    // This is the only cleanup, so discs stay until the counter ends or the player
                    // leaves.
                    entities.forEach(Item::remove);
                }
                duration -= 1;
            }
        }.runTaskTimer(plugin, 5, 5);
    }


    final Item spawnDisc(Location location, double x, double y, double z) {
        ItemStack itemStack = new ItemStack(this.discs[this.random.nextInt(this.discs.length)]);
        Item item = location.getWorld().dropItem(location, itemStack);
        // The maximum pickup delay keeps players from collecting the thrown discs.
        item.setPickupDelay(Integer.MAX_VALUE);
        item.setVelocity(new Vector(x, y, z));
        return item;
    }


    final boolean check(Player player, World world) {
        // Compares world identity, so a player who logs out or changes world ends the effect on
        // the next run.
        return (player.isOnline() && player.getWorld() == world);
    }

    protected double random(double min, double max) {
        // Uniform in [min, max): with nextDouble 0.8, random(-0.25, 0.25) = -0.25 + 0.8 * 0.5 =
        // 0.15.
        return min + ThreadLocalRandom.current().nextDouble() * (max - min);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getPrice() {
        return this.price;
    }

    @Override
    public boolean isPermission() {
        return this.permission;
    }

    @Override
    public boolean isFree() {
        // Any price of zero or less counts as free.
        return this.price < 1;
    }


    // Base64-decodes the data and decrypts it with DES, keyed by the digest of the given key
    private static String decrypt(String data, String key) {
        try {
            // Only the first 8 bytes of the digest are kept, the key length DES takes. Any failure
            // is printed and yields null, which leaves the static field null.
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        // Runs once when the class loads, so the static strings are set before any instance calls
        // execute or getName.
        initStrings();
    }

    private static void initStrings() {
        name = decrypt("", "");
        durationPath = decrypt("", "");
        particle = decrypt("", "");
    }
}
