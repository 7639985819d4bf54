// Stand-in for the Bukkit API type org.bukkit.entity.ComplexLivingEntity (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface ComplexLivingEntity extends LivingEntity {
}
