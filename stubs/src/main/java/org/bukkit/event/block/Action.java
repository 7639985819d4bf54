// Stand-in for the Bukkit API type org.bukkit.event.block.Action (plain, in-memory; see README "Host stand-in").
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_BLOCK,
    RIGHT_CLICK_BLOCK,
    LEFT_CLICK_AIR,
    RIGHT_CLICK_AIR,
    PHYSICAL
}
