// Stand-in for the Bukkit API type org.bukkit.plugin.ServicePriority (plain, in-memory; see README "Host stand-in").
package org.bukkit.plugin;

public enum ServicePriority {
    Lowest,
    Low,
    Normal,
    High,
    Highest
}
