/*
 * Runs the fire win effect as a repeating Bukkit task. On each run, while runs remain and the
 * player is online in the starting world, it launches one fire block from the player's current
 * position and records it. Otherwise it cancels itself and clears every recorded block. The run
 * count is a settings integer times 6, looked up by a key decoded once in the static initializer.
 */
package com.privinex.hskywars.options.wineffects;

import com.cryptomorin.xseries.XMaterial;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class WinEffectVulcanTask extends BukkitRunnable {
    private static String[] strings;

    static {
        strings = new String[1];
        strings[0] = decode("", "");
    }

    final Location location;
    final WinEffectVulcan owner;
    final Player player;
    /**
     * Every spawned block is kept here so the final run can remove any that are left.
     */
    final List<FallingBlock> fallingBlocks = new ArrayList();
    int duration;

    WinEffectVulcanTask(final WinEffectVulcan owner, final Player player, final Location location) {
        this.owner = owner;
        this.player = player;
        this.location = location;
        // Example: a setting of 5 gives 30 runs, and at one run every 2 ticks that is 60 ticks of
        // fire.
        this.duration = this.owner.plugin.getSettings().getInt(strings[0]) * 6;
    }

    public void run() {
        // A block spawns while duration is 1 or more, so 30 gives 30 blocks; the run that sees 0,
        // or a player who left or changed world, does the cleanup.
        if (this.duration >= 1 && this.owner.check(this.player, this.location.getWorld())) {
            // Each block starts at the player's current position with a random sideways push of up
            // to 0.5 each way and a fixed upward push of 0.75; the saved location supplies only
            // the world.
            final FallingBlock fallingBlock = this.owner.spawnFire(this.player.getLocation(), this.owner.random(-0.5, 0.5), 0.75, this.owner.random(-0.5, 0.5));
            fallingBlock.setDropItem(false);
            fallingBlock.setHurtEntities(false);
            fallingBlock.setFireTicks(0);
            this.fallingBlocks.add(fallingBlock);
        } else {
            this.cancel();
            this.fallingBlocks.forEach(falling -> {
                if (!falling.isDead()) {
                    falling.remove();
                }
                // For entities reported on the ground, the block at their position is set to air.
                if (falling.isOnGround()) {
                    falling.getLocation().getBlock().setType(XMaterial.AIR.parseMaterial());
                }
            });
        }
        // Runs on every pass, the cancelling one included, so the player's fire ticks end at zero.
        this.player.setFireTicks(0);
        --this.duration;
    }

    // Base64-decodes the input and XORs it with the repeating key.
    private static String decode(String encoded, String key) {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : decoded.toCharArray()) {
            // The key repeats: with a 3-character key, decoded character 3 uses key character 3 %
            // 3 = 0.
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }
}
