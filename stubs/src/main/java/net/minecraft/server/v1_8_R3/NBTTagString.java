// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.NBTTagString (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** A text value of named binary tags. */
public class NBTTagString extends NBTBase {

    private String data;

    public NBTTagString() {
        this("");
    }

    public NBTTagString(String data) {
        if (data == null) {
            throw new IllegalArgumentException("Empty string not allowed");
        }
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

    @Override
    public String toString() {
        return "\"" + this.data.replace("\"", "\\\"") + "\"";
    }

    @Override
    public boolean isEmpty() {
        return this.data.isEmpty();
    }

    /** The text. */
    @Override
    public String a_() {
        return this.data;
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object) && this.data.equals(((NBTTagString) object).data);
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ this.data.hashCode();
    }
}
