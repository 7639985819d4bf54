// Stand-in for the Bukkit API type org.bukkit.entity.Snowman (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Snowman extends Golem {
}
