/*
 * Gives a winning player a flying-carpet ride. The player is teleported five blocks above the
 * highest block at their position, seated on a falling carpet block, and nine more carpet blocks
 * are spawned with it. A task repeating every tick pushes every piece along the player's look
 * direction and lays eight of the extras out around the ridden block. It ends when its tick count
 * runs out, the player goes offline or changes world, or the ridden block lands. It then removes
 * the blocks and sets to air the block under any extra that reports being on the ground; execute
 * returns the scheduled task.
 */
package com.privinex.hskywars.options.wineffects;

import com.privinex.hskywars.HSkyWars;
import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import io.netty.util.internal.ThreadLocalRandom;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class WinEffectFlyCarpet implements WinEffect {

    /**
     * Display name returned by getName, resolved once when the class loads.
     */
    private static final String NAME = decodeXor("", "");

    private final HSkyWars plugin;

    private final Random random;

    private final int price;

    private final boolean permission;

    public WinEffectFlyCarpet(HSkyWars plugin, int price, boolean perm) {
        this.plugin = plugin;
        this.price = price;
        this.permission = perm;
        this.random = new Random();
    }

    /**
     * Base64-decodes s as UTF-8, then XORs each character with the key, cycling through the key;
     * with a three-character key, the fifth character uses key index 1 (4 % 3).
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
    public int getPrice() {
        return price;
    }

    @Override
    public boolean isFree() {
        // A price of zero or below counts as free.
        return price < 1;
    }

    @Override
    public boolean isPermission() {
        return this.permission;
    }

    @Override
    public Object execute(Player player) {
        // Copy of the starting spot; its world is what check compares against for the whole ride.
        Location loc = player.getLocation().clone();
        Location targetLocation = (loc.getWorld().getHighestBlockAt(player.getLocation())).getLocation().add(0.5D, 5.0D, 0.5D);
        player.teleport(targetLocation);
        List<FallingBlock> entities = new ArrayList<>();
        // random(0, 15) yields a value in [0, 15), so the cast gives a data byte from 0 to 14.
        FallingBlock carpet = loc.getWorld().spawnFallingBlock(player.getLocation(), XMaterial.WHITE_CARPET.parseMaterial(), (byte) (int) random(0.0D, 15.0D));
        carpet.setDropItem(false);
        // The extras copy the ridden block's block data so every piece looks alike.
        for (int j = 0; j < 9; j++)
            entities.add(loc.getWorld().spawnFallingBlock(player.getLocation(), XMaterial.WHITE_CARPET.parseMaterial(), carpet.getBlockData()));
        carpet.setPassenger(player);
        return (new BukkitRunnable() {

            // configured duration is in seconds, the task runs every tick
            int duration = WinEffectFlyCarpet.this.plugin.getSettings().getInt(decodeXor("", "")) * 20;

            @Override
            public void run() {
                // Keeps flying only while ticks remain, the player is online in the starting
                // world, and the ridden block is still airborne; any failure falls through to
                // cleanup.
                if (this.duration >= 1 && WinEffectFlyCarpet.this.check(player, loc.getWorld()) && !carpet.isOnGround()) {
                    // Re-seats the player if they dismounted while the carpet is still flying.
                    if (carpet.getPassenger() == null)
                        carpet.setPassenger(player);
                    Entity ridden = player.getVehicle();
                    // Steering only happens while the player is actually riding a falling block.
                    if (ridden != null && ridden instanceof FallingBlock) {
                        Vector playerDirection = player.getLocation().getDirection();
                        // lay the other pieces out as a 3x3 carpet trailing the ridden block
                        entities.get(0).teleport(carpet.getLocation().add(0.0D, 0.0D, -1.0D));
                        entities.get(1).teleport(carpet.getLocation().add(0.0D, 0.0D, 1.0D));
                        entities.get(2).teleport(carpet.getLocation().add(-1.0D, 0.0D, 0.0D));
                        entities.get(3).teleport(carpet.getLocation().add(-1.0D, 0.0D, -1.0D));
                        entities.get(4).teleport(carpet.getLocation().add(-1.0D, 0.0D, 1.0D));
                        entities.get(5).teleport(carpet.getLocation().add(-2.0D, 0.0D, 0.0D));
                        entities.get(6).teleport(carpet.getLocation().add(-2.0D, 0.0D, -1.0D));
                        entities.get(7).teleport(carpet.getLocation().add(-2.0D, 0.0D, 1.0D));
                        // Every piece gets the same velocity as the ridden block, the player's
                        // look direction, so the pieces move together until the next tick re-lays
                        // them.
                        entities.forEach(entity -> entity.setVelocity(playerDirection));
                        carpet.setVelocity(playerDirection);
                    }
                    // The wool step sound plays when five ticks remain.
                    if (this.duration == 5 || this.duration == 0)
                        loc.getWorld().playSound(carpet.getLocation(), XSound.BLOCK_WOOL_STEP.parseSound(), 2.0F, 10.0F);
                } else {
                    carpet.remove();
                    entities.forEach(entity -> {
                        if (!entity.isDead())
                            entity.remove();
                        // For an extra that reports being on the ground, the block at its position
                        // is set to air.
                        if (entity.isOnGround())
                            entity.getLocation().getBlock().setType(XMaterial.AIR.parseMaterial());
                    });
                    cancel();
                }
                // Counts down once per tick, in both branches.
                this.duration -= 1;
            }
        }).runTaskTimer(this.plugin, 1L, 1L);
    }

    /**
     * Uniform value in [min, max); for min 0 and max 15 a draw of 0.5 gives 7.5.
     */
    private double random(double min, double max) {
        return min + ThreadLocalRandom.current().nextDouble() * (max - min);
    }

    /**
     * True only while the player is online and still in the given world, with worlds compared by
     * reference.
     */
    private boolean check(Player player, World world) {
        return player.isOnline() && player.getWorld() == world;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
