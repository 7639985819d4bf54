// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftObjective (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;

/** An objective: name, display name (at most 32 characters), criteria, display slot and its scores by entry. */
final class CraftObjective extends CraftScoreboardComponent implements Objective {
    private final String criteria;
    private final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

    CraftObjective(CraftScoreboard scoreboard, String name, String criteria) {
        super(scoreboard, name);
        this.criteria = criteria;
    }

    String getCriteriaRaw() {
        return this.criteria;
    }

    @Override
    public void setDisplaySlot(DisplaySlot slot) throws IllegalStateException {
        this.checkState().setSlot(slot, this);
    }

    @Override
    @Deprecated
    public Score getScore(OfflinePlayer player) throws IllegalArgumentException, IllegalStateException {
        return this.getScore(entryOf(player, "Player"));
    }

    @Override
    public Score getScore(String entry) throws IllegalArgumentException, IllegalStateException {
        this.checkState();
        // A null entry gives a score for no entry here, where CraftBukkit refuses it with an
        // IllegalArgumentException; an entry over 40 characters is refused in both.
        return new CraftScore(this, limited("Score", entry, 40, null));
    }

    boolean hasScore(String entry) {
        return CraftScoreboard.isNamed(entry) && this.scores.containsKey(entry);
    }

    int getScoreValue(String entry) {
        Integer value = CraftScoreboard.isNamed(entry) ? this.scores.get(entry) : null;
        return value == null ? 0 : value;
    }

    void setScoreValue(String entry, int value) {
        if (CraftScoreboard.isNamed(entry)) {
            this.scores.put(entry, value);
        }
    }

    void resetScore(String entry) {
        this.scores.remove(entry);
    }

    Set<String> getEntries() {
        return this.scores.keySet();
    }

    @Override
    public String toString() {
        return "CraftObjective{name=" + this.getNameRaw() + ",displayName=" + this.displayName + ",scores=" + this.scores + '}';
    }
}
