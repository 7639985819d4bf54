// Stand-in for the Bukkit API type org.bukkit.scoreboard.DisplaySlot (plain, in-memory; see README "Host stand-in").
package org.bukkit.scoreboard;

public enum DisplaySlot {
    BELOW_NAME,
    PLAYER_LIST,
    SIDEBAR
}
