/*
 * Decides whether a logging-in player may join an arena. On each login it asks the socket manager
 * for a JSON message keyed by a string-table prefix plus the player's name, finds the arena that
 * message names, and refuses the login unless that arena accepts this player. Accepted players are
 * added to the arena by a task scheduled after the event. Lookup keys and message keys come from a
 * string table that the static initializer fills using the int table, so the int table is built
 * first.
 */
package com.privinex.hskywars.listeners;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.ArenaState;
import com.privinex.hskywars.arenas.ArenaType;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.json.simple.JSONObject;

public class BungeeListener implements Listener {

    //Objects
    private final HSkyWars plugin;

    //Arrays
    private static int[] intTable;
    private static String[] stringTable;

    static {
        initIntTable();
        initStringTable();
    }

    public BungeeListener(HSkyWars plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onLogin(PlayerLoginEvent event){
        Player player = event.getPlayer();
        // A null reply means no message is waiting for this player, so the login is refused with a
        // fixed table message; the player's data and language are only fetched further down.
        JSONObject object = plugin.getSocketManager().receive(stringTable[0] + player.getName());
        if (isNull(object)) {
            event.disallow(PlayerLoginEvent.Result.KICK_OTHER, stringTable[1]);
            return;
        }
        Arena arena = plugin.getArenaManager().getArena(object.get(stringTable[2]).toString());
        if (isNull(arena)) {
            event.disallow(PlayerLoginEvent.Result.KICK_OTHER, stringTable[3]);
            return;
        }
        HData data = plugin.getGameManager().getData(player);
        // Only ranked arenas check the level, and isLess is strict, so a level equal to the
        // requirement passes; for example, level 10 against a requirement of 10 is let in.
        if (arena.isArenaType(ArenaType.RANKED) && isLess(data.getInteger(DataType.LEVEL), plugin.getRankManager().getLevelRequired())) {
            // Refusal texts are read from the messages for the player's stored language and passed
            // through plugin.text together with the player.
            event.disallow(PlayerLoginEvent.Result.KICK_OTHER,
                    plugin.text(player, plugin.getMessages(data.getString(DataType.LANG)).getString(stringTable[4])));
            return;
        }
        // States are checked in the order loading, in game, ended, full, and the first match
        // decides. Only the full case uses KICK_FULL, so it is reported as a full-server refusal.
        if (arena.isArenaState(ArenaState.LOADING)) {
            event.disallow(PlayerLoginEvent.Result.KICK_OTHER,
                    plugin.text(player, plugin.getMessages(data.getString(DataType.LANG)).getString(stringTable[5])));
            return;
        }
        if (arena.isArenaState(ArenaState.INGAME)) {
            event.disallow(PlayerLoginEvent.Result.KICK_OTHER,
                    plugin.text(player, plugin.getMessages(data.getString(DataType.LANG)).getString(stringTable[6])));
            return;
        }
        if (arena.isArenaState(ArenaState.END)) {
            event.disallow(PlayerLoginEvent.Result.KICK_OTHER,
                    plugin.text(player, plugin.getMessages(data.getString(DataType.LANG)).getString(stringTable[7])));
            return;
        }
        if (arena.isArenaState(ArenaState.FULL)) {
            event.disallow(PlayerLoginEvent.Result.KICK_FULL,
                    plugin.text(player, plugin.getMessages(data.getString(DataType.LANG)).getString(stringTable[8])));
            return;
        }
        // runTask defers adding the player to the server's main thread, so it runs after this
        // login handler returns rather than while the login is still being processed.
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            arena.addPlayer(player);
        });
    }

    private static void initIntTable() {
        intTable = new int[10];
        intTable[0] = ("  ".length() ^ (0xF4 ^ 0xBB)) & (0x84 ^ 0x8B ^ (0x12 ^ 0x50) ^ -" ".length());
        intTable[1] = " ".length();
        intTable[2] = "  ".length();
        intTable[3] = "   ".length();
        intTable[4] = 0x14 ^ 0x10;
        intTable[5] = 0x4F ^ 0x4A;
        intTable[6] = 0xEA ^ 0xBE ^ (0x16 ^ 0x44);
        intTable[7] = 0x18 ^ 0x71 ^ (0x33 ^ 0x5D);
        intTable[8] = 0x72 ^ 0x5B ^ (0x48 ^ 0x69);
        intTable[9] = 0x55 ^ 0x5C;
    }

    private static void initStringTable() {
        // The array length and every slot index come from the int table, and each slot is filled
        // by one of three decoders.
        stringTable = new String[intTable[9]];
        stringTable[intTable[0]] = decryptXor("", "");
        stringTable[intTable[1]] = decryptDes("", "");
        stringTable[intTable[2]] = decryptCipher("", "");
        stringTable[intTable[3]] = decryptCipher("", "");
        stringTable[intTable[4]] = decryptXor("", "");
        stringTable[intTable[5]] = decryptDes("", "");
        stringTable[intTable[6]] = decryptXor("", "");
        stringTable[intTable[7]] = decryptDes("", "");
        stringTable[intTable[8]] = decryptDes("", "");
    }

    /**
     * Hashes the key with MessageDigest, uses the digest as the secret key, Base64-decodes the
     * data and decrypts it in the mode given by an int table entry. On any exception it prints the
     * stack trace and returns null, which leaves that table slot null.
     */
    private static String decryptCipher(String data, String key) {
        try {
            SecretKeySpec sks = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], sks);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static String decryptDes(String data, String key) {
        try {
            // Unlike decryptCipher, this cuts or pads the digest with Arrays.copyOf to the length
            // held in an int table entry before it becomes the DES key.
            SecretKeySpec sks = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], sks);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(Object value){
        return value == null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    /**
     * Base64-decodes the data to UTF-8 text, then XORs each character with the key character at
     * its position modulo the key length, so the key repeats along the text.
     */
    private static String decryptXor(String data, String key) {
        String dec = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] k = key.toCharArray();
        int j = intTable[0];
        char[] carrier = dec.toCharArray();
        for (int i = intTable[0], l = carrier.length; isLess(i, l); i++) {
            sb.append((char) (carrier[i] ^ k[j % k.length]));
            "".length();
            j++;
            "".length();
            if ((0x5F ^ 0x34 ^ (0xC8 ^ 0xA7))
                    < ((0x8E ^ 0xB2 ^ (0xED ^ 0x82)) & (0x8F ^ 0xA0 ^ (0xE7 ^ 0x9B) ^ -" ".length()))) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

}
