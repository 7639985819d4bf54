// Stand-in for the Minecraft server (CraftBukkit 1.10.2) class net.minecraft.server.v1_10_R1.Entity (compile-only: only what the plug-in's V1_10_R1 class calls, never run here; see README "Host stand-in").
package net.minecraft.server.v1_10_R1;

import org.bukkit.craftbukkit.v1_10_R1.entity.CraftEntity;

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
