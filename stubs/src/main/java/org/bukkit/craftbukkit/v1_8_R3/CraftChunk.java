// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.CraftChunk (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3;


import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;

/** A 16 x 16 column of a CraftWorld; the blocks themselves are kept by the world. */
public class CraftChunk implements Chunk {
    private final CraftWorld world;
    private final int x;
    private final int z;

    public CraftChunk(CraftWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    @Override
    public int getX() {
        return this.x;
    }

    @Override
    public int getZ() {
        return this.z;
    }

    @Override
    public World getWorld() {
        return this.world;
    }

    @Override
    public Block getBlock(int x, int y, int z) {
        return this.world.getBlockAt((this.x << 4) | (x & 0xF), y, (this.z << 4) | (z & 0xF));
    }

    @Override
    public boolean isLoaded() {
        return this.world.isChunkLoaded(this.x, this.z);
    }

    @Override
    public boolean load() {
        this.world.loadChunk(this.x, this.z);
        // Always reports true in this stub, whereas Bukkit's Chunk.load() returns whether the
        // chunk actually loaded.
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CraftChunk)) {
            return false;
        }
        CraftChunk other = (CraftChunk) obj;
        return other.world == this.world && other.x == this.x && other.z == this.z;
    }

    @Override
    public int hashCode() {
        return (this.world.hashCode() * 31 + this.x) * 31 + this.z;
    }

    @Override
    public String toString() {
        return "CraftChunk{x=" + this.x + "z=" + this.z + '}';
    }
}
