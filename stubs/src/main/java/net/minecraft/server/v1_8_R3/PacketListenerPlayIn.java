// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.PacketListenerPlayIn (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** The server-side handler of play packets sent by a client. */
public interface PacketListenerPlayIn extends PacketListener {
}
