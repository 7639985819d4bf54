// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * An inventory kept in an array of slots. A slot holds a copy of the item put in it; getItem gives
 * the slot's own item, so changing it changes the inventory (as the mirror items of a server do).
 */
public class CraftInventory implements Inventory {
    protected final ItemStack[] items;
    private final InventoryType type;
    private final String title;
    private final List<HumanEntity> viewers = new ArrayList<HumanEntity>();
    private InventoryHolder holder;
    private int maxStack = 64;

    /** The contract constructor: a chest-like inventory of a size and a title (Server.createInventory checks the size). */
    public CraftInventory(InventoryHolder holder, int size, String title) {
        this(holder, size, title, InventoryType.CHEST);
    }

    public CraftInventory(InventoryHolder holder, InventoryType type) {
        this(holder, type.getDefaultSize(), type.getDefaultTitle(), type);
    }

    public CraftInventory(InventoryHolder holder, InventoryType type, String title) {
        this(holder, type.getDefaultSize(), title, type);
    }

    protected CraftInventory(InventoryHolder holder, int size, String title, InventoryType type) {
        if (title != null && title.length() > 32) {
            throw new IllegalArgumentException("Title must be less than 32 characters");
        }
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
        this.type = type;
    }

    @Override
    public int getSize() {
        return this.items.length;
    }

    @Override
    public String getName() {
        return this.title;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public ItemStack getItem(int index) {
        return this.items[index];
    }

    @Override
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[this.getSize()];
        System.arraycopy(this.items, 0, contents, 0, contents.length);
        return contents;
    }

