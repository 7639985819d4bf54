// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftBat (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Bat;
import org.bukkit.entity.EntityType;

/** A bat (6 health), awake or hanging; it flies, so it does not fall. */
public class CraftBat extends CraftLivingEntity implements Bat {
    private boolean awake = true;

    public CraftBat(CraftWorld world, Location location) {
        super(world, location, EntityType.BAT, 6.0D, 0.45D);
    }

    @Override
    public void setAwake(boolean state) {
        this.awake = state;
    }

    @Override
    protected boolean hasPhysics() {
        return false;
    }
}
