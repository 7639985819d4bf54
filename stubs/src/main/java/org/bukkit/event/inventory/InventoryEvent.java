// Stand-in for the Bukkit API type org.bukkit.event.inventory.InventoryEvent (plain, in-memory; see README "Host stand-in").
package org.bukkit.event.inventory;


import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryEvent extends Event {

    private static final HandlerList handlers = new HandlerList();
    protected InventoryView transaction;

    public InventoryEvent(InventoryView transaction) {
        this.transaction = transaction;
    }

    /**
     * The top inventory of the view (the chest or menu, not the player's own inventory).
     */
    public Inventory getInventory() {
        return this.transaction.getTopInventory();
    }

    public InventoryView getView() {
        return this.transaction;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
