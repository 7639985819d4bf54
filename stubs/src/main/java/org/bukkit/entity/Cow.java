// Stand-in for the Bukkit API type org.bukkit.entity.Cow (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Cow extends Animals {
}
