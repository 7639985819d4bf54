/*
 * Loads perk definitions from the plugin's perk configuration into a map keyed by perk type, and
 * answers queries about which perk a player has selected or bought. reload, run by the constructor
 * and callable later, rebuilds the map from scratch; it checks each entry's type, arena types and
 * levels, and logs and skips entries that fail. Player queries read the stored perk name or the
 * purchased-perk map from the game manager's per-player data and match it against the loaded
 * types. A static table of decoded strings supplies the configuration path pieces and console
 * message text; it is filled once when the class loads.
 */
package com.privinex.hskywars.options.perks;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.ArenaType;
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

import org.bukkit.entity.Player;

public class PerkManager {
    /**
     * Decoded text filled by initStrings: the fixed prefixes and suffixes that reload joins around
     * each perk and level key to form configuration paths, plus the pieces of its console
     * messages.
     */
    private static String[] strings;

    /**
     * Identity table, numbers[i] == i for every index 0 to 40, used for array indices, counts and
     * flags throughout the class.
     */
    private static int[] numbers;

    static {
        // Numbers must be filled first, because initStrings sizes and indexes the string table
        // through them and the cipher helpers read numbers[2] and numbers[8].
        initNumbers();
        initStrings();
    }

    /**
     * One Perk per type; a second configuration entry with the same type replaces the first during
     * reload.
     */
    private final HashMap<PerkType, Perk> perks;

    private final HSkyWars plugin;

    /**
     * Returns true only when the player's stored perk value is present, parses as a perk type, and
     * that type is currently loaded, so a perk removed from the configuration no longer counts
     * after a reload.
     */
    public boolean hasPerk(final Player player) {
        final String string = this.plugin.getGameManager().getData(player).getString(DataType.PERK);
        if (isNotNull(string) && isTrue(this.isPerkType(string) ? 1 : 0) && isTrue(this.perks.containsKey(PerkType.valueOf(string)) ? 1 : 0)) {
            return " ".length() != 0;
        }
        return "".length() != 0;
    }

    /**
     * Takes the 1/0 flags that the callers build from booleans.
     */
    private static boolean isTrue(final int n) {
        return n != 0;
    }

