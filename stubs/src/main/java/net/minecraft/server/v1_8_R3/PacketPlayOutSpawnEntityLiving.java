// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/**
 * Spawns a living entity on a client. Fields keep the real 1.8 names: a id, b type, c/d/e position in
 * 1/32 block, i/j/k yaw, pitch and head yaw in 1/256 turn, l a copy of the entity's DataWatcher.
 */
public class PacketPlayOutSpawnEntityLiving implements Packet<PacketListenerPlayOut> {

    private int a;
    private int b;
    private int c;
    private int d;
    private int e;
    private byte i;
    private byte j;
    private byte k;
    private DataWatcher l;

    public PacketPlayOutSpawnEntityLiving() {
    }

    public PacketPlayOutSpawnEntityLiving(EntityLiving entity) {
        this.a = entity.getId();
        // 30 is the armour stand's network type id in 1.8; other types are not told apart here.
        this.b = entity instanceof EntityArmorStand ? 30 : -1;
        this.c = (int) Math.floor(entity.locX * 32.0D);
        this.d = (int) Math.floor(entity.locY * 32.0D);
        this.e = (int) Math.floor(entity.locZ * 32.0D);
        this.i = (byte) ((int) (entity.yaw * 256.0F / 360.0F));
        this.j = (byte) ((int) (entity.pitch * 256.0F / 360.0F));
        this.k = this.i;
        this.l = entity.getDataWatcher().copy();
    }

    // Stand-in getters (the real packet has none).

    public int getEntityId() {
        return this.a;
    }

    public int getEntityType() {
        return this.b;
    }

    public double getX() {
        return this.c / 32.0D;
    }

    public double getY() {
        return this.d / 32.0D;
    }

    public double getZ() {
        return this.e / 32.0D;
    }

    /** The entity's watched values when the packet was made (index 2 is the custom name). */
    public DataWatcher getDataWatcher() {
        return this.l;
    }
}
