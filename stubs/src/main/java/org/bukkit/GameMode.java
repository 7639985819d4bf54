// Stand-in for the Bukkit API type org.bukkit.GameMode (plain, in-memory; see README "Host stand-in").
package org.bukkit;

public enum GameMode {
    CREATIVE(1),
    SURVIVAL(0),
    ADVENTURE(2),
    SPECTATOR(3);

    private final int value;

    GameMode(final int value) {
        this.value = value;
    }

    @Deprecated
    public int getValue() {
        return this.value;
    }
}
