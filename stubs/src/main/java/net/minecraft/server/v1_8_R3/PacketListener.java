// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.PacketListener (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** Whatever handles packets of one direction. Nothing implements it in the stand-in. */
public interface PacketListener {
}
