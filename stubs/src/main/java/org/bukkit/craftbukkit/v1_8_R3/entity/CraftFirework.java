// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftFirework (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemFactory;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

/** A firework rocket: its meta; it detonates (and is removed) after its flight time, or on detonate(). */
public class CraftFirework extends CraftEntity implements Firework {
    private static final Random RANDOM = new Random();

    private FireworkMeta meta = (FireworkMeta) CraftItemFactory.instance().getItemMeta(Material.FIREWORK);
    private int lifeTime = 10 + RANDOM.nextInt(6) + RANDOM.nextInt(7);
    private boolean detonated;

    public CraftFirework(CraftWorld world, Location location) {
        super(world, location, EntityType.FIREWORK);
    }

    @Override
    public FireworkMeta getFireworkMeta() {
        return this.meta.clone();
    }

    @Override
    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = meta == null ? (FireworkMeta) CraftItemFactory.instance().getItemMeta(Material.FIREWORK) : meta.clone();
        this.lifeTime = 10 * (1 + this.meta.getPower()) + RANDOM.nextInt(6) + RANDOM.nextInt(7);
    }

    @Override
    public void detonate() {
        // Here the rocket is removed at once, while in CraftBukkit detonate() sets the expected
        // lifespan to zero, so the rocket explodes and is removed on its next tick.
        this.detonated = true;
        this.remove();
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.isDead() && this.getTicksLived() >= this.lifeTime) {
            this.detonate();
        }
    }
}
