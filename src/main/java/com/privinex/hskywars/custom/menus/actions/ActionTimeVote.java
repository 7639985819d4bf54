/*
 * Handles the menu action for voting on an arena's time setting. replacement fills vote counts
 * into menu text, and execute checks a player's vote, records it and announces it. Both methods
 * read the arena from the player's HData and share the arena's vote map. The player's TIME_VOTE
 * entry marks that they have already voted. A static initializer fills the number table first and
 * then the text table that both methods read.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class ActionTimeVote implements MenuActionInterface {

    private final HSkyWars plugin;

    public ActionTimeVote(HSkyWars plugin) {
        this.plugin = plugin;
    }

    @Override
    public String replacement(Player player, String content, String value, MenuInterface menuInterface) {
        final HData data = plugin.getGameManager().getData(player);
        final Arena arena = (Arena) data.getObject(DataType.ARENA);

        // With no arena there are no counts to show, so the text comes back unchanged.
        if (isNull(arena))
            return content;

        // Each vote key is lowercased and wrapped in two fixed strings to form a placeholder,
        // which is replaced by that key's count; for example, key "Day" with 3 votes puts "3"
        // where the placeholder built from "day" appears.
        for (String voteType : arena.getTimeVote().getVotes().keySet())
            content = content.replace(stringConstants[6] + voteType.toLowerCase() + stringConstants[7], String.valueOf(arena.getTimeVote().getVotes().get(voteType)));

        return content;
    }

    @Override
    public boolean execute(Player player, String rawValue, MenuInterface menuInterface) {
        final HData data = plugin.getGameManager().getData(player);
        final Arena arena = (Arena) data.getObject(DataType.ARENA);
        // A player outside an arena gets the same result as every other refused vote below.
        if (isNull(arena))
            return intConstants[0] != 0;

        // Use the vote key's own casing if the given value matches one ignoring case
        String value = rawValue;
        for (String timeType : arena.getTimeVote().getVotes().keySet())
            if (value.equalsIgnoreCase(timeType)) {
                value = timeType;
                break;
            }

        // When no key matched ignoring case, value is still the raw input, so the message echoes
        // it exactly as the player gave it.
        if (isZero(arena.getTimeVote().getVotes().containsKey(value) ? 1 : 0)) {
            player.sendMessage(stringConstants[0] + value + stringConstants[1]);
            return intConstants[0] != 0;
        }

        // The vote is refused only when the player has neither the general permission nor the
        // permission ending in this option's lowercased key.
        if (isZero(player.hasPermission(stringConstants[2]) ? 1 : 0) && isZero(player.hasPermission(stringConstants[3] + value.toLowerCase()) ? 1 : 0)) {
            player.sendMessage(plugin.text(player, plugin.getMessages(data.getString(DataType.LANG)).getString(stringConstants[4])));
            return intConstants[0] != 0;
        }

        // Any stored TIME_VOTE means the player already voted, so each player gets one vote and
        // cannot change it.
        if (isNotNull(data.getObject(DataType.TIME_VOTE))) {
            player.sendMessage(plugin.text(player, plugin.getMessages(data.getString(DataType.LANG)).getString(stringConstants[5])));
            return intConstants[0] != 0;
        }

        // The arena count and the player's stored choice are updated together, which keeps the
        // count and the duplicate check above in agreement.
        arena.getTimeVote().vote(value);
        data.setString(DataType.TIME_VOTE, value);

        // The lambda needs an effectively final copy, because value was reassigned while matching
        // the key.
        final String finalValue = value;
        // Each cached player gets the message in their own language, with the option's display
        // name looked up under the uppercased key.
        arena.getCached().forEach((player1 -> {
            final HData playerData = plugin.getGameManager().getData(player1);
            player1.sendMessage(plugin.text(player1, plugin.getMessages(playerData.getString(DataType.LANG)).getString(stringConstants[8]).replace(stringConstants[9], player.getName()).replace(stringConstants[10], plugin.getMessages(playerData.getString(DataType.LANG)).getString(stringConstants[11] + finalValue.toUpperCase()))));
        }));
        // A successful vote returns true, because the entry at index 1 is the length of a
        // one-character string.
        return intConstants[1] != 0;
    }

    /**
     * Base64-decodes the payload into UTF-8 text and XORs each character with the key's characters
     * in turn, wrapping around the key; with a 3-character key, character 4 uses key character 1.
     */
    private static String decryptXor(String encryptedPayload, String decryptionKey) {
        final byte[] decodedBytes = Base64.getDecoder().decode(encryptedPayload.getBytes(StandardCharsets.UTF_8));
        final String encryptedMessage = new String(decodedBytes, StandardCharsets.UTF_8);
        final StringBuilder decryptedMessage = new StringBuilder();

        char[] keyChars = decryptionKey.toCharArray();

        for (int i = intConstants[0], keyIndex = intConstants[0]; isLessThan(i, encryptedMessage.toCharArray().length); i++)
            decryptedMessage.append((char) (encryptedMessage.toCharArray()[i] ^ keyChars[keyIndex++ % keyChars.length]));

        return String.valueOf(decryptedMessage);
    }

    /**
     * Hashes the key, keeps the first intConstants[8] bytes as a DES key and decrypts the Base64
     * data; any exception is printed and null is returned.
     */
    private static String decryptDesTruncated(String encryptedData, String secretKey) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            final byte[] keyBytes = digest.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(keyBytes, intConstants[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            final byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the whole digest as the key; like the DES variant, it prints any exception and returns
     * null.
     */
    private static String decryptWithDigestKey(String encryptedData, String secretKey) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            final byte[] keyBytes = digest.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            final byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Both tables are filled once when the class loads, before any action method can run.
     */
    private static String[] stringConstants;
    private static int[] intConstants;

    static {
        // initInts must run first, because initStrings sizes and indexes its array from
        // intConstants.
        initInts();
        initStrings();
    }

    private static void initInts() {
        // Holds the indexes, array sizes and return flags used across the class; entries 1 to 3
        // are the lengths of strings of one, two and three spaces.
        intConstants = new int[13];
        intConstants[0] = (199 + 225 - 211 + 38 ^ 119 + 14 - 112 + 154) & (0xf5 ^ 0x9e ^ (7 ^ 0x38) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0xc4 ^ 0x85 ^ (0xe ^ 0x4b);
        intConstants[5] = 0xda ^ 0x84 ^ (0xc0 ^ 0x9b);
        intConstants[6] = 0x75 ^ 0x73;
        intConstants[7] = 72 + 23 - -15 + 45 ^ 133 + 80 - 129 + 72;
        intConstants[8] = 59 + 52 - -12 + 35 ^ 91 + 69 - 151 + 141;
        intConstants[9] = 1 ^ 5 ^ (0x2b ^ 0x26);
        intConstants[10] = 0x7e ^ 0x74;
        intConstants[11] = 17 + 109 - 123 + 130 ^ 68 + 47 - -15 + 12;
        intConstants[12] = 0xb ^ 7;
    }

    private static void initStrings() {
        // Each slot is filled once; a decrypt call that fails leaves null in its slot.
        stringConstants = new String[intConstants[12]];
        stringConstants[intConstants[0]] = decryptXor("", "");
        stringConstants[intConstants[1]] = decryptXor("", "");
        stringConstants[intConstants[2]] = decryptDesTruncated("", "");
        stringConstants[intConstants[3]] = decryptXor("", "");
        stringConstants[intConstants[4]] = decryptDesTruncated("", "");
        stringConstants[intConstants[5]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[6]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[7]] = decryptXor("", "");
        stringConstants[intConstants[8]] = decryptDesTruncated("", "");
        stringConstants[intConstants[9]] = decryptXor("", "");
        stringConstants[intConstants[10]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[11]] = decryptWithDigestKey("", "");
    }

    /**
     * These helpers take ints, so callers turn booleans into 1 or 0 before testing them.
     */
    private static boolean isZero(int paramInt) {
        return paramInt == 0;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static boolean isNull(Object paramObject) {
        return paramObject == null;
    }

    private static boolean isNotNull(Object paramObject) {
        return paramObject != null;
    }

}
