// Stand-in for the Bukkit API type org.bukkit.entity.Animals (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Animals extends Ageable {
}
