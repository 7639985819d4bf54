// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.block.CraftChest (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.block;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.inventory.Inventory;

/** A chest's state; its inventory is the world's chest inventory at that position (27 slots; double chests are not joined). */
public class CraftChest extends CraftBlockState implements Chest {

    public CraftChest(final Block block) {
        super(block);
    }

    @Override
    public Inventory getBlockInventory() {
        return ((CraftWorld) this.getWorld()).getChestInventory(this.getX(), this.getY(), this.getZ(), this);
    }

    @Override
    public Inventory getInventory() {
        return this.getBlockInventory();
    }
}
