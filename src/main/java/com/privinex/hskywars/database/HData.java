/*
 * Holds one player's data as a map of typed DataCache entries keyed by DataType identifier, with
 * typed getters and setters on top, and turns the saved entries to and from a single delimited
 * string. The constructor fills one entry per DataType and overrides a few defaults from plugin
 * settings and managers. Match code calls startTimePlayed and stopTimePlayed around a game and
 * resetGame afterwards. The counter helpers fire ELO and level events as values change. Every
 * delimiter, settings key and message comes from the static STRINGS table, which is filled when
 * the class loads.
 */
package com.privinex.hskywars.database;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.api.events.GameEloChangeEvent;
import com.privinex.hskywars.api.events.GameUpdateLevelEvent;
import com.privinex.hskywars.arenas.ArenaType;
import com.privinex.hskywars.util.Tagged;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class HData {
    /**
     * Filled with exactly 44 entries by loadStrings; a slot whose helper fails holds null.
     */
    private static String[] STRINGS;

    private final HSkyWars plugin;
    private final Player player;

    /**
     * Keyed by DataType identifier or by a custom identifier passed to addCache, so one map can
     * hold both enum-backed and ad-hoc entries.
     */
    private final HashMap<String, DataCache> dataCache;
    private final InventoryData inventoryData;
    private final Tagged tagged;

    static {
        // Runs once at class load, before any constructor, so the lookups in the constructor and
        // methods find the table already filled.
        loadStrings();
    }

    public HData(HSkyWars plugin, Player player) {
        this.plugin = plugin;
        this.player = player;

        this.dataCache = new HashMap<>();
        this.tagged = new Tagged();

        // Each DataType gets a cache built from its enum defaults; LANG, CAGE, ELO_RANK and TAUNT
        // then take their start value from settings, cages config, the rank manager and the taunt
        // manager, so those must be ready before an HData is built.
        for (DataType type : DataType.values()) {
            DataCache cache = new DataCache(type.getIdentifier(), type.getDefault(), type.isSave(), type.getType());
            // Defaults.
            if (type.equals(DataType.LANG)) {
                cache.setResult(plugin.getSettings().getString(STRINGS[0]));
            }

            if (type.equals(DataType.CAGE)) {
                cache.setResult(plugin.getCages().getString(STRINGS[1]));
            }

            if (type.equals(DataType.ELO_RANK)) {
                cache.setResult(plugin.getRankManager().getDefaultRank().getName());
            }

            if (type.equals(DataType.TAUNT)) {
                cache.setResult(plugin.getTauntManager().getDefaultTaunt());
            }

            dataCache.put(type.getIdentifier(), cache);
        }

        this.inventoryData = new InventoryData();
    }

    public void startTimePlayed() {
        // Stores the start instant; stopTimePlayed reads it back and clears it.
        setObject(DataType.TIME_DATE, new Date());
    }

    public void stopTimePlayed(ArenaType arenaType) {
        // Without a stored start there is nothing to measure, so a stop without a matching start
        // adds no time.
        if (!isNotNull(getObject(DataType.TIME_DATE))) {
            return;
        }

        Date now = new Date();
        // Integer division drops the remainder, e.g. a start 90,500 ms before now adds 90 seconds.
        int second = (int) ((now.getTime() - (((Date) getObject(DataType.TIME_DATE)).getTime())) / 1000);
        if (arenaType.equals(ArenaType.TEAM)) {
            addInteger(DataType.TEAM_TIME_PLAYED, second);
        } else if (arenaType.equals(ArenaType.RANKED)) {
            addInteger(DataType.RANKED_TIME_PLAYED, second);
        } else {
            addInteger(DataType.SOLO_TIME_PLAYED, second);
        }

        // Clearing the start makes a second stop call a no-op instead of counting the same span
        // twice.
        setObject(DataType.TIME_DATE, null);
    }

    public void resetGame() {
        // Clears only the per-match entries; saved totals such as kills or time played are kept.
        setObject(DataType.ARENA_SPAWN, null);
        setObject(DataType.ARENA, null);
        setObject(DataType.TEAM, null);
        setInteger(DataType.GAME_KILLS, 0);
        // Cleared in place because getList hands back the cache's own list.
        getList(DataType.CHALLENGES).clear();
        setString(DataType.CHEST_VOTE, null);
        setString(DataType.PROJECTILE_VOTE, null);
        setString(DataType.HEALTH_VOTE, null);
        setString(DataType.TIME_VOTE, null);
        setString(DataType.EVENTS_VOTE, null);

        plugin.getBalloonManager().remove(player); // remove the balloon.

        // Restores pickup and entity collision for the player, along with the balloon, nametag and
        // arrow cleanup around these lines.
        player.setCanPickupItems(true);
        player.spigot().setCollidesWithEntities(true);

        plugin.getNametagAPI().update(player);

        plugin.getNmsInterface().removeArrows(player);
        plugin.getNmsInterface().sendActionBar(player, STRINGS[41]);
        plugin.getNmsInterface().sendTitle(player, STRINGS[42], STRINGS[43],
                20, 20, 20);
    }

    public double getXpToNextLevel() {
        double toNext = plugin.getSettings().getDouble(STRINGS[5]);
        // When the scaling flag is set the base cost grows with level, e.g. a base of 100 at level
        // 3 needs 300.
        if (plugin.getSettings().getBoolean(STRINGS[6])) {
            toNext *= getInteger(DataType.LEVEL);
        }
        return toNext;
    }

    private DataCache getCache(DataType type) {
        if (isNull(type)) {
            plugin.getLogger().log(Level.WARNING, STRINGS[2] + type.toString()
                    + STRINGS[3]);
        }
        // A missing entry is rebuilt from the enum defaults alone, so the constructor's
        // settings-based overrides are not reapplied.
        if (!(dataCache.containsKey(type.getIdentifier()))) return addCache(type).getCache(type);
        return dataCache.get(type.getIdentifier());
    }

    public List<String> getList(DataType type) {
        return getCache(type).getList();
    }

    public HashMap<String, String> getHasMap(DataType type) {
        return getCache(type).getHashMap();
    }

    public Object getObject(DataType type) {
        return getCache(type).getResult();
    }

    public Tagged getTagged() {
        return tagged;
    }

    public String getString(DataType type) {
        return (String) getCache(type).getResult();
    }

    /**
     * The cast requires the stored result to be an Integer; numeric getters and setters must agree
     * on the boxed type per entry.
     */
    public int getInteger(DataType type) {
        return (Integer) getCache(type).getResult();
    }

    public double getDouble(DataType type) {
        return (Double) getCache(type).getResult();
    }

    public boolean getBoolean(DataType type) {
        return (Boolean) getCache(type).getResult();
    }

    public Player getPlayer() {
        return player;
    }

    public HashMap<String, DataCache> getCache() {
        return dataCache;
    }

    public InventoryData getInventoryData() {
        return inventoryData;
    }

    public HData setObject(DataType type, Object value) {
        getCache(type).setResult(value);

        return this;
    }

    public HData setString(DataType type, String value) {
        getCache(type).setResult(value);

        return this;
    }

    public HData setInteger(DataType type, int value) {
        getCache(type).setResult(value);

        return this;
    }

    public HData setDouble(DataType type, double value) {
        getCache(type).setResult(value);

        return this;
    }

    public HData setBoolean(DataType type, Boolean value) {
        getCache(type).setResult(value);

        return this;
    }

    public HData setHashMap(DataType type, HashMap value) {
        getCache(type).setHashMap(value);

        return this;
    }

    /**
     * Uses the type name in STRINGS[4] when no type is given.
     */
    public HData addCache(String identifier, Object defaultValue, Boolean save) {
        dataCache.put(identifier, new DataCache(identifier, defaultValue, save, STRINGS[4]));

        return this;
    }

    public HData addCache(String identifier, Object defaultValue, Boolean save, String type) {
        dataCache.put(identifier, new DataCache(identifier, defaultValue, save, type));

        return this;
    }

    public HData addCache(DataType type) {
        dataCache.put(type.getIdentifier(), new DataCache(type.getIdentifier(), type.getDefault(), type.isSave(), type.getType()));

        return this;
    }

    public void removeCache(DataType type) {
        dataCache.remove(type.getIdentifier());
    }

    public boolean isCache(DataType type) {
        return dataCache.containsKey(type.getIdentifier());
    }

    public HData addInteger(DataType type, int value) {
        getCache(type).setResult(getInteger(type) + value);

        // The event fires after the new value is stored, so listeners read the updated ELO.
        if (type.equals(DataType.ELO)) {
            plugin.getServer().getPluginManager().callEvent(new GameEloChangeEvent(player));
        }

        return this;
    }

    public HData removeInteger(DataType type, int value) {
        int data = getInteger(type);
        data -= value;
        // Clamps at zero, e.g. 5 minus 7 becomes 0 rather than -2.
        if (data < 1) data = 0;

        setInteger(type, data);
        if (type.equals(DataType.ELO)) {
            plugin.getServer().getPluginManager().callEvent(new GameEloChangeEvent(player));
        }

        return this;
    }

    public HData addDouble(DataType type, double value) {
        double data = getDouble(type) + value;
        // Checked against the cost at the current level before LEVEL is raised, e.g. 250 plus 60
        // reaches 300, so experience resets to 0 and any surplus is dropped; one call raises at
        // most one level.
        if (type.equals(DataType.EXPERIENCE) && (compareDoubles(data, getXpToNextLevel()) >= 0)) {
            data = 0.0;
            addInteger(DataType.LEVEL, 1);

            // Fires before the new experience value is stored below, so listeners see the raised
            // level but the previous experience.
            plugin.getServer().getPluginManager().callEvent(new GameUpdateLevelEvent(player));
        }
        getCache(type).setResult(data);

        return this;
    }

    /**
     * Save player data in serialize method.
     *
     * @return the player data.
     */
    public String serialize() {
        // Stays null if no cache is marked for saving, so the method then returns null.
        String dt = null;

        for (DataCache cache : this.dataCache.values()) {
            if (!cache.isSave()) {
                continue;
            }

            Object result = cache.getResult();
            // List entries are written without duplicates in first-seen order; an empty list is
            // written as the placeholder in STRINGS[8], which deserialize skips.
            if (cache.getType().equalsIgnoreCase(STRINGS[7])) {
                if (cache.getList().isEmpty()) {
                    result = STRINGS[8];
                } else {
                    List<String> list = new ArrayList<>();
                    for (Object object : cache.getList()) {
                        if (!list.contains(String.valueOf(object))) {
                            list.add(String.valueOf(object));
                        }
                    }
                    result = list;
                }
            } else if (cache.getType().equalsIgnoreCase(STRINGS[9])) {
                String hdata = null;
                // An empty map is written as a placeholder; otherwise each pair is written as key,
                // separator, value, with a further separator between pairs.
                if (cache.getHashMap().isEmpty()) {
                    hdata = STRINGS[10];
                } else {
                    for (String key : cache.getHashMap().keySet()) {
                        if (isNull(hdata)) {
                            hdata = String.valueOf(new StringBuilder().append(key).append(STRINGS[11]).append(cache.getHashMap().get(key)));
                        } else {
                            hdata = String.valueOf(new StringBuilder().append(hdata).append(STRINGS[12]).append(key).append(STRINGS[13]).append(cache.getHashMap().get(key)));
                        }
                    }
                }
                result = hdata;
            }

            // Each record is identifier, value and type name; deserialize reads them back as
            // fields 0, 1 and 2.
            if (isNull(dt)) {
                dt = String.valueOf(new StringBuilder().append(cache.getIdentifier()).append(STRINGS[14]).append(result).append(STRINGS[15]).append(cache.getType()));
            } else {
                dt = String.valueOf(new StringBuilder().append(dt).append(STRINGS[16]).append(cache.getIdentifier()).append(STRINGS[17]).append(result).append(STRINGS[18]).append(cache.getType()));
            }
        }

        return dt;
    }

    /**
     * Deserialize string data into HData.
     *
     * @param data the serialized data.
     * @return a HData.
     */
    public HData deserialize(String data) {
        // Splits records and then fields with the same separators serialize writes; records with
        // fewer than three fields are skipped.
        for (String string : data.split(STRINGS[19])) {
            String[] spit = string.split(STRINGS[20]);
            if (spit.length < 3) continue;

            DataType type = DataType.valueOf(spit[0].toUpperCase());
            if (isNull(type)) continue;

            // The stored type name is lowercased before matching, so stored case does not matter.
            String what = spit[2].toLowerCase();
            int index = -1;

            // Maps the stored value type to the handling branch below.
            switch (what.hashCode()) {
                // Each case constant is the hashCode of one expected type name; the equals check
                // guards against other strings with the same hash, and an unmatched name leaves
                // index at -1.
                case -1325958191:
                    if (what.equals(STRINGS[24])) {
                        index = 3;
                    }
                    break;
                case -891985903:
                    if (what.equals(STRINGS[25])) {
                        index = 4;
                    }
                    break;
                case 104431:
                    if (what.equals(STRINGS[22])) {
                        index = 1;
                    }
                    break;
                case 3322014:
                    if (what.equals(STRINGS[23])) {
                        index = 2;
                    }
                    break;
                case 64711720:
                    if (what.equals(STRINGS[21])) {
                        index = 0;
                    }
                    break;
                case 697541006:
                    if (what.equals(STRINGS[26])) {
                        index = 5;
                    }
                    break;
                default:
                    break;
            }

            switch (index) {
                case 0:
                    // Branch 0 parses a boolean; Boolean.parseBoolean yields false for anything
                    // other than true in any case.
                    setBoolean(type, Boolean.parseBoolean(spit[1]));
                    break;
                case 1:
                    // Branch 1 stores an integer; for ELO the rank name is recomputed from the
                    // loaded score, which is why stored ELO_RANK values are skipped in branch 4.
                    if (type.equals(DataType.ELO)) {
                        setString(DataType.ELO_RANK, plugin.getRankManager().getRank(Integer.valueOf(Integer.parseInt(spit[1]))).getName());
                    }
                    // With an economy present, the stored points are replaced by the current
                    // balance truncated to an int.
                    if (type.equals(DataType.POINTS) && isNotNull(plugin.getEconomy())) {
                        spit[1] = String.valueOf((int) plugin.getEconomy().getBalance(player));
                    }

                    setInteger(type, Integer.parseInt(spit[1]));
                    break;
                case 2:
                    // Branch 2 skips the empty-list placeholder, applies three substitutions,
                    // splits on the item separator and appends to the existing list, so loading
                    // twice into one instance repeats items.
                    if (spit[1].equalsIgnoreCase(STRINGS[27])) {
                        continue;
                    }

                    String result = spit[1].replace(STRINGS[28], STRINGS[29]).replace(STRINGS[30], STRINGS[31]).replace(STRINGS[32], STRINGS[33]);
                    getList(type).addAll(Arrays.asList(result.split(STRINGS[34])));
                    break;
                case 3:
                    // Branch 3 parses a double.
                    setDouble(type, Double.parseDouble(spit[1]));
                    break;
                case 4:
                    // Branch 4 stores a string, swapping a stored placeholder language or taunt
                    // for the configured default.
                    if (type.equals(DataType.LANG) && spit[1].equalsIgnoreCase(STRINGS[35])) {
                        spit[1] = plugin.getSettings().getString(STRINGS[36]);
                    }
                    if (type.equals(DataType.TAUNT) && spit[1].equalsIgnoreCase(STRINGS[37])) {
                        spit[1] = plugin.getTauntManager().getDefaultTaunt();
                    }
                    if (type.equals(DataType.ELO_RANK)) {
                        continue;
                    }

                    setString(type, String.valueOf(spit[1]));
                    break;
                case 5:
                    // Branch 5 rebuilds a map from the stored pairs and replaces the cache's map;
                    // the empty-map placeholder is skipped.
                    if (spit[1].equalsIgnoreCase(STRINGS[38])) {
                        continue;
                    }

                    HashMap<String, String> cache = new HashMap<>();
                    for (String string2 : spit[1].split(STRINGS[39])) {
                        String[] split2 = string2.split(STRINGS[40]);
                        cache.put(split2[0], split2[1]);
                    }

                    setHashMap(type, cache);
                    break;
                default:
                    // Any unmatched type name stores the raw text of field 1 unchanged.
                    setObject(type, spit[1]);
            }
        }

        return this;
    }

    private static int compareDoubles(double first, double second) {
        // Compares exactly with no tolerance and returns 1, 0 or -1; a NaN on either side gives
        // -1.
        return first > second ? 1 : first == second ? 0 : -1;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static void loadStrings() {
        // Each slot is filled by one of three helpers, each of which Base64-decodes its first
        // argument and reverses it using its second.
        STRINGS = new String[44];
        STRINGS[0] = decryptDes("", "");
        STRINGS[1] = decryptXor("", "");
        STRINGS[2] = decryptDes("", "");
        STRINGS[3] = decryptWithDigestKey("", "");
        STRINGS[4] = decryptWithDigestKey("", "");
        STRINGS[5] = decryptXor("", "");
        STRINGS[6] = decryptWithDigestKey("",
                "");
        STRINGS[7] = decryptXor("", "");
        STRINGS[8] = decryptDes("", "");
        STRINGS[9] = decryptWithDigestKey("", "");
        STRINGS[10] = decryptXor("", "");
        STRINGS[11] = decryptXor("", "");
        STRINGS[12] = decryptDes("", "");
        STRINGS[13] = decryptWithDigestKey("", "");
        STRINGS[14] = decryptXor("", "");
        STRINGS[15] = decryptDes("", "");
        STRINGS[16] = decryptWithDigestKey("", "");
        STRINGS[17] = decryptXor("", "");
        STRINGS[18] = decryptXor("", "");
        STRINGS[19] = decryptWithDigestKey("", "");
        STRINGS[20] = decryptXor("", "");
        STRINGS[21] = decryptWithDigestKey("", "");
        STRINGS[22] = decryptXor("", "");
        STRINGS[23] = decryptWithDigestKey("", "");
        STRINGS[24] = decryptDes("", "");
        STRINGS[25] = decryptXor("", "");
        STRINGS[26] = decryptXor("", "");
        STRINGS[27] = decryptXor("", "");
        STRINGS[28] = decryptXor("", "");
        STRINGS[29] = decryptXor("", "");
        STRINGS[30] = decryptWithDigestKey("", "");
        STRINGS[31] = decryptXor("", "");
        STRINGS[32] = decryptXor("", "");
        STRINGS[33] = decryptXor("", "");
        STRINGS[34] = decryptXor("", "");
        STRINGS[35] = decryptDes("", "");
        STRINGS[36] = decryptDes("", "");
        STRINGS[37] = decryptXor("", "");
        STRINGS[38] = decryptXor("", "");
        STRINGS[39] = decryptWithDigestKey("", "");
        STRINGS[40] = decryptXor("", "");
        STRINGS[41] = decryptDes("", "");
        STRINGS[42] = decryptDes("", "");
        STRINGS[43] = decryptXor("", "");
    }

    private static String decryptWithDigestKey(String encoded, String key) {
        try {
            // Hashes the key's UTF-8 bytes and uses the whole digest as the secret key, with the
            // algorithm names given by the arguments.
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as a bad key or padding, prints the trace and yields null instead
            // of stopping class loading.
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String encoded, String key) {
        // Base64-decodes, then XORs each character with the key character at the same position
        // modulo the key length, cycling through the key.
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char character : decoded.toCharArray()) {
            builder.append((char) (character ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static String decryptDes(String encoded, String key) {
        try {
            // DES takes an 8-byte key, so only the first 8 digest bytes are kept; on failure the
            // method prints the trace and returns null.
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
