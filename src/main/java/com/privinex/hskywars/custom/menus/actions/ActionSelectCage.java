/*
 * Handles a menu click that selects a cage for a player, and fills menu text with per-cage
 * actions. execute loads the player's HData and the HCage named by the clicked item, then tests
 * permission, purchase and current selection in that order. At the first failure it messages the
 * player and returns false; otherwise it stores the cage name in CAGE and returns true.
 * replacement goes through every registered cage and replaces its token in the text with action
 * text from the menu config, chosen by the same three tests. Both methods read their keys from the
 * static strings table.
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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ActionSelectCage implements MenuActionInterface {

    /**
     * Provides the game manager, cages manager, message files and text formatting.
     */
    private final HSkyWars plugin;

    public ActionSelectCage(HSkyWars plugin) {
        this.plugin = plugin;
    }

    /**
     * The cage is dereferenced directly, so item must name a registered cage. When several checks
     * would fail, only the first one's message is sent.
     */
    @Override
    public boolean execute(Player player, String item, MenuInterface menu) {
        HData data = plugin.getGameManager().getData(player);
        HCage cage = plugin.getCagesManager().getCage(item);

        // The check only matters for cages with isPermission() true. Either the permission in
        // strings[0] or strings[1] plus the lowercased item name lets the player through.
        if (cage.isPermission() && !player.hasPermission(strings[0]) && !player.hasPermission(strings[1] + item.toLowerCase())) {
            player.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(strings[2])));
            return false;
        }

        // Paid cages must appear in PURCHASED_CAGES under their exact getName() spelling, while
        // the selected-cage test below ignores case.
        if (!cage.isFree() && !data.getList(DataType.PURCHASED_CAGES).contains(cage.getName())) {
            player.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(strings[3])));
            return false;
        }

        // A null CAGE means nothing is selected yet. A case-insensitive match returns false
        // without changing the stored value.
        if (data.getString(DataType.CAGE) != null && data.getString(DataType.CAGE).equalsIgnoreCase(cage.getName())) {
            player.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(strings[4])));
            return false;
        }

        // Saves getName() rather than the raw item, keeping the manager's spelling in player data.
        data.setString(DataType.CAGE, cage.getName());
        player.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(strings[5])
                .replace(strings[6], cage.getName())));
        return true;
    }

    /**
     * Each cage's token is strings[7] + lowercased name + strings[8], and all its occurrences in
     * args are replaced. The branches follow execute's order, so a cage with a missing permission
     * always gets the strings[11] text, even if it is also unpurchased.
     */
    @Override
    public String replacement(Player player, String args, String item, MenuInterface menu) {
        HData data = plugin.getGameManager().getData(player);
        FileConfiguration config = menu.getConfig();

        for (HCage cage : plugin.getCagesManager().getCages().values()) {
            String text = strings[7] + cage.getName().toLowerCase() + strings[8];
            String actions;

            if (cage.isPermission() && !player.hasPermission(strings[9]) && !player.hasPermission(strings[10] + cage.getName().toLowerCase()))
                actions = config.getString(strings[11]);
            else if(!cage.isFree() && !data.getList(DataType.PURCHASED_CAGES).contains(cage.getName()))
                actions = config.getString(strings[12]);
            else if(data.getString(DataType.CAGE) != null && data.getString(DataType.CAGE).equalsIgnoreCase(cage.getName()))
                actions = config.getString(strings[13]);
            else
                actions = config.getString(strings[14]);

            // Every selected config path needs a value, since String.replace throws when the
            // replacement is null.
            args = args.replace(text, actions);
        }
        return args;
    }

    // Strings decoded once when the class is loaded
    private static String[] strings;

    /**
     * Base64 then UTF-8 decoding, then an XOR of each character with the key characters cycled by
     * position. With a 3-character key, index 4 uses keyChars[1].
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
     * Hashes the password into key bytes and decrypts the Base64-decoded input. On any exception
     * it prints the trace and returns null.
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
            // The digest is cut to 8 bytes with Arrays.copyOf to fit a DES key.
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
     * Slots are independent, so a null from one decrypt leaves the other entries intact. The
     * decoder used for each index differs from the balloon action's table.
     */
    private static void loadStrings() {
        strings = new String[15];
        strings[0] = xorDecode("", "");
        strings[1] = desDecrypt("", "");
        strings[2] = desDecrypt("", "");
        strings[3] = xorDecode("", "");
        strings[4] = xorDecode("", "");
        strings[5] = xorDecode("", "");
        strings[6] = aesDecrypt("", "");
        strings[7] = aesDecrypt("", "");
        strings[8] = desDecrypt("", "");
        strings[9] = desDecrypt("", "");
        strings[10] = aesDecrypt("", "");
        strings[11] = aesDecrypt("", "");
        strings[12] = desDecrypt("", "");
        strings[13] = aesDecrypt("", "");
        strings[14] = xorDecode("", "");
    }

    static {
        // Runs once at class initialization, before any instance method can read strings.
        loadStrings();
    }
}
