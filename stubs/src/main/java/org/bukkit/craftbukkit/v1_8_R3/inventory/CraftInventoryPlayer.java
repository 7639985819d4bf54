// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryPlayer (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player's inventory: 36 slots (0-8 the hotbar) plus 4 armour slots (raw slots 36 boots, 37 leggings,
 * 38 chestplate, 39 helmet) and the held hotbar slot. As on a 1.8 server, getSize(), getContents(),
 * setContents() and clear() cover the 36 slots only.
 */
public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    private final ItemStack[] armor = new ItemStack[4];
    private int heldItemSlot;

    public CraftInventoryPlayer(HumanEntity holder) {
        super(holder, 36, "container.inventory", InventoryType.PLAYER);
    }

    @Override
    public ItemStack getItem(int index) {
        if (index >= 36 && index < 40) {
            return this.armor[index - 36];
        }
        return super.getItem(index);
    }

    @Override
    public void setItem(int index, ItemStack item) {
        if (index >= 36 && index < 40) {
            this.armor[index - 36] = (item == null || item.getTypeId() == 0) ? null : item.clone();
            return;
        }
        super.setItem(index, item);
    }

    @Override
    public ItemStack getItemInHand() {
        return this.getItem(this.heldItemSlot);
    }

    @Override
    public void setItemInHand(ItemStack stack) {
        this.setItem(this.getHeldItemSlot(), stack);
    }

    @Override
    public int getHeldItemSlot() {
        return this.heldItemSlot;
    }

    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        }
        // Only the field changes in this stub, while CraftBukkit also sends the new held slot to
        // the player's client.
        this.heldItemSlot = slot;
    }

    @Override
    public ItemStack getHelmet() {
        return this.getItem(39);
    }

    @Override
    public ItemStack getChestplate() {
        return this.getItem(38);
    }

    @Override
    public ItemStack getLeggings() {
        return this.getItem(37);
    }

    @Override
    public ItemStack getBoots() {
        return this.getItem(36);
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        this.setItem(39, helmet);
    }

    @Override
    public void setChestplate(ItemStack chestplate) {
        this.setItem(38, chestplate);
    }

    @Override
    public void setLeggings(ItemStack leggings) {
        this.setItem(37, leggings);
    }

    @Override
    public void setBoots(ItemStack boots) {
        this.setItem(36, boots);
    }

    @Override
    public ItemStack[] getArmorContents() {
        ItemStack[] contents = new ItemStack[4];
        System.arraycopy(this.armor, 0, contents, 0, 4);
        return contents;
    }

    @Override
    public void setArmorContents(ItemStack[] items) {
        int cnt = 36;
        if (items == null) {
            items = new ItemStack[4];
        }
        for (ItemStack item : items) {
            if (cnt >= 40) {
                break;
            }
            if (item == null || item.getTypeId() == 0) {
                this.clear(cnt++);
            } else {
                this.setItem(cnt++, item);
            }
        }
    }

    @Override
    @Deprecated
    public int clear(int id, int data) {
        int count = 0;
        for (int i = 0; i < 40; i++) {
            ItemStack item = this.getItem(i);
            if (item == null) {
                continue;
            }
            if (id > -1 && item.getTypeId() != id) {
                continue;
            }
            if (data > -1 && item.getDurability() != data) {
                continue;
            }
            count += item.getAmount();
            this.setItem(i, null);
        }
        return count;
    }

    @Override
    public HumanEntity getHolder() {
        return (HumanEntity) super.getHolder();
    }
}
