// Stand-in for the Bukkit API type org.bukkit.entity.Horse (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Horse extends Animals, Tameable {
}
