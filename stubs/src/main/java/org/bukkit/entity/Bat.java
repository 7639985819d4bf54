// Stand-in for the Bukkit API type org.bukkit.entity.Bat (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Bat extends Ambient {

    void setAwake(boolean state);
}
