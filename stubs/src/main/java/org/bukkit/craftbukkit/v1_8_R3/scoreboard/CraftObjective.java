// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftObjective (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

/** An objective: name, display name (at most 32 characters), criteria, display slot and its scores by entry. */
final class CraftObjective implements Objective {
    private final CraftScoreboard scoreboard;
    private final String name;
    private final String criteria;
    private final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
    private String displayName;
    private boolean unregistered;

    CraftObjective(CraftScoreboard scoreboard, String name, String criteria) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.criteria = criteria;
        this.displayName = name;
    }

    private CraftScoreboard checkState() throws IllegalStateException {
        if (this.unregistered) {
            throw new IllegalStateException("Unregistered scoreboard component");
        }
        return this.scoreboard;
    }

    String getNameRaw() {
        return this.name;
    }

    String getCriteriaRaw() {
        return this.criteria;
    }

    @Override
    public String getName() throws IllegalStateException {
        this.checkState();
        return this.name;
    }

    @Override
    public String getDisplayName() throws IllegalStateException {
        this.checkState();
        return this.displayName;
    }

    @Override
    public void setDisplayName(String displayName) throws IllegalStateException, IllegalArgumentException {
        this.checkState();
        if (displayName == null) {
            return;
        }
        if (displayName.length() > 32) {
            throw new IllegalArgumentException("Display name '" + displayName + "' is longer than the limit of 32 characters");
        }
        this.displayName = displayName;
    }

    @Override
    public String getCriteria() throws IllegalStateException {
        this.checkState();
        return this.criteria;
    }

    @Override
    public boolean isModifiable() throws IllegalStateException {
        this.checkState();
        return this.criteria == null || !(this.criteria.equals("health") || this.criteria.equals("deathCount")
                || this.criteria.equals("playerKillCount") || this.criteria.equals("totalKillCount"));
    }

    @Override
    public Scoreboard getScoreboard() {
        return this.scoreboard;
    }

    @Override
    public void unregister() throws IllegalStateException {
        CraftScoreboard board = this.checkState();
        board.unregister(this);
        this.unregistered = true;
    }

    @Override
    public void setDisplaySlot(DisplaySlot slot) throws IllegalStateException {
        this.checkState().setSlot(slot, this);
    }

    @Override
    public DisplaySlot getDisplaySlot() throws IllegalStateException {
        return this.checkState().getSlotOf(this);
    }

    @Override
    @Deprecated
    public Score getScore(OfflinePlayer player) throws IllegalArgumentException, IllegalStateException {
        if (player == null) {
            throw new IllegalArgumentException("Player cannot be null");
        }
        return this.getScore(player.getName());
    }

    @Override
    public Score getScore(String entry) throws IllegalArgumentException, IllegalStateException {
        this.checkState();
        if (entry != null && entry.length() > 40) {
            throw new IllegalArgumentException("Score '" + entry + "' is longer than the limit of 40 characters");
        }
        return new CraftScore(this, entry);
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

    /** Stand-in: the scores by entry, in the order they were first set. */
    public Map<String, Integer> getScores() {
        return new LinkedHashMap<String, Integer>(this.scores);
    }

    void checkUsable() {
        this.checkState();
    }

    @Override
    public String toString() {
        return "CraftObjective{name=" + this.name + ",displayName=" + this.displayName + ",scores=" + this.scores + '}';
    }
}
