// Stand-in for the Bukkit API type org.bukkit.inventory.ItemStack (plain, in-memory; see README "Host stand-in").
// Item metas come from the stand-in's CraftItemFactory (a real server reaches it through Bukkit.getItemFactory()).
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemFactory;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable, ConfigurationSerializable {
    private int type = 0;
    private int amount = 0;
    private MaterialData data = null;
    private short durability = 0;
    private ItemMeta meta;

    protected ItemStack() {
    }

    @Deprecated
    public ItemStack(final int type) {
        this(type, 1);
    }

    public ItemStack(final Material type) {
        this(type, 1);
    }

    @Deprecated
    public ItemStack(final int type, final int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(final Material type, final int amount) {
        this(type.getId(), amount);
    }

    @Deprecated
    public ItemStack(final int type, final int amount, final short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public ItemStack(final Material type, final int amount, final short damage) {
        this(type.getId(), amount, damage);
    }

    @Deprecated
    public ItemStack(final int type, final int amount, final short damage, final Byte data) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
        if (data != null) {
            createData(data);
            this.durability = data;
        }
    }

    @Deprecated
    public ItemStack(final Material type, final int amount, final short damage, final Byte data) {
        this(type.getId(), amount, damage, data);
    }

    public ItemStack(final ItemStack stack) throws IllegalArgumentException {
        if (stack == null) {
            throw new IllegalArgumentException("Cannot copy null stack");
        }
        this.type = stack.getTypeId();
        this.amount = stack.getAmount();
        this.durability = stack.getDurability();
        this.data = stack.getData();
        if (stack.hasItemMeta()) {
            setItemMeta0(stack.getItemMeta(), getType0());
        }
    }

    public Material getType() {
        return getType0(getTypeId());
    }

    private Material getType0() {
        return getType0(this.type);
    }

    private static Material getType0(int id) {
        Material material = Material.getMaterial(id);
        return material == null ? Material.AIR : material;
    }

    public void setType(Material type) {
        if (type == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        setTypeId(type.getId());
    }

    @Deprecated
    public int getTypeId() {
        return this.type;
    }

    @Deprecated
    public void setTypeId(int type) {
        this.type = type;
        if (this.meta != null) {
            this.meta = CraftItemFactory.instance().asMetaFor(this.meta, getType0());
        }
        createData((byte) 0);
    }

    public int getAmount() {
        return this.amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public MaterialData getData() {
        Material mat = getType();
        if (this.data == null && mat != null && mat.getData() != null) {
            this.data = mat.getNewData((byte) this.getDurability());
        }
        return this.data;
    }

    public void setData(MaterialData data) {
        Material mat = getType();
        if (data == null || mat == null || mat.getData() == null) {
            this.data = data;
        } else if ((data.getClass() == mat.getData()) || (data.getClass() == MaterialData.class)) {
            this.data = data;
        } else {
            throw new IllegalArgumentException("Provided data is not of type " + mat.getData().getName() + ", found " + data.getClass().getName());
        }
    }

    public void setDurability(final short durability) {
        this.durability = durability;
    }

    public short getDurability() {
        return this.durability;
    }

    public int getMaxStackSize() {
        Material material = getType();
        if (material != null) {
            return material.getMaxStackSize();
        }
        return -1;
    }

    private void createData(final byte data) {
        Material mat = Material.getMaterial(this.type);
        if (mat == null) {
            this.data = new MaterialData(this.type, data);
        } else {
            this.data = mat.getNewData(data);
        }
    }

    @Override
    public String toString() {
        StringBuilder toString = new StringBuilder("ItemStack{").append(getType().name()).append(" x ").append(getAmount());
        if (hasItemMeta()) {
            toString.append(", ").append(getItemMeta());
        }
        return toString.append('}').toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemStack)) {
            return false;
        }
        ItemStack stack = (ItemStack) obj;
        return getAmount() == stack.getAmount() && isSimilar(stack);
    }

    public boolean isSimilar(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (stack == this) {
            return true;
        }
        return getTypeId() == stack.getTypeId() && getDurability() == stack.getDurability() && hasItemMeta() == stack.hasItemMeta()
                && (hasItemMeta() ? CraftItemFactory.instance().equals(getItemMeta(), stack.getItemMeta()) : true);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack itemStack = (ItemStack) super.clone();
            if (this.meta != null) {
                itemStack.meta = this.meta.clone();
            }
            if (this.data != null) {
                itemStack.data = this.data.clone();
            }
            return itemStack;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public final int hashCode() {
        int hash = 1;
        hash = hash * 31 + getTypeId();
        hash = hash * 31 + getAmount();
        hash = hash * 31 + (getDurability() & 0xffff);
        hash = hash * 31 + (hasItemMeta() ? this.meta.hashCode() : 0);
        return hash;
    }

    public int getEnchantmentLevel(Enchantment ench) {
        return this.meta == null ? 0 : this.meta.getEnchantLevel(ench);
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return this.meta == null ? new LinkedHashMap<Enchantment, Integer>() : this.meta.getEnchants();
    }

    public void addEnchantment(Enchantment ench, int level) {
        // A null enchantment throws NullPointerException here; Bukkit checks for null first and
        // throws IllegalArgumentException instead.
        if ((level < ench.getStartLevel()) || (level > ench.getMaxLevel())) {
            throw new IllegalArgumentException("Enchantment level is either too low or too high (given " + level + ", bounds are " + ench.getStartLevel() + " to " + ench.getMaxLevel() + ")");
        } else if (!ench.canEnchantItem(this)) {
            throw new IllegalArgumentException("Specified enchantment cannot be applied to this itemstack");
        }
        addUnsafeEnchantment(ench, level);
    }

    public void addUnsafeEnchantment(Enchantment ench, int level) {
        (this.meta == null ? this.meta = CraftItemFactory.instance().getItemMeta(getType0()) : this.meta).addEnchant(ench, level, true);
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("type", getType().name());
        if (getDurability() != 0) {
            result.put("damage", getDurability());
        }
        if (getAmount() != 1) {
            result.put("amount", getAmount());
        }
        ItemMeta meta = this.meta;
        if (meta != null && !CraftItemFactory.instance().equals(meta, null)) {
            result.put("meta", meta);
        }
        return result;
    }

    public static ItemStack deserialize(Map<String, Object> args) {
        // If the name lookup yields null, the stub builds the stack as AIR. Bukkit passes the null
        // material on, and its constructor then throws.
        Material type = Material.getMaterial(String.valueOf(args.get("type")));
        short damage = 0;
        int amount = 1;
        // The stub skips damage or amount values that are not numbers. Bukkit casts any value
        // present to Number and throws on a mismatch.
        if (args.get("damage") instanceof Number) {
            damage = ((Number) args.get("damage")).shortValue();
        }
        if (args.get("amount") instanceof Number) {
            amount = ((Number) args.get("amount")).intValue();
        }
        ItemStack result = new ItemStack(type == null ? Material.AIR : type, amount, damage);
        // Only the meta key is read. Bukkit also converts a legacy enchantments map when one is
        // present, and this stub ignores it.
        Object raw = args.get("meta");
        if (raw instanceof ItemMeta) {
            result.setItemMeta((ItemMeta) raw);
        }
        return result;
    }

    public ItemMeta getItemMeta() {
        return this.meta == null ? CraftItemFactory.instance().getItemMeta(getType0()) : this.meta.clone();
    }

    public boolean hasItemMeta() {
        return !CraftItemFactory.instance().equals(this.meta, null);
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        return setItemMeta0(itemMeta, getType0());
    }

    private boolean setItemMeta0(ItemMeta itemMeta, Material material) {
        if (itemMeta == null) {
            this.meta = null;
            return true;
        }
        if (!CraftItemFactory.instance().isApplicable(itemMeta, material)) {
            return false;
        }
        this.meta = CraftItemFactory.instance().asMetaFor(itemMeta, material);
        if (this.meta == itemMeta) {
            this.meta = itemMeta.clone();
        }
        return true;
    }
}
