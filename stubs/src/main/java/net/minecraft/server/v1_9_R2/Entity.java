// Stand-in for the Minecraft server (CraftBukkit 1.9.4) class net.minecraft.server.v1_9_R2.Entity (compile-only: only what the plug-in's V1_9_R2 class calls, never run here; see README "Host stand-in").
package net.minecraft.server.v1_9_R2;

import org.bukkit.craftbukkit.v1_9_R2.entity.CraftEntity;

public class Entity {

    public CraftEntity getBukkitEntity() {
        return null;
    }

    public DataWatcher getDataWatcher() {
        return null;
    }

    public void setPositionRotation(double x, double y, double z, float yaw, float pitch) {
    }
}
