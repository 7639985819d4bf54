// Stand-in for the Bukkit API type org.bukkit.entity.Ocelot (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Ocelot extends Animals, Tameable {
}
