// Stand-in for the Bukkit API type org.bukkit.event.player.PlayerInteractEvent (plain, in-memory; see README "Host stand-in").
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * A click, always from the main hand: the stand-in server fires one event a click. As in Bukkit,
 * the event counts as cancelled when the use of the clicked block is
 * denied, which is the case from the start for a click on air.
 */
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    protected ItemStack item;
    protected Action action;
    protected Block blockClicked;
    protected BlockFace blockFace;
    private Result useClickedBlock;
    private Result useItemInHand;

    public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clickedBlock, BlockFace clickedFace) {
        super(who);
        this.action = action;
        this.item = item;
        this.blockClicked = clickedBlock;
        this.blockFace = clickedFace;
        this.useItemInHand = Result.DEFAULT;
        this.useClickedBlock = clickedBlock == null ? Result.DENY : Result.ALLOW;
    }

    public Action getAction() {
        return this.action;
    }

    public boolean isCancelled() {
        return useInteractedBlock() == Result.DENY;
    }

    public void setCancelled(boolean cancel) {
        setUseInteractedBlock(cancel ? Result.DENY : useInteractedBlock() == Result.DENY ? Result.DEFAULT : useInteractedBlock());
        setUseItemInHand(cancel ? Result.DENY : useItemInHand() == Result.DENY ? Result.DEFAULT : useItemInHand());
    }

    public EquipmentSlot getHand() {
        return EquipmentSlot.HAND;
    }

    public ItemStack getItem() {
        return this.item;
    }

    public Material getMaterial() {
        if (!hasItem()) {
            return Material.AIR;
        }
        return this.item.getType();
    }

    public boolean hasItem() {
        return this.item != null;
    }

    public Block getClickedBlock() {
        return this.blockClicked;
    }

    public Result useInteractedBlock() {
        return this.useClickedBlock;
    }

    public void setUseInteractedBlock(Result useInteractedBlock) {
        this.useClickedBlock = useInteractedBlock;
    }

    public Result useItemInHand() {
        return this.useItemInHand;
    }

    public void setUseItemInHand(Result useItemInHand) {
        this.useItemInHand = useItemInHand;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
