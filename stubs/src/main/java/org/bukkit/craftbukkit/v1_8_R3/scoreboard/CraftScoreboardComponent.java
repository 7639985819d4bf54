// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftScoreboardComponent (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import org.bukkit.OfflinePlayer;

/**
 * What objectives and teams share: their scoreboard, name and display name (at most 32 characters; a
 * null display name sets nothing), and the state check that refuses them once unregistered.
 */
abstract class CraftScoreboardComponent {
    private final CraftScoreboard scoreboard;
    private final String name;
    String displayName;
    boolean unregistered;

    CraftScoreboardComponent(CraftScoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = name;
    }

    /** The scoreboard; throws once the component is unregistered. */
    CraftScoreboard checkState() throws IllegalStateException {
        if (this.unregistered) {
            throw new IllegalStateException("Unregistered scoreboard component");
        }
        return this.scoreboard;
    }

    /** The value to set: current for a null value; a value longer than limit is refused. */
    static String limited(String what, String value, int limit, String current) throws IllegalArgumentException {
        if (value == null) {
            return current;
        }
        if (value.length() > limit) {
            throw new IllegalArgumentException(what + " '" + value + "' is longer than the limit of " + limit + " characters");
        }
        return value;
    }

    /** The entry of a player (its name); a null player is refused ("what cannot be null"). */
    static String entryOf(OfflinePlayer player, String what) throws IllegalArgumentException {
        if (player == null) {
            throw new IllegalArgumentException(what + " cannot be null");
        }
        return player.getName();
    }

    String getNameRaw() {
        return this.name;
    }

    public String getName() throws IllegalStateException {
        this.checkState();
        return this.name;
    }

    public String getDisplayName() throws IllegalStateException {
        this.checkState();
        return this.displayName;
    }

    public void setDisplayName(String displayName) throws IllegalStateException, IllegalArgumentException {
        this.checkState();
        this.displayName = limited("Display name", displayName, 32, this.displayName);
    }

    public CraftScoreboard getScoreboard() {
        return this.scoreboard;
    }
}
