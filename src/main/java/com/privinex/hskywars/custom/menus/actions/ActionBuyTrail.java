/*
 * Sells a particle trail for points through a menu action, and fills menu text with each trail's
 * buy status. execute applies its checks in a fixed order (permission, free, already owned, enough
 * points), and each failure sends a localized message and returns false. replacement walks the
 * same order for every trail to pick a config string. Message keys, permission names and
 * placeholders are all produced at call time by the three private decoders at the end.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.trails.Trail;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class ActionBuyTrail implements MenuActionInterface {

    /**
     * Gives access to the game and trail managers, the player data and the per-language messages.
     */
    private final HSkyWars plugin;

    public ActionBuyTrail(HSkyWars plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean execute(Player p, String action, MenuInterface menu) {
        final HData data = plugin.getGameManager().getData(p);
        // The action text is the trail name passed to the trail manager.
        final Trail trail = plugin.getTrailManager().getTrail(action);
        // Only trails flagged as needing permission are gated. The player passes by holding either
        // a general permission or one built from a decoded prefix plus the lowercased action.
        if (trail.isPermission() && !p.hasPermission(decryptDes("", ""))
                && !p.hasPermission(decryptDesTruncated("", "") + action.toLowerCase())) {
            p.sendMessage(plugin.text(p, plugin.getMessages(data.getString(DataType.LANG)).getString(decryptDes("", ""))));
            return false;
        }
        // Free trails are refused here, so no points are ever taken for them.
        if (trail.isFree()) {
            p.sendMessage(plugin.text(p, plugin.getMessages(data.getString(DataType.LANG)).getString(decryptDesTruncated("", ""))));
            return false;
        }
        // Ownership is keyed by the trail's particle, not its name. This check stops a second
        // charge for a trail already bought.
        if (data.getList(DataType.PURCHASED_TRAILS).contains(trail.getParticle())) {
            p.sendMessage(plugin.text(p, plugin.getMessages(data.getString(DataType.LANG)).getString(decryptDes("", ""))));
            return false;
        }
        // For example, with 40 points and a price of 100 the purchase is refused, and the decoded
        // placeholder in the message becomes "100".
        if (data.getInteger(DataType.POINTS) < trail.getPrice()) {
            p.sendMessage(plugin.text(p, plugin.getMessages(data.getString(DataType.LANG)).getString(xorDecode("", "")).replace(xorDecode("", ""), String.valueOf(trail.getPrice()))));
            return false;
        }
        // Points are deducted and the particle is recorded only after every check has passed.
        data.removeInteger(DataType.POINTS, trail.getPrice());
        data.getList(DataType.PURCHASED_TRAILS).add(trail.getParticle());
        p.sendMessage(plugin.text(p, plugin.getMessages(data.getString(DataType.LANG)).getString(decryptDes("", "")).replace(decryptDesTruncated("", ""), trail.getName())));
        return true;
    }

    @Override
    public String replacement(Player p, String string, String replacement, MenuInterface menu) {
        final HData data = plugin.getGameManager().getData(p);
        for (Trail trail : plugin.getTrailManager().getTrails().values()) {
            string = string.replace(decryptDesTruncated("", "") + trail.getParticle().toLowerCase() + decryptDes("", ""),
                    trail.isPermission() && !p.hasPermission(decryptDesTruncated("", "")) && !p.hasPermission(decryptDesTruncated("", "") + trail.getParticle().toLowerCase()) ? menu.getConfig().getString(decryptDes("", ""))
                            : data.getList(DataType.PURCHASED_TRAILS).contains(trail.getParticle()) ? menu.getConfig().getString(xorDecode("", ""))
                            : data.getInteger(DataType.POINTS) < trail.getPrice() ? menu.getConfig().getString(xorDecode("", "")).replace(decryptDesTruncated("", ""), String.valueOf(trail.getPrice() - data.getInteger(DataType.POINTS)))
                                    : menu.getConfig().getString(decryptDesTruncated("", "")));
        }
        // The returned text has had the placeholders of all known trails replaced.
        return string;
    }

    // Decrypts Base64 DES data with a key taken from the first 8 bytes of the key's digest.
    private static String decryptDes(String encodedData, String key) {
        // On any failure the stack trace is printed and null is returned. Callers pass that null
        // straight into permission and message lookups.
        try {
            // The key is the digest cut to its first 8 bytes by Arrays.copyOf.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // Decrypts Base64 data with the full digest of the key as the cipher key.
    private static String decryptDesTruncated(String encodedData, String key) {
        try {
            // The whole digest is used as the key, so its length must suit the cipher that
            // getInstance returns.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the data and XORs it with the repeating key.
    private static String xorDecode(String encodedData, String key) {
        // Unlike the two decrypt methods, this one catches nothing, so bad Base64 throws to the
        // caller.
        final String decodedBase64 = new String(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodedString = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char decodedChar : decodedBase64.toCharArray()) {
            // The key repeats through the modulo, so with a 3-char key the fourth char uses key
            // char 0 again.
            decodedString.append((char) (decodedChar ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return decodedString.toString();
    }

}
