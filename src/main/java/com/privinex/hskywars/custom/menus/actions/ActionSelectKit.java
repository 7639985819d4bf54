/*
 * Drives a menu button that lets a player choose a kit. replacement rewrites per-kit placeholders
 * in menu text to show each kit as selected, locked, free, owned or for sale, using strings from
 * the menu's own configuration. execute checks permission, ownership and the current choice before
 * storing the kit name in the player's data. Both read from two static tables filled once at class
 * load; the string decoders read the int table, so it must be built first.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.kits.Kit;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ActionSelectKit implements MenuActionInterface {
   /**
    * Supplies per-player data, the kits manager, message files and text formatting.
    */
   private final HSkyWars plugin;

    public ActionSelectKit(HSkyWars plugin) {
        this.plugin = plugin;
    }

    /**
     * If the menu config lacks the section at stringTable[7], the text is returned unchanged;
     * otherwise every kit's placeholders are filled.
     */
    @Override
    public String replacement(Player player, String text, String id, MenuInterface menu) {
        HData sw_data = plugin.getGameManager().getData(player);
        FileConfiguration configuration = menu.getConfig();
        if (configuration.isConfigurationSection(stringTable[7])) {
            for (Kit kit : plugin.getKitsManager().getKits().values()) {
                // Marks the player's current kit, ignoring case and skipping players with no
                // stored kit; this applies in addition to the status branch below, not instead of
                // it.
                if (sw_data.getString(DataType.KIT) != null && sw_data.getString(DataType.KIT).equalsIgnoreCase(kit.getName())) {
                    // Tokens are prefix + lowercased kit name + suffix, so a kit named Archer
                    // fills the token containing archer, and String.replace swaps every
                    // occurrence.
                    text = text.replace(stringTable[8] + kit.getName().toLowerCase() + stringTable[9], configuration.getString(stringTable[10]));
                }
                // The status branches are exclusive and tried in this order, so a permission kit
                // the player cannot use shows as locked even if it is also free or bought; holding
                // either the general node or the per-kit node skips this branch.
                if (kit.isPermission() && !player.hasPermission(stringTable[11]) && !player.hasPermission(stringTable[12] + kit.getName().toLowerCase())) {
                    text = text.replace(stringTable[13] + kit.getName().toLowerCase() + stringTable[14], configuration.getString(stringTable[15])).replace(stringTable[16] + kit.getName().toLowerCase() + stringTable[17], configuration.getString(stringTable[18]));
                } else if (kit.isFree()) {
                    text = text.replace(stringTable[19] + kit.getName().toLowerCase() + stringTable[20], configuration.getString(stringTable[21])).replace(stringTable[22] + kit.getName().toLowerCase() + stringTable[23], configuration.getString(stringTable[24]));
                } else if (sw_data.getList(DataType.PURCHASED_KITS).contains(kit.getName())) {
                    text = text.replace(stringTable[25] + kit.getName().toLowerCase() + stringTable[26], configuration.getString(stringTable[27])).replace(stringTable[28] + kit.getName().toLowerCase() + stringTable[29], configuration.getString(stringTable[30]));
                } else {
                    // The price is put into the configured text before that text replaces the
                    // token, so a price of 500 appears inside the shown line.
                    text = text.replace(stringTable[31] + kit.getName().toLowerCase() + stringTable[32], configuration.getString(stringTable[33]).replace(stringTable[34], String.valueOf(kit.getPrice()))).replace(stringTable[35] + kit.getName().toLowerCase() + stringTable[36], configuration.getString(stringTable[37]));
                }
            }
        }
        return text;
    }

    /**
     * Returns true only when the stored kit actually changes; each refusal sends a message from
     * the player's language file and returns false.
     */
    @Override
    public boolean execute(Player player, String id, MenuInterface menu) {
        HData sw_data = plugin.getGameManager().getData(player);
        Kit kit = plugin.getKitsManager().getKit(id);
        // The per-kit node uses the lowercased id, while the later checks use the kit's own name.
        if (kit.isPermission() && !player.hasPermission(stringTable[0]) && !player.hasPermission(stringTable[1] + id.toLowerCase())) {
            player.sendMessage(plugin.text(plugin.getMessages(sw_data.getString(DataType.LANG)).getString(stringTable[2])));
            return false;
        }
        if (!kit.isFree() && !sw_data.getList(DataType.PURCHASED_KITS).contains(kit.getName())) {
            player.sendMessage(plugin.text(plugin.getMessages(sw_data.getString(DataType.LANG)).getString(stringTable[3])));
            return false;
        }
        // Choosing the current kit again is refused, so a true result always means a new value was
        // stored.
        if (sw_data.getString(DataType.KIT) != null && sw_data.getString(DataType.KIT).equalsIgnoreCase(kit.getName())) {
            player.sendMessage(plugin.text(plugin.getMessages(sw_data.getString(DataType.LANG)).getString(stringTable[4])));
            return false;
        }
        sw_data.setString(DataType.KIT, kit.getName());
        player.sendMessage(plugin.text(plugin.getMessages(sw_data.getString(DataType.LANG)).getString(stringTable[5]).replace(stringTable[6], kit.getName())));
        return true;
    }

    /**
     * Holds 38 strings: indexes 0 to 6 serve execute and 7 to 37 serve replacement.
     */
    private static String[] stringTable;

    /**
     * After initIntTable, every one of the 39 entries equals its own index.
     */
    private static int[] intTable;
    // Decodes the string constants used by this action.
    private static void initStringTable() {
        stringTable = new String[38];
        stringTable[0] = decryptDes("", "");
        stringTable[1] = decryptCipher("", "");
        stringTable[2] = decryptCipher("", "");
        stringTable[3] = decryptDes("", "");
        stringTable[4] = decryptCipher("", "");
        stringTable[5] = decryptCipher("", "");
        stringTable[6] = xorDecode("", "");
        stringTable[7] = xorDecode("", "");
        stringTable[8] = decryptDes("", "");
        stringTable[9] = decryptCipher("", "");
        stringTable[10] = decryptCipher("", "");
        stringTable[11] = decryptDes("", "");
        stringTable[12] = decryptDes("", "");
        stringTable[13] = xorDecode("", "");
        stringTable[14] = decryptCipher("", "");
        stringTable[15] = xorDecode("", "");
        stringTable[16] = decryptDes("", "");
        stringTable[17] = xorDecode("", "");
        stringTable[18] = decryptCipher("", "");
        stringTable[19] = decryptDes("", "");
        stringTable[20] = decryptDes("", "");
        stringTable[21] = xorDecode("", "");
        stringTable[22] = xorDecode("", "");
        stringTable[23] = xorDecode("", "");
        stringTable[24] = xorDecode("", "");
        stringTable[25] = xorDecode("", "");
        stringTable[26] = xorDecode("", "");
        stringTable[27] = xorDecode("", "");
        stringTable[28] = xorDecode("", "");
        stringTable[29] = xorDecode("", "");
        stringTable[30] = xorDecode("", "");
        stringTable[31] = decryptDes("", "");
        stringTable[32] = xorDecode("", "");
        stringTable[33] = decryptDes("", "");
        stringTable[34] = decryptCipher("", "");
        stringTable[35] = decryptCipher("", "");
        stringTable[36] = decryptDes("", "");
        stringTable[37] = decryptDes("", "");
    }

    private static void initIntTable() {
        intTable = new int[39];
        // Both XORs give 0x2C, and 0x2C & ~0x2C is 0; entry 4 likewise gives 0xCA ^ 0xCE = 4.
        intTable[0] = (0x5F ^ 0x73) & ~(0xAB ^ 0x87);
        intTable[1] = "a".length();
        intTable[2] = "ab".length();
        intTable[3] = "abc".length();
        intTable[4] = 0xCA ^ 0xCE;
        intTable[5] = 5;
        intTable[6] = 6;
        intTable[7] = 7;
        intTable[8] = 8;
        intTable[9] = 9;
        intTable[10] = 10;
        intTable[11] = 11;
        intTable[12] = 12;
        intTable[13] = 13;
        intTable[14] = 14;
        intTable[15] = 15;
        intTable[16] = 16;
        intTable[17] = 17;
        intTable[18] = 18;
        intTable[19] = 19;
        intTable[20] = 20;
        intTable[21] = 21;
        intTable[22] = 22;
        intTable[23] = 23;
        intTable[24] = 24;
        intTable[25] = 25;
        intTable[26] = 26;
        intTable[27] = 27;
        intTable[28] = 28;
        intTable[29] = 29;
        intTable[30] = 30;
        intTable[31] = 31;
        intTable[32] = 32;
        intTable[33] = 33;
        intTable[34] = 34;
        intTable[35] = 35;
        intTable[36] = 36;
        intTable[37] = 37;
        intTable[38] = 38;
    }

    /**
     * Hashes the key with MessageDigest and uses the whole digest as the secret key, then
     * Base64-decodes the input, decrypts it and reads the result as UTF-8; any exception is
     * printed and yields null, which is then stored in stringTable.
     */
    private static String decryptCipher(final String input, final String key) {
        try {

            final byte[] digestOfPassword = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));

            final SecretKeySpec secretKey = new SecretKeySpec(digestOfPassword, "");
            final Cipher cipher = Cipher.getInstance("");
            // intTable[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intTable[2], secretKey);

            final byte[] encrypted = cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)));
            return new String(encrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same steps as decryptCipher but with DES, keeping only the first intTable[8] digest bytes;
     * failures print and return null.
     */
    private static String decryptDes(final String input, final String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] digestOfPassword = md.digest(key.getBytes(StandardCharsets.UTF_8));
            // DES keys are 8 bytes long
            byte[] keyBytes = Arrays.copyOf(digestOfPassword, intTable[8]);

            final SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], secretKey);

            final byte[] encrypted = cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)));
            return new String(encrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each character with the key characters in
     * turn, wrapping with k % keyChar.length; with a three-character key, the fifth character (k =
     * 4) uses key character 1. Nothing is caught here, so malformed Base64 throws out of the
     * static initializer.
     */
    private static String xorDecode(final String input, final String key) {
        String decoded = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char keyChar[] = key.toCharArray();
        // j starts at intTable[0], which is 0, so no decoded character is skipped.
        for (int j = intTable[0], k = 0; j < decoded.toCharArray().length; j++, k++) {
            builder.append((char) (decoded.toCharArray()[j] ^ keyChar[k % keyChar.length]));
        }
        return String.valueOf(builder);
    }

    static {
        // The decoders called by initStringTable read intTable, so running them first would throw
        // NullPointerException.
        initIntTable();
        initStringTable();
    }
}
