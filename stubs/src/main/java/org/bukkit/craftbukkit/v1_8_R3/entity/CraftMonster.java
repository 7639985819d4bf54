// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftMonster (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;

/** A monster, with its target. */
public class CraftMonster extends CraftLivingEntity implements Monster {
    private LivingEntity target;

    public CraftMonster(CraftWorld world, Location location, EntityType type, double maxHealth, double eyeHeight) {
        super(world, location, type, maxHealth, eyeHeight);
    }
}
