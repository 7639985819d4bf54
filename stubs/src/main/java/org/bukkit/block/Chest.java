// Stand-in for the Bukkit API type org.bukkit.block.Chest (plain, in-memory; see README "Host stand-in").
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public interface Chest extends BlockState, InventoryHolder {

    Inventory getBlockInventory();
}
