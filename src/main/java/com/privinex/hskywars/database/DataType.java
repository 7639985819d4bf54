package com.privinex.hskywars.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Every value HData keeps for a player. Each constant gives the cache key, which is also the
 * column and placeholder name (the lower-case constant name), the value a new player starts
 * with, whether the value is written to the database, and the type tag that HData.serialize
 * writes next to the value and HData.deserialize reads back ("boolean", "int", "list",
 * "double", "string", "hashmap": the tags whose hash codes HData.deserialize switches on).
 * In-game values (arena, team, spawn, votes, kills of the running game) are not saved and use
 * the tag "object" when they hold an object.
 */
public enum DataType {

    // Selected options and language. Null means nothing selected; LANG, CAGE, TAUNT and ELO_RANK
    // get their start value from the configuration when HData is created.
    LANG(DataType.STRING, null, true),
    KIT(DataType.STRING, null, true),
    CAGE(DataType.STRING, null, true),
    BALLOON(DataType.STRING, null, true),
    WINEFFECT(DataType.STRING, null, true),
    KILLEFFECT(DataType.STRING, null, true),
    TRAIL(DataType.STRING, null, true),
    SOUND(DataType.STRING, null, true),
    TAUNT(DataType.STRING, null, true),
    PERK(DataType.STRING, null, true),
    ELO_RANK(DataType.STRING, null, true),

    // Purchases and favourites.
    PURCHASED_KITS(DataType.LIST, null, true),
    PURCHASED_CAGES(DataType.LIST, null, true),
    PURCHASED_BALLOONS(DataType.LIST, null, true),
    PURCHASED_WINEFFECTS(DataType.LIST, null, true),
    PURCHASED_KILLEFFECTS(DataType.LIST, null, true),
    PURCHASED_TRAILS(DataType.LIST, null, true),
    PURCHASED_SOUNDS(DataType.LIST, null, true),
    PURCHASED_TAUNTS(DataType.LIST, null, true),
    PURCHASED_PERKS(DataType.HASHMAP, null, true),
    FAVORITE_ARENAS(DataType.LIST, null, true),

    // Progress.
    POINTS(DataType.INT, 0, true),
    LEVEL(DataType.INT, 0, true),
    EXPERIENCE(DataType.DOUBLE, 0.0D, true),
    ELO(DataType.INT, 0, true),

    // Statistics.
    SOLO_KILLS(DataType.INT, 0, true),
    SOLO_DEATHS(DataType.INT, 0, true),
    SOLO_WINS(DataType.INT, 0, true),
    SOLO_PLAYED(DataType.INT, 0, true),
    SOLO_TIME_PLAYED(DataType.INT, 0, true),
    TEAM_KILLS(DataType.INT, 0, true),
    TEAM_DEATHS(DataType.INT, 0, true),
    TEAM_WINS(DataType.INT, 0, true),
    TEAM_PLAYED(DataType.INT, 0, true),
    TEAM_TIME_PLAYED(DataType.INT, 0, true),
    TEAM_REVIVED(DataType.INT, 0, true),
    RANKED_KILLS(DataType.INT, 0, true),
    RANKED_DEATHS(DataType.INT, 0, true),
    RANKED_WINS(DataType.INT, 0, true),
    RANKED_PLAYED(DataType.INT, 0, true),
    RANKED_TIME_PLAYED(DataType.INT, 0, true),
    RANKED_SHOTS(DataType.INT, 0, true),
    RANKED_HITS(DataType.INT, 0, true),
    RANKED_BLOCKS_BROKEN(DataType.INT, 0, true),
    RANKED_BLOCKS_PLACED(DataType.INT, 0, true),
    RANKED_WALKED(DataType.INT, 0, true),

    // Spectator settings.
    SPECTATOR_FLY(DataType.BOOLEAN, false, true),
    SPECTATOR_VIEW(DataType.BOOLEAN, false, true),
    SPECTATOR_FIRSTPERSON(DataType.BOOLEAN, false, true),
    SPECTATOR_SPEED(DataType.INT, 0, true),

    // The running game: never saved.
    ARENA(DataType.OBJECT, null, false),
    ARENA_SPAWN(DataType.OBJECT, null, false),
    TEAM(DataType.OBJECT, null, false),
    TIME_DATE(DataType.OBJECT, null, false),
    GAME_KILLS(DataType.INT, 0, false),
    CHALLENGES(DataType.LIST, null, false),
    CHEST_VOTE(DataType.STRING, null, false),
    PROJECTILE_VOTE(DataType.STRING, null, false),
    HEALTH_VOTE(DataType.STRING, null, false),
    TIME_VOTE(DataType.STRING, null, false),
    EVENTS_VOTE(DataType.STRING, null, false);

    private static final String STRING = "string";
    private static final String INT = "int";
    private static final String DOUBLE = "double";
    private static final String BOOLEAN = "boolean";
    private static final String LIST = "list";
    private static final String HASHMAP = "hashmap";
    private static final String OBJECT = "object";

    private final String identifier;
    private final String type;
    private final Object defaultValue;
    private final boolean save;

    DataType(String type, Object defaultValue, boolean save) {
        this.identifier = this.name().toLowerCase(Locale.ROOT);
        this.type = type;
        this.defaultValue = defaultValue;
        this.save = save;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    /**
     * The start value. Lists and maps are new and empty on every call, so no two players share
     * one.
     */
    public Object getDefault() {
        if (LIST.equals(this.type)) {
            return new ArrayList<String>();
        }
        if (HASHMAP.equals(this.type)) {
            return new HashMap<String, String>();
        }
        return this.defaultValue;
    }

    public boolean isSave() {
        return this.save;
    }

    public String getType() {
        return this.type;
    }
}
