/*
 * Chooses an arena for a joining player from the arena manager's arenas, optionally limited to one
 * ArenaType. Both getArena overloads copy and shuffle the list. They prefer the open arena with
 * the most players, and otherwise take the first open arena in shuffled order. The constructor
 * stores itself in a static field that getInstance reads.
 */
package com.privinex.hskywars.arenas.queue;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.ArenaState;
import com.privinex.hskywars.arenas.ArenaType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Queue {

    // Small integer table: [0] = 0, [1] = 1
    private static int[] constants;
    private final HSkyWars plugin;
    private static Queue instance;

    private static void initConstants() {
        constants = new int[2];
        constants[0] = ((0x7b ^ 0x5f) & ~(0xe1 ^ 0xc5));
        constants[1] = " ".length();
    }

    /**
     * An arena is open when it is STARTING or WAITTING and has fewer players than its maximum. A
     * WAITTING arena at 7 of 8 is open; one at 8 of 8, or in any other state, is not.
     */
    private boolean isAvailable(Arena arena) {
        return ((isZero(arena.isArenaState(ArenaState.STARTING) ? 1 : 0) && !isNonZero(arena.isArenaState(ArenaState.WAITTING) ? 1 : 0))
                || !isLess(arena.getPlayers().size(), arena.getMaxPlayers())) ? (constants[0] & 1) != 0 : (constants[1] & 1) != 0;
    }

    /**
     * Returns null when no arena of the type is open. The first pass needs a count strictly larger
     * than the current best, which starts at zero, so empty arenas never win it and ties keep the
     * earliest arena in shuffled order. Open arenas with 3, 5 and 5 players yield one of the two
     * fives at random.
     */
    public Arena getArena(ArenaType type) {
        List<Arena> list = new ArrayList<>(plugin.getArenaManager()
                .getArenas().values());
        // The lambda returns true, and so removes the arena, when isArenaType is false.
        list.removeIf(arena -> isZero(arena.isArenaType(type) ? 1 : 0) ?
                (constants[1] & 1) != 0 : (constants[0] & 1) != 0);

        int count = constants[0];
        Arena selected = null;

        // Shuffling makes both the tie-break and the fallback pick random.
        Collections.shuffle(list);

        Iterator iterator = list.iterator();

        // Prefer the available arena with the most players
        while(isNonZero(iterator.hasNext() ? 1 : 0)) {
            Arena arena = (Arena)iterator.next();
            if (isNonZero(isAvailable(arena) ? 1 : 0) && isGreater(arena.getPlayers().size(), count)) {
                count = arena.getPlayers().size();
                selected = arena;
            }
        }

        // Otherwise fall back to the first available one
        if (isNull(selected)) {
            // A new iterator is needed because the first pass used up the old one. This pass runs
            // only when every open arena is empty.
            iterator = list.iterator();

            do {
                if (!isNonZero(iterator.hasNext() ? 1 : 0)) {
                    break;
                }

                Arena arena = (Arena)iterator.next();
                if (isNonZero(isAvailable(arena) ? 1 : 0)) {
                    selected = arena;
                    break;
                }
            } while(true);
        }

        return selected;
    }

    /**
     * Same selection as getArena(ArenaType), but over arenas of every type.
     */
    public Arena getArena() {
        List<Arena> list = new ArrayList<>(plugin.getArenaManager()
                .getArenas().values());

        int count = constants[0];
        Arena selected = null;

        Collections.shuffle(list);

        Iterator iterator = list.iterator();

        // Prefer the available arena with the most players
        while(isNonZero(iterator.hasNext() ? 1 : 0)) {
            Arena arena = (Arena)iterator.next();
            if (isNonZero(isAvailable(arena) ? 1 : 0) && isGreater(arena.getPlayers().size(), count)) {
                count = arena.getPlayers().size();
                selected = arena;
            }
        }

        // Otherwise fall back to the first available one
        if (isNull(selected)) {
            iterator = list.iterator();

            do {
                if (!isNonZero(iterator.hasNext() ? 1 : 0)) {
                    break;
                }

                Arena arena = (Arena)iterator.next();
                if (isNonZero(isAvailable(arena) ? 1 : 0)) {
                    selected = arena;
                    break;
                }
            } while(true);
        }

        return selected;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isLess(int n2, int n3) {
        return n2 < n3;
    }

    private static boolean isGreater(int n2, int n3) {
        return n2 > n3;
    }

    public static Queue getInstance() {
        return instance;
    }

    public Queue(HSkyWars plugin) {
        this.plugin = plugin;
        // getInstance returns the most recently built Queue, or null before any is built.
        instance = this;
    }

    static {
        initConstants();
    }
}
