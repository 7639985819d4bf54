package com.privinex.hskywars.arenas.chests;

import com.privinex.hskywars.HSkyWars;

import org.bukkit.Location;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;

/**
 * A loot chest of a running arena. It is created the first time a player opens the chest block
 * (GameListener), kept in Arena.getArenaChests() under the block's location, and refilled by the
 * ChestRefill match event through refill().update().open(false).
 */
public class ChestGame {

    private final HSkyWars plugin;
    private final Location location;
    private final HChest chest;
    private final boolean island;
    private boolean filled;
    private boolean opened;

    public ChestGame(HSkyWars plugin, Location location, HChest chest, boolean island) {
        this.plugin = plugin;
        this.location = location;
        this.chest = chest;
        this.island = island;
        this.filled = false;
        this.opened = false;
    }

    /**
     * Fills the chest block's inventory from the arena's chest type. HChest.refill's body reads its
     * second flag as "refill" (it adds half as many items again) and its third as "middle chest"
     * (it picks the centre items), so the first call (first opening) passes false, every later
     * call (ChestRefill) true, and the third flag is true for chests away from the islands.
     */
    public ChestGame refill() {
        final Inventory inventory = this.getInventory();
        if (inventory != null && this.chest != null) {
            this.chest.refill(inventory, this.filled, !this.island);
            this.filled = true;
        }
        return this;
    }

    /**
     * Called every second while a refill event runs: a chest that has been opened keeps its lid
     * shown open until the next refill closes it.
     */
    public ChestGame update() {
        if (this.opened && this.isChest()) {
            this.plugin.getNmsInterface().openChest(this.location, true);
        }
        return this;
    }

    /** Shows the chest lid open or closed (block action through NMSInterface.openChest). */
    public ChestGame open(boolean open) {
        this.opened = open;
        if (this.isChest()) {
            this.plugin.getNmsInterface().openChest(this.location, open);
        }
        return this;
    }

    /** The chest block's inventory, or null once the block is no longer a chest. */
    private Inventory getInventory() {
        final BlockState state = this.location.getBlock().getState();
        if (state instanceof Chest) {
            return ((Chest) state).getInventory();
        }
        return null;
    }

    private boolean isChest() {
        return this.location.getWorld() != null && this.location.getBlock().getState() instanceof Chest;
    }
}
