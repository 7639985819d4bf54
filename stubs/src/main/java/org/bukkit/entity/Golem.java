// Stand-in for the Bukkit API type org.bukkit.entity.Golem (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Golem extends Creature {
}
