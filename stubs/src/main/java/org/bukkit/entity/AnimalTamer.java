// Stand-in for the Bukkit API type org.bukkit.entity.AnimalTamer (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

import java.util.UUID;

public interface AnimalTamer {

    String getName();

    UUID getUniqueId();
}
