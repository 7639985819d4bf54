// Stand-in for the Bukkit API type org.bukkit.entity.Villager (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Villager extends Ageable, NPC {
}
