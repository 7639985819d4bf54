// Stand-in for the Bukkit API type org.bukkit.event.inventory.InventoryInteractEvent (plain, in-memory; see README "Host stand-in").
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

/**
 * A click or drag in an inventory view; cancelling it sets its result to DENY.
 */
public abstract class InventoryInteractEvent extends InventoryEvent implements Cancellable {

    private Result result = Result.DEFAULT;

    public InventoryInteractEvent(InventoryView transaction) {
        super(transaction);
    }

    public HumanEntity getWhoClicked() {
        return getView().getPlayer();
    }

    public void setResult(Result newResult) {
        this.result = newResult;
    }

    public Result getResult() {
        return this.result;
    }

    public boolean isCancelled() {
        return getResult() == Result.DENY;
    }

    public void setCancelled(boolean toCancel) {
        setResult(toCancel ? Result.DENY : Result.ALLOW);
    }
}
