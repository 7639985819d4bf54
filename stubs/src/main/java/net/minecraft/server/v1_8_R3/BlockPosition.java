// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.BlockPosition (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** The position of a block. */
public class BlockPosition extends BaseBlockPosition {

    public static final BlockPosition ZERO = new BlockPosition(0, 0, 0);

    public BlockPosition(int x, int y, int z) {
        super(x, y, z);
    }

    /** The block that holds the point (coordinates rounded down). */
    public BlockPosition(double x, double y, double z) {
        super(x, y, z);
    }

    public BlockPosition(Entity entity) {
        this(entity.locX, entity.locY, entity.locZ);
    }
}
