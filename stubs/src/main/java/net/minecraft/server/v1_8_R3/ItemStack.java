// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.ItemStack (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The server side of an item: count, damage and the NBT tag (what plug-ins read and write through
 * CraftItemStack). In place of the server's Item registry the stand-in keeps the Bukkit type, meta and
 * enchantments it was copied from, so that CraftItemStack.asBukkitCopy gives the same item back.
 */
public final class ItemStack {

    public int count;
    private int damage;
    private NBTTagCompound tag;
    private final Material type;
    private final ItemMeta meta;
    private final Map<Enchantment, Integer> enchantments;

    /** Stand-in: an item of a Bukkit type (meta and enchantments may be null). */
    public ItemStack(Material type, int count, int damage, ItemMeta meta, Map<Enchantment, Integer> enchantments) {
        this.type = type;
        this.count = count;
        this.damage = damage;
        this.meta = meta;
        this.enchantments = enchantments == null ? new LinkedHashMap<>() : new LinkedHashMap<>(enchantments);
    }

    public NBTTagCompound getTag() {
        return this.tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }

    public boolean hasTag() {
        return this.tag != null;
    }

    /** The damage (data) value. */
    public int getData() {
        return this.damage;
    }

    public void setData(int damage) {
        this.damage = damage;
    }

    /** A copy with a copy of the tag. */
    public ItemStack cloneItemStack() {
        ItemStack copy = new ItemStack(this.type, this.count, this.damage, this.meta == null ? null : this.meta.clone(), this.enchantments);
        if (this.tag != null) {
            copy.tag = (NBTTagCompound) this.tag.clone();
        }
        return copy;
    }

    // Stand-in: what the item was copied from (read by CraftItemStack).

    public Material getBukkitType() {
        return this.type;
    }

    public ItemMeta getBukkitMeta() {
        return this.meta;
    }

    public Map<Enchantment, Integer> getBukkitEnchantments() {
        return this.enchantments;
    }

    @Override
    public String toString() {
        return this.count + "x" + this.type + "@" + this.damage + (this.tag == null ? "" : " " + this.tag);
    }
}
