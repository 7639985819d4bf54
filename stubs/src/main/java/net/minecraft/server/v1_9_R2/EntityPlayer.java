// Stand-in for the Minecraft server (CraftBukkit 1.9.4) class net.minecraft.server.v1_9_R2.EntityPlayer (compile-only: only what the plug-in's V1_9_R2 class calls, never run here; see README "Host stand-in").
package net.minecraft.server.v1_9_R2;

public class EntityPlayer extends EntityHuman {

    public PlayerConnection playerConnection;
}
