// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftProjectile (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.bukkit.projectiles.ProjectileSource;

/** A projectile: its shooter and bounce flag. It flies by its velocity and falls; thrown ones are removed when they land. */
public abstract class CraftProjectile extends CraftEntity implements Projectile {
    private ProjectileSource shooter;
    private boolean doesBounce;

    public CraftProjectile(CraftWorld world, Location location, EntityType type) {
        super(world, location, type);
    }

    @Override
    public ProjectileSource getShooter() {
        return this.shooter;
    }

    @Override
    public boolean doesBounce() {
        return this.doesBounce;
    }

    @Override
    protected boolean hasPhysics() {
        return true;
    }

    @Override
    protected double getGravity() {
        return 0.03D;
    }

    @Override
    protected void onLand() {
        super.onLand();
        this.remove();
    }
}
