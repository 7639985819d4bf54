// Stand-in for the Bukkit API type org.bukkit.entity.Squid (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Squid extends WaterMob {
}
