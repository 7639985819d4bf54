/*
 * Fetches the newest published plugin version from a remote JSON document, caches it for five
 * minutes and reports whether it differs from the version in the plugin description. The
 * constructor registers the shared instance and fetches once; isUpdate then refetches only after
 * expiry. A static block builds an index table, then a decoded string table (URL prefix, JSON key,
 * warning text) that depends on it.
 */
package com.privinex.hskywars.util.spigot;

import com.privinex.hskywars.HSkyWars;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.logging.Level;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Updater {

    private final HSkyWars plugin;

    private final String current_version;
    private String lasted_version = null;
    private Long lastUpdate;

    private static Updater instance;

    public Updater(HSkyWars plugin) {
        current_version = plugin.getDescription().getVersion();
        this.plugin = plugin;
        Updater.instance = this;
        // Blocking network call on the constructing thread; on failure the version stays null.
        getLastedVersion();
    }

    public String getLastedVersion() {
        // Only query again when nothing is known yet or the cached value has expired
        if (isNotNull(lasted_version) && !isNegative(compareLong(lastUpdate, System.currentTimeMillis()))) {
            // lastUpdate is assigned only right after lasted_version, so a non-null name
            // guarantees the expiry is set and unboxing it cannot fail.
            return lasted_version;
        }
        try {
            // Appending the current milliseconds makes each request URL differ.
            URLConnection connection = new URL(strings[ints[1]] + System.currentTimeMillis()).openConnection();
            // 10 × 1000 gives a 10000 ms connect timeout; no read timeout is set.
            connection.setConnectTimeout(ints[2] * 1000);
            InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
            JSONParser parser = new JSONParser();
            JSONObject target = (JSONObject) parser.parse(reader);
            // A missing key makes get return null and toString throw NullPointerException, which
            // the catch turns into a warning.
            lasted_version = target.get(strings[ints[0]]).toString();
            // Valid for 300000 ms, five minutes.
            lastUpdate = System.currentTimeMillis() + 300000;
        } catch (IOException | ParseException | NullPointerException e) {
            plugin.getLogger().log(Level.WARNING, strings[ints[3]]);
        }
        // After a failed refresh this is the previous value, possibly null, and the unchanged
        // expiry makes the next call try again.
        return lasted_version;
    }

    public boolean isUpdate() {
        // True only when both versions are known and unequal: the ternary then yields ints[0] != 0
        // (1, true), otherwise ints[1] != 0 (0, false).
        return isNotNull(lasted_version) && isNotNull(current_version) && isZero(current_version.equals(getLastedVersion()) ? 1 : 0) ? ints[0] != 0 : ints[1] != 0;
    }

    public static Updater getInstance() {
        return Updater.instance;
    }

    private static int[] ints;

    private static String[] strings;

    static {
        initInts();
        initStrings();
    }

    /**
     * Index 0 is 1, index 1 is 0, index 2 is the 10-second timeout, index 3 is 2, index 4 is the
     * string table length 3.
     */
    private static void initInts() {
        ints = new int[5];
        ints[0] = 1;
        ints[1] = 0;
        ints[2] = 10;
        ints[3] = 2;
        ints[4] = 3;
    }

    private static void initStrings() {
        strings = new String[ints[4]];
        strings[ints[1]] = decrypt("",
                "");
        strings[ints[0]] = decrypt("", "");
        strings[ints[3]] = decodeXor("",
                "");
    }

    private static boolean isNegative(int value) {
        return value < 0;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    /**
     * Same ordering as Long.compare, e.g. (5, 3) gives 1, (3, 5) gives -1.
     */
    private static int compareLong(long first, long second) {
        if (first < second) {
            return -1;
        } else {
            if (first == second) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    // Decrypts Base64 data with a key derived from the digest of the given password
    private static String decrypt(String data, String password) {
        try {
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // ints[3] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(ints[3], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            // Any failure yields null, so the matching string table slot holds null.
            return null;
        }
    }

    // Decodes Base64 data and XORs it character by character with the repeated key
    private static String decodeXor(String data, String key) {
        String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[1];
        char[] chars = decoded.toCharArray();
        int length = chars.length;
        int index = ints[1];
        while (isLess(index, length)) {
            char c = chars[index];
            // Key position wraps by modulo, e.g. with a 3-char key the fifth char (index 4) uses
            // keyChars[1].
            builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
        }
        return String.valueOf(builder);
    }
}
