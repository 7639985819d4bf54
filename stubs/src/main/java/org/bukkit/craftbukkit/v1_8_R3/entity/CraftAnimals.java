// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftAnimals (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Animals;
import org.bukkit.entity.EntityType;

/** An animal. */
public class CraftAnimals extends CraftAgeable implements Animals {

    public CraftAnimals(CraftWorld world, Location location, EntityType type, double maxHealth, double eyeHeight) {
        super(world, location, type, maxHealth, eyeHeight);
    }
}
