// Stand-in for the Bukkit API type org.bukkit.scoreboard.Score (plain, in-memory; see README "Host stand-in").
package org.bukkit.scoreboard;


public interface Score {

    int getScore() throws IllegalStateException;

    void setScore(int score) throws IllegalStateException;

    boolean isScoreSet() throws IllegalStateException;
}
