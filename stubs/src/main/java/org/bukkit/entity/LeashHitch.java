// Stand-in for the Bukkit API type org.bukkit.entity.LeashHitch (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface LeashHitch extends Hanging {
}
