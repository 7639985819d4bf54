// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftHumanEntity (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryView;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A human: inventory, ender chest, the open inventory view, the item on the cursor, game mode and
 * experience level. Opening an inventory closes the open one (InventoryCloseEvent) and fires
 * InventoryOpenEvent (cancelling it keeps the inventory closed); closing fires InventoryCloseEvent,
 * as a server does.
 */
public class CraftHumanEntity extends CraftLivingEntity implements HumanEntity {
    private final CraftInventoryPlayer inventory;
    private final CraftInventory enderChest;
    private final CraftInventory crafting;
    private InventoryView openView;
    private ItemStack itemOnCursor;
    private GameMode gameMode = GameMode.SURVIVAL;
    protected int level;
    protected float exp;
    protected int totalExperience;

    protected CraftHumanEntity(CraftWorld world, Location location, UUID uniqueId) {
        super(world, location, EntityType.PLAYER, 20.0D, 1.62D, uniqueId);
        this.inventory = new CraftInventoryPlayer(this);
        this.enderChest = new CraftInventory(this, InventoryType.ENDER_CHEST, "container.enderchest");
        this.crafting = new CraftInventory(this, InventoryType.CRAFTING, "container.crafting");
    }

    @Override
    public PlayerInventory getInventory() {
        return this.inventory;
    }

    @Override
    public Inventory getEnderChest() {
        return this.enderChest;
    }

    @Override
    public ItemStack getItemInHand() {
        return this.inventory.getItemInHand();
    }

    @Override
    public void setItemInHand(ItemStack item) {
        this.inventory.setItemInHand(item);
    }

    @Override
    public ItemStack getItemOnCursor() {
        return this.itemOnCursor == null ? null : this.itemOnCursor.clone();
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        this.itemOnCursor = item == null ? null : item.clone();
    }

    @Override
    public GameMode getGameMode() {
        return this.gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        if (mode == null) {
            throw new IllegalArgumentException("Mode cannot be null");
        }
        this.gameMode = mode;
    }

    @Override
    public int getExpToLevel() {
        return this.level >= 30 ? 112 + (this.level - 30) * 9 : (this.level >= 15 ? 37 + (this.level - 15) * 5 : 7 + this.level * 2);
    }

    // ---------------------------------------------------------------- open inventory

    /** The view shown when nothing else is open: the 2x2 crafting grid over the player's inventory. */
    private InventoryView defaultView() {
        return new CraftInventoryView(this, this.crafting, this.inventory);
    }

    @Override
    public InventoryView getOpenInventory() {
        return this.openView != null ? this.openView : this.defaultView();
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        if (inventory == null) {
            throw new IllegalArgumentException("Inventory cannot be null");
        }
        // A crafting inventory gives null in this stub, unlike CraftBukkit, which throws
        // IllegalArgumentException for a crafting inventory.
        if (inventory.getType() == InventoryType.PLAYER && inventory == this.inventory || inventory.getType() == InventoryType.CRAFTING) {
            return null;
        }
        return this.open(new CraftInventoryView(this, inventory, this.inventory));
    }

    @Override
    public void openInventory(InventoryView inventory) {
        if (inventory == null) {
            throw new IllegalArgumentException("View cannot be null");
        }
        this.open(inventory);
    }

    private InventoryView open(InventoryView view) {
        if (this.openView != null) {
            this.closeInventory();
        }
        InventoryOpenEvent event = callEvent(new InventoryOpenEvent(view));
        if (event.isCancelled()) {
            return null;
        }
        this.openView = view;
        if (view.getTopInventory() instanceof CraftInventory) {
            ((CraftInventory) view.getTopInventory()).onOpen(this);
        }
        return view;
    }

    @Override
    public void closeInventory() {
        InventoryView view = this.getOpenInventory();
        this.openView = null;
        callEvent(new InventoryCloseEvent(view));
        boolean reopened = this.openView != null && this.openView.getTopInventory() == view.getTopInventory();
        if (!reopened && view.getTopInventory() instanceof CraftInventory) {
            ((CraftInventory) view.getTopInventory()).onClose(this);
        }
    }
}
