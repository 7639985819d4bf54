// Stand-in for the Bukkit API type org.bukkit.entity.Arrow (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Arrow extends Projectile {
}
