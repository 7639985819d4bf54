// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryView (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** What a player has open: a top inventory over the player's own. */
public class CraftInventoryView extends InventoryView {
    private final HumanEntity player;
    private final Inventory top;
    private final Inventory bottom;

    public CraftInventoryView(HumanEntity player, Inventory top, Inventory bottom) {
        this.player = player;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public Inventory getTopInventory() {
        return this.top;
    }

    @Override
    public Inventory getBottomInventory() {
        return this.bottom;
    }

    @Override
    public HumanEntity getPlayer() {
        return this.player;
    }

    @Override
    public InventoryType getType() {
        return this.top.getType();
    }
}
