// Stand-in for the Bukkit API type org.bukkit.OfflinePlayer (plain, in-memory; see README "Host stand-in").
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    boolean isOnline();

    String getName();

    UUID getUniqueId();

    boolean isBanned();

    boolean isWhitelisted();

    void setWhitelisted(boolean value);

    Player getPlayer();

    long getFirstPlayed();

    long getLastPlayed();

    boolean hasPlayedBefore();

    Location getBedSpawnLocation();

    boolean isOp();

    void setOp(boolean value);
}
