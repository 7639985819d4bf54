// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftEgg (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Egg;
import org.bukkit.entity.EntityType;

/** A thrown egg. */
public class CraftEgg extends CraftProjectile implements Egg {

    public CraftEgg(CraftWorld world, Location location) {
        super(world, location, EntityType.EGG);
    }
}
