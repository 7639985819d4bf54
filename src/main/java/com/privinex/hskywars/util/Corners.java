/*
 * Corners is a mutable holder for two corner locations, an optional center and a name, with Lombok
 * getters and setters for each. Its constructors cover common combinations of these, and any field
 * a constructor does not set stays null until a setter fills it.
 */
package com.privinex.hskywars.util;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;

public class Corners {

    @Getter
    @Setter
    private Location first, second, center;

    @Getter
    @Setter
    private String name;

    public Corners() {
    }

    public Corners(String name) {
        this.name = name;
    }

    public Corners(Location first, Location second) {
        this.first = first;
        this.second = second;
    }

    public Corners(Location first, Location second, String name) {
        this.first = first;
        this.second = second;
        this.name = name;
    }

    public Corners(Location first, Location second, Location center) {
        this.first = first;
        this.second = second;
        this.center = center;
    }

    public Corners(Location first, Location second, Location center, String name) {
        this.first = first;
        this.second = second;
        this.center = center;
        this.name = name;
    }

}
