// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.TileEntity (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** The extra state of a block (a chest ...). */
public abstract class TileEntity {

    protected World world;
    protected BlockPosition position;
    protected Block e;

    public TileEntity() {
        this.position = BlockPosition.ZERO;
    }

    public World getWorld() {
        return this.world;
    }

    public void a(World world) {
        this.world = world;
    }

    public BlockPosition getPosition() {
        return this.position;
    }

    public void a(BlockPosition position) {
        this.position = position;
    }

    /** The type of the block this belongs to. */
    public Block w() {
        return this.e;
    }
}
