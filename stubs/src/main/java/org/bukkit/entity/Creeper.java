// Stand-in for the Bukkit API type org.bukkit.entity.Creeper (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Creeper extends Monster {

    boolean isPowered();

    void setPowered(boolean value);
}
