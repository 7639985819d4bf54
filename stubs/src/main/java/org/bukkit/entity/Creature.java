// Stand-in for the Bukkit API type org.bukkit.entity.Creature (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Creature extends LivingEntity {
}
