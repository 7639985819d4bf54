// Stand-in for the Bukkit API type org.bukkit.entity.Silverfish (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Silverfish extends Monster {
}
