// Stand-in for the Bukkit API type org.bukkit.entity.Projectile (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {

    ProjectileSource getShooter();

    boolean doesBounce();
}
