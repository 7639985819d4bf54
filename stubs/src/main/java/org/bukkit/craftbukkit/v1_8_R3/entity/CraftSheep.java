// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftSheep (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Sheep;

/** A sheep (8 health): its wool colour and whether it is sheared. */
public class CraftSheep extends CraftAnimals implements Sheep {
    private DyeColor color = DyeColor.WHITE;
    private boolean sheared;

    public CraftSheep(CraftWorld world, Location location) {
        super(world, location, EntityType.SHEEP, 8.0D, 1.105D);
    }

    @Override
    public DyeColor getColor() {
        return this.color;
    }

    @Override
    public void setColor(DyeColor color) {
        this.color = color == null ? DyeColor.WHITE : color;
    }

    @Override
    public void setSheared(boolean flag) {
        this.sheared = flag;
    }
}
