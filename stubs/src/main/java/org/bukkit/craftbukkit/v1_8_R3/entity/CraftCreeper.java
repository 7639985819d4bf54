// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftCreeper (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;

/** A creeper (20 health), powered or not. */
public class CraftCreeper extends CraftMonster implements Creeper {
    private boolean powered;

    public CraftCreeper(CraftWorld world, Location location) {
        super(world, location, EntityType.CREEPER, 20.0D, 1.445D);
    }

    @Override
    public boolean isPowered() {
        return this.powered;
    }

    @Override
    public void setPowered(boolean value) {
        this.powered = value;
    }
}
