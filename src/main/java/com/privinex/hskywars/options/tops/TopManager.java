/*
 * Keeps an in-memory cache of ranked entry lists, keyed by text and filled from the plugin's
 * database interface. The constructor loads five keys at once and then registers reload() as a
 * repeating synchronous scheduler task that refreshes five keys on each run. Both paths go through
 * reload(String), which does the per-key work. getTop and getTops read the cached lists between
 * refreshes.
 */
package com.privinex.hskywars.options.tops;

import com.privinex.hskywars.HSkyWars;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TopManager {

    /**
     * Computed once at class load. Indexes 0 to 4 are the keys loaded by the constructor, 5 and 6
     * are the setting paths for the refresh timing, and 7 to 11 are the keys refreshed by
     * reload().
     */
    private static final String[] STRINGS = new String[12];

    static {
        STRINGS[0] = xorDecode("", "");
        STRINGS[1] = decryptDes("", "");
        STRINGS[2] = xorDecode("", "");
        STRINGS[3] = decrypt("", "");
        STRINGS[4] = decrypt("", "");
        STRINGS[5] = xorDecode("", "");
        STRINGS[6] = decryptDes("", "");
        STRINGS[7] = xorDecode("", "");
        STRINGS[8] = decryptDes("", "");
        STRINGS[9] = xorDecode("", "");
        STRINGS[10] = xorDecode("", "");
        STRINGS[11] = xorDecode("", "");
    }

    private final HSkyWars plugin;
    private final HashMap<String, List<Top>> tops;

    public TopManager(HSkyWars plugin) {
        this.plugin = plugin;
        this.tops = new HashMap<>();
        reload(STRINGS[0]);
        reload(STRINGS[1]);
        reload(STRINGS[2]);
        reload(STRINGS[3]);
        reload(STRINGS[4]);
        // The settings are read as seconds and multiplied by 20 to give server ticks, so a value
        // of 30 gives 600 ticks. The first value is the delay before the first run and the second
        // is the period between runs.
        this.plugin.getServer().getScheduler().scheduleSyncRepeatingTask(this.plugin, this::reload, (plugin.getSettings().getInt(STRINGS[5]) * 20L), (plugin.getSettings().getInt(STRINGS[6]) * 20L));
    }

    public void reload() {
        reload(STRINGS[7]);
        reload(STRINGS[8]);
        reload(STRINGS[9]);
        reload(STRINGS[10]);
        reload(STRINGS[11]);
    }

    public void reload(String key) {
        // A list is created only the first time a key is seen and is cleared on later calls. Any
        // reference obtained through getTops therefore keeps pointing at the current data.
        if (!tops.containsKey(key)) {
            tops.put(key, new ArrayList<>());
        } else {
            tops.get(key).clear();
        }
        tops.get(key).addAll(plugin.getDatabaseInterface().getTop(key));
    }

    public Top getTop(String key, int position) {
        // Linear scan that returns the first entry whose position matches, or null if none does.
        // The key must already have been loaded: an unknown key gives a null list, and the loop
        // then throws NullPointerException.
        for (Top top : tops.get(key)){
            if (top.getPosition()==position) return top;
        }
        return null;
    }

    /**
     * Returns the live map itself, so changes the caller makes affect the cache.
     */
    public HashMap<String, List<Top>> getTops() { return tops; }

    // Decodes a Base64 string and XORs each character with the repeating key.
    private static String xorDecode(String data, String key) {
        String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = decoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            builder.append((char) (chars[index] ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    // Decrypts a Base64 string with a key derived from the digest of the given key text.
    private static String decrypt(String data, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decrypts a Base64 string with DES, keyed by the first 8 bytes of the key text's digest.
    private static String decryptDes(String data, String key) {
        try {
            // DES takes an 8-byte key, so the digest is cut to its first 8 bytes.
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
