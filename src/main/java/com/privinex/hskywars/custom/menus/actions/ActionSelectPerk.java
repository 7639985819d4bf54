/*
 * Fills perk menu items with level stats and a status label, and handles a click that makes a
 * purchased perk the player's selected one. replacement and execute apply the same three checks in
 * the same order (permission, purchase, already selected), so the label a player sees matches what
 * a click on it does. Player state comes from HData held by the game manager: PURCHASED_PERKS maps
 * perk type names to level text, and PERK holds the current selection. Message keys, placeholders
 * and permission nodes are read from the static strings table, which the static initializer builds
 * after constants, because strings takes its size and indexes from constants.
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

public class ActionSelectPerk implements MenuActionInterface {

    private final HSkyWars plugin;

    public ActionSelectPerk(HSkyWars plugin) {
        this.plugin = plugin;
    }

    /**
     * Expands placeholders for the perk named by key; the player's data and getPerk(key) are
     * dereferenced at once, so both must be non-null.
     */
    @Override
    public String replacement(final Player player, String content, final String key, final MenuInterface menu) {
        final HData data = plugin.getGameManager().getData(player);
        final Perk perk = plugin.getPerkManager().getPerk(key);
        // Level defaults to 1 when no purchase is recorded for the perk's type.
        int level = 1;

        // The stored level is text and is parsed here, so a non-numeric entry throws
        // NumberFormatException.
        if (data.getHasMap(DataType.PURCHASED_PERKS).containsKey(perk.getPerkType().name())) level = Integer.parseInt(data.getHasMap(DataType.PURCHASED_PERKS).get(perk.getPerkType().name()));
        // Clamps to the perk's maximum: a stored "5" on a perk whose max level is 3 gives level 3,
        // so getLevel is never asked for more than the max.
        if (level > perk.getMaxLevel()) level = perk.getMaxLevel();

        final PerkLevel perkLevel = perk.getLevel(level);
        // Substitutes the chosen level's seconds, the level object's string form, and its percent
        // formatted through the plugin's shared decimal format.
        content = content.replace(strings[7], String.valueOf(perkLevel.getSeconds())).replace(strings[8], String.valueOf(perkLevel)).replace(strings[9], plugin.getUtil().getDecimalFormat().format(perkLevel.getPercent()));

        // Status label from the menu config, in priority order: lacking permission (only when both
        // the general node and the node built from the lowercased key are absent), then not
        // purchased, then already selected, otherwise selectable; a permission-free perk that was
        // bought but not chosen gets the strings[16] entry.
        content = content.replace(strings[10], ((perk.isPermission() && !player.hasPermission(strings[11]) && !player.hasPermission(strings[12] + key.toLowerCase())) ? menu.getConfig().getString(strings[13]) : (!data.getHasMap(DataType.PURCHASED_PERKS).containsKey(perk.getPerkType().name()) ? menu.getConfig().getString(strings[14]) : (data.getString(DataType.PERK) != null && data.getString(DataType.PERK).equalsIgnoreCase(key) ? menu.getConfig().getString(strings[15]) : menu.getConfig().getString(strings[16])))));
        
        return content;
    }

    /**
     * Runs on click; returns true only when the selection changed, and false with a message for
     * each refusal, in the same order the label uses.
     */
    @Override
    public boolean execute(final Player player, final String key, MenuInterface menu) {
        final HData data = plugin.getGameManager().getData(player);
        final Perk perk = plugin.getPerkManager().getPerk(key);

        if (perk.isPermission() && !player.hasPermission(strings[0]) && !player.hasPermission(strings[1] + key.toLowerCase())) {
            // Messages come from the language file named by the player's LANG value.
            player.sendMessage(plugin.text(player, plugin.getMessages(data.getString(DataType.LANG)).getString(strings[2])));
            return false;
        }

        if (!data.getHasMap(DataType.PURCHASED_PERKS).containsKey(perk.getPerkType().name())) {
            player.sendMessage(plugin.text(player, plugin.getMessages(data.getString(DataType.LANG)).getString(strings[3])));
            return false;
        }

        // The null check comes first because a player who never chose a perk has no PERK value;
        // the comparison with key ignores case.
        if (data.getString(DataType.PERK) != null && data.getString(DataType.PERK).equalsIgnoreCase(key)) {
            player.sendMessage(plugin.text(player, plugin.getMessages(data.getString(DataType.LANG)).getString(strings[4])));
            return false;
        }

        // Stores the perk type name as the selection.
        data.setString(DataType.PERK, perk.getPerkType().name());

        // The confirmation text has its strings[6] placeholder replaced by the perk's display
        // name.
        player.sendMessage(plugin.text(player, plugin.getMessages(data.getString(DataType.LANG)).getString(strings[5]).replace(strings[6], perk.getName())));
        return true;
    }

    /**
     * Base64-decodes decodeKey to text, then XORs each character with a character of encodedKey,
     * cycling through it from index constants[0]; encodedKey must be non-empty whenever the
     * decoded text is, because its length is the modulus.
     */
    private static String decodeXor(final String decodeKey, final String encodedKey) {
        final String decodedText = new String(Base64.getDecoder().decode(decodeKey.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder stringBuilder = new StringBuilder();
        final char[] charArray = encodedKey.toCharArray();
        int n = constants[0];
        for (final char c : decodedText.toCharArray()) {
            stringBuilder.append((char) (c ^ charArray[n % charArray.length]));
            n++;
        }
        return String.valueOf(stringBuilder);
    }

    /**
     * Hashes s2 with MessageDigest, uses the whole digest as the key, and decrypts the
     * Base64-decoded s with Cipher in mode constants[2]; any exception is printed and null is
     * returned, leaving that strings entry null.
     */
    private static String decryptDesDigest(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(constants[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Works like decryptDesDigest, except that the DES key is the first constants[8] bytes of the
     * digest.
     */
    private static String decryptDesKey(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(constants[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNotNull(Object object) {
        return (object != null);
    }

    private static boolean isNonZero(int value) {
        return (value != 0);
    }

    private static boolean isZero(int value) {
        return (value == 0);
    }

    private static boolean isGreater(int n, int n2) {
        return (n > n2);
    }

    /**
     * Size and index table read by initStrings, decodeXor and both cipher helpers; set once by
     * initConstants.
     */
    private static int[] constants;

    /**
     * Every slot is a constant expression; slot 17 gives the length of strings.
     */
    private static void initConstants() {
        (ActionSelectPerk.constants = new int[18])[0] = (95 + 51 - -24 + 24 ^ 4 + 80 - 18 + 97) & (0x3e ^ 0x26 ^ (0xc5 ^ 0xbc) ^ -" ".length());
        ActionSelectPerk.constants[1] = " ".length();
        ActionSelectPerk.constants[2] = "  ".length();
        ActionSelectPerk.constants[3] = "   ".length();
        ActionSelectPerk.constants[4] = 0x44 ^ 0x6a ^ (0x31 ^ 0x1b);
        ActionSelectPerk.constants[5] = 156 + 127 - 193 + 82 ^ 74 + 121 - 31 + 5;
        ActionSelectPerk.constants[6] = 0x71 ^ 0x77;
        ActionSelectPerk.constants[7] = 79 + 23 - 74 + 144 ^ 161 + 117 - 244 + 137;
        ActionSelectPerk.constants[8] = 0x56 ^ 0x30 ^ (0xed ^ 0x83);
        ActionSelectPerk.constants[9] = 0x67 ^ 0x6e;
        ActionSelectPerk.constants[10] = 64 + 87 - -35 + 1 ^ 23 + 16 - -48 + 90;
        ActionSelectPerk.constants[11] = 51 + 11 - -42 + 48 ^ 59 + 42 - 49 + 95;
        ActionSelectPerk.constants[12] = (0x11 ^ 0x31) & ~(8 ^ 0x28) ^ (0x88 ^ 0x84);
        ActionSelectPerk.constants[13] = 187 + 116 - 270 + 155 ^ 123 + 93 - 120 + 81;
        ActionSelectPerk.constants[14] = 101 + 161 - 222 + 127 ^ 119 + 60 - 29 + 19;
        ActionSelectPerk.constants[15] = 0x51 ^ 0xb ^ (1 ^ 0x54);
        ActionSelectPerk.constants[16] = 0x33 ^ 0x23;
        ActionSelectPerk.constants[17] = 0xb4 ^ 0xa5;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    /**
     * Message keys, placeholders and permission nodes used by replacement and execute, addressed
     * there by literal index.
     */
    private static String[] strings;

    private static void initStrings() {
        // The array length comes from constants[17], so constants must already be filled.
        ActionSelectPerk.strings = new String[ActionSelectPerk.constants[17]];
        ActionSelectPerk.strings[ActionSelectPerk.constants[0]] = decryptDesKey("", "");
        ActionSelectPerk.strings[ActionSelectPerk.constants[1]] = decryptDesDigest("", "");
        ActionSelectPerk.strings[ActionSelectPerk.constants[2]] = decryptDesKey("", "");
        ActionSelectPerk.strings[ActionSelectPerk.constants[3]] = decryptDesDigest("", "");
        ActionSelectPerk.strings[ActionSelectPerk.constants[4]] = decodeXor("", "");
        ActionSelectPerk.strings[ActionSelectPerk.constants[5]] = decodeXor("", "");
        ActionSelectPerk.strings[ActionSelectPerk.constants[6]] = decryptDesKey("", "");
        ActionSelectPerk.strings[ActionSelectPerk.constants[7]] = decryptDesDigest("", "");
        ActionSelectPerk.strings[ActionSelectPerk.constants[8]] = decryptDesKey("", "");
        ActionSelectPerk.strings[ActionSelectPerk.constants[9]] = decryptDesKey("", "");
        ActionSelectPerk.strings[ActionSelectPerk.constants[10]] = decryptDesDigest("", "");
        ActionSelectPerk.strings[ActionSelectPerk.constants[11]] = decodeXor("", "");
        ActionSelectPerk.strings[ActionSelectPerk.constants[12]] = decryptDesKey("", "");
        ActionSelectPerk.strings[ActionSelectPerk.constants[13]] = decryptDesKey("", "");
        ActionSelectPerk.strings[ActionSelectPerk.constants[14]] = decryptDesKey("", "");
        ActionSelectPerk.strings[ActionSelectPerk.constants[15]] = decryptDesKey("", "");
        ActionSelectPerk.strings[ActionSelectPerk.constants[16]] = decodeXor("", "");
    }

    static {
        // Order matters: initStrings and the helpers it calls read constants, which initConstants
        // sets.
        initConstants();
        initStrings();
    }
}
