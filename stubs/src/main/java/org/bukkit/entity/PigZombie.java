// Stand-in for the Bukkit API type org.bukkit.entity.PigZombie (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface PigZombie extends Zombie {

    int getAnger();

    void setAnger(int level);

    void setAngry(boolean angry);

    boolean isAngry();
}
