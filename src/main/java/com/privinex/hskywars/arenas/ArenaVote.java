/*
 * Counts votes among named options for one arena setting and resolves a winner. Options must be
 * registered with add before vote will count them. get returns the frozen selection once set() has
 * run; otherwise it returns the option with the highest count, or defaultVote when no option has
 * at least one vote. reset restores every count to its starting value and clears the selection so
 * a new round can begin.
 */
package com.privinex.hskywars.arenas;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ArenaVote {

    private final HashMap<String, Integer> votes;
    private boolean isSelected;
    private String selected, defaultVote;

    private final String name;
    private final Arena arena;

    private static int[] intConstants;

    private static boolean isNonNull(Object object) {
        return object != null;
    }

    public Arena getArena() {
        return this.arena;
    }

    public void setDefaultVote(String defaultVote) {
        this.defaultVote = defaultVote;
    }

    /**
     * Adding an id that is already registered keeps its current count, so a duplicate add never
     * wipes votes.
     */
    public void add(String id) {
        if(isZero(this.votes.containsKey(id) ? 1 : 0)) {
            this.votes.put(id, intConstants[0]);
        }
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    public ArenaVote(Arena arena, String name, String defaultVote) {
        this.name = name;
        this.arena = arena;
        this.defaultVote = defaultVote;
        this.votes = new HashMap<>();
    }

    public String getDefaultVote() {
        return this.defaultVote;
    }

    /**
     * Freezes the current winner. isSelected becomes true because intConstants[1] is 1, so later
     * get calls return this value until reset.
     */
    public void set() {
        this.isSelected = intConstants[1] != 0;
        this.selected = this.get();
    }

    public HashMap<String, Integer> getVotes() {
        return this.votes;
    }

    private static boolean isAtLeast(int n, int n2) {
        return n >= n2;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    /**
     * At least one option must have been added, because Collections.max throws on an empty
     * collection. On a tie, the first matching entry in HashMap iteration order wins, which need
     * not be insertion order: with {a=2, b=2}, either a or b may be returned.
     */
    public String get() {
        if(isNonZero(this.isSelected ? 1 : 0) && isNonNull(this.selected)) return this.selected;
        int vote = Collections.max(this.votes.values());
        if(isAtLeast(vote, intConstants[1])) {
            for(Map.Entry<String, Integer> entry : this.votes.entrySet()) {
                if(isEqual(entry.getValue(), vote)) return entry.getKey();
            }
        }
        return this.defaultVote;
    }

    public String getName() {
        return this.name;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    /**
     * Ids that were never added are ignored; each call adds exactly 1 to a registered option.
     */
    public void vote(String id) {
        if(isNonZero(this.votes.containsKey(id) ? 1 : 0)) {
            this.votes.put(id, this.votes.get(id)+intConstants[1]);
        }
    }

    /**
     * replace on an existing key changes only the value, not the map's structure, so calling it
     * inside forEach does not raise ConcurrentModificationException.
     */
    public void reset() {
        this.votes.forEach((key, integer) -> {
            this.votes.replace(key, intConstants[0]);
        });
        this.selected = null;
        this.isSelected = intConstants[0] != 0;
    }

    private static void initIntConstants() {
        intConstants = new int[2];
        intConstants[0] = (0x83 ^ 0x84) & ~(0x47 ^ 0x40);
        intConstants[1] = " ".length();
    }

    static {
        initIntConstants();
    }


}
