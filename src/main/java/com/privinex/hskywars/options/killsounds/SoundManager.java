/*
 * Loads kill sounds from the plugin's kill-sound configuration into a map keyed by the upper-cased
 * sound name, and answers lookups over that map. The constructor calls reload, which clears and
 * rebuilds the map from each key of one configuration section, skipping names Bukkit does not
 * recognize. Configuration paths and console messages are assembled from the string table around
 * each entry key. That string table is filled in the static initializer from the integer table, so
 * the two must be built in that order. getPurchasedSounds merges a player's purchased list with
 * every free sound.
 */
package com.privinex.hskywars.options.killsounds;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.config.HConfiguration;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;

public class SoundManager {

    private static String[] stringConstants;
    private static int[] intConstants;

    static {
        // The integer table must exist first, because initStringConstants reads both the string
        // table's size and every index from it.
        SoundManager.initIntConstants();
        SoundManager.initStringConstants();
    }

    /**
     * Keyed by the upper-cased sound name. reload clears and refills it, and getSounds hands out
     * this same instance.
     */
    private final HashMap<String, HSound> sounds;
    private final HSkyWars plugin;

    /**
     * Walks every loaded sound and adds it once if its sound name is in the player's
     * PURCHASED_SOUNDS list or if it is free. The result follows the map's iteration order.
     */
    public List<HSound> getPurchasedSounds(HData data) {
        ArrayList<HSound> arrayList = new ArrayList<>();
        Iterator<HSound> iterator = this.sounds.values().iterator();
        while (SoundManager.isNonZero(iterator.hasNext() ? 1 : 0)) {
            HSound sound = iterator.next();
            // The purchased list is fetched again from data on every iteration. The match is
            // case-sensitive against getPlaySound, unlike getSound.
            if (SoundManager.isNonZero(data.getList(DataType.PURCHASED_SOUNDS).contains(sound.getPlaySound()) ? 1 : 0) && SoundManager.isZero(arrayList.contains(sound) ? 1 : 0)) {
                arrayList.add(sound);
            }
            // A sound that is both purchased and free was already added above; the contains check
            // stops a second copy.
            if (!SoundManager.isNonZero(sound.isFree() ? 1 : 0) || !SoundManager.isZero(arrayList.contains(sound) ? 1 : 0)) continue;
            arrayList.add(sound);
        }
        return arrayList;
    }

    /**
     * Entries 1, 2 and 3 hold 1, 2 and 3 as string lengths. The rest serve as indices into the
     * string table and as its size.
     */
    private static void initIntConstants() {
        SoundManager.intConstants = new int[20];
        SoundManager.intConstants[0] = (0xA3 ^ 0x95 ^ 0x79 ^ 0x56) & (0x57 ^ 0x45 ^ 0x11 ^ 0x1A ^ -" ".length());
        SoundManager.intConstants[1] = " ".length();
        SoundManager.intConstants[2] = "  ".length();
        SoundManager.intConstants[3] = "   ".length();
        SoundManager.intConstants[4] = (0x3D ^ 0x39) & (0x34 ^ 0x28 ^ 0x26 ^ 0x2A ^ -" ".length());
        SoundManager.intConstants[5] = (0x39 ^ 0x3C) & (0x76 ^ 0x69 ^ 0x67 ^ 0x60 ^ -" ".length());
        SoundManager.intConstants[6] = 0x43 ^ 0x4F ^ (0x2C ^ 0x26);
        SoundManager.intConstants[7] = 72 + 32 - -36 + 42 ^ 39 + 164 - 181 + 155;
        SoundManager.intConstants[8] = (0xE3 ^ 0xC0 ^ 0x78 ^ 0x53) & (0xE7 ^ 0xBC ^ 0xC ^ 0x23 ^ -" ".length());
        SoundManager.intConstants[9] = 0x65 ^ 0x6C;
        SoundManager.intConstants[10] = 134 + 82 - 148 + 75 ^ 131 + 60 - 182 + 124;
        SoundManager.intConstants[11] = 0xA8 ^ 0xA3;
        SoundManager.intConstants[12] = 0x67 ^ 0x40 ^ (0xA ^ 0x21);
        SoundManager.intConstants[13] = 0xB7 ^ 0xBA;
        SoundManager.intConstants[14] = 0x72 ^ 0x7C;
        SoundManager.intConstants[15] = 0x16 ^ 0x19;
        SoundManager.intConstants[16] = 0x7C ^ 0x2F ^ (0x56 ^ 0x15);
        SoundManager.intConstants[17] = 0x94 ^ 0x85;
        SoundManager.intConstants[18] = 0x88 ^ 0x9A;
        SoundManager.intConstants[19] = 48 + 82 - 77 + 80 ^ 132 + 30 - 147 + 135;
    }

