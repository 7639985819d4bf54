// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** Removes entities from a client by id. Fields keep the real 1.8 names. */
public class PacketPlayOutEntityDestroy implements Packet<PacketListenerPlayOut> {

    private int[] a;

    public PacketPlayOutEntityDestroy() {
    }

    public PacketPlayOutEntityDestroy(int... ids) {
        this.a = ids;
    }

    /** Stand-in getter (the real packet has none): the destroyed entity ids. */
    public int[] getIds() {
        return this.a;
    }
}
