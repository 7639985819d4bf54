// Stand-in for the Bukkit API type org.bukkit.entity.Flying (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Flying extends LivingEntity {
}
