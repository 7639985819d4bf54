/*
 * Lets a menu entry cast a health vote in the player's current arena and writes the vote tallies
 * into menu text. Both interface methods read the player's arena from the data held by the
 * plugin's game manager and do nothing further when it is absent. execute resolves the requested
 * option against the arena's health vote map without regard to case, then checks permissions and
 * any earlier vote. It stores the vote on the arena and in the player's data and broadcasts it to
 * the arena's cached players. Text fragments come from decryptedStrings, which the static block
 * builds once after the constants table.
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
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class ActionHealthVote
implements MenuActionInterface {
    /**
     * Fragments decoded once at class load; a slot whose decoder failed holds null.
     */
    private static String[] decryptedStrings;
    /**
     * Table of indexes, the array size and the cipher mode; initStrings and all three decoders
     * depend on it.
     */
    private static int[] constants;
    /**
     * Plugin handle for player data, message bundles and text formatting.
     */
    private final HSkyWars plugin;

    /**
     * Returns true only when n is zero; it turns a false boolean check into true.
     */
    private static boolean isZero(int n) {
        if (n != 0) return "".length() != 0;
        return " ".length() != 0;
    }

    /**
     * Returns true only when n is strictly below n2; it bounds the loop in xorDecode.
     */
    private static boolean isLess(int n, int n2) {
        if (n >= n2) return "".length() != 0;
        return " ".length() != 0;
    }

    static {
        // The constants table comes first because initStrings and the decoders read sizes, indexes
        // and the cipher mode from it.
        ActionHealthVote.initConstants();
        ActionHealthVote.initStrings();
    }

    /**
     * Allocates constants[12] slots and fills each one through one of the three decoders.
     */
    private static void initStrings() {
        decryptedStrings = new String[constants[12]];
        ActionHealthVote.decryptedStrings[constants[0]] = ActionHealthVote.decryptCipher("", "");
        ActionHealthVote.decryptedStrings[constants[1]] = ActionHealthVote.decryptDesPadded("", "");
        ActionHealthVote.decryptedStrings[constants[2]] = ActionHealthVote.decryptDesPadded("", "");
        ActionHealthVote.decryptedStrings[constants[3]] = ActionHealthVote.decryptCipher("", "");
        ActionHealthVote.decryptedStrings[constants[4]] = ActionHealthVote.xorDecode("", "");
        ActionHealthVote.decryptedStrings[constants[5]] = ActionHealthVote.decryptDesPadded("", "");
        ActionHealthVote.decryptedStrings[constants[6]] = ActionHealthVote.xorDecode("", "");
        ActionHealthVote.decryptedStrings[constants[7]] = ActionHealthVote.decryptDesPadded("", "");
        ActionHealthVote.decryptedStrings[constants[8]] = ActionHealthVote.xorDecode("", "");
        ActionHealthVote.decryptedStrings[constants[9]] = ActionHealthVote.xorDecode("", "");
        ActionHealthVote.decryptedStrings[constants[10]] = ActionHealthVote.decryptCipher("", "");
        ActionHealthVote.decryptedStrings[constants[11]] = ActionHealthVote.xorDecode("", "");
    }

    public ActionHealthVote(HSkyWars hSkyWars) {
        this.plugin = hSkyWars;
    }

    /**
     * Returns the text as given when the player has no arena. Otherwise each health vote key
     * produces a token of decryptedStrings[constants[6]], the lowercased key and
     * decryptedStrings[constants[7]], which is replaced by String.valueOf of the key's map value.
     */
    @Override
    public String replacement(Player player, String string, String string2, MenuInterface menuInterface) {
        Arena arena = (Arena)this.plugin.getGameManager().getData(player).getObject(DataType.ARENA);
        if (ActionHealthVote.isNull(arena)) {
            return string;
        }
        Iterator<String> iterator = arena.getHealthVote().getVotes().keySet().iterator();
        // One replacement per key: a key Double mapped to 5 turns the token built around double
        // into 5.
        while (ActionHealthVote.isNonZero(iterator.hasNext() ? 1 : 0)) {
            String string3 = iterator.next();
            string = string.replace(String.valueOf(new StringBuilder().append(decryptedStrings[constants[6]]).append(string3.toLowerCase()).append(decryptedStrings[constants[7]])), String.valueOf(arena.getHealthVote().getVotes().get(string3)));
            if (null == null) continue;
            return null;
        }
        return string;
    }

    /**
     * Returns true when the reference is null.
     */
    private static boolean isNull(Object object) {
        if (object != null) return "".length() != 0;
        return " ".length() != 0;
    }

    /**
     * Returns true for any nonzero n; callers pass 1 or 0 derived from a boolean.
     */
    private static boolean isNonZero(int n) {
        if (n == 0) return "".length() != 0;
        return " ".length() != 0;
    }

    /**
     * Hashes the key string, cuts or zero-pads the digest to constants[8] bytes for a DES key,
     * Base64-decodes the input and decrypts it in mode constants[2], which is 2,
     * Cipher.DECRYPT_MODE. The exception is printed and null returned on failure.
     */
    private static String decryptDesPadded(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns constants[1] != 0, true because constants[1] is one, only once a vote is recorded;
     * each refusal returns constants[0] != 0.
     */
    @Override
    public boolean execute(Player player, String string, MenuInterface menuInterface) {
        HData hData = this.plugin.getGameManager().getData(player);
        Arena arena = (Arena)hData.getObject(DataType.ARENA);
        // No arena means nothing to vote on, so no message is sent.
        if (ActionHealthVote.isNull(arena)) {
            return constants[0] != 0;
        }
        Iterator<String> iterator = arena.getHealthVote().getVotes().keySet().iterator();
        // Keys that differ from the request continue the loop. A matching key or the end of the
        // keys leads into branches that all return, so the loop makes only one pass.
        while (true) {
            // Look for a vote key matching the given name, ignoring case
            if (ActionHealthVote.isNonZero(iterator.hasNext() ? 1 : 0)) {
                String string3;
                if (!ActionHealthVote.isNonZero(string.equalsIgnoreCase(string3 = iterator.next()) ? 1 : 0)) continue;
                // Switches to the map's spelling so the containsKey check and the stored vote use
                // the exact key.
                string = string3;
            }
            // A name absent from the map is echoed back between two fragments.
            if (ActionHealthVote.isZero(arena.getHealthVote().getVotes().containsKey(string) ? 1 : 0)) {
                player.sendMessage(String.valueOf(new StringBuilder().append(decryptedStrings[constants[0]]).append(string).append(decryptedStrings[constants[1]])));
                return constants[0] != 0;
            }
            // The player needs the general permission or one made of a prefix and the lowercased
            // key; without either, the localized refusal is sent.
            if (ActionHealthVote.isZero(player.hasPermission(decryptedStrings[constants[2]]) ? 1 : 0) && ActionHealthVote.isZero(player.hasPermission(String.valueOf(new StringBuilder().append(decryptedStrings[constants[3]]).append(string.toLowerCase()))) ? 1 : 0)) {
                player.sendMessage(this.plugin.text(player, this.plugin.getMessages(hData.getString(DataType.LANG)).getString(decryptedStrings[constants[4]])));
                return constants[0] != 0;
            }
            // A stored HEALTH_VOTE means the player has already voted in this arena, so the
            // request is turned down.
            if (ActionHealthVote.isNotNull(hData.getObject(DataType.HEALTH_VOTE))) {
                player.sendMessage(this.plugin.text(player, this.plugin.getMessages(hData.getString(DataType.LANG)).getString(decryptedStrings[constants[5]])));
                return constants[0] != 0;
            }
            // The tally and the player's record are written together; the record blocks a repeat
            // through the check above.
            arena.getHealthVote().vote(string);
            hData.setString(DataType.HEALTH_VOTE, string);
            // The lambda needs this effectively final copy because string was reassigned earlier.
            String string2 = string;
            // Each cached arena player receives the localized announcement, with the voter's name
            // and the localized option name, found under a prefix plus the uppercased key, placed
            // into two placeholders.
            arena.getCached().forEach(player2 -> {
                HData data2 = this.plugin.getGameManager().getData(player2);
                player2.sendMessage(this.plugin.text(player2, this.plugin.getMessages(data2.getString(DataType.LANG)).getString(decryptedStrings[constants[8]]).replace(decryptedStrings[constants[9]], player.getName()).replace(decryptedStrings[constants[10]], this.plugin.getMessages(data2.getString(DataType.LANG)).getString(String.valueOf(new StringBuilder().append(decryptedStrings[constants[11]]).append(string2.toUpperCase()))))));
            });
            return constants[1] != 0;
        }
    }

    /**
     * Builds the thirteen entries; entries 1 to 3 are the lengths of one, two and three spaces.
     */
    private static void initConstants() {
        constants = new int[13];
        ActionHealthVote.constants[0] = (0xC1 ^ 0xDF) & ~(0xB4 ^ 0xAA);
        ActionHealthVote.constants[1] = " ".length();
        ActionHealthVote.constants[2] = "  ".length();
        ActionHealthVote.constants[3] = "   ".length();
        ActionHealthVote.constants[4] = 0xa5 ^ 0xa1;
        ActionHealthVote.constants[5] = 10 ^ 15;
        ActionHealthVote.constants[6] = 0x51 ^ 0x57;
        ActionHealthVote.constants[7] = 0x62 ^ 0x65;
        ActionHealthVote.constants[8] = 0x63 ^ 0x6b;
        ActionHealthVote.constants[9] = 69 + 3 - -95 + 20 ^ 88 + 98 - 100 + 92;
        ActionHealthVote.constants[10] = 0xb9 ^ 0xb3;
        ActionHealthVote.constants[11] = 0xd2 ^ 0x97 ^ (0x89 ^ 0xc7);
        ActionHealthVote.constants[12] = 168 + 101 - 216 + 136 ^ 101 + 12 - 51 + 115;
    }

    /**
     * Returns true when the reference is non-null.
     */
    private static boolean isNotNull(Object object) {
        if (object == null) return "".length() != 0;
        return " ".length() != 0;
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String xorDecode(String string, String string2) {
        String string3 = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] cArray = string2.toCharArray();
        int n = constants[0];
        char[] cArray2 = string3.toCharArray();
        int n2 = cArray2.length;
        // n walks the key and n3 the decoded text in step; n % cArray.length wraps the key, so a
        // key xy applied to four characters uses x, y, x, y.
        int n3 = constants[0];
        while (ActionHealthVote.isLess(n3, n2)) {
            stringBuilder.append((char)(cArray2[n3] ^ cArray[n % cArray.length]));
            n++;
            n3++;
        }
        return String.valueOf(stringBuilder);
    }

    /**
     * Uses the MessageDigest hash of the key string as the secret key, decrypts the Base64-decoded
     * input in mode constants[2] and decodes the result as UTF-8, returning null after printing
     * any exception.
     */
    private static String decryptCipher(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
