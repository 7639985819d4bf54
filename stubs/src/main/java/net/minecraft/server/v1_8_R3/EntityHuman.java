// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.EntityHuman (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;

/** A human: adds the watched skin parts, absorption and score. */
public class EntityHuman extends EntityLiving {

    /** Stand-in: the handle of a Bukkit human entity. */
    public EntityHuman(CraftEntity bukkitEntity) {
        super(bukkitEntity);
        this.datawatcher.a(10, (byte) 0);
        this.datawatcher.a(16, (byte) 0);
        this.datawatcher.a(17, 0.0F);
        this.datawatcher.a(18, 0);
    }
}
