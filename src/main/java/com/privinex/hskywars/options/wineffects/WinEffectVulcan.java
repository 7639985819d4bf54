/*
 * Provides a win effect that launches fire blocks from around a player. execute clones the
 * player's location and starts a WinEffectVulcanTask with a 2-tick delay and a 2-tick period, then
 * returns the scheduled task. That task calls back into random, check and spawnFire here and reads
 * the plugin field. The display name is decrypted once in the static initializer and shared by
 * every instance.
 */
package com.privinex.hskywars.options.wineffects;

import com.privinex.hskywars.HSkyWars;
import com.cryptomorin.xseries.XMaterial;

import io.netty.util.internal.ThreadLocalRandom;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class WinEffectVulcan implements WinEffect {

    private static String[] strings;

    static {
        strings = new String[1];
        // Runs once when the class loads; if decrypt fails, strings[0] is null and getName returns
        // null.
        strings[0] = decrypt("", "");
    }

    @Getter private final int price;
    @Getter private final boolean permission;
    final HSkyWars plugin;

    public WinEffectVulcan(HSkyWars plugin, int price, boolean permission) {
        this.plugin = plugin;
        this.price = price;
        this.permission = permission;
    }

    @Override
    public Object execute(Player player) {
        // The task gets its own copy and uses it only to fix the world the effect started in.
        Location location = player.getLocation().clone();
        return new WinEffectVulcanTask(this, player, location).runTaskTimer(this.plugin, 2, 2);
    }

    final double random(double min, double max) {
        // Uniform in [min, max): for random(-0.5, 0.5), a draw of 0.25 gives -0.5 + 0.25 * 1.0 =
        // -0.25.
        return min + ThreadLocalRandom.current().nextDouble() * (max - min);
    }

    // The effect keeps running only while the player is online and still in the original world.
    final boolean check(Player player, World world) {
        return player.isOnline() && player.getWorld() == world;
    }

    final FallingBlock spawnFire(Location location, double x, double y, double z) {
        // Data byte 0 fits the legacy spawn signature; the velocity is set right after spawning so
        // the block flies out from the given location.
        FallingBlock block = location.getWorld()
                .spawnFallingBlock(location, XMaterial.FIRE.parseMaterial(), (byte) 0);
        block.setVelocity(new Vector(x, y, z));
        return block;
    }

    @Override
    public boolean isFree() {
        // Zero and negative prices both count as free.
        return this.price <= 0;
    }

    @Override
    public String getName() {
        return strings[0];
    }

    // DES-decrypts a Base64 ciphertext using the first 8 bytes of the key's digest.
    private static String decrypt(String encrypted, String key) {
        try {
            // DES takes an 8-byte key, so Arrays.copyOf cuts the digest to 8 bytes, or pads it
            // with zeros if it is shorter.
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
