// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.inventory.CraftEntityEquipment (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * The equipment of a living entity: hand and armour. For a player it is the player's inventory; other
 * entities keep their own five slots (0 hand, 1 boots, 2 leggings, 3 chestplate, 4 helmet).
 */
public class CraftEntityEquipment implements EntityEquipment {
    private final Entity entity;
    private final ItemStack[] slots = new ItemStack[5];
    private final float[] dropChances = {0.085F, 0.085F, 0.085F, 0.085F, 0.085F};

    public CraftEntityEquipment(Entity entity) {
        this.entity = entity;
    }

    private PlayerInventory playerInventory() {
        return this.entity instanceof HumanEntity ? ((HumanEntity) this.entity).getInventory() : null;
    }

    private ItemStack get(int slot) {
        PlayerInventory inventory = this.playerInventory();
        if (inventory != null) {
            return slot == 0 ? inventory.getItemInHand() : inventory.getItem(35 + slot);
        }
        return this.slots[slot] == null ? null : this.slots[slot].clone();
    }

    private void set(int slot, ItemStack item) {
        PlayerInventory inventory = this.playerInventory();
        if (inventory != null) {
            if (slot == 0) {
                inventory.setItemInHand(item);
            } else {
                inventory.setItem(35 + slot, item);
            }
            return;
        }
        this.slots[slot] = (item == null || item.getTypeId() == 0) ? null : item.clone();
    }

    @Override
    public ItemStack getItemInHand() {
        return this.get(0);
    }

    @Override
    public void setItemInHand(ItemStack stack) {
        this.set(0, stack);
    }

    @Override
    public ItemStack getHelmet() {
        return this.get(4);
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        this.set(4, helmet);
    }

    @Override
    public ItemStack getChestplate() {
        return this.get(3);
    }

    @Override
    public void setChestplate(ItemStack chestplate) {
        this.set(3, chestplate);
    }

    @Override
    public ItemStack getLeggings() {
        return this.get(2);
    }

    @Override
    public void setLeggings(ItemStack leggings) {
        this.set(2, leggings);
    }

    @Override
    public ItemStack getBoots() {
        return this.get(1);
    }

    @Override
    public void setBoots(ItemStack boots) {
        this.set(1, boots);
    }

    @Override
    public void clear() {
        for (int i = 0; i < 5; i++) {
            this.set(i, null);
        }
    }

    @Override
    public void setHelmetDropChance(float chance) {
        this.setDropChance(4, chance);
    }

    @Override
    public void setChestplateDropChance(float chance) {
        this.setDropChance(3, chance);
    }

    @Override
    public void setLeggingsDropChance(float chance) {
        this.setDropChance(2, chance);
    }

    @Override
    public void setBootsDropChance(float chance) {
        this.setDropChance(1, chance);
    }

    private void setDropChance(int slot, float chance) {
        if (this.entity instanceof HumanEntity) {
            throw new UnsupportedOperationException("Cannot set drop chance for a player");
        }
        this.dropChances[slot] = chance;
    }
}
