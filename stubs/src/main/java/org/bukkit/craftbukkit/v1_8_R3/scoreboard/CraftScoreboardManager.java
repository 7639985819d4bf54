// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftScoreboardManager (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import org.bukkit.scoreboard.ScoreboardManager;

/** The server's scoreboards: one main scoreboard (every player's until set otherwise) and new ones on request. */
public final class CraftScoreboardManager implements ScoreboardManager {
    private final CraftScoreboard mainScoreboard = new CraftScoreboard();

    public CraftScoreboardManager() {
    }

    @Override
    public CraftScoreboard getMainScoreboard() {
        return this.mainScoreboard;
    }

    @Override
    public CraftScoreboard getNewScoreboard() {
        return new CraftScoreboard();
    }
}
