// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftFallingBlock (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.inventory.ItemStack;

/**
 * A falling block: its material and data, whether it drops an item and hurts entities. It falls; on
 * landing it becomes a block where there is room (else it drops as an item when it may) and is removed.
 */
public class CraftFallingBlock extends CraftEntity implements FallingBlock {
    private final Material material;
    private final byte data;
    private boolean dropItem = true;
    private boolean hurtEntities;

    public CraftFallingBlock(CraftWorld world, Location location, Material material, byte data) {
        super(world, location, EntityType.FALLING_BLOCK);
        this.material = material;
        this.data = data;
        this.hurtEntities = material == Material.ANVIL;
        this.setOnGround(false);
    }

    @Override
    public Material getMaterial() {
        return this.material;
    }

    @Override
    @Deprecated
    public byte getBlockData() {
        return this.data;
    }

    @Override
    public void setDropItem(boolean drop) {
        this.dropItem = drop;
    }

    @Override
    public void setHurtEntities(boolean hurtEntities) {
        this.hurtEntities = hurtEntities;
    }

    @Override
    protected boolean hasPhysics() {
        return true;
    }

    @Override
    protected void onLand() {
        super.onLand();
        Block block = this.getLocation().getBlock();
        if (block.getType() == Material.AIR || !block.getType().isSolid()) {
            block.setTypeIdAndData(this.material.getId(), this.data, true);
        } else if (this.dropItem) {
            ((CraftWorld) this.getWorld()).dropItem(this.getLocation(), new ItemStack(this.material, 1, this.data));
        }
        this.remove();
    }
}
