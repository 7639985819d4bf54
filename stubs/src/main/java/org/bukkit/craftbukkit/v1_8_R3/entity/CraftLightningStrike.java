// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftLightningStrike (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;

/** A lightning strike (an effect only, or a real one); it is gone after two ticks. */
public class CraftLightningStrike extends CraftEntity implements LightningStrike {
    private final boolean effect;

    public CraftLightningStrike(CraftWorld world, Location location, boolean effect) {
        super(world, location, EntityType.LIGHTNING);
        this.effect = effect;
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.isDead() && this.getTicksLived() >= 2) {
            this.remove();
        }
    }
}
