// Stand-in for the Bukkit API type org.bukkit.entity.Giant (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Giant extends Monster {
}
