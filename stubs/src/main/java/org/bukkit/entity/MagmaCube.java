// Stand-in for the Bukkit API type org.bukkit.entity.MagmaCube (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface MagmaCube extends Slime {
}
