// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.NBTBase (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/**
 * A value of named binary tags. Type ids as in 1.8: 1 byte, 2 short, 3 int, 4 long, 5 float,
 * 6 double, 7 byte array, 8 string, 9 list, 10 compound, 11 int array. The stand-in never writes
 * them to bytes.
 */
public abstract class NBTBase {

    public static final String[] a = new String[] { "END", "BYTE", "SHORT", "INT", "LONG", "FLOAT", "DOUBLE",
            "BYTE[]", "STRING", "LIST", "COMPOUND", "INT[]" };

    protected NBTBase() {
    }

    public abstract byte getTypeId();

    @Override
    public abstract NBTBase clone();

    @Override
    public abstract String toString();

    public boolean isEmpty() {
        return false;
    }

    /** The value as text (real 1.8 name). */
    protected String a_() {
        return this.toString();
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof NBTBase && ((NBTBase) object).getTypeId() == this.getTypeId();
    }

    @Override
    public int hashCode() {
        return this.getTypeId();
    }

    /** An empty tag of a type id, or null. */
    public static NBTBase createTag(byte type) {
        switch (type) {
            case 1:
                return new NBTTagByte((byte) 0);
            case 2:
                return new NBTTagShort((short) 0);
            case 3:
                return new NBTTagInt(0);
            case 4:
                return new NBTTagLong(0L);
            case 5:
                return new NBTTagFloat(0.0F);
            case 6:
                return new NBTTagDouble(0.0D);
            case 7:
                return new NBTTagByteArray(new byte[0]);
            case 8:
                return new NBTTagString("");
            case 9:
                return new NBTTagList();
            case 10:
                return new NBTTagCompound();
            case 11:
                return new NBTTagIntArray(new int[0]);
            default:
                return null;
        }
    }

    /** A number tag: c long, d int, e short, f byte, g double, h float (real 1.8 names). */
    public abstract static class NBTNumber extends NBTBase {

        protected NBTNumber() {
        }

        public abstract long c();

        public abstract int d();

        public abstract short e();

        public abstract byte f();

        public abstract double g();

        public abstract float h();
    }
}
