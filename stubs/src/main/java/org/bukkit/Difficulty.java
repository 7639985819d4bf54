// Stand-in for the Bukkit API type org.bukkit.Difficulty (plain, in-memory; see README "Host stand-in").
package org.bukkit;

public enum Difficulty {
    PEACEFUL(0),
    EASY(1),
    NORMAL(2),
    HARD(3);

    private final int value;

    Difficulty(final int value) {
        this.value = value;
    }

    @Deprecated
    public int getValue() {
        return this.value;
    }
}
