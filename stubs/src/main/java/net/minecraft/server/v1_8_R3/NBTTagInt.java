// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.NBTTagInt (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** A int value of named binary tags. */
public class NBTTagInt extends NBTBase.NBTNumber {

    private int data;

    public NBTTagInt(int data) {
        this.data = data;
    }

    @Override
    public byte getTypeId() {
        return (byte) 3;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagInt(this.data);
    }

    @Override
    public String toString() {
        return "" + this.data + "";
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object) && ((NBTTagInt) object).data == this.data;
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ Double.valueOf(this.data).hashCode();
    }

    @Override
    public long c() {
        return (long) this.data;
    }

    @Override
    public int d() {
        return (int) this.data;
    }

    @Override
    public short e() {
        return (short) this.data;
    }

    @Override
    public byte f() {
        return (byte) this.data;
    }

    @Override
    public double g() {
        return (double) this.data;
    }

    @Override
    public float h() {
        return (float) this.data;
    }
}
