// Stand-in for the Bukkit API type org.bukkit.entity.Endermite (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Endermite extends Monster {
}
