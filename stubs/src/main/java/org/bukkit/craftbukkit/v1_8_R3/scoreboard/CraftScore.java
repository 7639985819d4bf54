// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftScore (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

/** The score of one entry in an objective (0 until set); a null or empty entry names nothing and keeps no score. */
final class CraftScore implements Score {
    private final CraftObjective objective;
    private final String entry;

    CraftScore(CraftObjective objective, String entry) {
        this.objective = objective;
        this.entry = entry;
    }

    @Override
    @Deprecated
    public OfflinePlayer getPlayer() {
        return CraftScoreboard.findPlayer(this.entry);
    }

    @Override
    public String getEntry() {
        return this.entry;
    }

    @Override
    public Objective getObjective() {
        return this.objective;
    }

    @Override
    public int getScore() throws IllegalStateException {
        this.objective.checkState();
        return this.objective.getScoreValue(this.entry);
    }

    @Override
    public void setScore(int score) throws IllegalStateException {
        this.objective.checkState();
        this.objective.setScoreValue(this.entry, score);
    }

    @Override
    public boolean isScoreSet() throws IllegalStateException {
        this.objective.checkState();
        return this.objective.hasScore(this.entry);
    }

    @Override
    public Scoreboard getScoreboard() {
        return this.objective.getScoreboard();
    }
}
