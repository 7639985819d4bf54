// Stand-in for the Bukkit API type org.bukkit.entity.CaveSpider (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface CaveSpider extends Spider {
}
