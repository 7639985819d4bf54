/*
 * Exposes SkyWars player and arena data to PlaceholderAPI by answering placeholder requests with
 * text drawn from the plugin's managers and each player's HData. Class initialization runs in a
 * set order: initConstants fills an index table, then initStringTable fills stringTable through
 * three decoders that read that table. The constructor and every lookup then read placeholder keys
 * and fallback texts from stringTable. onPlaceholderRequest tries the placeholder against a fixed
 * series of patterns and returns the first match. If nothing matches, it scans the DataType
 * values.
 */
package com.privinex.hskywars.api;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.ArenaType;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class PlaceholderAPIHook extends PlaceholderExpansion {
    /**
     * Owning plugin; the source of the description metadata, the arena, rank and game managers,
     * the message files and the utility helper.
     */
    private HSkyWars plugin;
    /**
     * Index table shared by every static helper; it must be filled before any decoder or lookup
     * runs.
     */
    private static int[] constants;
    /**
     * Formats the XP-to-next-level placeholder; its pattern is the first stringTable entry, read
     * once in the constructor.
     */
    final DecimalFormat decimalFormat;
    /**
     * Keys and fallback texts, indexed through constants; 33 slots, filled only by
     * initStringTable.
     */
    private static String[] stringTable;

    // Base64-decodes the input and XORs it with the repeating key
    @SuppressWarnings("SameParameterValue")
    private static String decodeXor(String sInput, String key) {
        // Decodes the Base64 bytes and reads them as UTF-8 text, so the XOR runs on chars rather
        // than raw bytes.
        String sInput0 = new String(Base64.getDecoder().decode(
                sInput.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyArray = key.toCharArray();
        char[] inputArray = sInput0.toCharArray();
        for (int i = constants[0]; lessThan(i, inputArray.length); i++) {
            // Wraps the key index, e.g. with a 3-char key, input index 4 uses key char 1.
            int kIdx = i % keyArray.length;
            result.append((char) (inputArray[i] ^ keyArray[kIdx]));
        }
        return String.valueOf(result);
    }

    private static String decryptDesTruncated(String sInput, String key) {
        try {
            // Hashes the key text so that any key length maps to a fixed-size digest.
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            // Cuts the digest to its first 8 bytes, the key length DES requires.
            keyBytes = Arrays.copyOf(keyBytes, constants[8]);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(constants[2], keySpec);
            byte[] originalBytes = cipher.doFinal(Base64.getDecoder().decode(sInput.getBytes(StandardCharsets.UTF_8)));
            return new String(originalBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure prints the trace and falls through to return null, so a stringTable slot
            // can end up null.
            e.printStackTrace();
        }
        return null;
    }

    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    public boolean persist() {
        // constants[1] is 1, so this returns true, which tells PlaceholderAPI to keep the
        // expansion registered across its reloads.
        return isTrue(constants[1]);
    }

    private static boolean isNotNull(final Object thing) {
        return !isNull(thing);
    }

    private static boolean isNull(final Object thing) {
        return thing == null;
    }

    /**
     * Same steps as decryptDesTruncated, except that the full digest is passed to SecretKeySpec
     * without truncation.
     */
    private static String decryptDes(String sInput, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], keySpec);
            byte[] originalBytes = cipher.doFinal(Base64.getDecoder().decode(sInput.getBytes(StandardCharsets.UTF_8)));
            return new String(originalBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every slot holds its own index; the 34 slots cover both string-table indices 0–32 and the
     * table size of 33.
     */
    private static void initConstants() {
        constants = new int[34];
        constants[0] = 0;
        constants[1] = 0x1;
        constants[2] = 0b10;
        constants[3] = 0b11;
        // 0xb ^ 0xf is 1011 ^ 1111 = 0100, i.e. 4.
        constants[4] = 0xb ^ 0xf;
        constants[5] = 5;
        constants[6] = 6;
        constants[7] = 7;
        constants[8] = 8;
        constants[9] = 9;
        constants[10] = 10;
        constants[11] = 11;
        constants[12] = 12;
        constants[13] = 13;
        constants[14] = 14;
        constants[15] = 15;
        constants[16] = 16;
        constants[17] = 17;
        constants[18] = 18;
        constants[19] = 19;
        constants[20] = 20;
        constants[21] = 21;
        constants[22] = 22;
        constants[23] = 23;
        constants[24] = 24;
        constants[25] = 25;
        constants[26] = 26;
        constants[27] = 27;
        constants[28] = 28;
        constants[29] = 29;
        constants[30] = 30;
        constants[31] = 31;
        constants[32] = 32;
        constants[33] = 33;
    }

    /**
     * Turns the 1/0 produced by the `cond ? 1 : 0` pattern in onPlaceholderRequest back into a
     * boolean, so each such test equals the plain condition.
     */
    private static boolean isTrue(final int i) {
        return i != 0;
    }

    public PlaceholderAPIHook(HSkyWars hSkyWars) {
        this.plugin = hSkyWars;
        // Depends on the static block having already filled stringTable; the JVM guarantees that
        // by running class initialization before any constructor.
        this.decimalFormat = new DecimalFormat(stringTable[constants[0]]);
    }

    public String getIdentifier() {
        return stringTable[constants[1]];
    }

    public String getAuthor() {
        // Renders the authors list in List.toString form, e.g. "[A, B]".
        return plugin.getDescription().getAuthors().toString();
    }

    public String onPlaceholderRequest(Player player, String placeholder) {
        // Fetched once up front because almost every branch below reads this player's data.
        HData data = plugin.getGameManager().getData(player);
        // The first two branches match by prefix and suffix; every later branch needs an exact,
        // case-insensitive match.
        if (isTrue(placeholder.startsWith(stringTable[constants[2]]) ? 1 : 0) && isTrue(placeholder.endsWith(stringTable[constants[3]]) ? 1 : 0)) {
            // String.replace substitutes every occurrence, not just the leading and trailing ones,
            // so the text that remains is used as the arena name.
            String arenaName = placeholder.replace(stringTable[constants[4]], stringTable[constants[5]]).
                    replace(stringTable[constants[6]], stringTable[constants[7]]);
            Arena arena = plugin.getArenaManager().getArena(arenaName);
            if (isNull(arena))
                return stringTable[constants[8]];
            // Builds a message key from entry 9 plus the arena state's enum name, looks it up in
            // the player's language file and strips the colour codes.
            return ChatColor.stripColor(plugin.getMessages(data.getString(DataType.LANG)).getString(stringTable[constants[9]] + arena.getArenaState().name()));
        }
        if (isTrue(placeholder.startsWith(stringTable[constants[10]]) ? 1 : 0) &&
                isTrue(placeholder.endsWith(stringTable[constants[11]]) ? 1 : 0)) {
            String arenaName = placeholder.replace(stringTable[constants[12]], stringTable[constants[13]])
                    .replace(stringTable[constants[14]], stringTable[constants[15]]);
            Arena arena = plugin.getArenaManager().getArena(arenaName);
            if (isNull(arena))
                return String.valueOf(constants[0]);
            return String.valueOf(arena.getPlayers().size());
        }
        // Totals combine all three modes, e.g. 3 solo + 2 team + 1 ranked wins gives "6".
        if (isTrue(placeholder.equalsIgnoreCase(stringTable[constants[16]]) ? 1 : 0))
            return String.valueOf(data.getInteger(DataType.SOLO_WINS) + data.getInteger(DataType.TEAM_WINS) +
                    data.getInteger(DataType.RANKED_WINS));

        if (isTrue(placeholder.equalsIgnoreCase(stringTable[constants[17]]) ? 1 : 0))
            return String.valueOf(data.getInteger(DataType.SOLO_DEATHS) + data.getInteger(DataType.TEAM_DEATHS) +
                    data.getInteger(DataType.RANKED_DEATHS));

        if (isTrue(placeholder.equalsIgnoreCase(stringTable[constants[18]]) ? 1 : 0)) {
            // A player with no current arena gets fallback entry 19 instead of a game ID.
            return isNotNull(data.getObject(DataType.ARENA)) ? ((Arena) data
                    .getObject(DataType.ARENA)).getGameID() : stringTable[constants[19]];
        }
        if (isTrue(placeholder.equalsIgnoreCase(stringTable[constants[20]]) ? 1 : 0))
            return String.valueOf(data.getInteger(DataType.SOLO_KILLS) + data.getInteger(DataType.TEAM_KILLS) +
                    data.getInteger(DataType.RANKED_KILLS));

        if (isTrue(placeholder.equalsIgnoreCase(stringTable[constants[21]]) ? 1 : 0))
            return String.valueOf(plugin.getArenaManager().getInArena(ArenaType.SOLO));

        if (isTrue(placeholder.equalsIgnoreCase(stringTable[constants[22]]) ? 1 : 0))
            return String.valueOf(plugin.getArenaManager().getInArena(ArenaType.TEAM));

        if (isTrue(placeholder.equalsIgnoreCase(stringTable[constants[23]]) ? 1 : 0))
            return String.valueOf(plugin.getArenaManager().getInArena(ArenaType.RANKED));

        if (isTrue(placeholder.equalsIgnoreCase(stringTable[constants[24]]) ? 1 : 0))
            return isNotNull(plugin.getRankManager().getRank(data.getString(DataType.ELO_RANK))) ? plugin
                    .getRankManager().getRank(data.getString(DataType.ELO_RANK)).getPrefix() : stringTable[constants[25]];

        if (isTrue(placeholder.equalsIgnoreCase(stringTable[constants[26]]) ? 1 : 0))
            return decimalFormat.format(data.getXpToNextLevel());

        if (isTrue(placeholder.equalsIgnoreCase(stringTable[constants[27]]) ? 1 : 0))
            return String.valueOf(Integer.valueOf((int) (data
                    .getDouble(DataType.EXPERIENCE) * 100.0 / data.getXpToNextLevel())));

        if (isTrue(placeholder.equalsIgnoreCase(stringTable[constants[28]]) ? 1 : 0)) {
            Arena arena = (Arena) data.getObject(DataType.ARENA);
            // Two fallbacks: entry 29 when the arena has no most-wanted player, entry 30 when the
            // player is in no arena.
            return isNotNull(arena) ? String.valueOf(isNotNull(arena.getMostWanted()) ? arena.getMostWanted()
                    .getName() : stringTable[constants[29]]) : stringTable[constants[30]];
        }
        if (isTrue(placeholder.equalsIgnoreCase(stringTable[constants[31]]) ? 1 : 0))
            return plugin.getUtil().getProgressBar(data.getString(DataType.LANG), data
                    .getDouble(DataType.EXPERIENCE), data.getXpToNextLevel(), isTrue(constants[0]),
                    constants[6]);
        // Generic fallback: any DataType whose identifier equals the placeholder returns its
        // stored value, except for types whose getType matches entry 32.
        for (DataType type : DataType.values()) {
            if (isTrue(type.getType().equalsIgnoreCase(stringTable[constants[32]]) ? 1 : 0))
                continue;
            if (isTrue(placeholder.equalsIgnoreCase(type.getIdentifier()) ? 1 : 0))
                return String.valueOf(data.getObject(type));
        }
        // A null return tells PlaceholderAPI that the placeholder was not recognized.
        return null;
    }

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    // Decodes the placeholder names and other string constants
    private static void initStringTable() {
        // constants[33] is 33, one slot for each entry below.
        stringTable = new String[constants[33]];
        stringTable[constants[0]] = decryptDesTruncated("", "");
        stringTable[constants[1]] = decryptDes("", "");
        stringTable[constants[2]] = decodeXor("", "");
        stringTable[constants[3]] = decryptDes("", "");
        stringTable[constants[4]] = decodeXor("", "");
        stringTable[constants[5]] = decryptDes("", "");
        stringTable[constants[6]] = decryptDes("", "");
        stringTable[constants[7]] = decryptDesTruncated("", "");
        stringTable[constants[8]] = decryptDesTruncated("", "");
        stringTable[constants[9]] = decryptDesTruncated("", "");
        stringTable[constants[10]] = decryptDes("", "");
        stringTable[constants[11]] = decryptDesTruncated("", "");
        stringTable[constants[12]] = decryptDesTruncated("", "");
        stringTable[constants[13]] = decryptDesTruncated("", "");
        stringTable[constants[14]] = decodeXor("", "");
        stringTable[constants[15]] = decryptDesTruncated("", "");
        stringTable[constants[16]] = decryptDes("", "");
        stringTable[constants[17]] = decryptDes("", "");
        stringTable[constants[18]] = decodeXor("", "");
        stringTable[constants[19]] = decodeXor("", "");
        stringTable[constants[20]] = decryptDes("", "");
        stringTable[constants[21]] = decryptDesTruncated("", "");
        stringTable[constants[22]] = decodeXor("", "");
        stringTable[constants[23]] = decodeXor("", "");
        stringTable[constants[24]] = decodeXor("", "");
        stringTable[constants[25]] = decodeXor("", "");
        stringTable[constants[26]] = decryptDes("", "");
        stringTable[constants[27]] = decryptDes("", "");
        stringTable[constants[28]] = decryptDes("", "");
        stringTable[constants[29]] = decodeXor("", "");
        stringTable[constants[30]] = decodeXor("", "");
        stringTable[constants[31]] = decodeXor("", "");
        stringTable[constants[32]] = decryptDes("", "");
    }

    static {
        // The order matters: initStringTable indexes the table and calls decoders that read
        // constants, so constants must be filled first.
        PlaceholderAPIHook.initConstants();
        PlaceholderAPIHook.initStringTable();
    }
}
