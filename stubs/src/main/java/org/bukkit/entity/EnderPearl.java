// Stand-in for the Bukkit API type org.bukkit.entity.EnderPearl (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface EnderPearl extends Projectile {
}
