// Stand-in for the Bukkit API type org.bukkit.entity.MushroomCow (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface MushroomCow extends Cow {
}
