// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftCow (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Cow;
import org.bukkit.entity.EntityType;

/** A cow (10 health). */
public class CraftCow extends CraftAnimals implements Cow {

    public CraftCow(CraftWorld world, Location location) {
        super(world, location, EntityType.COW, 10.0D, 1.3D);
    }
}
