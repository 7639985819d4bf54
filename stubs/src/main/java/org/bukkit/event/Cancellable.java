// Stand-in for the Bukkit API type org.bukkit.event.Cancellable (plain, in-memory; see README "Host stand-in").
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
