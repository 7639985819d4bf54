// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftEnderDragon (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EntityType;

/** An ender dragon (200 health); it flies, so it does not fall, but it moves by its velocity. */
public class CraftEnderDragon extends CraftLivingEntity implements EnderDragon {

    public CraftEnderDragon(CraftWorld world, Location location) {
        super(world, location, EntityType.ENDER_DRAGON, 200.0D, 6.8D);
    }

    @Override
    protected boolean hasPhysics() {
        return false;
    }

    @Override
    protected double getPassengerOffset() {
        return 3.0D;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.getVelocity().lengthSquared() > 0 && !this.isDead()) {
            this.setLocation(this.getLocation().add(this.getVelocity()));
        }
    }
}
