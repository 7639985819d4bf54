// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftArrow (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;

/** An arrow: knockback strength and critical flag; it stays where it lands. */
public class CraftArrow extends CraftProjectile implements Arrow {
    private int knockbackStrength;
    private boolean critical;

    public CraftArrow(CraftWorld world, Location location) {
        super(world, location, EntityType.ARROW);
    }

    @Override
    protected double getGravity() {
        return 0.05D;
    }

    @Override
    protected void onLand() {
        this.setFallDistance(0);
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.isDead() && this.isOnGround() && this.getTicksLived() >= 1200) {
            this.remove();
        }
    }
}
