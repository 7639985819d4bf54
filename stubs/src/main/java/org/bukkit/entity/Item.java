// Stand-in for the Bukkit API type org.bukkit.entity.Item (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {

    ItemStack getItemStack();

    void setItemStack(ItemStack stack);

    int getPickupDelay();

    void setPickupDelay(int delay);
}
