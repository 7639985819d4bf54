// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftSquid (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Squid;

/** A squid (10 health). */
public class CraftSquid extends CraftLivingEntity implements Squid {

    public CraftSquid(CraftWorld world, Location location) {
        super(world, location, EntityType.SQUID, 10.0D, 0.76D);
    }
}
