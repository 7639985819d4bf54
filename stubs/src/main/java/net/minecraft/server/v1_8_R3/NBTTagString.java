// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.NBTTagString (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** A text value of named binary tags. */
public class NBTTagString extends NBTBase {

    private final String data;

    public NBTTagString(String data) {
        this.data = data;
    }

    @Override
    public byte getTypeId() {
        return (byte) 8;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagString(this.data);
    }

    /** The text (real 1.8 name). */
    public String a_() {
        return this.data;
    }
}
