// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.Packet (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/**
 * A network packet. The stand-in never encodes packets: a sent packet is kept in its
 * PlayerConnection's list, a received one goes through the player's netty pipeline as an object.
 */
public interface Packet<T extends PacketListener> {
}