    public void reload() {
        // Clearing first makes reload a full rebuild, so perks deleted from the file disappear
        // instead of lingering.
        this.perks.clear();
        final HConfiguration perks = this.plugin.getPerks();
        // getKeys(false) because numbers[0] is 0, so only the direct child keys of the perks
        // section are visited, one per perk.
        final Iterator<String> keys = perks.getConfigurationSection(PerkManager.strings[PerkManager.numbers[0]]).getKeys(PerkManager.numbers[0] != 0).iterator();
        while (isTrue(keys.hasNext() ? 1 : 0)) {
            final String key = keys.next();
            // An entry whose type value does not name a PerkType is reported and skipped before
            // any of its other fields are read, so the valueOf further down cannot throw for it.
            if (isFalse(this.isPerkType(perks.getString(PerkManager.strings[PerkManager.numbers[1]] + key + PerkManager.strings[PerkManager.numbers[2]])) ? 1 : 0)) {
                // The message includes both the entry key and the rejected type value so the bad
                // line can be found in the file.
                this.plugin.getUtil().console(PerkManager.strings[PerkManager.numbers[3]] + key + PerkManager.strings[PerkManager.numbers[4]] + perks.getString(PerkManager.strings[PerkManager.numbers[5]] + key + PerkManager.strings[PerkManager.numbers[6]]) + PerkManager.strings[PerkManager.numbers[7]]);
                if (null != null) {
                    return;
                }
                continue;
            }
            final String name = perks.getString(PerkManager.strings[PerkManager.numbers[8]] + key + PerkManager.strings[PerkManager.numbers[9]]);
            final boolean enabled = perks.getBoolean(PerkManager.strings[PerkManager.numbers[10]] + key + PerkManager.strings[PerkManager.numbers[11]]);
            final PerkType type = PerkType.valueOf(perks.getString(PerkManager.strings[PerkManager.numbers[12]] + key + PerkManager.strings[PerkManager.numbers[13]]).toUpperCase());
            final HashMap<Integer, PerkLevel> levels = new HashMap<Integer, PerkLevel>();
            // Three slots (numbers[3] is 3) hold the arena types a perk applies to when its entry
            // does not list any.
            final ArenaType[] defaultTypes = new ArenaType[PerkManager.numbers[3]];
            defaultTypes[PerkManager.numbers[0]] = ArenaType.SOLO;
            defaultTypes[PerkManager.numbers[1]] = ArenaType.RANKED;
            defaultTypes[PerkManager.numbers[2]] = ArenaType.TEAM;
            final List<ArenaType> arenaTypes = new ArrayList<ArenaType>(Arrays.asList(defaultTypes));
            // When the arena list path is set, it replaces the defaults entirely; names that do
            // not parse as an ArenaType are dropped without a message, so a list of only invalid
            // names leaves the perk with no arena types.
            if (isTrue(perks.isSet(PerkManager.strings[PerkManager.numbers[14]] + key + PerkManager.strings[PerkManager.numbers[15]]) ? 1 : 0)) {
                arenaTypes.clear();
                perks.getStringList(PerkManager.strings[PerkManager.numbers[16]] + key + PerkManager.strings[PerkManager.numbers[17]]).forEach(arenaType -> {
                    if (isTrue(this.isArenaType(arenaType) ? 1 : 0)) {
                        arenaTypes.add(ArenaType.valueOf(arenaType.toUpperCase()));
                    }
                });
            }
            // Again only direct children, here one key per level of this perk.
            final Iterator<String> levelKeys = perks.getConfigurationSection(PerkManager.strings[PerkManager.numbers[18]] + key + PerkManager.strings[PerkManager.numbers[19]]).getKeys(PerkManager.numbers[0] != 0).iterator();
            while (isTrue(levelKeys.hasNext() ? 1 : 0)) {
                final String levelKey = levelKeys.next();
                // The level number comes from the level's own int field, not from its key, and it
                // is what the levels map is keyed by; two levels with the same number keep only
                // the later one.
                final int level = perks.getInt(PerkManager.strings[PerkManager.numbers[20]] + key + PerkManager.strings[PerkManager.numbers[21]] + levelKey + PerkManager.strings[PerkManager.numbers[22]]);
                final double value = perks.getDouble(PerkManager.strings[PerkManager.numbers[23]] + key + PerkManager.strings[PerkManager.numbers[24]] + levelKey + PerkManager.strings[PerkManager.numbers[25]]);
                final int price = perks.getInt(PerkManager.strings[PerkManager.numbers[26]] + key + PerkManager.strings[PerkManager.numbers[27]] + levelKey + PerkManager.strings[PerkManager.numbers[28]]);
                final int optionalValue;
                // The optional value is read only when its path is present; otherwise it falls
                // back to 0 (numbers[0]).
                if (isTrue(perks.isSet(PerkManager.strings[PerkManager.numbers[29]] + key + PerkManager.strings[PerkManager.numbers[30]] + levelKey + PerkManager.strings[PerkManager.numbers[31]]) ? 1 : 0)) {
                    optionalValue = perks.getInt(PerkManager.strings[PerkManager.numbers[32]] + key + PerkManager.strings[PerkManager.numbers[33]] + levelKey + PerkManager.strings[PerkManager.numbers[34]]);
                    if (null != null) {
                        return;
                    }
                }
                else {
                    optionalValue = PerkManager.numbers[0];
                }
                levels.put(level, new PerkLevel(level, value, price, optionalValue));
                if (null != null) {
                    return;
                }
            }
            // A perk needs at least one level (numbers[1] is 1); with none it is logged and left
            // out of the map.
            if (isLess(levels.size(), PerkManager.numbers[1])) {
                this.plugin.getUtil().console(PerkManager.strings[PerkManager.numbers[35]] + key + PerkManager.strings[PerkManager.numbers[36]] + perks.getString(PerkManager.strings[PerkManager.numbers[37]] + key + PerkManager.strings[PerkManager.numbers[38]]) + PerkManager.strings[PerkManager.numbers[39]]);
                if (null != null) {
                    return;
                }
                continue;
            }
            this.perks.put(type, new Perk(name, type, enabled, levels, arenaTypes));
            if (-" ".length() >= "   ".length()) {
                return;
            }
        }
    }

    /**
     * Requires the single-argument check to pass, then compares the stored name to the requested
     * type ignoring case, so it is true only for the one perk the player has selected.
     */
    public boolean hasPerk(final Player player, final PerkType perkType) {
        if (isTrue(this.hasPerk(player) ? 1 : 0) && isTrue(perkType.name().equalsIgnoreCase(this.plugin.getGameManager().getData(player).getString(DataType.PERK)) ? 1 : 0)) {
            return "  ".length() != 0;
        }
        return "".length() != 0;
    }

    /**
     * Parses case-insensitively; any exception, including a null argument, counts as not a perk
     * type.
     */
    private boolean isPerkType(final String s) {
        try {
            PerkType.valueOf(s.toUpperCase());
            return PerkManager.numbers[1] != 0;
        }
        catch (Exception ex) {
            return PerkManager.numbers[0] != 0;
        }
    }

