/*
 * Holds one arena spawn point: its location, a position number and a flag saying whether the spawn
 * is taken.
 */
package com.privinex.hskywars.arenas;

import org.bukkit.Location;

public class ArenaSpawn {

    private boolean used;

    /**
     * Returns this instance, so marking a spawn taken and reading its location can happen in one
     * chained expression.
     */
    public ArenaSpawn setUsed(boolean used) {
        this.used = used;
        return this;
    }

    private int position;

    private Location location;

    public Location getLocation() {
        return this.location;
    }

    public ArenaSpawn(Location location, int position, boolean used) {
        this.location = location;
        this.used =used;
        this.position = position;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public boolean isUsed() {
        return this.used;
    }

    public int getPosition() {
        return this.position;
    }

}
