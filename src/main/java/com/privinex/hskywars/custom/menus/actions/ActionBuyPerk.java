/*
 * Handles a menu click that buys the next level of a perk and fills in a perk button's text for
 * display. Both execute and replacement look up the player's data and the perk named by the action
 * data, then work out the next level as the stored level plus one, or 1 when none is stored.
 * Purchased levels live in the PURCHASED_PERKS map as text keyed by perk type name, and points
 * come from POINTS. A static block fills the constants table and then the strings table, and every
 * message key, placeholder and permission used here is read from that strings table.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.perks.Perk;
import com.privinex.hskywars.options.perks.PerkLevel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class ActionBuyPerk implements MenuActionInterface {

    /**
     * Source of the game, perk and message managers and the text formatter used in every call.
     */
    private final HSkyWars plugin;

    // Decoded message keys, placeholders and permissions, filled in the static initializer
    private static String[] strings;
    /**
     * Index table read by nearly every line here, so it must be filled before strings or any
     * action runs.
     */
    private static int[] constants;

    /**
     * Turns the key into a digest, keeps the first constants[8] bytes as a DES key, and decrypts
     * the Base64 input in the mode given by constants[2], which is 2. Any failure prints the stack
     * trace and yields null.
     */
    private static String decryptDes(String string, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Base64-decodes the input, then XORs each character with the key character at the same step,
     * wrapping around the key by modulo; the counters i and c always advance together.
     */
    private static String xorDecode(String string, String key) {
        final String decode = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder output = new StringBuilder();
        final char[] chars = decode.toCharArray();
        final char[] keyChars = key.toCharArray();

        for (int i = constants[0], c = constants[0]; isLess(c, chars.length); i++, c++) {
            output.append((char) (chars[c] ^ keyChars[i % keyChars.length]));
        }

        return output.toString();
    }

    private static boolean isGreaterOrEqual(final int left, final int right) {
        return left >= right;
    }

    public ActionBuyPerk(final HSkyWars plugin) {
        this.plugin = plugin;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    @Override
    public boolean execute(final Player player, final String actionData, final MenuInterface menuInterface) {
        final HData data = this.plugin.getGameManager().getData(player);
        final Perk perk = this.plugin.getPerkManager().getPerk(actionData);


        // A perk that needs permission is blocked only when the player lacks both the general
        // permission and the per-perk one built from a prefix plus the lowercased action data.
        if (isNonZero(perk.isPermission() ? 1 : 0) && isZero(player.hasPermission(strings[constants[0]]) ? 1 : 0) && isZero(player.hasPermission(strings[constants[1]] + actionData.toLowerCase()) ? 1 : 0)) {
            player.sendMessage(plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(strings[constants[2]])));
            return constants[0] != 0;
        }

        // The stored level is text, so a value that is not a number makes Integer.parseInt throw.
        // For example, a stored "2" gives a target of 3, and no entry gives 1.
        final int targetLevel = isNonZero(data.getHasMap(DataType.PURCHASED_PERKS).containsKey(perk.getPerkType().name()) ? 1 : 0) ? Integer.parseInt(data.getHasMap(DataType.PURCHASED_PERKS).get(perk.getPerkType().name())) + constants[1] : constants[1];


        // With a max of 3 and a stored level of 3, the target is 4, so the player gets the
        // max-level message.
        if (isGreater(targetLevel, perk.getMaxLevel())) {
            player.sendMessage(plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(strings[constants[3]])));
            return constants[0] != 0;
        }

        final PerkLevel level = perk.getLevel(targetLevel);

        // A free level cannot be bought through this action, so it only sends a message.
        if (isNonZero(level.isFree() ? 1 : 0)) {
            player.sendMessage(plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(strings[constants[4]])));
            return constants[0] != 0;
        }

        // The message fills its price placeholder with the level's price.
        if (isLess(data.getInteger(DataType.POINTS), level.getPrice())) {
            player.sendMessage(plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(strings[constants[5]]).replace(strings[constants[6]], String.valueOf(level.getPrice()))));
            return constants[0] != 0;
        }

        // Points are deducted before the new level is written, both on the same data object.
        data.removeInteger(DataType.POINTS, level.getPrice());

        // Stores the level object's own number rather than targetLevel.
        data.getHasMap(DataType.PURCHASED_PERKS).put(perk.getPerkType().name(), String.valueOf(level.getLevel()));

        player.sendMessage(plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(strings[constants[7]]).replace(strings[constants[8]], String.valueOf(level.getLevel())).replace(strings[constants[9]], perk.getName())));


        return constants[1] != 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isGreater(final int left, final int right) {
        return left > right;
    }

    /**
     * Works like decryptDes, but uses the full digest as the key.
     */
    private static String decryptCipher(String string, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    @Override
    public String replacement(final Player player, final String string, final String actionData, final MenuInterface menuInterface) {
        final HData data = this.plugin.getGameManager().getData(player);
        final Perk perk = this.plugin.getPerkManager().getPerk(actionData);

        final int targetLevel = isNonZero(data.getHasMap(DataType.PURCHASED_PERKS).containsKey(perk.getPerkType().name()) ? 1 : 0) ? Integer.parseInt(data.getHasMap(DataType.PURCHASED_PERKS).get(perk.getPerkType().name())) + constants[1] : constants[1];
        final int finalLevel = isGreater(targetLevel, perk.getMaxLevel()) ? perk.getMaxLevel() : targetLevel;

        final PerkLevel level = perk.getLevel(finalLevel);

        // The percent is formatted with the plugin's shared decimal format.
        final String s = string.replace(strings[constants[10]], String.valueOf(level)).replace(strings[constants[11]], this.plugin.getUtil().getDecimalFormat().format(perk.getLevel(finalLevel).getPercent())).replace(strings[constants[12]], String.valueOf(level.getSeconds()));

        final String identifier = strings[constants[13]];

        final String key;

        // The status text is chosen by priority: locked by permission, then already at max, then
        // too few points, then buyable. Only the first match is used.
        if (isNonZero(perk.isPermission() ? 1 : 0) && isZero(player.hasPermission(strings[constants[14]]) ? 1 : 0) && isZero(player.hasPermission(strings[constants[15]] + actionData.toLowerCase()) ? 1 : 0)) {
            key = menuInterface.getConfig().getString(strings[constants[16]]);
        } else if (isNonZero(data.getHasMap(DataType.PURCHASED_PERKS).containsKey(perk.getPerkType().name()) ? 1 : 0) && isGreaterOrEqual(Integer.parseInt(data.getHasMap(DataType.PURCHASED_PERKS).get(perk.getPerkType().name())), perk.getMaxLevel())) {
            key = menuInterface.getConfig().getString(strings[constants[17]]);
        } else if (isLess(data.getInteger(DataType.POINTS), level.getPrice())) {
            // Fills in the shortfall; for example, a price of 500 with 320 points shows 180.
            key = menuInterface.getConfig().getString(strings[constants[18]]).replace(strings[constants[19]], String.valueOf(level.getPrice() - data.getInteger(DataType.POINTS)));
        } else {
            key = menuInterface.getConfig().getString(strings[constants[20]]);
        }

        // Swaps the identifier placeholder in the already-filled text for the chosen status text.
        return s.replace(identifier, key);
    }

    private static boolean isLess(final int left, final int right) {
        return left < right;
    }

    /**
     * Makes one array of constants[21] entries and fills indexes through constants[20], each with
     * one of the three decoders. It reads constants, so it must run after initConstants.
     */
    private static void initStrings() {
        (strings = new String[constants[21]])[constants[0]] = decryptCipher("", "");
        strings[constants[1]] = decryptDes("", "");
        strings[constants[2]] = xorDecode("", "");
        strings[constants[3]] = xorDecode("", "");
        strings[constants[4]] = xorDecode("", "");
        strings[constants[5]] = xorDecode("", "");
        strings[constants[6]] = decryptDes("", "");
        strings[constants[7]] = decryptCipher("", "");
        strings[constants[8]] = decryptCipher("", "");
        strings[constants[9]] = decryptDes("", "");
        strings[constants[10]] = decryptDes("", "");
        strings[constants[11]] = xorDecode("", "");
        strings[constants[12]] = xorDecode("", "");
        strings[constants[13]] = decryptCipher("", "");
        strings[constants[14]] = decryptDes("", "");
        strings[constants[15]] = xorDecode("", "");
        strings[constants[16]] = xorDecode("", "");
        strings[constants[17]] = decryptCipher("", "");
        strings[constants[18]] = decryptCipher("", "");
        strings[constants[19]] = decryptDes("", "");
        strings[constants[20]] = decryptDes("", "");
    }

    private static void initConstants() {
        (constants = new int[22])[0] = (0xa2 ^ 0xaa ^ (0xa3 ^ 0x88)) & (35 + 16 - -148 + 25 ^ 101 + 56 - -17 + 21 ^ -" ".length()) & ((26 + 46 - -74 + 6 ^ 132 + 10 - 3 + 27) & (0x73 ^ 0x5e ^ (0x96 ^ 0x85) ^ -" ".length()) ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 0x4b ^ 0x46 ^ (0x31 ^ 0x38);
        constants[5] = 0xb9 ^ 0xbc;
        constants[6] = 0x4a ^ 0x4c;
        constants[7] = 0x46 ^ 0xd ^ (0x53 ^ 0x1f);
        constants[8] = 0xaa ^ 0xa2;
        constants[9] = 0x22 ^ 0x2b;
        constants[10] = 0x97 ^ 0x9d;
        constants[11] = 0x54 ^ 0x5f;
        constants[12] = 0xbf ^ 0x96 ^ (0xb8 ^ 0x9d);
        constants[13] = 0x4e ^ 0x6a ^ (0xbe ^ 0x97);
        constants[14] = 0x29 ^ 0x27;
        constants[15] = 0x5b ^ 9 ^ (0x9d ^ 0xc0);
        constants[16] = 2 ^ 0x17 ^ (0xa3 ^ 0xa6);
        constants[17] = 108 + 154 - 100 + 28 ^ 170 + 38 - 109 + 76;
        constants[18] = 0x63 ^ 0x12 ^ (0x3f ^ 0x5c);
        constants[19] = 0x94 ^ 0x87;
        constants[20] = 81 + 80 - 95 + 147 ^ 181 + 70 - 122 + 64;
        constants[21] = 0x9c ^ 0x89;
    }

    static {
        // This order is required, because initStrings and the decoders index into constants.
        initConstants();
        initStrings();
    }
}
