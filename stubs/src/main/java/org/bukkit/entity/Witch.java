// Stand-in for the Bukkit API type org.bukkit.entity.Witch (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Witch extends Monster {
}
