// Stand-in for the Bukkit API type org.bukkit.scoreboard.Team (plain, in-memory; see README "Host stand-in").
package org.bukkit.scoreboard;


import org.bukkit.OfflinePlayer;

/**
 * Bukkit's Team also declares getEntries, getSize and unregister, which this stub leaves out.
 */
public interface Team {

    String getName() throws IllegalStateException;

    String getDisplayName() throws IllegalStateException;

    void setDisplayName(String displayName) throws IllegalStateException, IllegalArgumentException;

    String getPrefix() throws IllegalStateException;

    void setPrefix(String prefix) throws IllegalStateException, IllegalArgumentException;

    String getSuffix() throws IllegalStateException;

    void setSuffix(String suffix) throws IllegalStateException, IllegalArgumentException;

    Scoreboard getScoreboard();

    @Deprecated
    void addPlayer(OfflinePlayer player) throws IllegalStateException, IllegalArgumentException;

    void addEntry(String entry) throws IllegalStateException, IllegalArgumentException;

    boolean removeEntry(String entry) throws IllegalStateException, IllegalArgumentException;

    boolean hasEntry(String entry) throws IllegalArgumentException, IllegalStateException;
}
