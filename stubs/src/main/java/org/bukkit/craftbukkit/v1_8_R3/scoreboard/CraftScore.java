// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftScore (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import org.bukkit.scoreboard.Score;

/** The score of one entry in an objective (0 until set); a null or empty entry names nothing and keeps no score. */
final class CraftScore implements Score {
    private final CraftObjective objective;
    private final String entry;

    CraftScore(CraftObjective objective, String entry) {
        this.objective = objective;
        this.entry = entry;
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
}
