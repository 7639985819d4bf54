package com.privinex.hskywars.custom.items;

/**
 * The actions an item from the items file can run when used; the action text starts with the
 * name of one of these constants.
 */
public enum ItemAction {
    COMMAND,
    MESSAGE,
    OPEN,
    SERVER,
    SOUND
}
