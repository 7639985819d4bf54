// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.block.CraftBlock (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.block;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/** A view of one position of a CraftWorld: reads and writes go to the world. */
public class CraftBlock implements Block {
    private final CraftWorld world;
    private final int x;
    private final int y;
    private final int z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public World getWorld() {
        return this.world;
    }

    @Override
    public Location getLocation() {
        return new Location(this.world, this.x, this.y, this.z);
    }

    @Override
    public int getX() {
        return this.x;
    }

    @Override
    public int getY() {
        return this.y;
    }

    @Override
    public int getZ() {
        return this.z;
    }

    @Override
    @Deprecated
    public void setData(final byte data) {
        this.setData(data, true);
    }

    @Override
    @Deprecated
    public void setData(final byte data, boolean applyPhysics) {
        // applyPhysics is ignored here, as it is in setTypeIdAndData below.
        this.world.setTypeIdAndData(this.x, this.y, this.z, this.getTypeId(), data);
    }

    @Override
    @Deprecated
    public byte getData() {
        return this.world.getDataAt(this.x, this.y, this.z);
    }

    @Override
    public void setType(final Material type) {
        this.setType(type, true);
    }

    @Override
    public void setType(Material type, boolean applyPhysics) {
        if (type == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        this.setTypeId(type.getId(), applyPhysics);
    }

    @Override
    @Deprecated
    public boolean setTypeId(final int type) {
        return this.setTypeId(type, true);
    }

    @Override
    @Deprecated
    public boolean setTypeId(final int type, final boolean applyPhysics) {
        return this.setTypeIdAndData(type, (byte) 0, applyPhysics);
    }

    @Override
    @Deprecated
    public boolean setTypeIdAndData(final int type, final byte data, final boolean applyPhysics) {
        // The applyPhysics flag is dropped and the world is written directly; CraftBukkit passes
        // it to the world so that false suppresses the physics and neighbour updates that true
        // triggers.
        return this.world.setTypeIdAndData(this.x, this.y, this.z, type, data);
    }

    @Override
    public Material getType() {
        Material material = Material.getMaterial(this.getTypeId());
        return material == null ? Material.AIR : material;
    }

    @Override
    @Deprecated
    public int getTypeId() {
        return this.world.getTypeIdAt(this.x, this.y, this.z);
    }

    @Override
    public Block getRelative(final int modX, final int modY, final int modZ) {
        return this.world.getBlockAt(this.x + modX, this.y + modY, this.z + modZ);
    }

    @Override
    public Block getRelative(BlockFace face) {
        return this.getRelative(face, 1);
    }

    @Override
    public Block getRelative(BlockFace face, int distance) {
        return this.getRelative(face.getModX() * distance, face.getModY() * distance, face.getModZ() * distance);
    }

    @Override
    public BlockState getState() {
        Material material = this.getType();
        // Only signs and chests get their own state class in this stub; CraftBukkit also returns
        // specific states for furnaces, dispensers, skulls and other tile-entity blocks, which
        // here come back as a plain CraftBlockState.
        switch (material) {
            case SIGN_POST:
            case WALL_SIGN:
                return new CraftSign(this);
            case CHEST:
            case TRAPPED_CHEST:
                return new CraftChest(this);
            default:
                return new CraftBlockState(this);
        }
    }

    @Override
    public boolean isEmpty() {
        return this.getType() == Material.AIR;
    }

    /** Breaks the block (no drops are made). */
    @Override
    public boolean breakNaturally() {
        boolean result = this.getTypeId() != 0;
        this.setTypeId(Material.AIR.getId());
        return result;
    }

    @Override
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        this.world.getBlockMetadata(this.x, this.y, this.z).setMetadata(metadataKey, newMetadataValue);
    }

    @Override
    public List<MetadataValue> getMetadata(String metadataKey) {
        return this.world.getBlockMetadata(this.x, this.y, this.z).getMetadata(metadataKey);
    }

    @Override
    public boolean hasMetadata(String metadataKey) {
        return this.world.getBlockMetadata(this.x, this.y, this.z).hasMetadata(metadataKey);
    }

    @Override
    public void removeMetadata(String metadataKey, Plugin owningPlugin) {
        this.world.getBlockMetadata(this.x, this.y, this.z).removeMetadata(metadataKey, owningPlugin);
    }

    @Override
    public String toString() {
        return "CraftBlock{world=" + this.world.getName() + ",x=" + this.x + ",y=" + this.y + ",z=" + this.z + ",type=" + this.getType() + ",data=" + this.getData() + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CraftBlock)) {
            return false;
        }
        CraftBlock other = (CraftBlock) o;
        return this.x == other.x && this.y == other.y && this.z == other.z && this.world.equals(other.world);
    }

    @Override
    public int hashCode() {
        return this.y << 24 ^ this.x ^ this.z ^ this.world.hashCode();
    }
}
