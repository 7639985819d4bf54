// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftWither (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Wither;

/** A wither (300 health); it flies, so it does not fall. */
public class CraftWither extends CraftMonster implements Wither {

    public CraftWither(CraftWorld world, Location location) {
        super(world, location, EntityType.WITHER, 300.0D, 2.975D);
    }

    @Override
    protected boolean hasPhysics() {
        return false;
    }
}
