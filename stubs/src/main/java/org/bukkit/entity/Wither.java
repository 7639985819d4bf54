// Stand-in for the Bukkit API type org.bukkit.entity.Wither (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Wither extends Monster {
}
