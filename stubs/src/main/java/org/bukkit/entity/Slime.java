// Stand-in for the Bukkit API type org.bukkit.entity.Slime (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Slime extends LivingEntity {

    int getSize();

    void setSize(int sz);
}
