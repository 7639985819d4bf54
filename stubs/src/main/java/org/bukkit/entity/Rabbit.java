// Stand-in for the Bukkit API type org.bukkit.entity.Rabbit (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Rabbit extends Animals {
}
