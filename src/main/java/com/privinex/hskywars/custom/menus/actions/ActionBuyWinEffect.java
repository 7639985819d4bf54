/*
 * Buys a win effect with a player's points from a menu click, and fills menu placeholders with
 * each win effect's purchase status. execute looks up the player's HData and the WinEffect named
 * by the action string. It checks permission, then refuses free, already owned or unaffordable
 * effects with a localized message, and otherwise deducts the price and records the purchase.
 * replacement walks every loaded win effect and swaps a per-effect placeholder for a status text
 * from the menu's config, using the same permission, ownership and price tests. Message keys,
 * permission nodes and placeholders are read from texts, which the static initializer fills once
 * through intConstants.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.wineffects.WinEffect;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class ActionBuyWinEffect implements MenuActionInterface {

    private final HSkyWars plugin;
    /**
     * Indices into texts, plus the cipher mode and key length read by the decoding helpers; it
     * must be filled before texts, since texts takes its size and slot positions from it.
     */
    private static final int[] intConstants;
    /**
     * Strings decoded once at class load; a DES-based helper that throws leaves null in its slot.
     */
    private static final String[] texts;

    public ActionBuyWinEffect(HSkyWars plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean execute(Player player, String action, MenuInterface menu) {
        final HData data = this.plugin.getGameManager().getData(player);
        final WinEffect winEffect = this.plugin.getWinEffectManager().getWinEffect(action);

        // Access passes when the effect needs no permission, or the player holds either the
        // general node or the node built from the lower-cased action name; otherwise the else
        // branch sends the denial message.
        if (!winEffect.isPermission() || player.hasPermission(texts[intConstants[0]])
                || player.hasPermission(texts[intConstants[1]] + action.toLowerCase())) {

            // The refusals are tested in order: free, already owned, too few points. A free effect
            // therefore never reaches the point deduction or the purchased list.
            if (winEffect.isFree()) {
                player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(
                        DataType.LANG)).getString(texts[intConstants[3]])));
                return false;
            }

            // Ownership is matched on getName(), not on the action string, so the entry added
            // after payment must keep using getName() for this test to see it.
            if (data.getList(DataType.PURCHASED_WINEFFECTS).contains(winEffect.getName())) {
                player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(
                        DataType.LANG)).getString(texts[intConstants[4]])));
                return false;
            }

            // Example: with 40 points and a price of 50 this branch is taken, and the placeholder
            // in the message becomes the full price "50", not the 10-point shortfall that
            // replacement shows.
            if (data.getInteger(DataType.POINTS) < winEffect.getPrice()) {
                player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG))
                        .getString(texts[intConstants[5]]).replace(texts[intConstants[6]],
                                String.valueOf(winEffect.getPrice()))));
                return false;
            }

            // Points are removed before the name is added, and the add mutates the list returned
            // by getList directly instead of writing a new list back.
            data.removeInteger(DataType.POINTS, winEffect.getPrice());
            data.getList(DataType.PURCHASED_WINEFFECTS).add(winEffect.getName());
            player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG))
                    .getString(texts[intConstants[7]]).replace(texts[intConstants[8]], winEffect.getName())));
            // Only a completed purchase returns true; every refusal path returns false.
            return true;
        } else {
            player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG))
                    .getString(texts[intConstants[2]])));
            return false;
        }
    }

    @Override
    public String replacement(Player player, String replace, String replacement, MenuInterface menu) {
        final HData data = this.plugin.getGameManager().getData(player);
        for (WinEffect winEffect : this.plugin.getWinEffectManager().getWinEffects().values()) {
            // Status priority is locked (needs permission and the player has neither node), then
            // owned, then unaffordable, then available. Example: price 50 and 30 points gives the
            // unaffordable text with its placeholder set to "20". isFree is not consulted here, so
            // a free effect gets whichever of these states the checks pick.
            replace = replace.replace(texts[intConstants[9]] + winEffect.getName().toLowerCase() +
                    texts[intConstants[10]] , winEffect.isPermission() && !player.hasPermission(texts[intConstants[11]]) &&
                    !player.hasPermission(texts[intConstants[12]] + winEffect.getName().toLowerCase()) ?
                    menu.getConfig().getString(texts[intConstants[13]]) :
                    data.getList(DataType.PURCHASED_WINEFFECTS).contains(winEffect.getName()) ?
                    menu.getConfig().getString(texts[intConstants[14]]) :
                    data.getInteger(DataType.POINTS) < winEffect.getPrice() ?
                    menu.getConfig().getString(texts[intConstants[15]]).replace(texts[intConstants[16]],
                            String.valueOf(winEffect.getPrice() - data.getInteger(DataType.POINTS))) :
                    menu.getConfig().getString(texts[intConstants[17]]));
        }
        return replace;
    }

    static {
        // Indices are computed first because the texts array below is sized and filled through
        // them.
        intConstants = new int[19];
        intConstants[0] = (0x56 ^ 0x7b) & ~(0x32 ^ 0x1f);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0x7a ^ 0xf ^ (0xdd ^ 0xac);
        intConstants[5] = 0x7a ^ 0x7f;
        intConstants[6] = 0xb6 ^ 0x92 ^ (0x8f ^ 0xad);
        intConstants[7] = 0xde ^ 0x9f ^ (0x3f ^ 0x79);
        intConstants[8] = 0xcf ^ 0xb8 ^ 43 + 8 - 38 + 114;
        intConstants[9] = 71 + 138 - 177 + 140 ^ 106 + 44 - 74 + 89;
        intConstants[10] = 0x88 ^ 0x82;
        intConstants[11] = 10 + 94 - 70 + 115 ^ 103 + 144 - 194 + 105;
        intConstants[12] = 163 + 46 - 128 + 102 ^ 70 + 109 - 72 + 80;
        intConstants[13] = 0x9f ^ 0x92;
        intConstants[14] = 0x8b ^ 0x85;
        intConstants[15] = 3 ^ 0x4f ^ (0xd0 ^ 0x93);
        intConstants[16] = 0xd5 ^ 0xc5;
        intConstants[17] = 0x22 ^ 0x34 ^ (6 ^ 1);
        intConstants[18] = "  ".length() ^ (0x87 ^ 0x97);
        // The array length comes from intConstants[18], so every index stored in intConstants[0]
        // to [17] has to stay below it.
        texts = new String[ActionBuyWinEffect.intConstants[18]];
        ActionBuyWinEffect.texts[ActionBuyWinEffect.intConstants[0]] = decryptDesDigest("", "");
        ActionBuyWinEffect.texts[ActionBuyWinEffect.intConstants[1]] = decryptDesDigest("", "");
        ActionBuyWinEffect.texts[ActionBuyWinEffect.intConstants[2]] = decryptXor("", "");
        ActionBuyWinEffect.texts[ActionBuyWinEffect.intConstants[3]] = decryptDesDigest("", "");
        ActionBuyWinEffect.texts[ActionBuyWinEffect.intConstants[4]] = decryptDesTruncated("", "");
        ActionBuyWinEffect.texts[ActionBuyWinEffect.intConstants[5]] = decryptDesTruncated("", "");
        ActionBuyWinEffect.texts[ActionBuyWinEffect.intConstants[6]] = decryptDesDigest("", "");
        ActionBuyWinEffect.texts[ActionBuyWinEffect.intConstants[7]] = decryptDesTruncated("", "");
        ActionBuyWinEffect.texts[ActionBuyWinEffect.intConstants[8]] = decryptXor("", "");
        ActionBuyWinEffect.texts[ActionBuyWinEffect.intConstants[9]] = decryptDesDigest("", "");
        ActionBuyWinEffect.texts[ActionBuyWinEffect.intConstants[10]] = decryptXor("", "");
        ActionBuyWinEffect.texts[ActionBuyWinEffect.intConstants[11]] = decryptDesDigest("", "");
        ActionBuyWinEffect.texts[ActionBuyWinEffect.intConstants[12]] = decryptXor("", "");
        ActionBuyWinEffect.texts[ActionBuyWinEffect.intConstants[13]] = decryptDesTruncated("", "");
        ActionBuyWinEffect.texts[ActionBuyWinEffect.intConstants[14]] = decryptDesTruncated("", "");
        ActionBuyWinEffect.texts[ActionBuyWinEffect.intConstants[15]] = decryptXor("", "");
        ActionBuyWinEffect.texts[ActionBuyWinEffect.intConstants[16]] = decryptXor("", "");
        ActionBuyWinEffect.texts[ActionBuyWinEffect.intConstants[17]] = decryptXor("", "");
    }

    /**
     * Hashes the key string with MessageDigest, uses the whole digest as the key, Base64-decodes
     * the input and runs it through the cipher. Any exception is printed and null is returned, so
     * callers see null instead of a failure.
     */
    private static String decryptDesDigest(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            // The cipher mode comes from intConstants[2]; both cipher-based helpers share that
            // entry, so changing it changes both.
            instance.init(ActionBuyWinEffect.intConstants[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Differs from decryptDesDigest in using the "DES" algorithm and trimming the digest with
     * Arrays.copyOf to intConstants[8] bytes. copyOf would pad with zero bytes if the digest were
     * shorter.
     */
    private static String decryptDesTruncated(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), ActionBuyWinEffect.intConstants[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(ActionBuyWinEffect.intConstants[2], secretKeySpec);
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
        // The key position starts at intConstants[0], and i % chars.length wraps it, so a key
        // shorter than the text repeats.
        int i = ActionBuyWinEffect.intConstants[0];
        for (final char c : s2.toCharArray()) {
            sb.append((char)(c ^ chars[i % chars.length]));
            "".length();
            ++i;
        }
        return String.valueOf(sb);
    }
}
