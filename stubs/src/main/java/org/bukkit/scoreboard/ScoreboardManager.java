// Stand-in for the Bukkit API type org.bukkit.scoreboard.ScoreboardManager (plain, in-memory; see README "Host stand-in").
package org.bukkit.scoreboard;

public interface ScoreboardManager {

    Scoreboard getMainScoreboard();

    Scoreboard getNewScoreboard();
}
