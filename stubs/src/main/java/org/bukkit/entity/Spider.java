// Stand-in for the Bukkit API type org.bukkit.entity.Spider (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Spider extends Monster {
}
