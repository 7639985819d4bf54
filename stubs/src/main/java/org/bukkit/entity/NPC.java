// Stand-in for the Bukkit API type org.bukkit.entity.NPC (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface NPC extends Creature {
}