    private static void initStringConstants() {
        // The string table's length comes from intConstants[19], and every slot below is addressed
        // through intConstants entries rather than literal indices.
        SoundManager.stringConstants = new String[SoundManager.intConstants[19]];
        SoundManager.stringConstants[SoundManager.intConstants[0]] = SoundManager.decryptDes("", "");
        SoundManager.stringConstants[SoundManager.intConstants[1]] = SoundManager.decodeXor("", "");
        SoundManager.stringConstants[SoundManager.intConstants[2]] = SoundManager.decryptDes("", "");
        SoundManager.stringConstants[SoundManager.intConstants[3]] = SoundManager.decryptSecret("", "");
        SoundManager.stringConstants[SoundManager.intConstants[4]] = SoundManager.decodeXor("", "");
        SoundManager.stringConstants[SoundManager.intConstants[5]] = SoundManager.decryptSecret("", "");
        SoundManager.stringConstants[SoundManager.intConstants[6]] = SoundManager.decodeXor("", "");
        SoundManager.stringConstants[SoundManager.intConstants[7]] = SoundManager.decryptDes("", "");
        SoundManager.stringConstants[SoundManager.intConstants[8]] = SoundManager.decodeXor("", "");
        SoundManager.stringConstants[SoundManager.intConstants[9]] = SoundManager.decryptSecret("", "");
        SoundManager.stringConstants[SoundManager.intConstants[10]] = SoundManager.decryptDes("", "");
        SoundManager.stringConstants[SoundManager.intConstants[11]] = SoundManager.decryptSecret("", "");
        SoundManager.stringConstants[SoundManager.intConstants[12]] = SoundManager.decodeXor("", "");
        SoundManager.stringConstants[SoundManager.intConstants[13]] = SoundManager.decodeXor("", "");
        SoundManager.stringConstants[SoundManager.intConstants[14]] = SoundManager.decodeXor("", "");
        SoundManager.stringConstants[SoundManager.intConstants[15]] = SoundManager.decodeXor("", "");
        SoundManager.stringConstants[SoundManager.intConstants[16]] = SoundManager.decryptDes("", "");
        SoundManager.stringConstants[SoundManager.intConstants[17]] = SoundManager.decryptSecret("", "");
        SoundManager.stringConstants[SoundManager.intConstants[18]] = SoundManager.decryptSecret("", "");
    }

