package com.privinex.hskywars.options.perks;

/**
 * The kinds of perk. A perk in the perks file names its kind, which PerkManager parses with
 * valueOf; an unknown kind is reported and skipped. Only the kinds the game code acts on are
 * listed: RESISTANCE_BOOST (ArenaTask: when the game starts, a chance of the level's percent to
 * get resistance for the level's seconds).
 */
public enum PerkType {
    RESISTANCE_BOOST
}
