/*
 * Lets a menu entry cast an event vote in the player's current arena and fills vote tallies into
 * menu text. Both interface methods first fetch the player's data through the plugin's game
 * manager and stop early when no arena is stored under DataType.ARENA. execute matches the
 * requested name against the arena's event vote map without regard to case, then checks permission
 * and whether the player has already voted. It then records the vote in the arena and in the
 * player's data and announces it to the arena's cached players. All message fragments come from
 * the static decryptedStrings table, which the static block fills once from the constants table.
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

public class ActionEventsVote
implements MenuActionInterface {
    /**
     * Plugin handle used for player data, message bundles and text formatting in both interface
     * methods.
     */
    private final HSkyWars plugin;
    /**
     * Message and placeholder fragments filled once by initStrings; a slot stays null when its
     * decoder threw.
     */
    private static String[] decryptedStrings;
    /**
     * Index and size table built by initConstants; every array index and the cipher mode in this
     * class are read from it, so it must exist before decryptedStrings is built.
     */
    private static int[] constants;

    /**
     * Returns true only when n is strictly below n2; it is the loop condition in xorDecode.
     */
    private static boolean isLess(int n, int n2) {
        if (n >= n2) return "".length() != 0;
        return " ".length() != 0;
    }

    public ActionEventsVote(HSkyWars hSkyWars) {
        this.plugin = hSkyWars;
    }

    /**
     * Returns true when the reference is null, false otherwise.
     */
    private static boolean isNull(Object object) {
        if (object != null) return "".length() != 0;
        return " ".length() != 0;
    }

    /**
     * Returns the text unchanged when the player is in no arena. Otherwise, for each key of the
     * event vote map, it replaces a token made of decryptedStrings[constants[6]], the lowercased
     * key and decryptedStrings[constants[7]] with String.valueOf of that key's map value.
     */
    @Override
    public String replacement(Player player, String string, String string2, MenuInterface menuInterface) {
        Arena arena = (Arena)this.plugin.getGameManager().getData(player).getObject(DataType.ARENA);
        if (ActionEventsVote.isNull(arena)) {
            return string;
        }
        Iterator<String> iterator = arena.getEventVote().getVotes().keySet().iterator();
        // Each key is visited once: a key Storm mapped to 3 turns the token built around storm
        // into 3, and tokens that match no key stay as they are.
        while (ActionEventsVote.isNonZero(iterator.hasNext() ? 1 : 0)) {
            String string3 = iterator.next();
            string = string.replace(String.valueOf(new StringBuilder().append(decryptedStrings[constants[6]]).append(string3.toLowerCase()).append(decryptedStrings[constants[7]])), String.valueOf(arena.getEventVote().getVotes().get(string3)));
        }
        return string;
    }

    /**
     * Hashes the key string with MessageDigest, uses the digest as the secret key, Base64-decodes
     * the input and runs it through the cipher in mode constants[2], which is 2,
     * Cipher.DECRYPT_MODE, then reads the result as UTF-8. Any exception is printed and yields
     * null.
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

    /**
     * Returns true when the reference is non-null.
     */
    private static boolean isNotNull(Object object) {
        if (object == null) return "".length() != 0;
        return " ".length() != 0;
    }

    /**
     * Returns true for any nonzero n; callers pass 1 or 0 converted from a boolean.
     */
    private static boolean isNonZero(int n) {
        if (n == 0) return "".length() != 0;
        return " ".length() != 0;
    }

    static {
        // Constants must come first: initStrings sizes its array and picks every index from the
        // constants table, and the decoders read their cipher mode and key length from it.
        ActionEventsVote.initConstants();
        ActionEventsVote.initStrings();
    }

    /**
     * Allocates constants[12] slots and fills each one with one of the three decoders.
     */
    private static void initStrings() {
        decryptedStrings = new String[constants[12]];
        ActionEventsVote.decryptedStrings[constants[0]] = ActionEventsVote.decryptDesPadded("", "");
        ActionEventsVote.decryptedStrings[constants[1]] = ActionEventsVote.decryptDesPadded("", "");
        ActionEventsVote.decryptedStrings[constants[2]] = ActionEventsVote.decryptCipher("", "");
        ActionEventsVote.decryptedStrings[constants[3]] = ActionEventsVote.decryptDesPadded("", "");
        ActionEventsVote.decryptedStrings[constants[4]] = ActionEventsVote.xorDecode("", "");
        ActionEventsVote.decryptedStrings[constants[5]] = ActionEventsVote.decryptCipher("", "");
        ActionEventsVote.decryptedStrings[constants[6]] = ActionEventsVote.decryptDesPadded("", "");
        ActionEventsVote.decryptedStrings[constants[7]] = ActionEventsVote.decryptCipher("", "");
        ActionEventsVote.decryptedStrings[constants[8]] = ActionEventsVote.xorDecode("", "");
        ActionEventsVote.decryptedStrings[constants[9]] = ActionEventsVote.decryptDesPadded("", "");
        ActionEventsVote.decryptedStrings[constants[10]] = ActionEventsVote.decryptCipher("", "");
        ActionEventsVote.decryptedStrings[constants[11]] = ActionEventsVote.decryptCipher("", "");
    }

    /**
     * Works like decryptCipher, but Arrays.copyOf cuts or zero-pads the digest to constants[8]
     * bytes and the cipher is DES in mode constants[2]. Failures are printed and return null.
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
     * Returns true only when n is zero; callers use it to test that a boolean check failed.
     */
    private static boolean isZero(int n) {
        if (n != 0) return "".length() != 0;
        return " ".length() != 0;
    }

    /**
     * Fills the thirteen-entry table. Entries 1 to 3 are the lengths of one, two and three spaces,
     * so 1, 2 and 3, and the rest are fixed integer expressions.
     */
    private static void initConstants() {
        constants = new int[13];
        ActionEventsVote.constants[0] = (0x94 ^ 0x89) & ~(0x8B ^ 0x96);
        ActionEventsVote.constants[1] = " ".length();
        ActionEventsVote.constants[2] = "  ".length();
        ActionEventsVote.constants[3] = "   ".length();
        ActionEventsVote.constants[4] = " ".length() ^ (0xB7 ^ 0xB2);
        ActionEventsVote.constants[5] = 8 ^ 0xd;
        ActionEventsVote.constants[6] = 0x92 ^ 0xbb ^ (0x9d ^ 0xb2);
        ActionEventsVote.constants[7] = 83 + 14 - 32 + 64 ^ 43 + 49 - 83 + 125;
        ActionEventsVote.constants[8] = 0x2e ^ 0x20 ^ (0x9b ^ 0x9d);
        ActionEventsVote.constants[9] = 0xba ^ 0xb3;
        ActionEventsVote.constants[10] = 0x10 ^ 0x1a;
        ActionEventsVote.constants[11] = 120 ^ 115;
        ActionEventsVote.constants[12] = 93 + 145 - 137 + 64 ^ 123 + 55 - 55 + 46;
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String xorDecode(String string, String string2) {
        String string3 = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] cArray = string2.toCharArray();
        // n indexes the key and n3 the decoded text. Both advance together, and n % cArray.length
        // wraps the key, so a key ab applied to three characters XORs them with a, b, a.
        int n = constants[0];
        char[] cArray2 = string3.toCharArray();
        int n2 = cArray2.length;
        int n3 = constants[0];
        while (ActionEventsVote.isLess(n3, n2)) {
            stringBuilder.append((char)(cArray2[n3] ^ cArray[n % cArray.length]));
            n++;
            n3++;
        }
        return String.valueOf(stringBuilder);
    }

    /**
     * Returns constants[1] != 0, which is true because constants[1] is one, only after a vote is
     * stored; every early exit returns constants[0] != 0 instead.
     */
    @Override
    public boolean execute(Player player, String string, MenuInterface menuInterface) {
        HData hData = this.plugin.getGameManager().getData(player);
        Arena arena = (Arena)hData.getObject(DataType.ARENA);
        if (ActionEventsVote.isNull(arena)) {
            return constants[0] != 0;
        }
        Iterator<String> iterator = arena.getEventVote().getVotes().keySet().iterator();
        // Non-matching keys continue the loop. Once a key matches or the keys run out, every later
        // branch returns, so this is a single pass. With no match, string keeps the caller's
        // spelling.
        while (true) {
            // Look for a vote key matching the given name, ignoring case
            if (ActionEventsVote.isNonZero(iterator.hasNext() ? 1 : 0)) {
                String string3;
                if (!ActionEventsVote.isNonZero(string.equalsIgnoreCase(string3 = iterator.next()) ? 1 : 0)) continue;
                // Takes the map's own spelling so the lookup below and the stored vote use the
                // exact key.
                string = string3;
            }
            // An unknown name gets a message that places the name between two fragments.
            if (ActionEventsVote.isZero(arena.getEventVote().getVotes().containsKey(string) ? 1 : 0)) {
                player.sendMessage(String.valueOf(new StringBuilder().append(decryptedStrings[constants[0]]).append(string).append(decryptedStrings[constants[1]])));
                return constants[0] != 0;
            }
            // Voting needs either the general permission in decryptedStrings[constants[2]] or a
            // per-event permission made of a prefix plus the lowercased key; lacking both sends
            // the localized refusal.
            if (ActionEventsVote.isZero(player.hasPermission(decryptedStrings[constants[2]]) ? 1 : 0) && ActionEventsVote.isZero(player.hasPermission(String.valueOf(new StringBuilder().append(decryptedStrings[constants[3]]).append(string.toLowerCase()))) ? 1 : 0)) {
                player.sendMessage(this.plugin.text(player, this.plugin.getMessages(hData.getString(DataType.LANG)).getString(decryptedStrings[constants[4]])));
                return constants[0] != 0;
            }
            // A non-null EVENTS_VOTE entry in the player's data means this player has already
            // voted, so a second vote is refused.
            if (ActionEventsVote.isNotNull(hData.getObject(DataType.EVENTS_VOTE))) {
                player.sendMessage(this.plugin.text(player, this.plugin.getMessages(hData.getString(DataType.LANG)).getString(decryptedStrings[constants[5]])));
                return constants[0] != 0;
            }
            // The arena tally and the player's own record change together; the record is what the
            // check above reads on the next attempt.
            arena.getEventVote().vote(string);
            hData.setString(DataType.EVENTS_VOTE, string);
            // string was reassigned above, so the lambda needs this effectively final copy.
            String string2 = string;
            // Each cached arena player gets the announcement in their own language. The voter's
            // name and the localized event name, looked up under a prefix plus the uppercased key,
            // fill two placeholders.
            arena.getCached().forEach(player2 -> {
                HData data2 = this.plugin.getGameManager().getData(player2);
                player2.sendMessage(this.plugin.text(player2, this.plugin.getMessages(data2.getString(DataType.LANG)).getString(decryptedStrings[constants[8]]).replace(decryptedStrings[constants[9]], player.getName()).replace(decryptedStrings[constants[10]], this.plugin.getMessages(data2.getString(DataType.LANG)).getString(String.valueOf(new StringBuilder().append(decryptedStrings[constants[11]]).append(string2.toUpperCase()))))));
            });
            return constants[1] != 0;
        }
    }
}
