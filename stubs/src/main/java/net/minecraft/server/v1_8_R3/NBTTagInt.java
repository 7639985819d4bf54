// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.NBTTagInt (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** An int value of named binary tags. */
public class NBTTagInt extends NBTBase {

    private final int data;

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

    /** The value as an int (real 1.8 name). */
    public int d() {
        return this.data;
    }
}
