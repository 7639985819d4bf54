// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftTNTPrimed (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.TNTPrimed;

/** Primed TNT: its fuse (80 ticks), yield and source. It falls; when the fuse runs out it is removed (blocks are not broken). */
public class CraftTNTPrimed extends CraftEntity implements TNTPrimed {
    private int fuseTicks = 80;
    private float yield = 4.0F;
    private boolean incendiary;
    private Entity source;

    public CraftTNTPrimed(CraftWorld world, Location location) {
        super(world, location, EntityType.PRIMED_TNT);
    }

    @Override
    public void setFuseTicks(int fuseTicks) {
        this.fuseTicks = fuseTicks;
    }

    @Override
    public void setIsIncendiary(boolean isIncendiary) {
        this.incendiary = isIncendiary;
    }

    @Override
    protected boolean hasPhysics() {
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.isDead() && this.fuseTicks-- <= 0) {
            this.remove();
        }
    }
}
