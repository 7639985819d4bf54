/*
 * Fills a kill-sound menu with a status label per sound and handles a click that makes a sound the
 * player's selected one. replacement walks every sound known to the sound manager, while execute
 * handles the single sound named by the clicked key; both check permission, then ownership, then
 * current selection in that order. A sound counts as owned when it is free or its play-sound name
 * is in the player's PURCHASED_SOUNDS list, and SOUND stores the selection. Text keys,
 * placeholders and permission nodes come from the static strings table, built by the static
 * initializer after constants.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.killsounds.HSound;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ActionSelectSound implements MenuActionInterface {

    private final HSkyWars plugin;

    public ActionSelectSound(HSkyWars plugin) {
        this.plugin = plugin;
    }

    /**
     * Ignores key and rewrites the placeholder of every sound in one pass, so a single menu text
     * can show all their states.
     */
    @Override
    public String replacement(final Player player, String content, final String key, final MenuInterface menu) {
        final HData data = plugin.getGameManager().getData(player);
        final FileConfiguration config = menu.getConfig();

        for (HSound sound : plugin.getSoundManager().getSounds().values()) {
            // Each placeholder is built as strings[7] plus the lowercased play-sound name plus
            // strings[8], so sounds whose names differ only in case share one placeholder.
            final String placeholder = strings[7] + sound.getPlaySound().toLowerCase() + strings[8];
            // Label priority: lacking permission (both the general node and the per-sound node
            // absent), then not free and not bought, then already selected (case-insensitive),
            // otherwise selectable; a free, permission-free sound that isn't chosen gets the
            // strings[14] entry.
            content = content.replace(placeholder, ((sound.isPermission() && !player.hasPermission(strings[9]) && !player.hasPermission(strings[10] + sound.getPlaySound().toLowerCase())) ? config.getString(strings[11]) : (!sound.isFree() && !data.getList(DataType.PURCHASED_SOUNDS).contains(sound.getPlaySound()) ? config.getString(strings[12]) : (data.getString(DataType.SOUND) != null && data.getString(DataType.SOUND).equalsIgnoreCase(sound.getPlaySound()) ? config.getString(strings[13]) : config.getString(strings[14])))));
        }

        return content;
    }

    /**
     * Returns true only when the selection changed; getSound(key) must return a sound, as it is
     * dereferenced at once.
     */
    @Override
    public boolean execute(final Player player, final String key, final MenuInterface menu) {
        final HData data = plugin.getGameManager().getData(player);
        final HSound sound = plugin.getSoundManager().getSound(key);

        // The per-sound node here is built from the lowercased key rather than the play-sound
        // name.
        if (sound.isPermission() && !player.hasPermission(strings[0]) && !player.hasPermission(strings[1] + key.toLowerCase())) {
            player.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(strings[2])));
            return false;
        }

        // Free sounds skip the purchase check entirely.
        if (!sound.isFree() && !data.getList(DataType.PURCHASED_SOUNDS).contains(sound.getPlaySound())) {
            player.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(strings[3])));
            return false;
        }

        // A null SOUND means no selection yet, so any owned sound passes this check.
        if (data.getString(DataType.SOUND) != null && data.getString(DataType.SOUND).equalsIgnoreCase(sound.getPlaySound())) {
            player.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(strings[4])));
            return false;
        }

        // Stores the play-sound name, the same value replacement compares against.
        data.setString(DataType.SOUND, sound.getPlaySound());
        // Replaces the strings[6] placeholder in the confirmation with the sound's display name.
        player.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(strings[5]).replace(strings[6], sound.getName())));
        return true;
    }

    /**
     * Base64-decodes decodeKey, then XORs each character with encodedKey cycled from index
     * constants[0]; encodedKey must be non-empty whenever the decoded text is, because its length
     * is the modulus.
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
     * Uses the full MessageDigest of s2 as the key and decrypts Base64-decoded s in mode
     * constants[2]; any exception is printed and null is returned.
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

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    /**
     * Sixteen-slot table of sizes and indexes shared by initStrings and the helpers.
     */
    private static int[] constants;

    /**
     * Slot 15 gives the length of strings; the rest are indexes into it or helper parameters.
     */
    private static void initConstants() {
        (ActionSelectSound.constants = new int[16])[0] = (0xfc ^ 0xb4) & ~(3 ^ 0x4b);
        ActionSelectSound.constants[1] = " ".length();
        ActionSelectSound.constants[2] = "  ".length();
        ActionSelectSound.constants[3] = "   ".length();
        ActionSelectSound.constants[4] = 0x49 ^ 0x1b ^ (0x23 ^ 0x75);
        ActionSelectSound.constants[5] = 0x3a ^ 0x15 ^ (0xa6 ^ 0x8c);
        ActionSelectSound.constants[6] = 0x11 ^ 0x17;
        ActionSelectSound.constants[7] = 10 + 124 - 23 + 17 ^ 42 + 131 - 63 + 25;
        ActionSelectSound.constants[8] = 0x32 ^ 0x3a;
        ActionSelectSound.constants[9] = 0xa0 ^ 0xa9;
        ActionSelectSound.constants[10] = 0x1b ^ 0x11;
        ActionSelectSound.constants[11] = 27 + 29 - -96 + 19 ^ 125 + 141 - 204 + 98;
        ActionSelectSound.constants[12] = 0x90 ^ 0x9c;
        ActionSelectSound.constants[13] = 0x50 ^ 0x6d ^ (0x1c ^ 0x2c);
        ActionSelectSound.constants[14] = 0x15 ^ 0x29 ^ (0xf2 ^ 0xc0);
        ActionSelectSound.constants[15] = 0x13 ^ 0x1c;
    }

    /**
     * Lookup table for messages keys, placeholders and permission nodes, filled once when the
     * class is loaded.
     */
    private static String[] strings;

    private static void initStrings() {
        // Sized from constants[15], which must already be set.
        ActionSelectSound.strings = new String[ActionSelectSound.constants[15]];
        ActionSelectSound.strings[ActionSelectSound.constants[0]] = decodeXor("", "");
        ActionSelectSound.strings[ActionSelectSound.constants[1]] = decryptDesDigest("", "");
        ActionSelectSound.strings[ActionSelectSound.constants[2]] = decodeXor("", "");
        ActionSelectSound.strings[ActionSelectSound.constants[3]] = decryptDesKey("", "");
        ActionSelectSound.strings[ActionSelectSound.constants[4]] = decryptDesKey("", "");
        ActionSelectSound.strings[ActionSelectSound.constants[5]] = decodeXor("", "");
        ActionSelectSound.strings[ActionSelectSound.constants[6]] = decodeXor("", "");
        ActionSelectSound.strings[ActionSelectSound.constants[7]] = decryptDesKey("", "");
        ActionSelectSound.strings[ActionSelectSound.constants[8]] = decryptDesKey("", "");
        ActionSelectSound.strings[ActionSelectSound.constants[9]] = decodeXor("", "");
        ActionSelectSound.strings[ActionSelectSound.constants[10]] = decryptDesDigest("", "");
        ActionSelectSound.strings[ActionSelectSound.constants[11]] = decryptDesDigest("", "");
        ActionSelectSound.strings[ActionSelectSound.constants[12]] = decryptDesKey("", "");
        ActionSelectSound.strings[ActionSelectSound.constants[13]] = decryptDesDigest("", "");
        ActionSelectSound.strings[ActionSelectSound.constants[14]] = decryptDesDigest("", "");
    }

    static {
        // initConstants must run first because initStrings and the decode helpers index through
        // constants.
        initConstants();
        initStrings();
    }
}
