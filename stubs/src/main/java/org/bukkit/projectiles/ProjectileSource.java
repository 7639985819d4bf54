// Stand-in for the Bukkit API type org.bukkit.projectiles.ProjectileSource (plain, in-memory; see README "Host stand-in").
package org.bukkit.projectiles;

public interface ProjectileSource {
}