    @Override
    public void setContents(ItemStack[] items) {
        if (this.getSize() < items.length) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + this.getSize() + " or less");
        }
        for (int i = 0; i < this.getSize(); i++) {
            if (i >= items.length) {
                this.setItem(i, null);
            } else {
                this.setItem(i, items[i]);
            }
        }
    }

    @Override
    public void setItem(int index, ItemStack item) {
        this.items[index] = (item == null || item.getTypeId() == 0) ? null : item.clone();
    }

    @Override
    public boolean contains(int materialId) {
        for (ItemStack item : this.getContents()) {
            if (item != null && item.getTypeId() == materialId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean contains(Material material) {
        if (material == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        return this.contains(material.getId());
    }

    @Override
    public boolean contains(ItemStack item) {
        if (item == null) {
            return false;
        }
        for (ItemStack i : this.getContents()) {
            if (item.equals(i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean contains(int materialId, int amount) {
        if (amount <= 0) {
            return true;
        }
        for (ItemStack item : this.getContents()) {
            if (item != null && item.getTypeId() == materialId) {
                if ((amount -= item.getAmount()) <= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean contains(Material material, int amount) {
        if (material == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        return this.contains(material.getId(), amount);
    }

    @Override
    public boolean contains(ItemStack item, int amount) {
        if (item == null) {
            return false;
        }
        if (amount <= 0) {
            return true;
        }
        for (ItemStack i : this.getContents()) {
            if (item.equals(i) && --amount <= 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public HashMap<Integer, ItemStack> all(int materialId) {
        HashMap<Integer, ItemStack> slots = new HashMap<Integer, ItemStack>();
        ItemStack[] inventory = this.getContents();
        for (int i = 0; i < inventory.length; i++) {
            ItemStack item = inventory[i];
            if (item != null && item.getTypeId() == materialId) {
                slots.put(i, item);
            }
        }
        return slots;
    }

    @Override
    public HashMap<Integer, ItemStack> all(Material material) {
        if (material == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        return this.all(material.getId());
    }

    @Override
    public HashMap<Integer, ItemStack> all(ItemStack item) {
        HashMap<Integer, ItemStack> slots = new HashMap<Integer, ItemStack>();
        if (item != null) {
            ItemStack[] inventory = this.getContents();
            for (int i = 0; i < inventory.length; i++) {
                if (item.equals(inventory[i])) {
                    slots.put(i, inventory[i]);
                }
            }
        }
        return slots;
    }

    @Override
    public int first(int materialId) {
        ItemStack[] inventory = this.getContents();
        for (int i = 0; i < inventory.length; i++) {
            ItemStack item = inventory[i];
            if (item != null && item.getTypeId() == materialId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int first(Material material) {
        if (material == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        return this.first(material.getId());
    }

    @Override
    public int first(ItemStack item) {
        return this.first(item, true);
    }

    private int first(ItemStack item, boolean withAmount) {
        if (item == null) {
            return -1;
        }
        ItemStack[] inventory = this.getContents();
        for (int i = 0; i < inventory.length; i++) {
            if (inventory[i] == null) {
                continue;
            }
            if (withAmount ? item.equals(inventory[i]) : item.isSimilar(inventory[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int firstEmpty() {
        ItemStack[] inventory = this.getContents();
        for (int i = 0; i < inventory.length; i++) {
            if (inventory[i] == null) {
                return i;
            }
        }
        return -1;
    }

    private int firstPartial(ItemStack item) {
        ItemStack[] inventory = this.getContents();
        if (item == null) {
            return -1;
        }
        for (int i = 0; i < inventory.length; i++) {
            ItemStack cItem = inventory[i];
            if (cItem != null && cItem.getAmount() < cItem.getMaxStackSize() && cItem.isSimilar(item)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The passed stacks are never changed and each leftover is a clone holding the amount that did
     * not fit. CraftBukkit instead lowers the amount of the passed stack as it goes and puts that
     * same stack into the leftover map.
     */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        if (items == null) {
            throw new IllegalArgumentException("Items cannot be null");
        }
        HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            if (item == null) {
                throw new IllegalArgumentException("Item cannot be null");
            }
            int toAdd = item.getAmount();
            while (toAdd > 0) {
                int firstPartial = this.firstPartial(item);
                if (firstPartial == -1) {
                    int firstFree = this.firstEmpty();
                    if (firstFree == -1) {
                        ItemStack rest = item.clone();
                        rest.setAmount(toAdd);
                        leftover.put(i, rest);
                        break;
                    }
                    // A stack put into an empty slot is capped at the smaller of the item's own
                    // stack size (at least 1) and 64. CraftBukkit caps it only by the inventory's
                    // limit. So 20 of an item whose stack size is 16, added to an empty inventory,
                    // fill one slot there but take two slots here, 16 and 4.
                    int maxStack = Math.min(this.getMaxItemStack(), Math.max(1, item.getMaxStackSize()));
                    ItemStack stack = item.clone();
                    stack.setAmount(Math.min(toAdd, maxStack));
                    this.setItem(firstFree, stack);
                    toAdd -= stack.getAmount();
                } else {
                    ItemStack partialItem = this.getItem(firstPartial);
                    int amount = toAdd;
                    int partialAmount = partialItem.getAmount();
                    int maxAmount = Math.min(this.getMaxItemStack(), partialItem.getMaxStackSize());
                    if (amount + partialAmount <= maxAmount) {
                        partialItem.setAmount(amount + partialAmount);
                        toAdd = 0;
                    } else {
                        partialItem.setAmount(maxAmount);
                        toAdd = amount + partialAmount - maxAmount;
                    }
                }
            }
        }
        return leftover;
    }

    /**
     * Each leftover here is a clone carrying the amount that could not be removed. CraftBukkit
     * sets that amount on the passed stack itself and returns that stack in the map.
     */
    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        if (items == null) {
            throw new IllegalArgumentException("Items cannot be null");
        }
        HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            if (item == null) {
                throw new IllegalArgumentException("Item cannot be null");
            }
            int toDelete = item.getAmount();
            while (true) {
                int first = this.first(item, false);
                if (first == -1) {
                    ItemStack rest = item.clone();
                    rest.setAmount(toDelete);
                    leftover.put(i, rest);
                    break;
                }
                ItemStack itemStack = this.getItem(first);
                int amount = itemStack.getAmount();
                if (amount <= toDelete) {
                    toDelete -= amount;
                    this.clear(first);
                } else {
                    itemStack.setAmount(amount - toDelete);
                    toDelete = 0;
                }
                if (toDelete <= 0) {
                    break;
                }
            }
        }
        return leftover;
    }

    private int getMaxItemStack() {
        return this.maxStack;
    }

    @Override
    public void remove(int materialId) {
        ItemStack[] items = this.getContents();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].getTypeId() == materialId) {
                this.clear(i);
            }
        }
    }

    @Override
    public void remove(Material material) {
        if (material == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        this.remove(material.getId());
    }

    @Override
    public void remove(ItemStack item) {
        ItemStack[] items = this.getContents();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].equals(item)) {
                this.clear(i);
            }
        }
    }

    @Override
    public void clear(int index) {
        this.setItem(index, null);
    }

    @Override
    public void clear() {
        for (int i = 0; i < this.getSize(); i++) {
            this.clear(i);
        }
    }

    @Override
    public ListIterator<ItemStack> iterator() {
        return this.iterator(0);
    }

    @Override
    public ListIterator<ItemStack> iterator(int index) {
        if (index < 0) {
            index += this.getSize() + 1;
        }
        final int start = index;
        return new ListIterator<ItemStack>() {
            private int nextIndex = start;
            private Boolean lastDirection;

            @Override
            public boolean hasNext() {
                return this.nextIndex < CraftInventory.this.getSize();
            }

            @Override
            public ItemStack next() {
                if (!this.hasNext()) {
                    throw new NoSuchElementException();
                }
                this.lastDirection = true;
                return CraftInventory.this.getItem(this.nextIndex++);
            }

            @Override
            public boolean hasPrevious() {
                return this.nextIndex > 0;
            }

            @Override
            public ItemStack previous() {
                if (!this.hasPrevious()) {
                    throw new NoSuchElementException();
                }
                this.lastDirection = false;
                return CraftInventory.this.getItem(--this.nextIndex);
            }

            @Override
            public int nextIndex() {
                return this.nextIndex;
            }

            @Override
            public int previousIndex() {
                return this.nextIndex - 1;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Can't change the size of an inventory!");
            }

            @Override
            public void set(ItemStack item) {
                if (this.lastDirection == null) {
                    throw new IllegalStateException("No current item!");
                }
                int i = this.lastDirection ? this.nextIndex - 1 : this.nextIndex;
                CraftInventory.this.setItem(i, item);
            }

            @Override
            public void add(ItemStack item) {
                throw new UnsupportedOperationException("Can't change the size of an inventory!");
            }
        };
    }

    @Override
    public List<HumanEntity> getViewers() {
        return new ArrayList<HumanEntity>(this.viewers);
    }

    /** Stand-in: called by a player's view when the inventory is opened. */
    public void onOpen(HumanEntity who) {
        if (!this.viewers.contains(who)) {
            this.viewers.add(who);
        }
    }

    /** Stand-in: called by a player's view when the inventory is closed. */
    public void onClose(HumanEntity who) {
        this.viewers.remove(who);
    }

    @Override
    public InventoryType getType() {
        return this.type;
    }

    @Override
    public InventoryHolder getHolder() {
        return this.holder;
    }

    /** Stand-in: changes the holder (a chest's inventory is held by the latest state of the chest). */
    public void setHolder(InventoryHolder holder) {
        this.holder = holder;
    }

    /**
     * This is fixed at 64 for every inventory type here. CraftBukkit asks the wrapped container,
     * and some containers, such as a beacon's, give less.
     */
    @Override
    public int getMaxStackSize() {
        return this.maxStack;
    }

    /**
     * Equality and hash are by identity here, so each object equals only itself. In CraftBukkit
     * they compare the wrapped container, so two wrappers of one container are equal there.
     */
    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public boolean equals(final Object obj) {
        return obj == this;
    }

    @Override
    public String toString() {
        return "CraftInventory{type=" + this.type + ",title=" + this.title + ",size=" + this.getSize() + '}';
    }
}
