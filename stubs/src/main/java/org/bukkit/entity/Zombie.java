// Stand-in for the Bukkit API type org.bukkit.entity.Zombie (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Zombie extends Monster {

    boolean isBaby();

    void setBaby(boolean flag);

    boolean isVillager();

    void setVillager(boolean flag);
}
