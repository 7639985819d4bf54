/*
 * Handles a menu click that selects a balloon for a player, and fills menu text with per-balloon
 * actions. execute loads the player's HData and the Balloon named by the clicked item, then runs
 * three checks in order (permission, purchase, already selected). At the first check that fails it
 * sends a message and returns false; otherwise it stores the balloon name and returns true.
 * replacement goes through every registered balloon and swaps that balloon's token in the text for
 * action text from the menu config, chosen by the same three checks. Both methods take their keys
 * and names from the static strings table.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.balloons.Balloon;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ActionSelectBalloon implements MenuActionInterface {

    /**
     * Supplies the game manager, balloon manager, per-language message files and text formatting
     * that both methods use.
     */
    private final HSkyWars plugin;

    public ActionSelectBalloon(HSkyWars plugin) {
        this.plugin = plugin;
    }

    /**
     * The balloon is used without a null check, so item must name a registered balloon. The check
     * order decides which message the player sees: a balloon that is both permission-locked and
     * unpurchased only reports the permission message.
     */
    @Override
    public boolean execute(Player player, String item, MenuInterface menu) {
        HData data = plugin.getGameManager().getData(player);
        Balloon balloon = plugin.getBalloonManager().getBalloon(item);

        // The permission check applies only when isPermission() is true. The player passes with
        // either the permission in strings[0] or strings[1] followed by the lowercased item name.
        if (balloon.isPermission() && !player.hasPermission(strings[0]) && !player.hasPermission(strings[1] + item.toLowerCase())) {
            player.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(strings[2])));
            return false;
        }

        // Free balloons skip this check. Otherwise getName() must appear exactly in
        // PURCHASED_BALLOONS, so this match is case-sensitive, unlike the selection test below.
        if (!balloon.isFree() && !data.getList(DataType.PURCHASED_BALLOONS).contains(balloon.getName())) {
            player.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(strings[3])));
            return false;
        }

        // The null check covers a player with no balloon selected. Because the comparison ignores
        // case, re-selecting the current balloon returns false and writes nothing.
        if (data.getString(DataType.BALLOON) != null && data.getString(DataType.BALLOON).equalsIgnoreCase(balloon.getName())) {
            player.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(strings[4])));
            return false;
        }

        // Only reached once all three checks pass. The stored value comes from getName(), not from
        // item, so later comparisons use the manager's spelling.
        data.setString(DataType.BALLOON, balloon.getName());
        player.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(strings[5])
                .replace(strings[6], balloon.getName())));
        return true;
    }

    /**
     * Each balloon's token is strings[7] + lowercased name + strings[8], and every occurrence of
     * it in args is replaced. A token that does not appear in args leaves args unchanged. The
     * branch order matches execute. For example, a paid balloon that needs a permission the player
     * lacks gets the strings[11] text, not the strings[12] text.
     */
    @Override
    public String replacement(Player player, String args, String item, MenuInterface menu) {
        HData data = plugin.getGameManager().getData(player);
        FileConfiguration config = menu.getConfig();

        for (Balloon balloon : plugin.getBalloonManager().getBalloons().values()) {
            String text = strings[7] + balloon.getName().toLowerCase() + strings[8];
            String actions;

            if (balloon.isPermission() && !player.hasPermission(strings[9]) && !player.hasPermission(strings[10] + balloon.getName().toLowerCase()))
                actions = config.getString(strings[11]);
            else if(!balloon.isFree() && !data.getList(DataType.PURCHASED_BALLOONS).contains(balloon.getName()))
                actions = config.getString(strings[12]);
            else if(data.getString(DataType.BALLOON) != null && data.getString(DataType.BALLOON).equalsIgnoreCase(balloon.getName()))
                actions = config.getString(strings[13]);
            else
                actions = config.getString(strings[14]);

            // Each chosen config path must hold a value, because String.replace throws on a null
            // replacement.
            args = args.replace(text, actions);
        }
        return args;
    }

    // Strings decoded once when the class is loaded
    private static String[] strings;

    /**
     * Base64-decodes the input, reads it as UTF-8 text, then XORs each character with the key
     * characters in rotation. With a 2-character key, the character at index 2 uses keyChars[2 %
     * 2], which is keyChars[0].
     */
    private static String xorDecode(String encoded, String password) {
        String decodedText = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();

        char[] keyChars = password.toCharArray();
        int keyIndex = 0;
        for (char c : decodedText.toCharArray()) {
            decrypted.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return decrypted.toString();
    }

    /**
     * The key bytes are a digest of the password, and the Base64-decoded input is decrypted and
     * read as UTF-8. Any exception is printed and null is returned, so a failed slot holds null.
     */
    private static String aesDecrypt(String encoded, String password) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String desDecrypt(String encoded, String password) {
        try {
            // Arrays.copyOf keeps the first 8 bytes of the digest, the key length DES uses.
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Each slot is assigned separately, so a decrypt that returns null affects only that slot and
     * the others still load.
     */
    private static void loadStrings() {
        strings = new String[15];
        strings[0] = aesDecrypt("", "");
        strings[1] = desDecrypt("", "");
        strings[2] = aesDecrypt("", "");
        strings[3] = desDecrypt("", "");
        strings[4] = desDecrypt("", "");
        strings[5] = xorDecode("", "");
        strings[6] = desDecrypt("", "");
        strings[7] = xorDecode("", "");
        strings[8] = desDecrypt("", "");
        strings[9] = aesDecrypt("", "");
        strings[10] = aesDecrypt("", "");
        strings[11] = xorDecode("", "");
        strings[12] = desDecrypt("", "");
        strings[13] = aesDecrypt("", "");
        strings[14] = xorDecode("", "");
    }

    static {
        // Runs once when the class is initialized, so the table is filled before any instance can
        // call execute or replacement.
        loadStrings();
    }
}
