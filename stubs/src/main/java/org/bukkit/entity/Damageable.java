// Stand-in for the Bukkit API type org.bukkit.entity.Damageable (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Damageable extends Entity {

    void damage(double amount);

    void damage(double amount, Entity source);

    double getHealth();

    void setHealth(double health);

    double getMaxHealth();

    void setMaxHealth(double health);
}
