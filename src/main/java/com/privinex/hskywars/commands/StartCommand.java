/*
 * Handles the force-start command for the arena the sender is currently in. The constructor
 * resolves an optional start sound once. onCommand then checks permission, room ownership, arena
 * state, countdown progress and player count, in that order. If every check passes, it resets the
 * arena countdown, marks the arena started, tells every cached player in their own language and
 * starts the arena task if needed. All message keys, setting keys and the permission node come
 * from a static string table. A static initializer fills that table before any instance exists, by
 * decoding each entry with one of three decoders.
 */
package com.privinex.hskywars.commands;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.ArenaState;
import com.privinex.hskywars.arenas.ArenaType;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StartCommand implements CommandExecutor {

    private final HSkyWars plugin;

    /**
     * Null when the NMS check rejects the configured name; the broadcast loop then plays no sound
     * at all.
     */
    private final Sound startSound;

    public StartCommand(HSkyWars plugin) {
        this.plugin = plugin;
        // The name checked by isSound and the name passed to Sound.valueOf are read from two
        // settings entries (string slots 0 and 1). The second is upper-cased so that a lower-case
        // config value still matches an enum constant.
        this.startSound = plugin.getNmsInterface()
                .isSound(plugin.getSettings().getString(stringConstants[intConstants[0]]))
                ? Sound.valueOf(plugin.getSettings().getString(stringConstants[intConstants[1]]).toUpperCase()) : null;
    }

    /**
     * Every refusal returns true, so Bukkit shows no usage text. Refusals that send a message are:
     * no permission, not the private-room owner, and too few players. Wrong state and a countdown
     * already at or below the limit return silently.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and other non-player senders get no reply.
        if (!(sender instanceof Player)) {
            return true;
        }
        Player player = (Player) sender;
        HData data = plugin.getGameManager().getData(player);
        if (!player.hasPermission(stringConstants[intConstants[2]])) {
            player.sendMessage(
                    plugin.text(player, plugin.getMessages(data.getString(DataType.LANG)).getString(stringConstants[intConstants[3]])));
            return true;
        }
        // A player who is not in an arena skips the whole block and reaches the final return
        // false.
        if (data.getObject(DataType.ARENA) != null) {
            Arena arena = (Arena) data.getObject(DataType.ARENA);
            // In a private room only the owner may force a start, matched by player name.
            if (arena.isPrivateRoom() && !player.getName().equals(arena.getOwner().getName())) {
                player.sendMessage(plugin.text(player,
                        plugin.getMessages(data.getString(DataType.LANG)).getString(stringConstants[intConstants[4]])));
                return true;
            }
            // Starting is only allowed from WAITTING, FULL or STARTING; any other state is ignored
            // without a message.
            if (!arena.isArenaState(ArenaState.WAITTING) && !arena.isArenaState(ArenaState.FULL)
                    && !arena.isArenaState(ArenaState.STARTING)) {
                return true;
            }
            // Once the countdown is running and has reached the settings value in slot 5, the
            // command is ignored, so the countdown is not reset again near its end.
            if (arena.getArenaTask().isStarted() &&
                    arena.getArenaTask().getGeneralTask() <= plugin.getSettings().getInt(stringConstants[intConstants[5]])) {
                return true;
            }
            if (arena.isArenaType(ArenaType.TEAM)) {
                // Refused only when the arena is below capacity (team size × 2) and the missing
                // slots are fewer than the minimum players. Example: team size 2 gives capacity 4;
                // with 1 player there are 3 missing slots. minPlayers 4 is refused (4 > 3),
                // minPlayers 2 is allowed (2 > 3 is false). A full arena always passes.
                if (arena.getPlayers().size() < (arena.getTeamSize() * 2) && arena.getMinPlayers() > (arena.getTeamSize() * 2) - arena.getPlayers().size()) {
                    player.sendMessage(plugin.text(player,
                            plugin.getMessages(data.getString(DataType.LANG)).getString(stringConstants[intConstants[6]])));
                    return true;
                }
            } else if (arena.getPlayers().size() < 2) {
                // Outside team mode, a lone player gets the refusal message; two or more may
                // start.
                player.sendMessage(plugin.text(player,
                        plugin.getMessages(data.getString(DataType.LANG)).getString(stringConstants[intConstants[7]])));
                return true;
            }
            // Only WAITTING moves to STARTING; FULL and STARTING keep their state.
            if (arena.isArenaState(ArenaState.WAITTING)) {
                arena.setArenaState(ArenaState.STARTING);
            }
            // Overwrites the countdown with the settings value in slot 8, whether or not the task
            // is already running.
            arena.getArenaTask().setGeneralTask(plugin.getSettings().getInt(stringConstants[intConstants[8]]));
            arena.setStarted(true);
            // Each cached player gets the message in their own language. The placeholder from slot
            // 10 is replaced by the starter's name, and the sound plays at the player's location
            // with volume and pitch 1.
            arena.getCached().forEach(ar -> {
                HData data1 = plugin.getGameManager().getData(ar);
                ar.sendMessage(plugin.text(ar, plugin.getMessages(data1.getString(DataType.LANG))
                        .getString(stringConstants[intConstants[10]]).replace(stringConstants[intConstants[11]], player.getName())));
                if (startSound != null) {
                    ar.playSound(ar.getLocation(), startSound, 1.0f, 1.0f);
                }
            });
            // The task is only started when it is not yet running; if it is running, only the
            // countdown value set above changes here.
            if (!arena.getArenaTask().isStarted()) {
                arena.getArenaTask().start();
            }
        }
        // Both the no-arena path and a completed start return false, which Bukkit answers by
        // sending the command's usage text.
        return false;
    }

    // Indices into the string table, cipher mode and key length used by the decoders
    private static int[] intConstants;

    /**
     * Slots 0–8 and 10–11 hold string-table indices 0–10, and slot 12 holds the table length 11.
     * Slot 9 holds '&' for colour codes. Slot 2 doubles as the cipher mode (Cipher.DECRYPT_MODE is
     * 2), and slot 8 as the DES key length.
     */
    private static void initIntConstants() {
        intConstants = new int[13];
        intConstants[0] = 0;
        intConstants[1] = 1;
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
        intConstants[12] = 11;
    }

    private static String[] stringConstants;

    /**
     * Fills all 11 string slots, reading each index from intConstants. A decoder that throws
     * leaves null in its slot.
     */
    private static void initStringConstants() {
        stringConstants = new String[intConstants[12]];
        stringConstants[intConstants[0]] = decryptCipher("", "");
        stringConstants[intConstants[1]] = decryptXor("", "");
        stringConstants[intConstants[2]] = decryptCipher("", "");
        stringConstants[intConstants[3]] = decryptDes("", "");
        stringConstants[intConstants[4]] = decryptXor("", "");
        stringConstants[intConstants[5]] = decryptXor("", "");
        stringConstants[intConstants[6]] = decryptXor("", "");
        stringConstants[intConstants[7]] = decryptCipher("", "");
        stringConstants[intConstants[8]] = decryptCipher("", "");
        stringConstants[intConstants[10]] = decryptCipher("", "");
        stringConstants[intConstants[11]] = decryptXor("", "");
    }

    /**
     * Comparison helpers; each returns the result of a single operator on its arguments.
     */
    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isGreaterThan(int valueA, int valueB) {
        return valueA > valueB;
    }

    private static boolean isLessThan(int valueA, int valueB) {
        return valueA < valueB;
    }

    private static boolean isLessOrEqual(int valueA, int valueB) {
        return valueA <= valueB;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    static {
        // intConstants must be filled first, because the string table and every decoder index into
        // it.
        initIntConstants();
        initStringConstants();
    }

    /**
     * Turns '&' followed by a valid colour or format code into Minecraft's section-sign form.
     */
    private String colorize(String message) {
        return ChatColor.translateAlternateColorCodes((char) intConstants[9], message);
    }

    // Decodes a Base64 string with a key derived from the digest of the given key
    private static String decryptCipher(String encryptedText, String encryptionKey) {
        // Hashes the key's UTF-8 bytes and uses the whole digest as key material. It then
        // Base64-decodes the text, decrypts it in mode 2 and reads the result as UTF-8. Any
        // exception is printed and null returned.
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
            // Same steps as decryptCipher, but Arrays.copyOf cuts the digest to 8 bytes
            // (zero-padding if shorter), since DES takes an 8-byte key.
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
     * Base64-decodes the text to UTF-8, then XORs each char with the key char at the running index
     * modulo the key length. Example: with a 3-char key, the fifth char (index 4) uses key char 4
     * % 3 = 1.
     */
    private static String decryptXor(String encryptedText, String encryptionKey) {
        String decoded = new String(
                java.util.Base64.getDecoder().decode(encryptedText.getBytes(java.nio.charset.StandardCharsets.UTF_8)),
                java.nio.charset.StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        char[] keyChars = encryptionKey.toCharArray();
        int keyIndex = intConstants[0];
        for (char textChar : decoded.toCharArray()) {
            output.append((char) (textChar ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(output);
    }

}
