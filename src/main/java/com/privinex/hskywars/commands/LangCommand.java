/*
 * Handles a player-only command that toggles the sender's stored language between two values and
 * confirms the switch. The static block fills intConstants, then decodes the permission node,
 * message keys and language values into stringConstants, which onCommand reads by index. Replies
 * come from the message set for the player's language, taken from the HData held by the game
 * manager, and pass through plugin.text.
 */
package com.privinex.hskywars.commands;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LangCommand implements CommandExecutor {

    private static String[] stringConstants;
    private static int[] intConstants;
    static {
        // Must run first: the string table's size, its indices and the decoders' loop start,
        // cipher mode and key length all come from intConstants.
        initIntConstants();
        initStringConstants();
    }

    private final HSkyWars plugin;

    public LangCommand(HSkyWars plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender s, Command c, String a, String[] args) {
        // Conditions become 1 or 0 for isZero, so this branch catches non-player senders and
        // returns true without a message.
        if(isZero(s instanceof Player?1:0)){
            return intConstants[0]!=0;
        }

        Player p = (Player) s;
        HData data = plugin.getGameManager().getData(p);

        // Without the permission in slot 0, the reply is the message under key slot 1 in the
        // player's current language.
        if(isZero(p.hasPermission(stringConstants[0])?1:0)){
            p.sendMessage(plugin.text(p, plugin.getMessages(data.getString(DataType.LANG)).getString(stringConstants[1])));
            return intConstants[0]!=0;
        }

        // A stored language equal to slot 2, ignoring case, becomes slot 3; any other value,
        // including slot 3 itself, becomes slot 4.
        if(isNonZero(data.getString(DataType.LANG).equalsIgnoreCase(stringConstants[2])?1:0)){
            data.setString(DataType.LANG, stringConstants[3]);
        } else data.setString(DataType.LANG, stringConstants[4]);

        // The language is read again after the update, so the confirmation comes from the new
        // language's messages.
        p.sendMessage(plugin.text(p, plugin.getMessages(data.getString(DataType.LANG)).getString(stringConstants[5])));
        // intConstants[1] is 0, so a finished switch returns false.
        return intConstants[1]!=0;
    }

    private String colorize(String t) {
        return ChatColor.translateAlternateColorCodes((char) intConstants[6], t);
    }

    private static void initStringConstants() {
        // intConstants[7] is 6, and slots 0 to 5 are each filled once below.
        stringConstants = new String[intConstants[7]];
        int n = intConstants[1];
        stringConstants[n] = desDecryptWithDigestKey("", "");
        n = intConstants[0];
        stringConstants[n] = cipherDecrypt("", "");
        n = intConstants[2];
        stringConstants[n] = cipherDecrypt("", "");
        n = intConstants[3];
        stringConstants[n] = xorDecode("", "");
        n = intConstants[4];
        stringConstants[n] = cipherDecrypt("", "");
        n = intConstants[5];
        stringConstants[n] = cipherDecrypt("", "");
    }

    // indices, flags, the color code prefix and the DES key length
    private static void initIntConstants() {
        // Slot 2 holds 2, the value of Cipher.DECRYPT_MODE, so it serves as both an index and the
        // cipher mode.
        intConstants = new int[9];
        intConstants[0] = 1;
        intConstants[1] = 0;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 4;
        intConstants[5] = 5;
        intConstants[6] = '&';
        intConstants[7] = 6;
        intConstants[8] = 8;
    }

    private static boolean isLessThan(int arg1, int arg2) {return arg1 < arg2;}

    private static boolean isNonZero(int arg) {return arg != 0;}

    private static boolean isZero(int arg) {return arg == 0;}

    /**
     * Hashes the key, keeps the first intConstants[8] = 8 bytes as the DES key, Base64-decodes and
     * decrypts the text and reads it as UTF-8; any exception is printed and returns null.
     */
    private static String desDecryptWithDigestKey(final String text, final String key) {
        try {
            SecretKeySpec args = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest
                    (key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], args);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private static String cipherDecrypt(final String text, final String key) {
        try {
            SecretKeySpec args = new SecretKeySpec(MessageDigest.getInstance("").digest
                    (key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], args);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * XORs each Base64-decoded character with the key character at the same position modulo the
     * key length; with a 3-character key, character 4 uses key character 1.
     */
    private static String xorDecode(String t, String k) {
        StringBuilder s, a;
        a = new StringBuilder().append(new String(Base64.getDecoder().decode
                (t.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
        s = new StringBuilder();
        char[] A, p;
        A = k.toCharArray();
        int pF = intConstants[1], pH;
        p = a.toString().toCharArray();
        pH = p.length;
                for (int i = intConstants[1]; isLessThan(i, pH); i++) {
            s.append((char) (p[i] ^ A[pF++ % A.length]));
        }

        return s.toString();

    }

}
