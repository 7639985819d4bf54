// Stand-in for the Bukkit API type org.bukkit.scoreboard.Objective (plain, in-memory; see README "Host stand-in").
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

/**
 * Bukkit's Objective also declares getCriteria, getDisplaySlot and unregister, which this stub
 * leaves out.
 */
public interface Objective {

    String getName() throws IllegalStateException;

    String getDisplayName() throws IllegalStateException;

    void setDisplayName(String displayName) throws IllegalStateException, IllegalArgumentException;

    Scoreboard getScoreboard();

    void setDisplaySlot(DisplaySlot slot) throws IllegalStateException;

    @Deprecated
    Score getScore(OfflinePlayer player) throws IllegalArgumentException, IllegalStateException;

    Score getScore(String entry) throws IllegalArgumentException, IllegalStateException;
}
