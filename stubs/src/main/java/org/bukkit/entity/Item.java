// Stand-in for the Bukkit API type org.bukkit.entity.Item (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;


public interface Item extends Entity {

    void setPickupDelay(int delay);
}
