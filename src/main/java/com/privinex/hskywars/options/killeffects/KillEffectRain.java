/*
 * Plays a kill effect in which ghast tears fall around the killer. execute schedules a repeating
 * task that every 5 ticks drops four items at random points above the killer's position and draws
 * a particle beside each item still falling. When the countdown ends, the task removes every item
 * it dropped and stops. The remaining methods report the effect's type, name, price, permission
 * flag and whether it is free.
 */
package com.privinex.hskywars.options.killeffects;

import com.privinex.hskywars.HSkyWars;
import com.cryptomorin.xseries.XMaterial;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class KillEffectRain implements KillEffect {

    /**
     * Both constants are resolved once, when the class loads; getType returns TYPE as it is.
     */
    private static final String TYPE = decrypt("", "");
    private static final String PARTICLE = decrypt("", "");

    final HSkyWars plugin;
    private final boolean permission;
    private final int price;
    private final String name;

    public KillEffectRain(HSkyWars plugin, boolean permission, int price, String name) {
        this.plugin = plugin;
        this.permission = permission;
        this.price = price;
        this.name = name;
    }

    @Override
    public Object execute(Player killer, Player dead) {
        final List<Item> items = new ArrayList<>();
        // The rain is fixed to where the killer stood at the kill, so it does not follow the
        // killer afterwards.
        final Location location = killer.getLocation().clone();

        // The BukkitTask returned by runTaskTimer is what execute returns: the first run is after
        // 5 ticks and later runs are every 5 ticks.
        return new BukkitRunnable() {

            // Sixteen runs with time 16 down to 1 drop 4 items each, 64 in all, and the next run,
            // at time 0, cleans up.
            int time = 16;

            @Override
            public void run() {

                if (time < 1) {
                    // items still holds every dropped tear, including landed ones, so all 64 are
                    // removed together.
                    items.forEach(Entity::remove);
                    cancel();
                }
                else {
                    for (int i = false ? 1 : 0; i < 4; i++) {
                        items.add(spawn(getLocation(location)));
                    }

                    items.forEach((Item item) -> {
                        // Only items that are alive and not yet on the ground get a particle,
                        // which leaves a trail behind each falling tear.
                        if ((item.isDead() ? 1 : 0) == 0 && (item.isOnGround() ? 1 : 0) == 0) {
                            plugin.getNmsInterface().displayParticle(item.getLocation(), PARTICLE, 0, 0, 0,
                                    0, 1, 10D);
                        }
                    });
                }

                // This also runs on the cleanup pass, but cancel stops any further runs.
                time -= 1;

            }
        }.runTaskTimer(plugin, 5, 5);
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
        // True only when price is 0 or negative: price 0 gives free, price 1 gives not free.
        return (price < 1 ? 1 : false ? 1 : 0) != 0;
    }

    @Override
    public boolean isPermission() {
        return permission;
    }

    final Item spawn(Location location) {
        ItemStack stack = new ItemStack(XMaterial.GHAST_TEAR.parseMaterial());
        Item item = location.getWorld().dropItem(location, stack);
        // This evaluates to Integer.MAX_VALUE, which keeps players from picking up the tears while
        // they exist.
        item.setPickupDelay(-1 & 0x7FFFFFFF);

        return item;
    }

    final Location getLocation(Location location) {
        // nextDouble excludes its upper bound, so x and z shift by a value in [-3, 3) and y by a
        // value in [5, 10). For example, (1.2, 7.5, -2.0) drops a tear 7.5 blocks above the kill
        // spot.
        return location.clone().add(ThreadLocalRandom.current().nextDouble(-3, 3),
                ThreadLocalRandom.current().nextDouble(5, 10), ThreadLocalRandom.current().nextDouble(-3,
                        3));
    }

    // Decodes an encrypted constant string; returns null on failure.
    private static String decrypt(String data, String key) {
        // The key is hashed, the first 8 digest bytes form the DES key, and data is
        // Base64-decoded, then decrypted and read as UTF-8. Any exception is printed before the
        // method returns null.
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

    @Override
    public int getPrice() {
        // Price as given to the constructor, with no range check. isFree treats values below 1 as
        // free.
        return price;
    }

}
