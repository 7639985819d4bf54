// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.EntityLiving (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;

/** A living entity: adds the watched health/potion/arrow values and the last damager. */
public class EntityLiving extends Entity {

    private EntityLiving lastDamager;

    public EntityLiving(World world) {
        super(world);
        this.registerLiving();
    }

    /** Stand-in: the handle of a Bukkit living entity. */
    public EntityLiving(CraftEntity bukkitEntity) {
        super(bukkitEntity);
        this.registerLiving();
    }

    private void registerLiving() {
        this.datawatcher.a(6, 1.0F);
        this.datawatcher.a(7, 0);
        this.datawatcher.a(8, (byte) 0);
        this.datawatcher.a(9, (byte) 0);
    }

    /** The entity that hurt this one last, or null. */
    public EntityLiving getLastDamager() {
        return this.lastDamager;
    }

    /** Sets the entity that hurt this one last (real 1.8 name); null clears it. */
    public void b(EntityLiving damager) {
        this.lastDamager = damager;
    }
}
