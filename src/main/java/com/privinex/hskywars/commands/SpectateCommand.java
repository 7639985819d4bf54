/*
 * Handles a player-only command that lets a permitted player watch a named arena that is in game.
 * The static block builds intConstants and then decodes the permission node, message keys and
 * usage text into stringConstants. onCommand checks sender, permission, argument count and arena
 * lookup in that order, answering each failure with a message, then hands the player to the
 * SpectatorListener singleton.
 */
package com.privinex.hskywars.commands;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.ArenaState;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.listeners.SpectatorListener;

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

public class SpectateCommand implements CommandExecutor {

    private static String[] stringConstants;
    private static int[] intConstants;

    private final HSkyWars plugin;

    static {
        // Order matters: initStringConstants sizes and indexes its table, and the decoders pick
        // cipher mode and key length, from intConstants.
        initIntConstants();
        initStringConstants();
    }
    public SpectateCommand(HSkyWars plugin) {
        this.plugin = plugin;
    }

    private static boolean isZero(int arg) {return arg == 0;}

    private static boolean isLessThan(int arg1, int arg2) {return arg1 < arg2;}

    private static boolean isNonZero(int arg) {return arg != 0;}

    private static boolean isNull(Object arg) {return arg == null;}

    private static boolean isNotNull(Object arg) {return arg != null;}

    /**
     * XORs each Base64-decoded character with the key character at the same position modulo the
     * key length, so a 2-character key alternates between its two characters.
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

    @Override
    public boolean onCommand(CommandSender s, Command c, String a, String[] args) {
        if(isZero(s instanceof Player? 1: 0)){
            return intConstants[0]!=0;
        }

        final Player p;
        HData data;

        p = (Player) s;
        data = this.plugin.getGameManager().getData(p);

        // Without the permission in slot 0, the reply is the message under key slot 1 in the
        // player's language.
        if(isZero(p.hasPermission(stringConstants[0])? 1: 0)){
            p.sendMessage(this.plugin.text(p, this.plugin.getMessages(data.getString(DataType.LANG)).getString(stringConstants[1])));
            return intConstants[0]!=0;
        }

        // With no arguments (length below 1) the player gets the usage text from slot 2, colorized
        // with '&' codes rather than looked up by language.
        if(isLessThan(args.length, intConstants[0])){
            p.sendMessage(colorize(stringConstants[2]));
            return intConstants[0]!=0;
        }

        final Arena arena;
        // The first argument names the arena; any extra arguments are ignored.
        arena = this.plugin.getArenaManager().getArena(args[intConstants[1]]);

        if(isNull(arena)){
            p.sendMessage(this.plugin.text(p, this.plugin.getMessages(data.getString(DataType.LANG)).getString(stringConstants[3])));
            return intConstants[0]!=0;
        }

        // Only an arena in the INGAME state can be watched; any other state falls through to
        // return false with no message. The player first leaves any arena recorded in their data
        // before becoming a spectator.
        if(isNonZero(arena.isArenaState(ArenaState.INGAME)? 1: 0)){
            if(isNotNull(data.getObject(DataType.ARENA))){
                ((Arena)data.getObject(DataType.ARENA)).removePlayer(p);
            }

            SpectatorListener.getInstance().addSpectator(p, arena);
        }

        return intConstants[1]!=0;
    }

    private String colorize(String t) {
        return ChatColor.translateAlternateColorCodes((char) intConstants[4], t);
    }

    private static void initStringConstants() {
        // intConstants[5] is 4, and slots 0 to 3 are each filled once below.
        stringConstants = new String[intConstants[5]];
        int n = intConstants[1];
        stringConstants[n] = xorDecode("", "");
        n = intConstants[0];
        stringConstants[n] = desDecryptWithDigestKey("", "");
        n = intConstants[2];
        stringConstants[n] = desDecryptWithDigestKey("", "");
        n = intConstants[3];
        stringConstants[n] = cipherDecrypt("", "");
    }

    // indices, flags, the color code prefix and the DES key length
    private static void initIntConstants() {
        // Slot 2 holds 2, the value of Cipher.DECRYPT_MODE, so the decoders also use it as the
        // cipher mode.
        intConstants = new int[7];
        intConstants[0] = 1;
        intConstants[1] = 0;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = '&';
        intConstants[5] = 4;
        intConstants[6] = 8;
    }

    /**
     * Hashes the key and uses the whole digest as the cipher key, then Base64-decodes, decrypts
     * and reads the text as UTF-8; any exception prints a stack trace and yields null.
     */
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
     * Like cipherDecrypt, but Arrays.copyOf cuts or zero-pads the digest to 8 bytes for use as a
     * DES key.
     */
    private static String desDecryptWithDigestKey(final String text, final String key) {
        try {
            SecretKeySpec args = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest
                    (key.getBytes(StandardCharsets.UTF_8)), intConstants[6]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], args);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
