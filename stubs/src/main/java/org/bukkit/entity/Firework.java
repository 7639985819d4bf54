// Stand-in for the Bukkit API type org.bukkit.entity.Firework (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public interface Firework extends Entity {

    FireworkMeta getFireworkMeta();

    void setFireworkMeta(FireworkMeta meta);

    void detonate();
}
