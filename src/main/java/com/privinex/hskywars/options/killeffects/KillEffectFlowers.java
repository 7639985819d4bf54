/*
 * Plays a flower burst at the spot where the killer stood. A repeating task drops one randomly
 * chosen flower every five ticks, tossing it upward with a small random sideways push, and finally
 * explodes and removes them all. Dropped flowers cannot be picked up, and their list lives inside
 * the task, so each kill tracks its own. The constructor fixes the flower choices and shop
 * settings, and execute returns the scheduled task.
 */
package com.privinex.hskywars.options.killeffects;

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

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class KillEffectFlowers implements KillEffect {

    // Obfuscated string constant, decoded when the class loads
    private static final String TYPE = decryptDes("", "");

    private final List<ItemStack> items;
    private final HSkyWars plugin;
    private final String name;
    private final int price;
    private final boolean permission;
    /**
     * Shared by every kill this instance runs; it picks which flower to drop.
     */
    final Random random = new Random();

    public KillEffectFlowers(final HSkyWars plugin, final boolean permission, final int price, final String name) {
        this.plugin = plugin;
        this.permission = permission;
        this.price = price;
        this.name = name;

        // Orange tulip fills two of the six slots, so it is chosen twice as often as each other
        // flower (2 in 6).
        final ItemStack[] flowerItems = new ItemStack[6];
        flowerItems[0] = XMaterial.ORANGE_TULIP.parseItem();
        flowerItems[1] = XMaterial.ORANGE_TULIP.parseItem();
        flowerItems[2] = XMaterial.SUNFLOWER.parseItem();
        flowerItems[3] = XMaterial.RED_TULIP.parseItem();
        flowerItems[4] = XMaterial.WHITE_TULIP.parseItem();
        flowerItems[5] = XMaterial.PINK_TULIP.parseItem();

        // Fixed-size list backed by the array, read only after construction.
        this.items = Arrays.asList(flowerItems);
    }

    /**
     * Drops a copy of a random flower at location and launches it upward at 0.5 with the given
     * sideways speeds; a pickup delay of Integer.MAX_VALUE keeps players from collecting it.
     */
    final Item spawn(final Location location, final double xv, final double zv) {
        final ItemStack stack = new ItemStack(this.items.get(random.nextInt(items.size())));
        final Item item = location.getWorld().dropItem(location, stack);
        item.setPickupDelay(Integer.MAX_VALUE);
        item.setVelocity(new Vector(xv, 0.5, zv));
        return item;
    }

    /**
     * Returns a uniform value in [min, max); for example, min -0.25, max 0.25 and a draw of 0.5
     * give -0.25 + 0.5 * 0.5 = 0.0.
     */
    protected double random(final double min, final double max) {
        return min + ThreadLocalRandom.current().nextDouble() * (max - min);
    }


    @Override
    public Object execute(final Player player, final Player killed) {
        // Cloned so the flowers keep coming from where the killer stood at the kill, even after
        // the killer moves.
        final Location location = player.getLocation().clone();

        return new BukkitRunnable() {

            // Inside run, this list of spawned drops hides the outer items field, while spawn
            // still picks from the outer flower list.
            final List<Item> items = new ArrayList<>();
            int duration = 10;

            public void run() {
                // The first run comes after 5 ticks. Runs with duration 10 down to 1 each drop a
                // flower (ten in all, through tick 50), and the run at 0 (tick 55) cancels the
                // task and blows every flower up.
                if (duration < 1) {
                    cancel();
                    items.forEach(item -> {
                        // Plays a quiet, low-pitched explosion sound and a large explosion
                        // particle at each flower before removing it.
                        item.getLocation().getWorld().playSound(item.getLocation(),
                                XSound.ENTITY_GENERIC_EXPLODE.parseSound(), 0.1f, 0.1f);
                        item.getLocation().getWorld().playEffect(item.getLocation(), Effect.EXPLOSION_LARGE, 1);
                        item.remove();
                    });
                } else {
                    items.add(spawn(location, random(-0.25, 0.25), random(-0.25, 0.25)));
                }
                duration -= 1;
            }
        }.runTaskTimer(plugin, 5L, 5L);
    }

    @Override
    public boolean isFree() {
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

}
