// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftEnderPearl (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/** A thrown ender pearl; where it lands its shooter is teleported. */
public class CraftEnderPearl extends CraftProjectile implements EnderPearl {

    public CraftEnderPearl(CraftWorld world, Location location) {
        super(world, location, EntityType.ENDER_PEARL);
    }

    @Override
    protected void onLand() {
        if (this.getShooter() instanceof Entity) {
            ((Entity) this.getShooter()).teleport(this.getLocation());
        }
        super.onLand();
    }
}
