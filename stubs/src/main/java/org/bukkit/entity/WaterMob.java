// Stand-in for the Bukkit API type org.bukkit.entity.WaterMob (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface WaterMob extends LivingEntity {
}
