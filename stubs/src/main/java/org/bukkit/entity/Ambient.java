// Stand-in for the Bukkit API type org.bukkit.entity.Ambient (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Ambient extends LivingEntity {
}
