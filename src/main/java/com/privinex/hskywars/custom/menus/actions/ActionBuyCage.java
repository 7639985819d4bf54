/*
 * Handles a menu click that buys a cage, and fills in each cage's status text for the menu.
 * execute runs guards in a fixed order against the player's HData: permission, free, already
 * owned, then enough points. It stops at the first guard that fails and sends a localized message;
 * only when all pass does it take the points and record the cage. replacement walks every
 * registered cage and swaps that cage's placeholder for a status line from the menu config.
 * Message keys, permission names and placeholders all come from the strings table, which the
 * static initializer fills once when the class loads.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.cages.HCage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class ActionBuyCage implements MenuActionInterface {
    /**
     * Filled by initStrings and read only by position, so reordering entries changes which key or
     * permission each check uses.
     */
    private static String[] strings;
    private final HSkyWars plugin;

    static {
        initStrings();
    }

    // Decodes Base64 text and XORs it with the characters of the key.
    private static String decryptXor(String encoded, String key) {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = decoded.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            // The key repeats cyclically: with a three-character key, the fourth decoded character
            // is XORed with key character 0 again.
            builder.append((char) (chars[index] ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            index++;
        }
        return String.valueOf(builder);
    }

    // Decrypts Base64 text with a key taken from the digest of the given key string.
    private static String decryptWithDigestKey(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            // Any failure yields null, so the matching strings entry becomes null instead of
            // aborting class initialization.
            ex.printStackTrace();
            return null;
        }
    }

    // Decrypts Base64 text with DES, using the first 8 bytes of the key's digest.
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        strings = new String[18];
        strings[0] = decryptWithDigestKey("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptXor("", "");
        strings[4] = decryptXor("", "");
        strings[5] = decryptWithDigestKey("", "");
        strings[6] = decryptDes("", "");
        strings[7] = decryptDes("", "");
        strings[8] = decryptDes("", "");
        strings[9] = decryptDes("", "");
        strings[10] = decryptDes("", "");
        strings[11] = decryptWithDigestKey("", "");
        strings[12] = decryptDes("", "");
        strings[13] = decryptWithDigestKey("", "");
        strings[14] = decryptWithDigestKey("", "");
        strings[15] = decryptDes("", "");
        strings[16] = decryptWithDigestKey("", "");
        strings[17] = decryptXor("", "");
    }

    public ActionBuyCage(HSkyWars plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean execute(Player p, String s, MenuInterface menuInterface) {
        // Data is fetched first because every refusal message is looked up in the player's
        // language.
        HData data = plugin.getGameManager().getData(p);
        HCage cage = plugin.getCagesManager().getCage(s);
        // A permission-restricted cage passes if the player holds the general permission in
        // strings[0] or the per-cage one made from strings[1] plus the lowercased cage name.
        if (cage.isPermission() && !p.hasPermission(strings[0])
                && !p.hasPermission(strings[1] + s.toLowerCase())) {
            p.sendMessage(plugin.text(p, plugin.getMessages(data.getString(DataType.LANG))
                    .getString(strings[2])));
            return false;
        }
        // This check comes after the permission check, so a player lacking permission sees the
        // permission message even for a free cage.
        if (cage.isFree()) {
            p.sendMessage(plugin.text(p, plugin.getMessages(data.getString(DataType.LANG))
                    .getString(strings[3])));
            return false;
        }
        if (data.getList(DataType.PURCHASED_CAGES).contains(cage.getName())) {
            p.sendMessage(plugin.text(p, plugin.getMessages(data.getString(DataType.LANG))
                    .getString(strings[4])));
            return false;
        }
        // Points are checked only after ownership, so an owned cage never reports missing points.
        if (data.getInteger(DataType.POINTS) < cage.getPrice()) {
            p.sendMessage(plugin.text(p, plugin.getMessages(data.getString(DataType.LANG))
                    .getString(strings[5])
                    .replace(strings[6], String.valueOf(cage.getPrice()))));
            return false;
        } else {
            // Points are removed before the name is added to the purchased list, and true is
            // returned only on this path.
            data.removeInteger(DataType.POINTS, cage.getPrice());
            data.getList(DataType.PURCHASED_CAGES).add(cage.getName());
            p.sendMessage(plugin.text(p, plugin.getMessages(data.getString(DataType.LANG))
                    .getString(strings[7]).replace(strings[8], cage.getName())));
            return true;
        }
    }

    @Override
    public String replacement(Player p, String path, String name, MenuInterface menuInterface) {
        HData data = plugin.getGameManager().getData(p);
        // Every cage is visited, so one call replaces the placeholders of all cages present in the
        // text.
        Iterator iterator = plugin.getCagesManager().getCages().values().iterator();
        while (iterator.hasNext()) {
            HCage cage = (HCage) iterator.next();
            String original = path;
            // The placeholder is the lowercased cage name between strings[9] and strings[10].
            String placeholder = strings[9] + cage.getName().toLowerCase() + strings[10];
            String value;
            // Status is chosen in priority order: locked by permission, already owned,
            // unaffordable, otherwise buyable.
            if (cage.isPermission() && !p.hasPermission(strings[11])
                    && !p.hasPermission(strings[12] + cage.getName().toLowerCase())) {
                value = menuInterface.getConfig().getString(strings[13]);
            } else if (data.getList(DataType.PURCHASED_CAGES).contains(cage.getName())) {
                value = menuInterface.getConfig().getString(strings[14]);
            } else if (data.getInteger(DataType.POINTS) < cage.getPrice()) {
                // Shows the shortfall: with price 500 and 320 points, the substituted number is
                // 180.
                value = menuInterface.getConfig().getString(strings[15])
                        .replace(strings[16], String.valueOf(cage.getPrice() - data.getInteger(DataType.POINTS)));
            } else {
                value = menuInterface.getConfig().getString(strings[17]);
            }
            // original already holds the earlier cages' replacements, so the changes accumulate
            // across iterations.
            path = original.replace(placeholder, value);
        }
        return path;
    }
}
