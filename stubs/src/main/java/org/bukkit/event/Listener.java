// Stand-in for the Bukkit API type org.bukkit.event.Listener (plain, in-memory; see README "Host stand-in").
package org.bukkit.event;

public interface Listener {
}
