/*
 * Loads kit definitions from a folder under the plugin's data folder into a map keyed by kit name.
 * At class load the static block fills the index table first and then the name table, which the
 * constructor reads for the folder name, the bundled resources and the kit file suffix. The
 * constructor seeds the folder with bundled resources only when it is missing, then builds a Kit
 * from each matching YAML file. Callers read the whole map through getKits or search it by name
 * with getKit.
 */
package com.privinex.hskywars.options.kits;

import com.privinex.hskywars.HSkyWars;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.configuration.file.YamlConfiguration;

public class KitsManager {
    private final HashMap<String, Kit> kits;
    /**
     * Holds the folder name, the resource paths copied on first run and the kit file suffix, each
     * read through an index taken from constants.
     */
    private static String[] resourceNames;
    private static int[] constants;

    static {
        // Must run first, because initResourceNames sizes and indexes its array from constants.
        initConstants();
        initResourceNames();
    }

    public KitsManager(HSkyWars plugin) {
        File folder = new File(plugin.getDataFolder(), resourceNames[constants[0]]);
        // Only when the folder is absent does it get created and seeded, and constants[1] is 1, so
        // each saveResource call is told to overwrite an existing copy.
        if (isZero(folder.exists() ? 1 : 0)) {
            folder.mkdir();

            plugin.saveResource(resourceNames[constants[1]], constants[1] != 0);
            plugin.saveResource(resourceNames[constants[2]], constants[1] != 0);
            plugin.saveResource(resourceNames[constants[3]], constants[1] != 0);
            plugin.saveResource(resourceNames[constants[4]], constants[1] != 0);
            plugin.saveResource(resourceNames[constants[5]], constants[1] != 0);
            plugin.saveResource(resourceNames[constants[6]], constants[1] != 0);
            plugin.saveResource(resourceNames[constants[7]], constants[1] != 0);
        }

        this.kits = new HashMap<>();
        // Subfolders and files without the suffix are skipped, and if two files give the same kit
        // name, the one listed later replaces the earlier one.
        for (File file : folder.listFiles()) {
            if (toBoolean(file.isFile() ? 1 : 0)) {
                if (toBoolean(file.getName().endsWith(resourceNames[constants[8]]) ? 1 : 0)) {
                    Kit kit = new Kit(plugin, YamlConfiguration.loadConfiguration(file));
                    this.kits.put(kit.getName(), kit);
                }
            }
        }
    }

    private static boolean toBoolean(int n) {
        return n != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    public HashMap<String, Kit> getKits() {
        return this.kits;
    }

    /**
     * Linear scan that ignores case, so "Archer" finds a kit named "archer". It returns the first
     * match in map order or null when none matches, and a null name throws.
     */
    public Kit getKit(String name) {
        for (Kit kit : this.kits.values()) {
            if (toBoolean(name.equalsIgnoreCase(kit.getName()) ? 1 : 0))
                return kit;
        }
        return null;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    /**
     * Hashes the password into the key bytes, Base64-decodes the data, decrypts it with the cipher
     * in mode constants[2] (2, the decrypt mode) and reads the result as UTF-8, while any
     * exception is printed and yields null.
     */
    private static String aesDecrypt(String data, String password) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], keySpec);
            String decrypted = new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the data to UTF-8 text, then XORs each char with the key char at the same
     * position modulo the key length, so the key must be non-empty whenever the data is not; with
     * a two-char key, positions 0, 1, 2 use key chars 0, 1, 0.
     */
    private static String xorDecode(String data, String key) {
        String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] key2 = key.toCharArray();
        int j = constants[0];
        char[] chars = decoded.toCharArray();
        int length = chars.length;
        int i = constants[0];
        while (isLess(i, length)) {
            char c = chars[i];
            out.append((char) (c ^ key2[j % key2.length]));
            ++j;
            ++i;
        }
        return String.valueOf(out);
    }

    private static void initResourceNames() {
        // A null from aesDecrypt is stored as is, leaving that name null for the constructor.
        resourceNames = new String[constants[9]];
        resourceNames[constants[0]] = aesDecrypt("", "");
        resourceNames[constants[1]] = xorDecode("", "");
        resourceNames[constants[2]] = xorDecode("", "");
        resourceNames[constants[3]] = aesDecrypt("", "");
        resourceNames[constants[4]] = aesDecrypt("", "");
        resourceNames[constants[5]] = aesDecrypt("", "");
        resourceNames[constants[6]] = xorDecode("", "");
        resourceNames[constants[7]] = xorDecode("", "");
        resourceNames[constants[8]] = aesDecrypt("", "");

    }

    // index table holding the values 0 through 9
    private static void initConstants() {
        constants = new int[10];
        constants[0] = (0x2e ^ 0x6c ^ (0x15 ^ 0x59)) & (0xba ^ 0xaf ^ (0x10 ^ 0xb) ^ -" ".length());

        constants[1] = " ".length();

        constants[2] = "  ".length();

        constants[3] = "   ".length();

        constants[4] = 0xb4 ^ 0xa2 ^ (0x32 ^ 0x20);

        constants[5] = 0xc0 ^ 0xc5;

        constants[6] = 0x2e ^ 0x46 ^ (0x52 ^ 0x3c);

        constants[7] = 10 + 128 - 58 + 89 ^ 92 + 20 - -3 + 59;

        constants[8] = 34 + 59 - 77 + 145 ^ 5 + 55 - -108 + 1;

        constants[9] = 0x34 ^ 0x3d;

    }
}
