// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.PacketListenerPlayOut (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** The client-side handler of play packets (there is no client here). */
public interface PacketListenerPlayOut extends PacketListener {
}
