// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftSnowball (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.EntityType;

/** A thrown snowball. */
public class CraftSnowball extends CraftProjectile implements Snowball {

    public CraftSnowball(CraftWorld world, Location location) {
        super(world, location, EntityType.SNOWBALL);
    }
}
