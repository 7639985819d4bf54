/*
 * Maps a player's elo to a configured rank and runs a season clock. reload reads ranks from the
 * ranks config into a map keyed by position from 0, and the getRank and getNextRank lookups walk
 * that map, comparing elo against each rank's threshold. The constructor loads ranks, picks the
 * default rank, builds the Season and schedules reduce every 100 ticks; reduce counts the season
 * down and, at zero, records two top names, starts the next season, saves and fires
 * SeasonUpdateEvent. resetRanked clears ranked stats in the cached player data, then rewrites the
 * stored rows a query returns, one row per scheduler run.
 */
package com.privinex.hskywars.ranks;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.api.events.SeasonUpdateEvent;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RankManager {

    private final HSkyWars plugin;
    /**
     * Keyed by position 0..n-1 in config order, so position + 1 is always the next higher rank and
     * size() - 1 is the last.
     */
    private final HashMap<Integer, Rank> ranks;
    private final Season season;
    /**
     * Fixed to DAYS, so season lengths read from config are counted in days and converted to
     * milliseconds.
     */
    private final TimeUnit timeUnit;
    private final int levelRequired;
    /**
     * Stays null if no loaded rank's name matches the configured default name.
     */
    private Rank defaultRank;

    /**
     * Returns the rank at a position whose next rank's threshold is still above elo. With
     * thresholds 0, 100, 250 and positions visited ascending, elo 150 fails at 0 (150 < 100 is
     * false) and matches at 1. The result depends on the order the keys are visited. ranks must
     * not be empty.
     */
    public Rank getRank(Integer elo) {
        for (int position : ranks.keySet()) {
            if (ranks.containsKey(position + 1) && elo < ranks.get(position + 1).getEloNeed()) return ranks.get(position);
        }
        // Reached only when no next threshold is above elo: elo at or past the last threshold
        // gives the last rank, anything else the default rank.
        return elo >= ranks.get(ranks.size() - 1).getEloNeed() ? ranks.get(ranks.size() - 1) : defaultRank;
    }

    /**
     * Same walk as getRank(Integer), using the ELO value from the player's cached game data.
     */
    public Rank getRank(Player p) {
        int elo = plugin.getGameManager().getData(p).getInteger(DataType.ELO);
        for (int position : ranks.keySet()) {
            if (ranks.containsKey(position + 1) && elo < ranks.get(position + 1).getEloNeed()) return ranks.get(position);
        }
        return elo >= ranks.get(ranks.size() - 1).getEloNeed() ? ranks.get(ranks.size() - 1) : defaultRank;
    }

    /**
     * Returns the rank just above the player's current one; a player at or above the last
     * threshold gets the last rank itself.
     */
    public Rank getNextRank(Player p) {
        int elo = plugin.getGameManager().getData(p).getInteger(DataType.ELO);
        for (int position : ranks.keySet()) {
            if (ranks.containsKey(position + 1) && elo < ranks.get(position + 1).getEloNeed())
                return ranks.get(position + 1);
        }
        return elo >= ranks.get(ranks.size() - 1).getEloNeed() ? ranks.get(ranks.size() - 1) : defaultRank;
    }

    /**
     * Case-insensitive name match; null when no rank has that name.
     */
    public Rank getRank(String name) {
        for (Rank rank : ranks.values()) {
            if (rank.getName().equalsIgnoreCase(name)) return rank;
        }
        return null;
    }


    /**
     * Truncates toward zero, so 1.5 days of remaining season time reports 1.
     */
    public long getDaysLeft() {
        return TimeUnit.MILLISECONDS.toDays(season.getTime());
    }

    public HashMap<Integer, Rank> getRanks() {
        return ranks;
    }

    public int getLevelRequired() {
        return levelRequired;
    }

    /**
     * Writes the season number and its remaining time under two config keys, then saves and
     * reloads the ranks file so later reads see them.
     */
    public void save() {
        plugin.getRanks().set(S[19], season.getSeason());
        plugin.getRanks().set(S[20], season.getTime());
        plugin.getRanks().save().reload();
    }

    /**
     * Rebuilds the map from scratch; positions follow the order the section returns its direct
     * keys.
     */
    public void reload() {
        int position = 0;
        ranks.clear();
        for (String tag : plugin.getRanks().getConfigurationSection(S[7]).getKeys(false)) {
            // Each rank gets its tag as name, its position, a display string with '&' colour codes
            // translated, and an integer elo threshold.
            ranks.put(position, new Rank(tag, position, ChatColor.translateAlternateColorCodes('&', plugin.getRanks().getString(S[8] + tag + S[9])), plugin.getRanks().getInt(S[10] + tag + S[11])));
            position++;
        }
    }

    /**
     * Runs asynchronously every 100 ticks, about 5 seconds at 20 ticks per second, which is why
     * exactly 5000 ms is taken off per call.
     */
    public void reduce() {
        season.setTime(season.getTime() - 5000);
        if (season.getHologram() != null) season.updateHologram();
        // True once remaining time is 0 or below.
        if (Long.compare(season.getTime(), 1) < 0) {
            // Stores the name of the first-ranked entry in two top lists under keys built from the
            // ending season's number, before the number is bumped.
            plugin.getRanks().set(S[12] + season.getSeason() + S[13], plugin.getTopManager().getTop(S[14], 1).getName());
            plugin.getRanks().set(S[15] + season.getSeason() + S[16], plugin.getTopManager().getTop(S[17], 1).getName());
            // The new season length is read from config in days; e.g. 30 becomes 2,592,000,000 ms.
            season.setTime(timeUnit.toMillis(plugin.getRanks().getInt(S[18])));
            season.setSeason(season.getSeason() + 1);
            save();
            plugin.getServer().getPluginManager().callEvent(new SeasonUpdateEvent(season));
        }
    }

    /**
     * Synchronized so two resets cannot interleave on this manager.
     */
    public synchronized void resetRanked() {
        long time = System.currentTimeMillis();
        int total = 0;
        List<DataType> types = Arrays.asList(new DataType[]{DataType.RANKED_KILLS, DataType.RANKED_DEATHS, DataType.RANKED_WINS, DataType.RANKED_SHOTS, DataType.RANKED_HITS, DataType.RANKED_PLAYED, DataType.RANKED_BLOCKS_BROKEN, DataType.RANKED_BLOCKS_PLACED, DataType.RANKED_WALKED, DataType.RANKED_TIME_PLAYED, DataType.ELO, DataType.ELO_RANK});
        // Resets the in-memory copy first: types whose type string matches a fixed value take the
        // default rank's name, all others become 0.
        for (HData data : plugin.getGameManager().getData().values()) {
            types.forEach(type -> {
                if (type.getType().equalsIgnoreCase(S[51])) {
                    data.setString(type, defaultRank.getName());
                } else {
                    data.setInteger(type, 0);
                }
            });
        }
        StringBuilder sql = null;
        for (DataType type : types) {
            if (sql == null) {
                sql = new StringBuilder(String.valueOf(S[21] + type.getIdentifier() + S[22]));
            } else {
                sql.append(S[23]).append(S[24]).append(type.getIdentifier()).append(S[25]);
            }
        }
        List<reset> backup = new ArrayList<>();
        PreparedStatement statement = null;
        ResultSet set = null;
        try {
            statement = plugin.getDatabaseInterface().getConnection().prepareStatement(S[26] + plugin.getDatabaseInterface().table() + S[27]);
            set = statement.executeQuery();
            while (set.next()) {
                // The stored column holds entries split by one separator, each entry split again
                // into identifier, value and type.
                List<String> data = new ArrayList<>((Arrays.asList(set.getString(S[28]).split(S[29]))));
                HashMap<String, saved> results = new HashMap<>();
                for (String s : data) {
                    String[] parts = s.split(S[30]);
                    // valueOf needs each uppercased identifier to name a DataType constant,
                    // otherwise it throws IllegalArgumentException. Reset types get 0 or the
                    // default rank name depending on their type part; other entries keep their
                    // stored value.
                    if (types.contains(DataType.valueOf(parts[0].toUpperCase()))) {
                        if (parts[2].equalsIgnoreCase(S[31])) results.put(parts[0], new saved(parts[0], 0, parts[2]));
                        else
                            results.put(parts[0], new saved(parts[0], defaultRank.getName(), parts[2]));
                    } else {
                        results.put(parts[0], new saved(parts[0], parts[1], parts[2]));
                    }
                }
                backup.add(new reset(set.getString(S[32]), results));
                total++;
            }
        } catch (SQLException exception) {
            exception.printStackTrace();
        } finally {
            try {
                if (set != null) set.close();
            } catch (SQLException ignored) {
            }
            try {
                if (statement != null) statement.close();
            } catch (SQLException ignored) {
            }
        }
        // Index 0 counts down the rows still to write; index 1 keeps the starting total for the
        // final message.
        final int[] finalPosition = new int[]{total, total};
        // Logs an estimate of 0.02 seconds per row plus 2; e.g. 500 rows gives 10 + 2 = 12
        // seconds.
        plugin.getUtil().console(String.valueOf(S[33] + plugin.getUtil().getSeconds((int) (backup.size() * 0.02) + 2, false) + S[34]));
        new BukkitRunnable() {
            private final String[] messages = new String[]{de_default("", ""), de_default("", "")};

            @Override
            public void run() {
                // Once every row is written, logs the count and elapsed seconds, reloads the top
                // lists and stops the task.
                if (finalPosition[0] < 1) {
                    // The cast applies before the division, so 4500 ms gives 4 + 1 = 5 seconds.
                    plugin.getUtil().console(String.valueOf(messages[0] + finalPosition[1] + messages[1] + plugin.getUtil().getSeconds((int) Math.max(System.currentTimeMillis() - time, 0L) / 1000 + 1, false)));
                    plugin.getTopManager().reload();
                    cancel();
                    return;
                }
                // Works from the end of the list, so removing the written entry never shifts the
                // indices still to be used.
                finalPosition[0] -= 1;
                save(backup.get(finalPosition[0]).getName(), backup.get(finalPosition[0]).getData());
                backup.remove(finalPosition[0]);
            }
        }.runTaskTimer(plugin, 0L, 0L);
    }

    /**
     * Writes one row: the re-serialized entries, three sums of three stored values each, two
     * zeroes, and the player name as the last parameter. All nine looked-up identifiers must be
     * present in values.
     */
    private void save(String player, HashMap<String, saved> values) {
        PreparedStatement statement = null;
        try {
            statement = plugin.getDatabaseInterface().getConnection().prepareStatement(S[35] + plugin.getDatabaseInterface().table() + S[36]);
            statement.setString(1, serialize(values.values()));
            statement.setInt(2, values.get(S[37]).getInteger() + values.get(S[38]).getInteger() + values.get(S[39]).getInteger());
            statement.setInt(3, values.get(S[40]).getInteger() + values.get(S[41]).getInteger() + values.get(S[42]).getInteger());
            statement.setInt(4, values.get(S[43]).getInteger() + values.get(S[44]).getInteger() + values.get(S[45]).getInteger());
            statement.setInt(5, 0);
            statement.setInt(6, 0);
            statement.setString(7, player);
            statement.executeUpdate();
        } catch (SQLException exception) {
            exception.printStackTrace();
        } finally {
            try {
                if (statement != null) statement.close();
            } catch (SQLException ignored) {
            }
        }
    }


    /**
     * Joins entries as identifier, value and type with fixed separators, in the map's iteration
     * order; returns null for an empty collection.
     */
    private String serialize(Collection<saved> data) {
        String serialized = null;
        for (saved value : data) {
            Object val = value.getResult();
            if (serialized == null) {
                serialized = value.getIdentifier() + S[46] + val + S[47] + value.getType();
            } else
                serialized += S[48] + value.getIdentifier() + S[49] + val + S[50] + (value.getType());
        }
        return serialized;
    }

    public Season getSeason() {
        return season;
    }

    public Rank getDefaultRank() {
        return defaultRank;
    }

    /**
     * One stored row captured during resetRanked: the name column and its parsed entries.
     */
    class reset {

        private final String name;
        private final HashMap<String, saved> data;

        public HashMap<String, saved> getData() {
            return data;
        }

        public String getName() {
            return name;
        }

        public reset(String name, HashMap<String, saved> data) {
            this.name = name;
            this.data = data;
        }
    }

    /**
     * One parsed entry; result is Integer 0, the default rank name, or the original stored string.
     */
    class saved {

        private final String identifier;
        private final Object result;
        private final String type;

        public Object getResult() {
            return result;
        }

        public saved(String identifier, Object result, String type) {
            this.identifier = identifier;
            this.result = result;
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public String getIdentifier() {
            return identifier;
        }

        /**
         * Parses the result's string form and falls back to 0; "12" gives 12, while a non-numeric
         * value or null gives 0.
         */
        public int getInteger() {
            try {
                return Integer.parseInt(String.valueOf(result));
            } catch (Exception exception) {
                return 0;
            }
        }
    }

    /**
     * Filled once by s() when the class loads, before any constructor reads it.
     */
    private static String[] S;

    /**
     * Base64-decodes a, then XORs each character with the key character at the same index modulo
     * the key length; with a 3-character key, index 4 uses k[1].
     */
    private static String x(String a, String b) {
        String d = new String(Base64.getDecoder().decode(a.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder r = new StringBuilder();
        char[] k = b.toCharArray();
        int kl = 0;
        char[] dc = d.toCharArray();
        int n = dc.length;
        for (int i = 0; i < n; i++) {
            r.append((char)(dc[i] ^ k[kl % k.length]));
            kl++;
        }
        return String.valueOf(r);
    }

    /**
     * DES decryption keyed with the first 8 bytes of a digest of the key, over Base64 input;
     * returns null after printing the stack trace on any failure.
     */
    private static String de(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Like de, but uses the whole digest as the key and takes its algorithms from the strings
     * passed in; null on any failure.
     */
    private static String de_default(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    static {
        s();
    }

    // Encoded string table, decoded once when the class is loaded.
    private static void s() {
        S = new String[52];
        S[0] = de("", "");
        S[1] = de("", "");
        S[2] = de("", "");
        S[3] = x("", "");
        S[4] = de("", "");
        S[5] = de_default("", "");
        S[6] = de_default("", "");
        S[7] = x("", "");
        S[8] = x("", "");
        S[9] = de("", "");
        S[10] = de("", "");
        S[11] = x("", "");
        S[12] = de("", "");
        S[13] = de("", "");
        S[14] = de("", "");
        S[15] = de("", "");
        S[16] = x("", "");
        S[17] = x("", "");
        S[18] = de("", "");
        S[19] = x("", "");
        S[20] = de_default("", "");
        S[21] = x("", "");
        S[22] = de_default("", "");
        S[23] = de_default("", "");
        S[24] = de_default("", "");
        S[25] = de("", "");
        S[26] = de("", "");
        S[27] = de_default("", "");
        S[28] = de("", "");
        S[29] = de_default("", "");
        S[30] = x("", "");
        S[31] = de_default("", "");
        S[32] = de_default("", "");
        S[33] = de_default("", "");
        S[34] = x("", "");
        S[35] = de_default("", "");
        S[36] = x("",
                "");
        S[37] = de_default("", "");
        S[38] = de("", "");
        S[39] = x("", "");
        S[40] = de_default("", "");
        S[41] = x("", "");
        S[42] = de_default("", "");
        S[43] = x("", "");
        S[44] = de_default("", "");
        S[45] = de_default("", "");
        S[46] = x("", "");
        S[47] = de("", "");
        S[48] = de("", "");
        S[49] = de_default("", "");
        S[50] = de("", "");
        S[51] = de("", "");
    }

    public RankManager(HSkyWars plugin) {
        this.plugin = plugin;
        ranks = new HashMap<>();
        timeUnit = TimeUnit.DAYS;
        // S must already be filled here, which the static initializer guarantees.
        levelRequired = plugin.getRanks().getInt(S[0]);
        // Ranks must be loaded before the default rank can be picked from them.
        reload();
        for (Rank rank : ranks.values()) {
            if (plugin.getRanks().getString(S[1]).equalsIgnoreCase(rank.getName())) {
                defaultRank = rank;
                break;
            }
        }
        season = new Season(plugin, plugin.getRanks().getInt(S[2]), plugin.getRanks().getLong(S[3]));
        // When a config flag matches a fixed value, a new season starts at once with the
        // configured length instead of continuing the stored time.
        if (plugin.getRanks().getString(S[4]).equalsIgnoreCase(S[5])) {
            season.setTime(timeUnit.toMillis(plugin.getRanks().getInt(S[6])));
            season.setSeason(season.getSeason() + 1);
            save();
            plugin.getServer().getPluginManager().callEvent(new SeasonUpdateEvent(season));
        }
        // Scheduled last, after season exists, since reduce reads and changes it; first run after
        // 100 ticks, then every 100.
        plugin.getServer().getScheduler().runTaskTimerAsynchronously(plugin, this::reduce, 100, 100);
    }
}
