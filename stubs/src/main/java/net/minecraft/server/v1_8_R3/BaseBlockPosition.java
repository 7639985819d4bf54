// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.BaseBlockPosition (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** Three block coordinates. */
public class BaseBlockPosition implements Comparable<BaseBlockPosition> {

    private final int a;
    private final int c;
    private final int d;

    public BaseBlockPosition(int x, int y, int z) {
        this.a = x;
        this.c = y;
        this.d = z;
    }

    public BaseBlockPosition(double x, double y, double z) {
        this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int getX() {
        return this.a;
    }

    public int getY() {
        return this.c;
    }

    public int getZ() {
        return this.d;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof BaseBlockPosition)) {
            return false;
        }
        BaseBlockPosition other = (BaseBlockPosition) object;
        return this.a == other.a && this.c == other.c && this.d == other.d;
    }

    @Override
    public int hashCode() {
        return (this.c + this.d * 31) * 31 + this.a;
    }

    @Override
    public int compareTo(BaseBlockPosition other) {
        if (this.c != other.c) {
            return this.c - other.c;
        }
        return this.d == other.d ? this.a - other.a : this.d - other.d;
    }

    /**
     * The prefix here is always "BlockPosition", whatever the object's class; the server class
     * names the runtime class instead, through Guava's toStringHelper.
     */
    @Override
    public String toString() {
        return "BlockPosition{x=" + this.a + ", y=" + this.c + ", z=" + this.d + "}";
    }
}
