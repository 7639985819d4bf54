// Stand-in for the Bukkit API type org.bukkit.entity.Egg (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Egg extends Projectile {
}
