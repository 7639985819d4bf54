// Stand-in for the Bukkit API type org.bukkit.entity.Pig (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Pig extends Animals {

    boolean hasSaddle();

    void setSaddle(boolean saddled);
}
