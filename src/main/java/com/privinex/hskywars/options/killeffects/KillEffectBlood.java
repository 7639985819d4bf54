/*
 * Kill effect that shows a column of redstone-block step particles and sounds at the first
 * player's position. The static block fills ints and then a one-slot strings table, whose single
 * entry getType returns. The constructor only stores the permission flag, price and name.
 */
package com.privinex.hskywars.options.killeffects;

import com.privinex.hskywars.HSkyWars;
import com.cryptomorin.xseries.XMaterial;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bukkit.Effect;
import org.bukkit.entity.Player;

public class KillEffectBlood implements KillEffect
{
    private final String name;
    private final boolean permission;
    private final int price;
    private static String[] strings;
    private static int[] ints;
    
    private static void onLoad() {
        (KillEffectBlood.strings = new String[KillEffectBlood.ints[0]])[KillEffectBlood.ints[1]] = decode("", "");
    }
    
    @Override
    public String getType() {
        // Returns the string decoded once at class load, shared by every instance.
        return KillEffectBlood.strings[KillEffectBlood.ints[1]];
    }
    
    @Override
    public int getPrice() {
        return this.price;
    }
    
    @Override
    public boolean isFree() {
        int i;
        // A price below ints[0], which is 1, takes the first branch where i is 1, so a price of 0
        // or any negative price makes the effect free; other prices return the low bit of ints[1].
        if (isSmaller(this.price, KillEffectBlood.ints[0])) {
            i = KillEffectBlood.ints[0];
            if (-" ".length() == ((0x56 ^ 0x78) & ~(0x8d ^ 0xa3))) {
                return ((0x26 ^ 0x7d) & ~(0xe4 ^ 0xbf) & 1) != 0;
            }
        } else {
            i = KillEffectBlood.ints[1];
        }
        return (i & 1) != 0;
    }
    
    @Override
    public boolean isPermission() {
        return this.permission;
    }
    
    public KillEffectBlood(final HSkyWars hSkyWars, final boolean permission, final int price, final String name) {
        this.permission = permission;
        this.price = price;
        this.name = name;
    }
    
    @Override
    public Object execute(final Player player, final Player player2) {
        // add changes the Location it is called on, so each of the four effects starts from its
        // own clone, placed 1.2, 0.9, 0.5 and 0.1 above the player's location.
        player.getWorld().playEffect(player.getLocation().clone().add(0.0, 1.2, 0.0), Effect.STEP_SOUND, XMaterial.REDSTONE_BLOCK.parseMaterial());
        player.getWorld().playEffect(player.getLocation().clone().add(0.0, 0.9, 0.0), Effect.STEP_SOUND, XMaterial.REDSTONE_BLOCK.parseMaterial());
        player.getWorld().playEffect(player.getLocation().clone().add(0.0, 0.5, 0.0), Effect.STEP_SOUND, XMaterial.REDSTONE_BLOCK.parseMaterial());
        player.getWorld().playEffect(player.getLocation().clone().add(0.0, 0.1, 0.0), Effect.STEP_SOUND, XMaterial.REDSTONE_BLOCK.parseMaterial());
        // Only the first player is used, and that player is also what execute returns.
        return player;
    }
    
    @Override
    public String getName() {
        return this.name;
    }
    
    private static void loadNumbers() {
        KillEffectBlood.ints = new int[2];
        KillEffectBlood.ints[0] = " ".length();
        KillEffectBlood.ints[1] = " ".length() & (" ".length() ^ -" ".length());
    }
    
    private static String decode(final String s, final String s2) {
        // Base64-decodes, then XORs each character with the key, cycling through the key by
        // position.
        final String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = KillEffectBlood.ints[1];
        final char[] charArray2 = s3.toCharArray();
        for (int length = charArray2.length, i = KillEffectBlood.ints[1]; isSmaller(i, length); ++i) {
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            "".length();
            if ("  ".length() >= (0xc2 ^ 0xb5 ^ (0xed ^ 0x9e))) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
    
    static {
        // Order matters: onLoad sizes the strings array with ints[0] and stores at ints[1], so
        // ints must be filled first.
        loadNumbers();
        onLoad();
    }
    
    private static boolean isSmaller(final int n, final int n2) {
        return n < n2;
    }
}
