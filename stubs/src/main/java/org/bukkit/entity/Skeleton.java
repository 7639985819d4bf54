// Stand-in for the Bukkit API type org.bukkit.entity.Skeleton (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Skeleton extends Monster {
}
