// Stand-in for the Minecraft server (CraftBukkit 1.9.4) class net.minecraft.server.v1_9_R2.Entity (compile-only: only what the plug-in's V1_9_R2 class calls, never run here; see README "Host stand-in").
package net.minecraft.server.v1_9_R2;

import org.bukkit.craftbukkit.v1_9_R2.entity.CraftEntity;

public class Entity {

    public double locX;
    public double locY;
    public double locZ;
    public float yaw;
    public float pitch;
    protected DataWatcher datawatcher = new DataWatcher();
    protected CraftEntity bukkitEntity;

    public CraftEntity getBukkitEntity() {
        return this.bukkitEntity;
    }

    public DataWatcher getDataWatcher() {
        return this.datawatcher;
    }

    public void setPositionRotation(double x, double y, double z, float yaw, float pitch) {
        this.locX = x;
        this.locY = y;
        this.locZ = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }
}
