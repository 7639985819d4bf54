/*
 * Holds a perk's name, type, permission flag, allowed arena types and its levels keyed by level
 * number. The constructor copies the given map and list, so later changes to the caller's
 * collections do not reach the perk. It also derives maxLevel once from the level keys, using an
 * index that the static block places in indices at class load.
 */
package com.privinex.hskywars.options.perks;

import com.privinex.hskywars.arenas.ArenaType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Perk {
    private final PerkType perkType;

    private final String name;

    private final boolean permission;

    private final HashMap<Integer, PerkLevel> levels;
    private final int maxLevel;

    private static int[] indices;
    private final List<ArenaType> arenaTypes;

    public Perk(String name, PerkType type, boolean permission, HashMap<Integer, PerkLevel> levels, List<ArenaType> arenaTypes) {
        this.name = name;
        this.perkType = type;
        this.permission = permission;
        this.levels = new HashMap<>(levels);
        this.arenaTypes = new ArrayList<>(arenaTypes);

        // Sorts the level numbers from high to low and takes the one at indices[0], so keys {1, 3,
        // 2} become [3, 2, 1]; an empty levels map makes get throw, so a perk needs at least one
        // level.
        List<Integer> keys = new ArrayList<>(this.levels.keySet());
        keys.sort(Collections.reverseOrder());
        this.maxLevel = keys.get(indices[0]);
    }

    public PerkLevel getLevel(int level) {
        // Returns null for any level number missing from the map, so callers must check before
        // using the result.
        if (toBoolean(this.levels.containsKey(level) ? 1 : 0)) {
            return this.levels.get(level);
        }
        return null;
    }

    private static boolean toBoolean(int n) {
        return n != 0;
    }

    private static void initIndices() {
        indices = new int[1];
        indices[0] = ((0x52 ^ 0x7D) & (~(0xF ^ 0x20))
                ^ (0xA8 ^ 0xA4))
                & ((0 + 40 - 3 + 114 ^ 43 + 2 - -44 + 66)
                ^ -" ".length());
    }

    static {
        // Fills indices at class load, before any constructor reads it.
        initIndices();
    }

    public boolean isPermission() {
        return permission;
    }

    public PerkType getPerkType() {
        return perkType;
    }

    public String getName() {
        return name;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public List<ArenaType> getArenaTypes() {
        return arenaTypes;
    }
}
