/*
 * Keeps the cages read from the plugin's cage configuration in a map keyed by name, and answers
 * lookups against it. The static block fills the ints table first and then the strings table,
 * whose entries name the configuration paths and the warning message used below. The constructor
 * fills the map through reload only when the configured section exists and holds at least one key.
 * Otherwise it logs a warning and leaves the map empty. getCage, getDefaultCage and
 * getPurchasedCages all read that same map, so they see whatever the last reload put there.
 */
package com.privinex.hskywars.options.cages;

import com.privinex.hskywars.HSkyWars;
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
import java.util.logging.Level;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CagesManager {

    /**
     * Map from configuration key to loaded cage. reload clears and refills it, and getCages hands
     * it out directly rather than a copy.
     */
    private final HashMap<String, HCage> cages;
    /**
     * Configuration paths and warning text, filled once by loadStrings and indexed through ints.
     */
    private static String[] strings;
    private final HSkyWars plugin;

    /**
     * Index and parameter table shared by every static helper; ints[1], ints[2] and ints[3] are
     * the lengths of one-, two- and three-space strings, so 1, 2 and 3.
     */
    private static int[] ints;

    static {
        // Must run before loadStrings, which indexes both arrays through ints and whose decryption
        // helpers read the cipher mode and key length from it.
        onLoad();
        loadStrings();
    }

    private static void onLoad() {
        CagesManager.ints = new int[7];
        CagesManager.ints[0] = (0xfd ^ 0xc6) & ~(0x49 ^ 0x72);
        CagesManager.ints[1] = " ".length();
        CagesManager.ints[2] = "  ".length();
        CagesManager.ints[3] = "   ".length();
        CagesManager.ints[4] = 161 + 34 - 154 + 129 ^ 66 + 17 - -3 + 88;
        CagesManager.ints[5] = 0x3d ^ 0x62 ^ (0x2a ^ 0x70);
        CagesManager.ints[6] = 0xbc ^ 0xb4;
    }

    public void reload() {
        // Clearing first means a key removed from the configuration drops out of the map instead
        // of lingering from an earlier load.
        this.cages.clear();
        final Iterator<String> iterator = this.plugin.getCages().getConfigurationSection(CagesManager.strings[CagesManager.ints[3]]).getKeys(CagesManager.ints[0] != 0).iterator();
        while (notEquals(iterator.hasNext() ? 1 : 0)) {
            final String next = iterator.next();
            // Each key becomes its own HCage, loaded at once and stored under the configuration
            // key itself rather than under any name the cage reports.
            this.cages.put(next, new HCage(this.plugin, next).load());
            if (null != null) {
                return;
            }
        }
    }

    private static boolean isSmaller(final int n, final int n2) {
        return n < n2;
    }

    private static boolean notEquals(final int n) {
        return n != 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    public HashMap<String, HCage> getCages() {
        return this.cages;
    }

    private static String decode(String s, final String s2) {
        // The input is Base64 text; after decoding, each character is XORed with the key character
        // at position n modulo the key length, so with a two-character key the first, third and
        // fifth characters all use the key's first character.
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = CagesManager.ints[0];
        final char[] charArray2 = s.toCharArray();
        for (int length = charArray2.length, i = CagesManager.ints[0]; isSmaller(i, length); ++i) {
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            "".length();
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static String decryptAES(final String s, final String s2) {
        try {
            // The key bytes are the message digest of s2, so a key string of any length maps to a
            // fixed-length key.
            final SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            // ints[2] is 2, the value of Cipher.DECRYPT_MODE, so the cipher decrypts the
            // Base64-decoded input.
            cipher.init(CagesManager.ints[2], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Any failure, from an unknown algorithm to bad padding, is printed and turned into a
            // null result, so the matching strings entry ends up null.
            ex.printStackTrace();
            return null;
        }
    }

    public HCage getCage(final String s) {
        final Iterator<HCage> iterator = this.cages.values().iterator();
        while (notEquals(iterator.hasNext() ? 1 : 0)) {
            final HCage next = iterator.next();
            // Names are compared ignoring case, so "Gold" finds a cage named "gold"; the first
            // match in the map's iteration order wins.
            if (notEquals(next.getName().equalsIgnoreCase(s) ? 1 : 0)) {
                return next;
            }
            if ((0xa4 ^ 0xb0 ^ (0x4d ^ 0x5d)) == "   ".length()) {
                return null;
            }
        }
        // When no name matches, including for a null argument, the configured default is returned
        // instead, and that may itself be null.
        return this.getDefaultCage();
    }

    public HCage getDefaultCage() {
        // The configured default name is used directly as a map key, so it must match a
        // configuration key exactly, including case; a missing or unknown name gives null.
        return this.cages.get(this.plugin.getCages().getString(CagesManager.strings[CagesManager.ints[4]]));
    }

    public List<HCage> getPurchasedCages(final HData hData) {
        final List<HCage> list = new ArrayList<HCage>();
        final Iterator<HCage> iterator = this.cages.values().iterator();
        while (notEquals(iterator.hasNext() ? 1 : 0)) {
            final HCage hCage = iterator.next();
            // A cage is listed when the player's PURCHASED_CAGES data holds its name or when it is
            // free; the contains checks stop a cage that is both from being added twice.
            if (notEquals(hData.getList(DataType.PURCHASED_CAGES).contains(hCage.getName()) ? 1 : 0) && isZero(list.contains(hCage) ? 1 : 0)) {
                list.add(hCage);
            }
            if (notEquals(hCage.isFree() ? 1 : 0) && isZero(list.contains(hCage) ? 1 : 0)) {
                list.add(hCage);
            }
            if (((0xa6 ^ 0xab) & ~(0x51 ^ 0x5c)) != ((0x2c ^ 0x32) & ~(0x7b ^ 0x65))) {
                return null;
            }
        }
        return list;
    }

    public CagesManager(final HSkyWars plugin) {
        this.plugin = plugin;
        this.cages = new HashMap<String, HCage>();
        // The map is filled only when the section named by strings[0] exists and the section at
        // strings[1] has at least ints[1] keys, which is 1.
        if (notEquals(this.plugin.getCages().isConfigurationSection(CagesManager.strings[CagesManager.ints[0]]) ? 1 : 0) && !isSmaller(this.plugin.getCages().getConfigurationSection(CagesManager.strings[CagesManager.ints[1]]).getKeys(CagesManager.ints[0] != 0).size(), CagesManager.ints[1])) {
            this.reload();
            return;
        }
        // Reached when the section is absent or empty: the warning is logged and the manager stays
        // usable with an empty map, so getCage and getDefaultCage then return null.
        plugin.getLogger().log(Level.WARNING, CagesManager.strings[CagesManager.ints[2]]);
        if (((102 + 100 - 118 + 100 ^ 42 + 42 - 48 + 113)
                & (58 + 146 - 109 + 62 ^ 136 + 129 - 149 + 60 ^ -" ".length())) < 0) {
            throw null;
        }
    }

    private static void loadStrings() {
        CagesManager.strings = new String[CagesManager.ints[5]];
        CagesManager.strings[CagesManager.ints[0]] = decode("", "");
        CagesManager.strings[CagesManager.ints[1]] = decryptDES("", "");
        CagesManager.strings[CagesManager.ints[2]] = decryptAES("", "");
        CagesManager.strings[CagesManager.ints[3]] = decryptAES("", "");
        CagesManager.strings[CagesManager.ints[4]] = decryptDES("", "");
    }

    private static String decryptDES(final String s, final String s2) {
        try {
            // Arrays.copyOf cuts or zero-pads the digest to ints[6] bytes before it becomes the
            // DES key.
            final SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(s2.getBytes(StandardCharsets.UTF_8)), CagesManager.ints[6]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(CagesManager.ints[2], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
