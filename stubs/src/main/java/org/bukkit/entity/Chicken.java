// Stand-in for the Bukkit API type org.bukkit.entity.Chicken (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Chicken extends Animals {
}
