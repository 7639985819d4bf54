// Stand-in for the Bukkit API type org.bukkit.entity.Enderman (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Enderman extends Monster {
}
