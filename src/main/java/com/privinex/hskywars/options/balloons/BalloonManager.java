/*
 * Creates and tracks decorative balloons for players. reload() builds a catalog of named Balloons
 * from the plugin's balloon configuration. spawn() places a fence, an invisible giant holding the
 * balloon's head item eight blocks up, and an invisible bat leashed to a hitch, then records these
 * pieces per player. remove() uses that record to tear the balloon down. The data map, keyed by
 * player UUID, is the only link between spawn and remove, and an optional repeating task per
 * balloon calls remove itself once the giant dies.
 */
package com.privinex.hskywars.options.balloons;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.config.HConfiguration;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.util.NBTEditor;
import com.cryptomorin.xseries.XMaterial;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LeashHitch;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class BalloonManager {

    // Encoded configuration keys and messages, decoded once when the class loads
    private static String[] strings;

    static {
        // Runs before any instance exists, so the reload() call in the constructor can already
        // build config paths from strings.
        loadStrings();
    }

    private final HSkyWars plugin;
    @Getter
    private final HashMap<String, Balloon> balloons;
    @Getter
    private final HashMap<UUID, BalloonData> data;

    /**
     * Does nothing for a player with no entry, so calling it twice, or from the animation task
     * after a manual remove, is harmless.
     */
    public void remove(Player p) {
        if (!this.data.containsKey(p.getUniqueId()))
            return;

        BalloonData balloonData = this.data.get(p.getUniqueId());
        if (balloonData.getBukkitTask() != null) {
            // Cancelling first stops the animation task from touching the giant while it is being
            // removed.
            balloonData.getBukkitTask().cancel();
        }
        // Only the first fence is recorded, so only that block is cleared; the second fence was
        // already reset to air at the end of spawn.
        balloonData.getBlocks().forEach(block -> block.setType(XMaterial.AIR.parseMaterial()));
        // Covers the giant, the bat and the leash hitch when its spawn succeeded; entities that
        // already died are skipped.
        balloonData.getEntities().forEach(e -> {
            if (!e.isDead()) {
                e.remove();
            }
        });
        data.remove(p.getUniqueId());
    }


    public BalloonManager(HSkyWars plugin) {
        this.plugin = plugin;
        this.balloons = new HashMap<>();
        this.data = new HashMap<>();
        // Runs after both maps exist because reload() clears and fills the balloons map.
        reload();
    }

    /**
     * Scans all values instead of using the map key so the lookup ignores case; returns null when
     * no name matches.
     */
    public Balloon getBalloon(String name) {
        for (Balloon s : balloons.values()) {
            if (s.getName().equalsIgnoreCase(name)) {
                return s;
            }
        }
        return null;
    }

    public List<Balloon> getPurchasedBalloons(HData data) {
        // The local list hides the balloons field, and the parameter hides the data field, inside
        // this method.
        List<Balloon> balloons = new ArrayList<>();

        for (Balloon balloon : this.balloons.values()) {
            // A balloon that is both purchased and free matches both checks, and the contains
            // tests keep it from being added twice.
            if (data.getList(DataType.PURCHASED_BALLOONS).contains(balloon.getName()) && !balloons.contains(balloon)) {
                balloons.add(balloon);
            }
            if (balloon.isFree() && !balloons.contains(balloon)) {
                balloons.add(balloon);
            }
        }

        return balloons;
    }

    public void reload() {
        HConfiguration hConfiguration = this.plugin.getBalloons();
        this.balloons.clear();

        // Each direct key of the configured section is one balloon entry.
        for (String s : hConfiguration.getConfigurationSection(strings[0]).getKeys(false)) {
            List<ItemStack> head = new ArrayList<>();

            // An entry whose path is unset or whose string list is empty is skipped with a console
            // message rather than loaded without head items.
            if (!hConfiguration.isSet(strings[1] + s + strings[2]) || hConfiguration.getStringList(strings[3] + s + strings[4]).isEmpty()) {
                System.out.println(strings[5] + s + strings[6]);
                continue;
            }

            hConfiguration.getStringList(strings[7] + s + strings[8]).forEach(string -> {
                // Each entry is split twice: the part before the first strings[22] separator and
                // the part after the first strings[23] separator go to getCustomHead with amount
                // 1. An entry without a strings[23] separator makes split return one element, so
                // index 1 throws.
                head.add(this.plugin.getUtil().getCustomHead(string.split(strings[22])[0], string.split(strings[23])[1], 1, null));
            });

            Balloon balloon = new Balloon(plugin, hConfiguration.getString(strings[9] + s + strings[10]),
                    hConfiguration.getBoolean(strings[11] + s + strings[12]),
                    hConfiguration.getInt(strings[13] + s + strings[14]), head);

            // Stored under the configured name, so two entries with the same name leave only the
            // later one.
            this.balloons.put(balloon.getName(), balloon);
        }
    }

    public void spawn(Player player, Location location, Balloon balloon) {
        if (location == null) {
            System.out.println(strings[15]);
            return;
        }

        List<Entity> entities = new ArrayList<>();
        World world = location.getWorld();
        List<Block> blocks = new ArrayList<>();

        // Fixes the anchor block from the truncated x and y and the block z of the requested
        // location.
        Block b1 = world.getBlockAt((int) location.getX(), (int) location.getY(), location.getBlockZ());
        b1.setType(XMaterial.DARK_OAK_FENCE.parseMaterial());
        blocks.add(b1);

        Block b2 = world.getBlockAt((int) location.getX() + 1, (int) location.getY(), location.getBlockZ());
        b2.setType(XMaterial.DARK_OAK_FENCE.parseMaterial());

        // The giant stands eight blocks above the anchor with yaw and pitch 0.
        Location loc = new Location(world, (int) location.getX(), (int) location.clone().add(0.0D, 8.0D, 0.0D).getY(), location.getBlockZ(), 0.0F, 0.0F);
        Entity ent = world.spawnEntity(loc, EntityType.GIANT);
        LivingEntity livingEntity = (LivingEntity)ent;
        // A duration of Integer.MAX_VALUE ticks keeps the giant invisible and fire-proof for as
        // long as it lives.
        livingEntity.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 2147483647, 999));
        livingEntity.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 2147483647, 999));
        livingEntity.setCustomNameVisible(false);
        livingEntity.setRemoveWhenFarAway(false);
        livingEntity.getEquipment().setItemInHand(balloon.getHead());

        BukkitTask bukkitTask = null;
        if (balloon.isAnimated()) {
            // The first run comes after 50 ticks, then every 50 ticks. Because of this delay the
            // task never runs before data.put at the end of this method, so remove() can find and
            // cancel it. Each run re-equips whatever balloon.getHead() returns.
            bukkitTask = (new BukkitRunnable() {
                public void run() {
                    if (livingEntity.isDead()) {
                        BalloonManager.this.remove(player);
                        return;
                    }
                    livingEntity.getEquipment().setItemInHand(balloon.getHead());
                }
            }).runTaskTimer(plugin, 50L, 50L);
        }

        // The metadata value is this manager, and NBT key strings[17] is set to 1, marking the
        // giant as a balloon piece.
        ent.setMetadata(strings[16], new FixedMetadataValue(this.plugin, this));
        NBTEditor.set(ent, (Integer) 1, new Object[] { strings[17] });
        entities.add(ent);

        // With the giant spawned at yaw 0, beta is -45 degrees and its sine is about -0.707. For a
        // giant at x 100, dx is 100 - 0.354 - 2 = 97.646, which is truncated to 97.
        double beta = Math.toRadians(-1.0F * livingEntity.getEyeLocation().getYaw() - 45.0F);
        double dx = 0.5D * Math.sin(beta) + livingEntity.getLocation().getX() - 2.0D;
        int y = (int)livingEntity.getLocation().getY() + 9;
        double yaw = 0.0D;
        // Since yaw is 0.0, the cosine term is always zero and dz is simply the giant's z plus 4.
        double dz = yaw * Math.cos(beta) + livingEntity.getLocation().getZ() + 4.0D;

        Location loc1 = new Location(livingEntity.getWorld(), (int)dx, y, (int)dz, 0.0F, 0.0F);
        Entity ent1 = livingEntity.getWorld().spawnEntity(loc1, EntityType.BAT);
        LivingEntity livingEntity1 = (LivingEntity)ent1;
        livingEntity1.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 2147483647, 999));
        livingEntity1.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 2147483647, 999));
        livingEntity1.setRemoveWhenFarAway(false);

        ent1.setMetadata(strings[18], new FixedMetadataValue(this.plugin, this));
        NBTEditor.set(ent1, (Integer) 1, new Object[] { strings[19] });
        entities.add(ent1);

        // If the hitch cannot be spawned, a message is printed and the balloon is still recorded,
        // but without the hitch or the leash.
        try {
            LeashHitch leashHitch = (LeashHitch) world.spawnEntity(location, EntityType.LEASH_HITCH);
            leashHitch.setMetadata(strings[20], new FixedMetadataValue(this.plugin, this));
            livingEntity1.setLeashHolder(leashHitch);
            entities.add(leashHitch);
        } catch (Exception exception) {
            System.out.println(strings[21]);
        }
        // The second fence exists only while the pieces are spawned and is never added to blocks.
        b2.setType(XMaterial.AIR.parseMaterial());
        data.put(player.getUniqueId(), new BalloonData(player, balloon, entities, bukkitTask, blocks));
    }

    private static void loadStrings() {
        strings = new String[24];
        strings[0] = xorDecode("", "");
        strings[1] = xorDecode("", "");
        strings[2] = desDecode("", "");
        strings[3] = desDecode("", "");
        strings[4] = xorDecode("", "");
        strings[5] = cipherDecode("", "");
        strings[6] = cipherDecode("", "");
        strings[7] = desDecode("", "");
        strings[8] = desDecode("", "");
        strings[9] = xorDecode("", "");
        strings[10] = cipherDecode("", "");
        strings[11] = cipherDecode("", "");
        strings[12] = cipherDecode("", "");
        strings[13] = cipherDecode("", "");
        strings[14] = xorDecode("", "");
        strings[15] = xorDecode("", "");
        strings[16] = desDecode("", "");
        strings[17] = desDecode("", "");
        strings[18] = cipherDecode("", "");
        strings[19] = desDecode("", "");
        strings[20] = xorDecode("", "");
        strings[21] = desDecode("", "");
        strings[22] = cipherDecode("", "");
        strings[23] = xorDecode("", "");
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String xorDecode(String encoded, String key) {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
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
     * The key bytes come from a digest of the key text. Any failure prints the stack trace and
     * returns null, which leaves null in that strings slot.
     */
    private static String cipherDecode(String encoded, String key) {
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

    /**
     * DES takes an 8-byte key, so the digest is cut to its first 8 bytes. Any failure prints the
     * stack trace and returns null.
     */
    private static String desDecode(String encoded, String key) {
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
