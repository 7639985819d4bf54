package com.privinex.hskywars.arenas;

/**
 * The kind of game an arena runs. Parsed from config and sign text with valueOf.
 */
public enum ArenaType {
    SOLO,
    TEAM,
    RANKED
}
