// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.NBTTagByteArray (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

import java.util.Arrays;

/** A byte array value of named binary tags. */
public class NBTTagByteArray extends NBTBase {

    private byte[] data;

    public NBTTagByteArray(byte[] data) {
        this.data = data;
    }

    @Override
    public byte getTypeId() {
        return (byte) 7;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagByteArray(Arrays.copyOf(this.data, this.data.length));
    }

    @Override
    public String toString() {
        return "[" + this.data.length + " bytes]";
    }

    public byte[] c() {
        return this.data;
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object) && Arrays.equals(this.data, ((NBTTagByteArray) object).data);
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ Arrays.hashCode(this.data);
    }
}
