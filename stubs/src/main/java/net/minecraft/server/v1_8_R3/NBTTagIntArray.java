// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.NBTTagIntArray (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

import java.util.Arrays;

/** An int array value of named binary tags. */
public class NBTTagIntArray extends NBTBase {

    private int[] data;

    public NBTTagIntArray(int[] data) {
        this.data = data;
    }

    @Override
    public byte getTypeId() {
        return (byte) 11;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagIntArray(Arrays.copyOf(this.data, this.data.length));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[");
        for (int value : this.data) {
            builder.append(value).append(',');
        }
        return builder.append(']').toString();
    }

    public int[] c() {
        return this.data;
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object) && Arrays.equals(this.data, ((NBTTagIntArray) object).data);
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ Arrays.hashCode(this.data);
    }
}
