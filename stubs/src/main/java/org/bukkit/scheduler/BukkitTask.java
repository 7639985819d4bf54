// Stand-in for the Bukkit API type org.bukkit.scheduler.BukkitTask (plain, in-memory; see README "Host stand-in").
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitTask {

    int getTaskId();

    Plugin getOwner();

    void cancel();
}