    /**
     * Hashes the UTF-8 key bytes and uses the whole digest as the secret key, then Base64-decodes
     * the input and decrypts it as UTF-8 text. Any exception is printed and turned into null, so a
     * string-table slot can end up null.
     */
    private static String decryptSecret(String encoded, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(SoundManager.intConstants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public SoundManager(HSkyWars plugin) {
        this.plugin = plugin;
        // The map must exist before reload runs, because reload starts by clearing it.
        this.sounds = new HashMap<>();
        this.reload();
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    /**
     * Rebuilds the map from the configuration. Sounds removed from the file disappear, because the
     * map is cleared first.
     */
    public void reload() {
        this.sounds.clear();
        HConfiguration configuration = this.plugin.getKillsounds();
        for (String key : configuration.getConfigurationSection(SoundManager.stringConstants[SoundManager.intConstants[0]]).getKeys(SoundManager.intConstants[0] != 0)) {
            // Each value is read from a path made of a string-table prefix, the entry key and a
            // string-table suffix.
            String soundName = configuration.getString(String.valueOf(new StringBuilder().append(SoundManager.stringConstants[SoundManager.intConstants[1]]).append(key).append(SoundManager.stringConstants[SoundManager.intConstants[2]])));
            // An unrecognized or missing sound name produces a red console message and the entry
            // is skipped, so nothing is stored for that key.
            if (SoundManager.isZero(this.isSound(soundName) ? 1 : 0)) {
                Bukkit.getConsoleSender().sendMessage(String.valueOf(new StringBuilder().append(ChatColor.RED).append(SoundManager.stringConstants[SoundManager.intConstants[3]]).append(soundName).append(SoundManager.stringConstants[SoundManager.intConstants[4]])));
                continue;
            }
            boolean permission = configuration.getBoolean(String.valueOf(new StringBuilder().append(SoundManager.stringConstants[SoundManager.intConstants[5]]).append(key).append(SoundManager.stringConstants[SoundManager.intConstants[6]])));
            // The price read here later decides HSound.isFree: a value below 1 makes the sound
            // free.
            int price = configuration.getInt(String.valueOf(new StringBuilder().append(SoundManager.stringConstants[SoundManager.intConstants[7]]).append(key).append(SoundManager.stringConstants[SoundManager.intConstants[8]])));
            float volume = (float)configuration.getDouble(String.valueOf(new StringBuilder().append(SoundManager.stringConstants[SoundManager.intConstants[9]]).append(key).append(SoundManager.stringConstants[SoundManager.intConstants[10]])));
            float pitch = (float)configuration.getDouble(String.valueOf(new StringBuilder().append(SoundManager.stringConstants[SoundManager.intConstants[11]]).append(key).append(SoundManager.stringConstants[SoundManager.intConstants[12]])));
            // Write a default entry when it is missing from the file
            if (SoundManager.isZero(configuration.isSet(String.valueOf(new StringBuilder().append(SoundManager.stringConstants[SoundManager.intConstants[13]]).append(key).append(SoundManager.stringConstants[SoundManager.intConstants[14]]))) ? 1 : 0)) {
                configuration.set(String.valueOf(new StringBuilder().append(SoundManager.stringConstants[SoundManager.intConstants[15]]).append(key).append(SoundManager.stringConstants[SoundManager.intConstants[16]])), soundName);
                // The file is saved immediately, once for each entry that needed the write.
                configuration.save();
            }
            String displayName = configuration.getString(String.valueOf(new StringBuilder().append(SoundManager.stringConstants[SoundManager.intConstants[17]]).append(key).append(SoundManager.stringConstants[SoundManager.intConstants[18]])));
            // Because the key is upper-cased, two entries whose names differ only in case share
            // one slot, and the later one replaces the earlier.
            this.sounds.put(soundName.toUpperCase(), new HSound(soundName, displayName, volume, pitch, permission, price));
        }
    }

    /**
     * Returns the flag from intConstants[1] (1, so true) when Bukkit has a Sound constant for the
     * upper-cased name, otherwise the flag from intConstants[0].
     */
    public boolean isSound(String soundName) {
        try {
            Sound.valueOf(soundName.toUpperCase());
            return SoundManager.intConstants[1] != 0;
        }
        catch (Exception exception) {
            // A null name also lands here, since toUpperCase throws NullPointerException, which
            // this catch covers.
            return SoundManager.intConstants[0] != 0;
        }
    }

    private static boolean isBelowLength(int index, int length) {
        return index < length;
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String decodeXor(String encoded, String key) {
        // The input is Base64-decoded to UTF-8 text first. Each character is then XORed with the
        // key character at keyIndex modulo the key length.
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = SoundManager.intConstants[0];
        char[] chars = decoded.toCharArray();
        int length = chars.length;
        int index = SoundManager.intConstants[0];
        while (SoundManager.isBelowLength(index, length)) {
            char current = chars[index];
            // keyIndex and index advance together. For example, with a two-character key,
            // character 3 is XORed with keyChars[1].
            stringBuilder.append((char)(current ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++index;
            "".length();
            if ("  ".length() >= "  ".length()) continue;
            return null;
        }
        return String.valueOf(stringBuilder);
    }

    /**
     * Scans all values for a case-insensitive match on the sound name and returns the first hit in
     * map iteration order, or null when none matches.
     */
    public HSound getSound(String playSound) {
        Iterator<HSound> iterator = this.sounds.values().iterator();
        while (SoundManager.isNonZero(iterator.hasNext() ? 1 : 0)) {
            HSound sound = iterator.next();
            if (!SoundManager.isNonZero(sound.getPlaySound().equalsIgnoreCase(playSound) ? 1 : 0)) continue;
            return sound;
        }
        return null;
    }

    private static String decryptDes(String encoded, String key) {
        try {
            // The digest is truncated, or zero-padded, to intConstants[8] bytes by Arrays.copyOf
            // before being used as the DES key. Failures are printed and yield null, as in
            // decryptSecret.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(SoundManager.intConstants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * This is the live map, so changes made by callers affect lookups, and the next reload clears
     * it.
     */
    public HashMap<String, HSound> getSounds() {
        return this.sounds;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }
}
