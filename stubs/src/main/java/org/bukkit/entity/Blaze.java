// Stand-in for the Bukkit API type org.bukkit.entity.Blaze (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Blaze extends Monster {
}