    /**
     * Scans the loaded perks linearly and returns the first whose type name equals the argument
     * ignoring case, or null when none matches or nothing is loaded.
     */
    public Perk getPerk(final String anotherString) {
        final Iterator<Perk> iterator = this.perks.values().iterator();
        while (isTrue(iterator.hasNext() ? 1 : 0)) {
            final Perk perk = iterator.next();
            if (isTrue(perk.getPerkType().name().equalsIgnoreCase(anotherString) ? 1 : 0)) {
                return perk;
            }
            if ((0x4A ^ 0x5B ^ (0x61 ^ 0x7E)) < 0) {
                return null;
            }
        }
        return null;
    }

    /**
     * Entries 0 to 40 are set to their own index; entries 1 to 3 are given by lengths of one-,
     * two- and three-space strings.
     */
    private static void initNumbers() {
        (numbers = new int[41])[0] = 0;
        PerkManager.numbers[1] = " ".length();
        PerkManager.numbers[2] = "  ".length();
        PerkManager.numbers[3] = "   ".length();
        PerkManager.numbers[4] = 4;
        PerkManager.numbers[5] = 5;
        PerkManager.numbers[6] = 6;
        PerkManager.numbers[7] = 7;
        PerkManager.numbers[8] = 8;
        PerkManager.numbers[9] = 9;
        PerkManager.numbers[10] = 10;
        PerkManager.numbers[11] = 11;
        PerkManager.numbers[12] = 12;
        PerkManager.numbers[13] = 13;
        PerkManager.numbers[14] = 14;
        PerkManager.numbers[15] = 15;
        PerkManager.numbers[16] = 16;
        PerkManager.numbers[17] = 17;
        PerkManager.numbers[18] = 18;
        PerkManager.numbers[19] = 19;
        PerkManager.numbers[20] = 20;
        PerkManager.numbers[21] = 21;
        PerkManager.numbers[22] = 22;
        PerkManager.numbers[23] = 23;
        PerkManager.numbers[24] = 24;
        PerkManager.numbers[25] = 25;
        PerkManager.numbers[26] = 26;
        PerkManager.numbers[27] = 27;
        PerkManager.numbers[28] = 28;
        PerkManager.numbers[29] = 29;
        PerkManager.numbers[30] = 30;
        PerkManager.numbers[31] = 31;
        PerkManager.numbers[32] = 32;
        PerkManager.numbers[33] = 33;
        PerkManager.numbers[34] = 34;
        PerkManager.numbers[35] = 35;
        PerkManager.numbers[36] = 36;
        PerkManager.numbers[37] = 37;
        PerkManager.numbers[38] = 38;
        PerkManager.numbers[39] = 39;
        PerkManager.numbers[40] = 40;
    }

    /**
     * The array has 40 slots (numbers[40]), and indices 0 through 39 are each assigned once,
     * mixing the three decoding helpers; a helper that fails leaves null in its slot.
     */
    private static void initStrings() {
        (strings = new String[PerkManager.numbers[40]])[PerkManager.numbers[0]] = decryptDes("", "");
        PerkManager.strings[PerkManager.numbers[1]] = decryptXor("", "");
        PerkManager.strings[PerkManager.numbers[2]] = decryptDes("", "");
        PerkManager.strings[PerkManager.numbers[3]] = decryptXor("", "");
        PerkManager.strings[PerkManager.numbers[4]] = decryptDes("", "");
        PerkManager.strings[PerkManager.numbers[5]] = decryptXor("", "");
        PerkManager.strings[PerkManager.numbers[6]] = decryptWithDigestKey("", "");
        PerkManager.strings[PerkManager.numbers[7]] = decryptXor("", "");
        PerkManager.strings[PerkManager.numbers[8]] = decryptXor("", "");
        PerkManager.strings[PerkManager.numbers[9]] = decryptXor("", "");
        PerkManager.strings[PerkManager.numbers[10]] = decryptDes("", "");
        PerkManager.strings[PerkManager.numbers[11]] = decryptWithDigestKey("", "");
        PerkManager.strings[PerkManager.numbers[12]] = decryptXor("", "");
        PerkManager.strings[PerkManager.numbers[13]] = decryptXor("", "");
        PerkManager.strings[PerkManager.numbers[14]] = decryptXor("", "");
        PerkManager.strings[PerkManager.numbers[15]] = decryptDes("", "");
        PerkManager.strings[PerkManager.numbers[16]] = decryptDes("", "");
        PerkManager.strings[PerkManager.numbers[17]] = decryptXor("", "");
        PerkManager.strings[PerkManager.numbers[18]] = decryptWithDigestKey("", "");
        PerkManager.strings[PerkManager.numbers[19]] = decryptDes("", "");
        PerkManager.strings[PerkManager.numbers[20]] = decryptXor("", "");
        PerkManager.strings[PerkManager.numbers[21]] = decryptXor("", "");
        PerkManager.strings[PerkManager.numbers[22]] = decryptDes("", "");
        PerkManager.strings[PerkManager.numbers[23]] = decryptDes("", "");
        PerkManager.strings[PerkManager.numbers[24]] = decryptXor("", "");
        PerkManager.strings[PerkManager.numbers[25]] = decryptDes("", "");
        PerkManager.strings[PerkManager.numbers[26]] = decryptDes("", "");
        PerkManager.strings[PerkManager.numbers[27]] = decryptDes("", "");
        PerkManager.strings[PerkManager.numbers[28]] = decryptXor("", "");
        PerkManager.strings[PerkManager.numbers[29]] = decryptXor("", "");
        PerkManager.strings[PerkManager.numbers[30]] = decryptDes("", "");
        PerkManager.strings[PerkManager.numbers[31]] = decryptDes("", "");
        PerkManager.strings[PerkManager.numbers[32]] = decryptDes("", "");
        PerkManager.strings[PerkManager.numbers[33]] = decryptWithDigestKey("", "");
        PerkManager.strings[PerkManager.numbers[34]] = decryptXor("", "");
        PerkManager.strings[PerkManager.numbers[35]] = decryptWithDigestKey("", "");
        PerkManager.strings[PerkManager.numbers[36]] = decryptWithDigestKey("", "");
        PerkManager.strings[PerkManager.numbers[37]] = decryptDes("", "");
        PerkManager.strings[PerkManager.numbers[38]] = decryptDes("", "");
        PerkManager.strings[PerkManager.numbers[39]] = decryptWithDigestKey("", "");
    }

