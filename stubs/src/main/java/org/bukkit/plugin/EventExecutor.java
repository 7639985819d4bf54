// Stand-in for the Bukkit API type org.bukkit.plugin.EventExecutor (plain, in-memory; see README "Host stand-in").
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.Listener;

public interface EventExecutor {

    void execute(Listener listener, Event event) throws EventException;
}
