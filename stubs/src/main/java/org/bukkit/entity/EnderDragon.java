// Stand-in for the Bukkit API type org.bukkit.entity.EnderDragon (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface EnderDragon extends ComplexLivingEntity {
}
