// Stand-in for the Bukkit API type org.bukkit.scoreboard.Scoreboard (plain, in-memory; see README "Host stand-in").
package org.bukkit.scoreboard;

import java.util.Set;

import org.bukkit.OfflinePlayer;

/**
 * Bukkit's Scoreboard also has getObjectives, getTeams and clearSlot, which this stub does not
 * declare.
 */
public interface Scoreboard {

    Objective registerNewObjective(String name, String criteria) throws IllegalArgumentException;

    Objective getObjective(String name) throws IllegalArgumentException;

    Objective getObjective(DisplaySlot slot) throws IllegalArgumentException;

    @Deprecated
    Set<Score> getScores(OfflinePlayer player) throws IllegalArgumentException;

    Set<Score> getScores(String entry) throws IllegalArgumentException;

    @Deprecated
    void resetScores(OfflinePlayer player) throws IllegalArgumentException;

    void resetScores(String entry) throws IllegalArgumentException;

    Team getEntryTeam(String entry) throws IllegalArgumentException;

    Team getTeam(String teamName) throws IllegalArgumentException;

    Team registerNewTeam(String name) throws IllegalArgumentException;

    Set<String> getEntries();
}
