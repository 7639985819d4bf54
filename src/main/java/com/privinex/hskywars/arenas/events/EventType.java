package com.privinex.hskywars.arenas.events;

/**
 * The match events, one for each MatchEvent subclass. Parsed from the voted event with valueOf.
 */
public enum EventType {
    REFILL,
    ANVILRAIN,
    ARROWRAIN,
    DRAGON,
    WITHER,
    TNT,
    BORDER
}
