// Stand-in for the Bukkit API type org.bukkit.entity.IronGolem (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface IronGolem extends Golem {

    boolean isPlayerCreated();

    void setPlayerCreated(boolean playerCreated);
}
