package com.privinex.hskywars.arenas;

/**
 * The life cycle of an arena. The names go into sign lines, placeholders and the socket data, so
 * they are kept as the code spells them (WAITTING included).
 */
public enum ArenaState {
    LOADING,
    WAITTING,
    STARTING,
    FULL,
    INGAME,
    END
}
