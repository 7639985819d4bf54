// Stand-in for the Bukkit API type org.bukkit.entity.Ghast (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Ghast extends Flying {
}
