// Stand-in for the Bukkit API type org.bukkit.OfflinePlayer (plain, in-memory; see README "Host stand-in").
package org.bukkit;

import java.util.UUID;


public interface OfflinePlayer {

    boolean isOnline();

    String getName();

    UUID getUniqueId();

    boolean isOp();

    void setOp(boolean value);
}
