// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.block.CraftBlockState (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.block;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.material.MaterialData;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/** A snapshot of a block's type and data; update() writes it back. */
public class CraftBlockState implements BlockState {
    private final CraftWorld world;
    private final int x;
    private final int y;
    private final int z;
    protected int type;
    protected MaterialData data;

    public CraftBlockState(final Block block) {
        this.world = (CraftWorld) block.getWorld();
        this.x = block.getX();
        this.y = block.getY();
        this.z = block.getZ();
        this.type = block.getTypeId();
        this.createData(block.getData());
    }

    @Override
    public World getWorld() {
        return this.world;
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
    public void setData(final MaterialData data) {
        Material mat = this.getType();
        if ((mat == null) || (mat.getData() == null)) {
            this.data = data;
        } else if ((data.getClass() == mat.getData()) || (data.getClass() == MaterialData.class)) {
            this.data = data;
        } else {
            throw new IllegalArgumentException("Provided data is not of type " + mat.getData().getName() + ", found " + data.getClass().getName());
        }
    }

    @Override
    public MaterialData getData() {
        return this.data;
    }

    @Override
    public void setType(final Material type) {
        this.setTypeId(type.getId());
    }

    @Override
    @Deprecated
    public boolean setTypeId(final int type) {
        if (this.type != type) {
            this.type = type;
            this.createData((byte) 0);
        }
        return true;
    }

    @Override
    public Material getType() {
        Material material = Material.getMaterial(this.getTypeId());
        return material == null ? Material.AIR : material;
    }

    @Override
    @Deprecated
    public int getTypeId() {
        return this.type;
    }

    @Override
    public Block getBlock() {
        return this.world.getBlockAt(this.x, this.y, this.z);
    }

    @Override
    public boolean update() {
        return this.update(false);
    }

    @Override
    public boolean update(boolean force) {
        return this.update(force, true);
    }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        Block block = this.getBlock();
        if (block.getType() != this.getType()) {
            if (!force) {
                return false;
            }
        }
        // This stub writes the type and data to the block in one setTypeIdAndData call and does
        // nothing more, whereas CraftBukkit's update also notifies the world handle of the changed
        // position so clients see the change.
        block.setTypeIdAndData(this.getTypeId(), this.getRawData(), applyPhysics);
        return true;
    }

    private void createData(final byte data) {
        Material mat = this.getType();
        if (mat == null || mat.getData() == null) {
            this.data = new MaterialData(this.type, data);
        } else {
            this.data = mat.getNewData(data);
        }
    }

    @Override
    @Deprecated
    public byte getRawData() {
        return this.data.getData();
    }

    @Override
    public Location getLocation() {
        return new Location(this.world, this.x, this.y, this.z);
    }

    @Override
    @Deprecated
    public void setRawData(byte data) {
        this.data.setData(data);
    }

    @Override
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        this.getBlock().setMetadata(metadataKey, newMetadataValue);
    }

    @Override
    public List<MetadataValue> getMetadata(String metadataKey) {
        return this.getBlock().getMetadata(metadataKey);
    }

    @Override
    public boolean hasMetadata(String metadataKey) {
        return this.getBlock().hasMetadata(metadataKey);
    }

    @Override
    public void removeMetadata(String metadataKey, Plugin owningPlugin) {
        this.getBlock().removeMetadata(metadataKey, owningPlugin);
    }

    @Override
    public String toString() {
        return "CraftBlockState{world=" + this.world.getName() + ",x=" + this.x + ",y=" + this.y + ",z=" + this.z + ",type=" + this.getType() + ",data=" + this.data + '}';
    }
}
