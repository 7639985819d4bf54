/*
 * Runs a menu action that buys a kit with points, and fills menu text with each kit's status for
 * the player. `execute` looks up the player's data and the named kit. It refuses, in this order, a
 * permission-locked kit the player may not use, a free kit, a kit already owned, or too few
 * points; otherwise it takes the price and records the kit as owned. `replacement` walks every kit
 * and swaps that kit's placeholder for a config string picked by similar checks. Both read keys,
 * permission nodes and placeholders from a static string table indexed through a static number
 * table.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.kits.Kit;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class ActionBuyKit implements MenuActionInterface {
    private final HSkyWars plugin;

    /**
     * Message keys, permission nodes and placeholders, built once at class load; each use reaches
     * an entry through `numbers`, never by a literal index.
     */
    private static String[] strings;

    /**
     * Nineteen slots, each holding its own index (`numbers[i] == i`); they serve as table indices,
     * as return values (0 false, 1 true), as the cipher mode and as the DES key length.
     */
    private static int[] numbers;

    static {
        // Order matters: `initStrings` sizes its array from `numbers[18]`, so it would fail if
        // `numbers` were not filled first.
        ActionBuyKit.initNumbers();
        ActionBuyKit.initStrings();
    }

    private static void initStrings() {
        // Eighteen slots, indices 0 to 17, one for each assignment below.
        strings = new String[ActionBuyKit.numbers[18]];
        strings[ActionBuyKit.numbers[0]] = decryptCipher("", "");
        strings[ActionBuyKit.numbers[1]] = decryptCipher("", "");
        strings[ActionBuyKit.numbers[2]] = decryptXor("", "");
        strings[ActionBuyKit.numbers[3]] = decryptXor("", "");
        strings[ActionBuyKit.numbers[4]] = decryptXor("", "");
        strings[ActionBuyKit.numbers[5]] = decryptDes("", "");
        strings[ActionBuyKit.numbers[6]] = decryptXor("", "");
        strings[ActionBuyKit.numbers[7]] = decryptCipher("", "");
        strings[ActionBuyKit.numbers[8]] = decryptCipher("", "");
        strings[ActionBuyKit.numbers[9]] = decryptDes("", "");
        strings[ActionBuyKit.numbers[10]] = decryptXor("", "");
        strings[ActionBuyKit.numbers[11]] = decryptXor("", "");
        strings[ActionBuyKit.numbers[12]] = decryptXor("", "");
        strings[ActionBuyKit.numbers[13]] = decryptDes("", "");
        strings[ActionBuyKit.numbers[14]] = decryptXor("", "");
        strings[ActionBuyKit.numbers[15]] = decryptXor("", "");
        strings[ActionBuyKit.numbers[16]] = decryptXor("", "");
        strings[ActionBuyKit.numbers[17]] = decryptCipher("", "");
    }

    // Decodes a Base64 string with a cipher keyed by the digest of the given key
    private static String decryptCipher(final String encoded, final String key) {
        try {
            // The key bytes are the message digest of the key's UTF-8 bytes, not the key text
            // itself.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            // `numbers[2]` is 2, the value of `Cipher.DECRYPT_MODE`.
            instance.init(ActionBuyKit.numbers[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Any failure prints the trace and returns null, so that table entry holds null for
            // the life of the class.
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean execute(final Player player, final String s, final MenuInterface menuInterface) {
        final HData data = this.plugin.getGameManager().getData(player);
        final Kit kit = this.plugin.getKitsManager().getKit(s);
        // Access is refused only when the kit needs permission and the player lacks both the
        // general node and the node formed by appending the lowercased kit name.
        if (toBoolean(kit.isPermission() ? 1 : 0) && isZero(player.hasPermission(ActionBuyKit.strings[ActionBuyKit.numbers[0]]) ? 1 : 0) && isZero(player.hasPermission(new StringBuilder().append(ActionBuyKit.strings[ActionBuyKit.numbers[1]]).append(s.toLowerCase()).toString()) ? 1 : 0)) {
            player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(ActionBuyKit.strings[ActionBuyKit.numbers[2]])));
            // Each refusal sends its own message and returns false (`numbers[0]` is 0).
            return ActionBuyKit.numbers[0] != 0;
        }
        // Free kits are never sold, so no points change hands for them.
        if (toBoolean(kit.isFree() ? 1 : 0)) {
            player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(ActionBuyKit.strings[ActionBuyKit.numbers[3]])));
            return ActionBuyKit.numbers[0] != 0;
        }
        // Ownership is matched by kit name in the purchased list, which also stops the same kit
        // from being bought twice.
        if (toBoolean(data.getList(DataType.PURCHASED_KITS).contains(kit.getName()) ? 1 : 0)) {
            player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(ActionBuyKit.strings[ActionBuyKit.numbers[4]])));
            return ActionBuyKit.numbers[0] != 0;
        }
        // The test is strictly less-than, so exact funds are enough: 100 points and a price of 100
        // passes and leaves 0.
        if (isLessThan(data.getInteger(DataType.POINTS), kit.getPrice())) {
            // The price is substituted into the message placeholder before it is sent.
            player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(ActionBuyKit.strings[ActionBuyKit.numbers[5]]).replace(ActionBuyKit.strings[ActionBuyKit.numbers[6]], String.valueOf(kit.getPrice()))));
            return ActionBuyKit.numbers[0] != 0;
        }
        // Points are removed first, then the kit name is appended to the purchased list.
        data.removeInteger(DataType.POINTS, kit.getPrice());
        data.getList(DataType.PURCHASED_KITS).add(kit.getName());
        player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(ActionBuyKit.strings[ActionBuyKit.numbers[7]]).replace(ActionBuyKit.strings[ActionBuyKit.numbers[8]], kit.getName())));
        // Returns true (`numbers[1]` is 1) only on this success path.
        return ActionBuyKit.numbers[1] != 0;
    }

    @Override
    public String replacement(final Player player, String replace, final String s, final MenuInterface menuInterface) {
        final HData data = this.plugin.getGameManager().getData(player);
        // Every kit is visited, so one text can hold placeholders for several kits at once.
        final Iterator<Kit> iterator = this.plugin.getKitsManager().getKits().values().iterator();
        while (toBoolean(iterator.hasNext() ? 1 : 0)) {
            final Kit kit = iterator.next();
            final String s2 = replace;
            // Each kit's placeholder is a prefix, the lowercased kit name and a suffix, matching
            // the lowercase form used in the permission node.
            final String string = new StringBuilder().append(ActionBuyKit.strings[ActionBuyKit.numbers[9]]).append(kit.getName().toLowerCase()).append(ActionBuyKit.strings[ActionBuyKit.numbers[10]]).toString();
            String s3;
            // This uses the same permission rule as `execute`, read from separate table entries.
            if (toBoolean(kit.isPermission() ? 1 : 0) && isZero(player.hasPermission(ActionBuyKit.strings[ActionBuyKit.numbers[11]]) ? 1 : 0) && isZero(player.hasPermission(new StringBuilder().append(ActionBuyKit.strings[ActionBuyKit.numbers[12]]).append(kit.getName().toLowerCase()).toString()) ? 1 : 0)) {
                s3 = menuInterface.getConfig().getString(ActionBuyKit.strings[ActionBuyKit.numbers[13]]);
                if ("  ".length() > "  ".length()) {
                    return null;
                }
            }
            else if (toBoolean(data.getList(DataType.PURCHASED_KITS).contains(kit.getName()) ? 1 : 0)) {
                s3 = menuInterface.getConfig().getString(ActionBuyKit.strings[ActionBuyKit.numbers[14]]);
                if (" ".length() <= -" ".length()) {
                    return null;
                }
            }
            else if (isLessThan(data.getInteger(DataType.POINTS), kit.getPrice())) {
                // Shows the shortfall, not the price: a price of 150 with 40 points displays 110.
                s3 = menuInterface.getConfig().getString(ActionBuyKit.strings[ActionBuyKit.numbers[15]]).replace(ActionBuyKit.strings[ActionBuyKit.numbers[16]], String.valueOf(kit.getPrice() - data.getInteger(DataType.POINTS)));
                if (((0xd2 ^ 0x99) & ~(0xd2 ^ 0x99)) > 0) {
                    return null;
                }
            }
            else {
                // Reached when the kit is usable, not owned and affordable.
                s3 = menuInterface.getConfig().getString(ActionBuyKit.strings[ActionBuyKit.numbers[17]]);
            }
            // Each pass starts from the text left by the previous kit, so the replacements build
            // on one another.
            replace = s2.replace(string, s3);
            if ((0xd1 ^ 0xbc ^ (0x52 ^ 0x3b)) <= "  ".length()) {
                return null;
            }
        }
        // The text returned after every kit has had its placeholder replaced.
        return replace;
    }

    /**
     * The plugin supplies the game, kits and message managers used by both action methods.
     */
    public ActionBuyKit(final HSkyWars plugin) {
        this.plugin = plugin;
    }

    // Decodes a Base64 string with DES keyed by the truncated digest of the given key
    private static String decryptDes(final String encoded, final String key) {
        try {
            // The digest is cut to `numbers[8]`, 8 bytes, the key length DES requires.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ActionBuyKit.numbers[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(ActionBuyKit.numbers[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 string and XORs each character with the repeating key
    private static String decryptXor(final String encoded, final String key) {
        // The decoded bytes are read as UTF-8 text first, so the XOR below works on characters,
        // not raw bytes.
        final String s = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        // The key position wraps by modulo: with a three-character key, characters 0, 1, 2, 0, 1,
        // … are used in turn.
        int keyIndex = ActionBuyKit.numbers[0];
        final char[] charArray2 = s.toCharArray();
        final int length = charArray2.length;
        int i = ActionBuyKit.numbers[0];
        while (isLessThan(i, length)) {
            sb.append((char)(charArray2[i] ^ charArray[keyIndex % charArray.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (-" ".length() >= " ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static void initNumbers() {
        (numbers = new int[19])[0] = 0;
        // The first three slots take their values from string lengths, giving 1, 2 and 3, which
        // matches the literals that follow.
        ActionBuyKit.numbers[1] = " ".length();
        ActionBuyKit.numbers[2] = "  ".length();
        ActionBuyKit.numbers[3] = "   ".length();
        ActionBuyKit.numbers[4] = 4;
        ActionBuyKit.numbers[5] = 5;
        ActionBuyKit.numbers[6] = 6;
        ActionBuyKit.numbers[7] = 7;
        ActionBuyKit.numbers[8] = 8;
        ActionBuyKit.numbers[9] = 9;
        ActionBuyKit.numbers[10] = 10;
        ActionBuyKit.numbers[11] = 11;
        ActionBuyKit.numbers[12] = 12;
        ActionBuyKit.numbers[13] = 13;
        ActionBuyKit.numbers[14] = 14;
        ActionBuyKit.numbers[15] = 15;
        ActionBuyKit.numbers[16] = 16;
        ActionBuyKit.numbers[17] = 17;
        ActionBuyKit.numbers[18] = 18;
    }

    /**
     * Callers compare points against prices and loop counters against lengths with this.
     */
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    /**
     * Callers pass 1 or 0 from a boolean ternary, so this returns the original boolean unchanged.
     */
    private static boolean toBoolean(final int n) {
        return n != 0;
    }

    /**
     * With the same 1-or-0 argument, this acts as logical not; `execute` and `replacement` use it
     * for the "lacks permission" tests.
     */
    private static boolean isZero(final int n) {
        return n == 0;
    }
}
