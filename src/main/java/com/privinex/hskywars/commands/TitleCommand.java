/*
 * Sets the scoreboard title shared by all players. With arguments, the joined arguments become a
 * fixed title: animation is turned off, every scoreboard is updated and the scoreboard manager
 * keeps the text. Without arguments, the sender gets a language-dependent notice and the title is
 * reset, to animation or to a message title depending on a settings flag. Permission and message
 * keys, the separator and console text come from a static string table that a static initializer
 * decodes before first use.
 */
package com.privinex.hskywars.commands;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TitleCommand implements CommandExecutor {

    private final HSkyWars plugin;

    public TitleCommand(HSkyWars plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns true for non-players, missing permission and the reset path; the custom-title path
     * ends with false, which makes Bukkit also send the usage text.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            return true;
        }
        Player player = (Player) sender;
        HData data = plugin.getGameManager().getData(player);
        // The permission node is string slot 0 (intConstants[1]) and the denial message is slot 1
        // (intConstants[0]).
        if (!player.hasPermission(stringConstants[intConstants[1]])) {
            player.sendMessage(
                    plugin.text(player, plugin.getMessages(data.getString(DataType.LANG)).getString(stringConstants[intConstants[0]])));
            return true;
        }
        // intConstants[0] is 1, so this branch runs only when no arguments are given.
        if (args.length < intConstants[0]) {
            // The sender's language code is compared case-insensitively with slot 2 to pick one of
            // two colourized notices.
            if (data.getString(DataType.LANG).equalsIgnoreCase(stringConstants[intConstants[2]])) {
                player.sendMessage(colorize(stringConstants[intConstants[3]]));
            } else {
                player.sendMessage(colorize(stringConstants[intConstants[4]]));
            }
            if (plugin.getSettings().getBoolean(stringConstants[intConstants[5]])) {
                // Animation is only switched on when it is off; the stored title is then cleared
                // to null and a line is printed to the console.
                if (!plugin.getScoreboardManager().isAnimatedTitle()) {
                    plugin.getScoreboardManager().setAnimatedTitle(true);
                    plugin.getScoreboardManager().setTitle(null);
                    System.out.println(stringConstants[intConstants[6]]);
                }
            } else {
                // Every scoreboard receives the text rendered for the sender and looked up in the
                // sender's language, not each board owner's.
                plugin.getScoreboardManager().getScoreboards().forEach((pl, util) -> util.setTitle(plugin.text(player,
                        plugin.getMessages(plugin.getGameManager().getData(player).getString(DataType.LANG)).getString(stringConstants[intConstants[10]]))));
            }
            return true;
        } else {
            // Each argument is followed by the separator from slot 7, so the title ends with one.
            // Example: args "Sky","Wars" give "Sky" + sep + "Wars" + sep.
            StringBuilder title = new StringBuilder();
            for (String arg : args) {
                title.append(arg).append(stringConstants[intConstants[7]]);
            }
            plugin.getScoreboardManager().setAnimatedTitle(false);
            // Each board is rendered for its own player pl, while the manager stores the raw
            // joined text.
            plugin.getScoreboardManager().getScoreboards()
                    .forEach((pl, util) -> util.setTitle(plugin.text(pl, String.valueOf(title))));
            plugin.getScoreboardManager().setTitle(String.valueOf(title));
            player.sendMessage(
                    plugin.text(player, plugin.getMessages(data.getString(DataType.LANG)).getString(stringConstants[intConstants[8]])));
        }
        return false;
    }

    // Indices into the string table, cipher mode and key length used by the decoders
    private static int[] intConstants;

    /**
     * Slot 0 is 1 and serves as a string index and as the minimum argument count. Slot 1 is 0 and
     * serves as a string index and as the XOR start index. Slot 2 is the cipher mode, slot 8 the
     * DES key length, slot 9 '&', and slot 11 the table length 10.
     */
    private static void initIntConstants() {
        intConstants = new int[12];
        intConstants[0] = 1;
        intConstants[1] = 0;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 4;
        intConstants[5] = 5;
        intConstants[6] = 6;
        intConstants[7] = 7;
        intConstants[8] = 8;
        intConstants[9] = '&';
        intConstants[10] = 9;
        intConstants[11] = 10;
    }

    private static String[] stringConstants;

    /**
     * Fills all 10 string slots; slot 9 is reached through intConstants[10]. A decoder failure
     * leaves null.
     */
    private static void initStringConstants() {
        stringConstants = new String[intConstants[11]];
        stringConstants[intConstants[1]] = decryptDes("", "");
        stringConstants[intConstants[0]] = decryptCipher("", "");
        stringConstants[intConstants[2]] = decryptCipher("", "");
        stringConstants[intConstants[3]] = decryptCipher("", "");
        stringConstants[intConstants[4]] = decryptCipher("", "");
        stringConstants[intConstants[5]] = decryptXor("", "");
        stringConstants[intConstants[6]] = decryptXor("", "");
        stringConstants[intConstants[7]] = decryptDes("", "");
        stringConstants[intConstants[8]] = decryptXor("", "");
        stringConstants[intConstants[10]] = decryptDes("", "");
    }

    /**
     * Single-operator comparison helpers.
     */
    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isLessThan(int valueA, int valueB) {
        return valueA < valueB;
    }

    static {
        // Indices must exist before the string table is decoded.
        initIntConstants();
        initStringConstants();
    }

    private String colorize(String message) {
        return ChatColor.translateAlternateColorCodes((char) intConstants[9], message);
    }

    // Decodes a Base64 string with a key derived from the digest of the given key
    private static String decryptCipher(String encryptedText, String encryptionKey) {
        // Full digest of the key as key material, Base64 input decrypted in mode 2 and read as
        // UTF-8; any exception yields null.
        try {
            javax.crypto.spec.SecretKeySpec secretKey = new javax.crypto.spec.SecretKeySpec(
                    java.security.MessageDigest.getInstance("")
                            .digest(encryptionKey.getBytes(java.nio.charset.StandardCharsets.UTF_8)),
                    "");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("");
            cipher.init(intConstants[2], secretKey);
            return new String(cipher.doFinal(java.util.Base64.getDecoder()
                    .decode(encryptedText.getBytes(java.nio.charset.StandardCharsets.UTF_8))),
                    java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encryptedText, String encryptionKey) {
        try {
            // The digest is cut to the 8-byte DES key length before building the key.
            javax.crypto.spec.SecretKeySpec secretKey = new javax.crypto.spec.SecretKeySpec(
                    java.util.Arrays
                            .copyOf(java.security.MessageDigest.getInstance("")
                                    .digest(encryptionKey.getBytes(java.nio.charset.StandardCharsets.UTF_8)),
                                    intConstants[8]),
                    "DES");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES");
            cipher.init(intConstants[2], secretKey);
            return new String(cipher.doFinal(java.util.Base64.getDecoder()
                    .decode(encryptedText.getBytes(java.nio.charset.StandardCharsets.UTF_8))),
                    java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Cycles through the key chars by index modulo key length, XORing each decoded char.
     */
    private static String decryptXor(String encryptedText, String encryptionKey) {
        String decoded = new String(
                java.util.Base64.getDecoder().decode(encryptedText.getBytes(java.nio.charset.StandardCharsets.UTF_8)),
                java.nio.charset.StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        char[] keyChars = encryptionKey.toCharArray();
        int keyIndex = intConstants[1];
        for (char textChar : decoded.toCharArray()) {
            output.append((char) (textChar ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(output);
    }

}
