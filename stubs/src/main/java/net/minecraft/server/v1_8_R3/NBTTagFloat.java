// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.NBTTagFloat (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** A float value of named binary tags. */
public class NBTTagFloat extends NBTBase.NBTNumber {

    private float data;

    public NBTTagFloat(float data) {
        this.data = data;
    }

    @Override
    public byte getTypeId() {
        return (byte) 5;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagFloat(this.data);
    }

    @Override
    public String toString() {
        return "" + this.data + "f";
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object) && ((NBTTagFloat) object).data == this.data;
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
