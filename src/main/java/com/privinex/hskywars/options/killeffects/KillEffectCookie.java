/*
 * Kill effect that repeatedly drops cookies with random sideways motion where the first player
 * stood, then removes them when a countdown ends. execute captures that location, schedules an
 * anonymous runnable on the plugin's timer, and returns the scheduled task. Each run either spawns
 * a cookie through spawn with offsets from random, or, once the countdown is spent, cancels itself
 * and removes every cookie it dropped. The static block loads ints before the strings table that
 * getType reads.
 */
package com.privinex.hskywars.options.killeffects;

import com.privinex.hskywars.HSkyWars;
import com.cryptomorin.xseries.XMaterial;

import io.netty.util.internal.ThreadLocalRandom;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class KillEffectCookie implements KillEffect
{
    private final HSkyWars plugin;
    final Random random;
    private final boolean permission;
    private final int price;
    private final String name;
    private static String[] strings;
    private static int[] ints;
    
    public KillEffectCookie(final HSkyWars plugin, final boolean permission, final int price, final String name) {
        this.random = new Random();
        this.plugin = plugin;
        this.permission = permission;
        this.price = price;
        this.name = name;
    }
    
    @Override
    public String getType() {
        return KillEffectCookie.strings[KillEffectCookie.ints[1]];
    }
    
    @Override
    public int getPrice() {
        return this.price;
    }
    
    @Override
    public boolean isFree() {
        int i;
        // A price below ints[0], which is 1, makes i equal to 1 and the effect free, so a price of
        // 0 counts as free; higher prices fall back to the low bit of ints[1].
        if (isSmaller(this.price, KillEffectCookie.ints[0])) {
            i = KillEffectCookie.ints[0];
            if ("  ".length() != "  ".length()) {
                return ((88 + 87 - 155 + 121 ^ 50 + 129 - 174 + 164)
                        & (88 + 205 - 97 + 35 ^ 5 + 178 - 158 + 170 ^ -" ".length()) & 1) != 0;
            }
        } else {
            i = KillEffectCookie.ints[1];
        }
        return (i & 1) != 0;
    }
    
    @Override
    public boolean isPermission() {
        return this.permission;
    }
    
    private static void onLoad() {
        KillEffectCookie.ints = new int[4];
        KillEffectCookie.ints[0] = " ".length();
        KillEffectCookie.ints[1] = (0x4e ^ 0x79 ^ (0x7b ^ 0x51)) & (0x3b ^ 0x11 ^ (0xf0 ^ 0xc7) ^ -" ".length());
        // -1 masked with 0x7fffffff is Integer.MAX_VALUE, used as the pickup delay so dropped
        // cookies stay on the ground until the task removes them.
        KillEffectCookie.ints[2] = -" ".length() & (~0 & 0x7fffffff);
        KillEffectCookie.ints[3] = "  ".length();
    }
    
    private static void loadStrings() {
        (KillEffectCookie.strings = new String[KillEffectCookie.ints[0]])[KillEffectCookie.ints[1]] = decryptBlowfish("", "");
    }
    
    @Override
    public Object execute(final Player player, final Player player2) {
        // Cloned once and captured by the runnable, so every cookie appears at the kill spot even
        // if the player's location later changes.
        final Location clone = player.getLocation().clone();
        // Drops a cookie every run, then removes all of them once the duration runs out
        return new BukkitRunnable() {
            // Countdown lowered by one each run; one cookie drops per run until it falls below 1.
            int duration = 132 + 167 - 225 + 95 ^ 17 + 102 - 59 + 103;
            final List<Item> items = new ArrayList<Item>();
            
            @Override
            public void run() {
                // Once below 1, the task cancels and removes the cookies it tracked; the decrement
                // below still runs on that last pass, and the task does not run again.
                if (isSmaller(this.duration, " ".length())) {
                    this.cancel();
                    this.items.forEach(Entity::remove);
                    if (-" ".length() > (0xa8 ^ 0xac)) {
                        return;
                    }
                }
                else {
                    // The x and z speeds are each drawn from -0.25 up to 0.25, so cookies scatter
                    // around the spot.
                    this.items.add(KillEffectCookie.this.spawn(clone, KillEffectCookie.this.random(-0.25, 0.25), KillEffectCookie.this.random(-0.25, 0.25)));
                }
                this.duration -= " ".length();
            }
        }.runTaskTimer(this.plugin, 5L, 5L);
    }
    
    protected double random(final double n, final double n2) {
        // Uniform value from n up to n2: for n = -0.25, n2 = 0.25 and a draw of 0.75, it gives
        // -0.25 + 0.75 × 0.5 = 0.125.
        return n + ThreadLocalRandom.current().nextDouble() * (n2 - n);
    }
    
    @Override
    public String getName() {
        return this.name;
    }
    
    static {
        // ints must be filled first, because loadStrings sizes strings with ints[0] and
        // decryptBlowfish passes ints[3], which is 2, the value of Cipher.DECRYPT_MODE, as the
        // cipher mode.
        onLoad();
        loadStrings();
    }
    
    final Item spawn(final Location location, final double n, final double n2) {
        final ItemStack stack = XMaterial.COOKIE.parseItem();
        final Item dropItem = location.getWorld().dropItem(location, stack);
        dropItem.setPickupDelay(KillEffectCookie.ints[2]);
        // The fixed upward speed of 0.5 makes each cookie pop up before it falls.
        dropItem.setVelocity(new Vector(n, 0.5, n2));
        return dropItem;
    }
    
    private static boolean isSmaller(final int n, final int n2) {
        return n < n2;
    }
    
    private static String decryptBlowfish(final String s, final String s2) {
        try {
            final SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(KillEffectCookie.ints[3], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