    /**
     * Returns the internal map itself, so changes made by callers affect every lookup here until
     * the next reload clears it.
     */
    public HashMap<PerkType, Perk> getPerks() {
        return this.perks;
    }

    /**
     * Key bytes are the full message digest of the second argument; the first argument is Base64
     * text that is decrypted (mode 2 is Cipher.DECRYPT_MODE) and read as UTF-8, and any failure
     * prints the stack trace and yields null.
     */
    private static String decryptWithDigestKey(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(PerkManager.numbers[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            // The digest is cut to its first 8 bytes (numbers[8]) because a DES key is 8 bytes
            // long.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), PerkManager.numbers[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(PerkManager.numbers[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the first argument to text, then XORs each of its chars with the key chars
     * taken in a cycle; with a 3-char key, char 4 uses key[4 % 3], which is key[1]. The key must
     * be non-empty whenever the data is, because of the modulo, and unlike the cipher helpers a
     * bad Base64 input is not caught here.
     */
    private static String decryptXor(final String s, final String s2) {
        final String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = PerkManager.numbers[0];
        final char[] charArray2 = s3.toCharArray();
        final int length = charArray2.length;
        int i = PerkManager.numbers[0];
        while (isLess(i, length)) {
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            ++i;
            "".length();
            if ("   ".length() != "   ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    /**
     * Builds a new list of loaded perks whose type name is a key in the player's purchased-perk
     * map; the contains check keeps each perk at most once, and the order follows HashMap
     * iteration, so it is not fixed.
     */
    public List<Perk> getPurchasedPerks(final HData hData) {
        final ArrayList<Perk> list = new ArrayList<Perk>();
        final Iterator<Perk> iterator = this.perks.values().iterator();
        while (isTrue(iterator.hasNext() ? 1 : 0)) {
            final Perk anotherObject = iterator.next();
            if (isTrue(hData.getHasMap(DataType.PURCHASED_PERKS).containsKey(anotherObject.getPerkType().name()) ? 1 : 0) && isFalse(list.contains(anotherObject) ? 1 : 0)) {
                list.add(anotherObject);
            }
            if (isTrue(hData.getHasMap(DataType.PURCHASED_PERKS).containsKey(anotherObject.getPerkType().name()) ? 1 : 0) && isFalse(list.contains(anotherObject) ? 1 : 0) && isTrue(anotherObject.getLevel(Integer.parseInt(hData.getHasMap(DataType.PURCHASED_PERKS).get(anotherObject.getPerkType().name()))).isFree() ? 1 : 0)) {
                list.add(anotherObject);
            }
            if ("  ".length() >= "   ".length()) {
                return null;
            }
        }
        return list;
    }

    /**
     * The map must exist before reload runs, because reload starts by clearing it; perks are
     * loaded as soon as the manager is built.
     */
    public PerkManager(final HSkyWars plugin) {
        this.plugin = plugin;
        this.perks = new HashMap<PerkType, Perk>();
        this.reload();
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    /**
     * Same parsing rule as isPerkType, for arena type names from the configuration list.
     */
    private boolean isArenaType(final String s) {
        try {
            ArenaType.valueOf(s.toUpperCase());
            return PerkManager.numbers[1] != 0;
        }
        catch (Exception ex) {
            return PerkManager.numbers[0] != 0;
        }
    }

    private static boolean isFalse(final int n) {
        return n == 0;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }
}
