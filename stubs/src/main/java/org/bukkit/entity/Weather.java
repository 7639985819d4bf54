// Stand-in for the Bukkit API type org.bukkit.entity.Weather (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Weather extends Entity {
}
