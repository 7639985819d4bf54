// Stand-in for the Bukkit API type org.bukkit.entity.Monster (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Monster extends Creature {
}
