// Stand-in for the Bukkit API type org.bukkit.entity.Tameable (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Tameable {

    boolean isTamed();

    void setTamed(boolean tame);

    AnimalTamer getOwner();

    void setOwner(AnimalTamer tamer);
}
