/*
 * Records a player's vote for a chest type in their current arena, and fills menu placeholders
 * with vote counts. execute resolves the chest from the action, rejects an unknown chest, a
 * missing permission or a second vote, and then adds to the arena's tally. It also stores the
 * action under CHEST_VOTE in HData and announces the vote to every cached arena player in that
 * player's own language. replacement reads the arena's vote map and replaces one placeholder per
 * chest with its count. Strings come from texts, filled once in the static initializer.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.chests.HChest;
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

public class ActionChestVote implements MenuActionInterface {

    private final HSkyWars plugin;
    private static final int[] intConstants;
    private static final String[] texts;

    public ActionChestVote(HSkyWars plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean execute(Player player, String action, MenuInterface menu) {
        final HData data = this.plugin.getGameManager().getData(player);
        final HChest chest = this.plugin.getChestManager().getChest(action);

        if (isNull(chest)) {
            // This message is built by joining texts around the raw action, with no language
            // lookup or plugin.text processing.
            player.sendMessage(texts[intConstants[0]] + action + texts[intConstants[1]]);
            return false;
        }

        // The permissions become 1/0 for isFalse; access is denied only when the player lacks both
        // the general node and the node with the lower-cased chest name.
        if (isFalse(player.hasPermission(texts[intConstants[2]]) ? 1 : 0) &&
                isFalse(player.hasPermission(texts[intConstants[3]] + chest.getName().toLowerCase()) ? 1 : 0)) {
            player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG))
                    .getString(texts[intConstants[4]])));
            return false;
        }

        // Any non-null CHEST_VOTE counts as already voted, so each player gets one vote until that
        // field is cleared.
        if (isNotNull(data.getObject(DataType.CHEST_VOTE))) {
            player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG))
                    .getString(texts[intConstants[5]])));
            return false;
        }

        final Arena arena = (Arena)data.getObject(DataType.ARENA);
        // A player outside an arena gets false with no message. This test comes after the
        // permission and duplicate checks, so those messages can still appear outside an arena.
        if (isNull(arena)) {
            return false;
        }
        // The tally is keyed by chest.getName(), while HData keeps the raw action string.
        arena.getChestVotes().vote(chest.getName());
        data.setString(DataType.CHEST_VOTE, action);
        // Each cached player gets the message in their own LANG, with the voter's name and the
        // chest name put into its placeholders.
        arena.getCached().forEach(cached ->
                cached.sendMessage(this.plugin.text(cached, this.plugin.getMessages(
                this.plugin.getGameManager().getData(cached).getString(DataType.LANG)).getString(
                        texts[intConstants[8]]).replace(texts[intConstants[9]], player.getName()).replace(
                        texts[intConstants[10]], chest.getName()))));
        return true;
    }

    @Override
    public String replacement(Player player, String replace, String replacement, MenuInterface menu) {
        final HData data = this.plugin.getGameManager().getData(player);
        final Arena arena = (Arena)data.getObject(DataType.ARENA);
        // With no arena, the text is returned with its placeholders untouched.
        if (isNull(arena)) {
            return replace;
        }
        // Only chests already present in the votes map are replaced. Example: a key with 3 votes
        // turns prefix + key in lower case + suffix into "3".
        for (String chest : arena.getChestVotes().getVotes().keySet()) {
            replace = replace.replace(texts[intConstants[6]] + chest.toLowerCase() +
                    texts[intConstants[7]] ,  String.valueOf(arena.getChestVotes().getVotes().get(chest)));
        }
        return replace;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    static {
        intConstants = new int[12];
        intConstants[0] = (0xe9 ^ 0xac) & ~(0xd0 ^ 0x95);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0x42 ^ 0x46;
        intConstants[5] = 129 + 25 - 128 + 123 ^ 43 + 127 - 152 + 126;
        intConstants[6] = 0x3d ^ 0x3b;
        intConstants[7] = 59 + 155 - 86 + 32 ^ 98 + 114 - 207 + 162;
        intConstants[8] = 0x12 ^ 0x1a;
        intConstants[9] = 0xcd ^ 0xc4;
        intConstants[10] = 0xca ^ 0xc0;
        intConstants[11] = 72 + 1 - 53 + 124 ^ 3 + 86 - -55 + 11;
        // texts is sized by intConstants[11], which must exceed every index in entries 0 to 10.
        texts = new String[ActionChestVote.intConstants[11]];
        ActionChestVote.texts[ActionChestVote.intConstants[0]] = decryptDesTruncated("", "");
        ActionChestVote.texts[ActionChestVote.intConstants[1]] = decryptDesTruncated("", "");
        ActionChestVote.texts[ActionChestVote.intConstants[2]] = decryptDesDigest("", "");
        ActionChestVote.texts[ActionChestVote.intConstants[3]] = decryptDesTruncated("", "");
        ActionChestVote.texts[ActionChestVote.intConstants[4]] = decryptXor("", "");
        ActionChestVote.texts[ActionChestVote.intConstants[5]] = decryptXor("", "");
        ActionChestVote.texts[ActionChestVote.intConstants[6]] = decryptXor("", "");
        ActionChestVote.texts[ActionChestVote.intConstants[7]] = decryptXor("", "");
        ActionChestVote.texts[ActionChestVote.intConstants[8]] = decryptDesDigest("", "");
        ActionChestVote.texts[ActionChestVote.intConstants[9]] = decryptXor("", "");
        ActionChestVote.texts[ActionChestVote.intConstants[10]] = decryptXor("", "");
    }

    /**
     * Any non-zero value counts as true; it is paired with the 1/0 ternaries above.
     */
    private static boolean isFalse(final int n) {
        return n == 0;
    }

    /**
     * Hashes the key string, keeps the first intConstants[8] bytes as a DES key, and deciphers the
     * Base64-decoded input; on any exception it prints the trace and returns null.
     */
    private static String decryptDesTruncated(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), ActionChestVote.intConstants[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(ActionChestVote.intConstants[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Same as decryptDesTruncated, but it uses the full digest as the key with the algorithm names
     * given here.
     */
    private static String decryptDesDigest(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(ActionChestVote.intConstants[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // XORs the Base64-decoded text with the repeating key characters
    private static String decryptXor(final String s, final String key) {
        final String s2 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] chars = key.toCharArray();
        // The key index starts at intConstants[0] and wraps with modulo, so the key repeats across
        // longer text.
        int i = ActionChestVote.intConstants[0];
        for (final char c : s2.toCharArray()) {
            sb.append((char)(c ^ chars[i % chars.length]));
            "".length();
            ++i;
        }
        return String.valueOf(sb);
    }
}
