// Stand-in for the Bukkit API type org.bukkit.entity.Snowball (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Snowball extends Projectile {
}
