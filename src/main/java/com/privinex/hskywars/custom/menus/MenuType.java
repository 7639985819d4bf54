package com.privinex.hskywars.custom.menus;

/**
 * The kinds of menu: a menu read from its own file, the spectator's player list, the team
 * selector and the arena list.
 */
public enum MenuType {
    CUSTOM,
    PLAYERS,
    TEAM,
    ARENAS
}
