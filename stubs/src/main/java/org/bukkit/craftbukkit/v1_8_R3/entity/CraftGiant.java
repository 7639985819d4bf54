// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftGiant (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Giant;
import org.bukkit.entity.EntityType;

/** A giant (100 health). */
public class CraftGiant extends CraftMonster implements Giant {

    public CraftGiant(CraftWorld world, Location location) {
        super(world, location, EntityType.GIANT, 100.0D, 10.44D);
    }
}
