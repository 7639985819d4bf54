// Stand-in for the Minecraft server (CraftBukkit 1.12.2) class net.minecraft.server.v1_12_R1.EnumParticle (compile-only: only what the plug-in's V1_12_R1 class calls, never run here; see README "Host stand-in").
package net.minecraft.server.v1_12_R1;

public enum EnumParticle {
}
