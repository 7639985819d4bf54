// Stand-in for the CraftBukkit 1.12.2 class org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity (compile-only: only what the plug-in's V1_12_R1 class calls, never run here; abstract here so that it needs no bodies; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_12_R1.entity;

public abstract class CraftEntity implements org.bukkit.entity.Entity {

    protected net.minecraft.server.v1_12_R1.Entity entity;

    public net.minecraft.server.v1_12_R1.Entity getHandle() {
        return this.entity;
    }
}
