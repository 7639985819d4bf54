/*
 * Plays a victory effect that, every five ticks, launches a sheep of random colour and size upward
 * from the winner's current position with a sound, and passes every landed, living sheep to
 * NBTEditor.set with the value 1. execute schedules a repeating task that keeps the spawned sheep
 * in a list. The task cancels and removes all of them when its counter is spent or when check sees
 * the player offline or in another world. The name and the duration settings key come from decode
 * and the NBT key from decrypt. The static initializer stores all three in static fields once.
 */
package com.privinex.hskywars.options.wineffects;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.util.NBTEditor;
import com.cryptomorin.xseries.XSound;

import io.netty.util.internal.ThreadLocalRandom;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class WinEffectSheeps implements WinEffect {

    private static String name;
    private static String durationPath;
    private static String nbtKey;

    final HSkyWars plugin;
    private final int price;
    private final boolean permission;
    /**
     * Used only for the baby-or-adult coin flip; velocity offsets use ThreadLocalRandom instead.
     */
    final Random random;

    public WinEffectSheeps(HSkyWars plugin, int price, boolean permission) {
        this.plugin = plugin;
        this.price = price;
        this.permission = permission;
        this.random = new Random();
    }

    @Override
    public Object execute(Player player) {
        // Cloned once. Its world is the reference check compares against, while sheep spawn at the
        // player's current location.
        Location location = player.getLocation().clone();
        return new BukkitRunnable() {
            final List<Entity> entities = new ArrayList<>();
            // A setting of 4 gives 12 spawning runs at 5-tick intervals, then the 13th run cancels
            // and removes the sheep.
            int duration = plugin.getSettings().getInt(durationPath) * 3;

            @Override
            public void run() {
                if (duration >= 1 && check(player, location.getWorld())) {
                    Sheep sheep = location.getWorld().spawn(player.getLocation(), Sheep.class);
                    sheep.setColor(DyeColor.values()[ThreadLocalRandom.current().nextInt(DyeColor.values().length - 1)]);
                    // A strong upward push of 1.5, with horizontal offsets in [-0.5, 0.5).
                    sheep.setVelocity(new Vector(random(-0.5, 0.5), 1.5, random(-0.5, 0.5)));
                    if (random.nextBoolean()) {
                        sheep.setBaby();
                    } else {
                        sheep.setAdult();
                    }

                    // Locking the age keeps the chosen baby or adult size for the whole effect.
                    sheep.setAgeLock(true);
                    sheep.setNoDamageTicks(120);
                    // Max health is raised before setHealth, because Bukkit rejects a health above
                    // the current maximum.
                    sheep.setMaxHealth(100D);
                    sheep.setHealth(sheep.getMaxHealth());
                    location.getWorld().playSound(player.getLocation(), XSound.ENTITY_CHICKEN_EGG.parseSound(), 2.0f, 2.0f);
                    entities.add(sheep);
                    // Every run re-scans all spawned sheep, so each sheep is tagged again on every
                    // run it is found on the ground and alive, not just the first time.
                    entities.forEach(entity -> {
                        if (entity.isOnGround() && !entity.isDead()) {
                            NBTEditor.set(entity, Integer.valueOf(1), new Object[]{nbtKey});
                        }
                    });
                } else {
                    cancel();
                    // Removes every spawned sheep; this is the only cleanup.
                    entities.forEach(Entity::remove);
                }
                duration -= 1;
            }
        }.runTaskTimer(plugin, 5, 5);
    }


    final boolean check(Player player, World world) {
        // Identity comparison of worlds. Logging out or moving to another world stops spawning on
        // the next run.
        return (player.isOnline() && player.getWorld() == world);
    }

    final double random(double min, double max) {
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
        // Zero or negative prices count as free.
        return this.price < 1;
    }


    // Base64-decodes the data and XORs it with the repeating key
    private static String decode(String data, String key) {
        // The XOR works on chars of the UTF-8 decoded text, not raw bytes. The key repeats, so
        // with a 3-char key the fourth char uses key char 0 again.
        String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : decoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    // Base64-decodes the data and decrypts it with a key derived from the digest of the given key
    private static String decrypt(String data, String key) {
        try {
            // The full digest forms the key bytes, and the algorithm comes from the given names.
            // Any failure is printed and returns null, leaving the field null.
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        // Runs once at class load, before any instance exists, so every instance reads the same
        // strings.
        initStrings();
    }

    private static void initStrings() {
        name = decode("", "");
        durationPath = decode("", "");
        nbtKey = decrypt("", "");
    }
}
