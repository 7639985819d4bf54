// Stand-in for the Bukkit API type org.bukkit.entity.Ageable (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Ageable extends Creature {

    int getAge();

    void setAge(int age);

    void setAgeLock(boolean lock);

    void setBaby();

    void setAdult();

    boolean isAdult();

    void setBreed(boolean breed);
}
