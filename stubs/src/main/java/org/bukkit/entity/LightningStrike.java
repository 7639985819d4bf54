// Stand-in for the Bukkit API type org.bukkit.entity.LightningStrike (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface LightningStrike extends Weather {
}
