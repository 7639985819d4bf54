// Stand-in for the Bukkit API type org.bukkit.entity.Guardian (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Guardian extends Monster {
}
