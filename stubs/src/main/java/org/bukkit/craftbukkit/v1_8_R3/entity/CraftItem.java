// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftItem (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** A dropped item: its stack and pickup delay; it falls, and despawns after 6000 ticks. */
public class CraftItem extends CraftEntity implements Item {
    private ItemStack item;
    private int pickupDelay = 10;

    public CraftItem(CraftWorld world, Location location, ItemStack item) {
        super(world, location, EntityType.DROPPED_ITEM);
        this.item = item;
    }

    @Override
    public void setPickupDelay(int delay) {
        this.pickupDelay = Math.min(delay, Short.MAX_VALUE);
    }

    @Override
    protected boolean hasPhysics() {
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.pickupDelay > 0 && this.pickupDelay < Short.MAX_VALUE) {
            this.pickupDelay--;
        }
        if (!this.isDead() && this.getTicksLived() >= 6000) {
            this.remove();
        }
    }

    @Override
    public String toString() {
        return "CraftItem{item=" + this.item + '}';
    }
}
