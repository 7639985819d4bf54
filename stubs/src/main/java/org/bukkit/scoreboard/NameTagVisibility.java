// Stand-in for the Bukkit API type org.bukkit.scoreboard.NameTagVisibility (plain, in-memory; see README "Host stand-in").
package org.bukkit.scoreboard;

public enum NameTagVisibility {
    ALWAYS,
    NEVER,
    HIDE_FOR_OTHER_TEAMS,
    HIDE_FOR_OWN_TEAM
}
