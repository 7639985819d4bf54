// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftChicken (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.EntityType;

/** A chicken (4 health). */
public class CraftChicken extends CraftAnimals implements Chicken {

    public CraftChicken(CraftWorld world, Location location) {
        super(world, location, EntityType.CHICKEN, 4.0D, 0.644D);
    }
}
