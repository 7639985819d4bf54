// Stand-in for the Bukkit API type org.bukkit.inventory.InventoryHolder (plain, in-memory; see README "Host stand-in").
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
