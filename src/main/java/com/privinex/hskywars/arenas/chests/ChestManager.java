/*
 * Loads chest definitions from YAML files in a subfolder of the plugin data folder and keeps them
 * in a map keyed by chest name. The constructor calls reload at once, which on first run creates
 * the folder and copies three bundled resources into it, then builds an HChest for each matching
 * file. getChest looks a name up case-insensitively and falls back to getDefaultChest, which reads
 * the default name from the plugin settings. Folder name, resource names, file suffix and settings
 * key all come from static tables filled when the class loads.
 */
package com.privinex.hskywars.arenas.chests;

import com.privinex.hskywars.HSkyWars;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.configuration.file.YamlConfiguration;

public class ChestManager {

    private final HSkyWars plugin;
    /**
     * reload never clears this map, so a later reload overwrites chests with the same name and
     * keeps entries whose files are gone.
     */
    private final HashMap<String, HChest> chests;

    public ChestManager(HSkyWars core) {
        this.plugin = core;
        this.chests = new HashMap<>();

        this.reload();
    }

    // Creates the chest folder with the bundled defaults on first run, then loads every chest file in it.
    public void reload() {
        File folder = new File(this.plugin.getDataFolder(), strings[0]);

        // Resources are copied only when the folder is missing; the false replace flag passed to
        // saveResource leaves existing files untouched.
        if (isZero(folder.exists() ? 1 : 0)) {
            folder.mkdir();
            this.plugin.saveResource(strings[ints[1]], ints[0] != 0);
            this.plugin.saveResource(strings[ints[2]], ints[0] != 0);
            this.plugin.saveResource(strings[ints[3]], ints[0] != 0);
        }

        // Checked again after creation so a failed mkdir, or a plain file with the folder's name,
        // skips loading instead of listing a non-directory.
        if (isNonZero(folder.exists() ? 1 : 0) && isNonZero(folder.isDirectory() ? 1 : 0)) {
            for (File file : folder.listFiles()) {
                // The file name is lower-cased before the suffix test, so the extension match
                // ignores the case of the file name.
                if (isNonZero(file.getName().toLowerCase().endsWith(strings[ints[4]]) ? 1 : 0)) {
                    HChest chest = new HChest(
                            this.plugin,
                            YamlConfiguration.loadConfiguration(file),
                            file
                    );

                    // Keys come from the chest's own name, not the file name, so two files
                    // declaring the same name leave only the one listed later.
                    this.chests.put(chest.getName(), chest);
                }
            }
        }
    }

    public HChest getChest(String name) {
        // A linear scan is used because map keys are case-sensitive while lookups here ignore
        // case.
        for (HChest chest : this.chests.values()) {
            if (isNonZero(chest.getName().equalsIgnoreCase(name) ? 1 : 0)) {
                return chest;
            }
        }

        // An unknown name yields the default chest, which is still null when the settings value
        // matches no key.
        return this.getDefaultChest();
    }

    public HashMap<String, HChest> getChests() {
        return this.chests;
    }

    public HChest getDefaultChest() {
        // Unlike getChest this is an exact, case-sensitive map lookup.
        return this.getChests().get(plugin.getSettings().getString(strings[ints[5]]));
    }

    private static String decryptDes(String string, String string2) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            // Same digest-and-decrypt routine as in ChestItem, with the digest cut to ints[7], 8
            // bytes, for the DES key; failures print the stack trace and return null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(java.util.Arrays.copyOf(messageDigest.digest(string2.getBytes(StandardCharsets.UTF_8)), ints[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static String decodeXor(String string, String string2) {
        String string3 = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = string2.toCharArray();
        int n = ints[0];
        char[] charArray2 = string3.toCharArray();
        int n2 = charArray2.length;
        int n3 = ints[0];
        while (isLessThan(n3, n2)) {
            stringBuilder.append((char) (charArray2[n3] ^ charArray[n % charArray.length]));
            ++n;
            ++n3;
        }
        return String.valueOf(stringBuilder);
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isLessThan(int first, int second) {
        return first < second;
    }

    private static void initInts() {
        ints = new int[8];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 2;
        ints[3] = 3;
        ints[4] = 4;
        ints[5] = 5;
        ints[6] = 6;
        ints[7] = 8;
    }

    private static String[] strings;
    private static void initStrings() {
        strings = new String[ints[6]];
        strings[ints[0]] = decryptDes("", "");
        strings[ints[1]] = decodeXor("", "");
        strings[ints[2]] = decodeXor("", "");
        strings[ints[3]] = decryptDes("", "");
        strings[ints[4]] = decodeXor("", "");
        strings[ints[5]] = decodeXor("", "");
    }

    private static int[] ints;

    static {
        initInts();
        initStrings();
    }
}
