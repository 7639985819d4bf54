/*
 * Runs the wool win effect as a repeating Bukkit task. On each run, while runs remain and the
 * player is online in the starting world, it launches one wool block from the player's current
 * position and records it. Otherwise it cancels itself and removes or clears every recorded block.
 * The run count is a settings integer times 6, looked up by a key decrypted once in the static
 * initializer.
 */
package com.privinex.hskywars.options.wineffects;

import com.cryptomorin.xseries.XMaterial;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class WinEffectVulcanWoolTask extends BukkitRunnable {
    private static String[] strings;

    static {
        strings = new String[1];
        strings[0] = decrypt("", "");
    }

    final Location location;
    final WinEffectVulcanWool owner;
    final Player player;
    /**
     * Holds every spawned block for the cleanup in the final run.
     */
    final List<FallingBlock> fallingBlocks;
    int duration;

    WinEffectVulcanWoolTask(final WinEffectVulcanWool owner, final Player player, final Location location) {
        this.owner = owner;
        this.player = player;
        this.location = location;
        // Example: a setting of 4 gives 24 runs, or 48 ticks at one run every 2 ticks.
        this.duration = this.owner.plugin.getSettings().getInt(strings[0]) * 6;
        this.fallingBlocks = new ArrayList();
    }

    public void run() {
        // Blocks spawn while duration is at least 1; the first run that sees 0, or a player who is
        // offline or in another world, cancels and cleans up.
        if (this.duration >= 1 && this.owner.check(this.player, this.location.getWorld())) {
            // Each block starts at the player's current position, pushed sideways by up to 0.5 on
            // x and z and up by 0.75.
            final FallingBlock fallingBlock = this.owner.spawnWool(this.player.getLocation(), this.owner.random(-0.5, 0.5), 0.75, this.owner.random(-0.5, 0.5));
            fallingBlock.setDropItem(false);
            fallingBlock.setHurtEntities(false);
            this.fallingBlocks.add(fallingBlock);
        }
        else {
            this.cancel();
            this.fallingBlocks.forEach(falling -> {
                if (!falling.isDead()) {
                    falling.remove();
                }
                // Blocks whose entity is on the ground have their position reset to air.
                if (falling.isOnGround()) {
                    falling.getLocation().getBlock().setType(XMaterial.AIR.parseMaterial());
                }
            });
        }
        // Unlike the fire task, this task leaves the player's fire ticks alone.
        --this.duration;
    }

    // Blowfish-decrypts a Base64 ciphertext using the digest of the key.
    private static String decrypt(String encrypted, String key) {
        try {
            // The key's digest bytes become the Blowfish key directly.
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
