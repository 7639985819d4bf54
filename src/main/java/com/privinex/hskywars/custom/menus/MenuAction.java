package com.privinex.hskywars.custom.menus;

/**
 * The actions a menu icon can run, one for each MenuActionInterface that MenuManager registers.
 * An icon's action text starts with the name of one of these constants.
 */
public enum MenuAction {
    CLOSE,
    COMMAND,
    SERVER,
    MESSAGE,
    OPEN,
    SOUND,
    CHEST_VOTE,
    HEALTH_VOTE,
    PROJECTILE_VOTE,
    EVENTS_VOTE,
    TIME_VOTE,
    SELECT_KIT,
    SPECTATOR_OPTION,
    BUY_PERK,
    BUY_KIT,
    BUY_CAGE,
    BUY_BALLOON,
    BUY_WINEFFECT,
    BUY_KILLEFFECT,
    BUY_TRAIL,
    BUY_SOUND,
    BUY_TAUNT,
    SELECT_CAGE,
    SELECT_BALLOON,
    SELECT_WINEFFECT,
    SELECT_KILLEFFECT,
    SELECT_TRAIL,
    SELECT_SOUND,
    SELECT_TAUNT,
    SELECT_PERK,
    DESELECT
}
