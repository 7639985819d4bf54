// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.PacketPlayOutWorldParticles (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** Particles at a point. Fields keep the real 1.8 names. */
public class PacketPlayOutWorldParticles implements Packet<PacketListenerPlayOut> {

    private EnumParticle a;
    private float b;
    private float c;
    private float d;
    private float e;
    private float f;
    private float g;
    private float h;
    private int i;
    private boolean j;
    private int[] k;

    public PacketPlayOutWorldParticles() {
    }

    public PacketPlayOutWorldParticles(EnumParticle particle, boolean longDistance, float x, float y, float z,
            float offsetX, float offsetY, float offsetZ, float speed, int count, int... data) {
        this.a = particle;
        this.j = longDistance;
        this.b = x;
        this.c = y;
        this.d = z;
        this.e = offsetX;
        this.f = offsetY;
        this.g = offsetZ;
        this.h = speed;
        this.i = count;
        this.k = data;
    }

    // Stand-in getters (the real packet has none).

    public EnumParticle getParticle() {
        return this.a;
    }

    public float getX() {
        return this.b;
    }

    public float getY() {
        return this.c;
    }

    public float getZ() {
        return this.d;
    }

    public int getCount() {
        return this.i;
    }
}
