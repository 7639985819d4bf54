// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A Bukkit item with a server-side handle. The Bukkit state (type, amount, durability, meta,
 * enchantments) is kept by ItemStack as for any item; the handle carries the NBT tag, so a tag
 * written with asNMSCopy / setTag / asBukkitCopy (as NBT utilities do) reads back from the copy.
 */
public final class CraftItemStack extends ItemStack {

    net.minecraft.server.v1_8_R3.ItemStack handle;

    private CraftItemStack(Material type, int amount, short durability, net.minecraft.server.v1_8_R3.ItemStack handle) {
        super(type, amount, durability);
        this.handle = handle;
    }

    /** A server-side copy of a Bukkit item (with the tag of a CraftItemStack), or null for AIR. */
    public static net.minecraft.server.v1_8_R3.ItemStack asNMSCopy(ItemStack original) {
        if (original == null || original.getType() == null || original.getType() == Material.AIR) {
            return null;
        }
        ItemMeta meta = original.hasItemMeta() ? original.getItemMeta() : null;
        net.minecraft.server.v1_8_R3.ItemStack stack = new net.minecraft.server.v1_8_R3.ItemStack(original.getType(),
                original.getAmount(), original.getDurability(), meta, original.getEnchantments());
        if (original instanceof CraftItemStack) {
            net.minecraft.server.v1_8_R3.ItemStack handle = ((CraftItemStack) original).handle;
            if (handle != null && handle.hasTag()) {
                stack.setTag((net.minecraft.server.v1_8_R3.NBTTagCompound) handle.getTag().clone());
            }
        }
        return stack;
    }

    /** A Bukkit copy of a server-side item (a CraftItemStack holding a copy of it); AIR for null. */
    public static ItemStack asBukkitCopy(net.minecraft.server.v1_8_R3.ItemStack original) {
        if (original == null) {
            return new ItemStack(Material.AIR);
        }
        return CraftItemStack.asCraftMirror(original.cloneItemStack());
    }

    /** A Bukkit item whose handle is the given server-side item itself. */
    public static CraftItemStack asCraftMirror(net.minecraft.server.v1_8_R3.ItemStack original) {
        if (original == null) {
            return new CraftItemStack(Material.AIR, 0, (short) 0, null);
        }
        CraftItemStack stack = new CraftItemStack(original.getBukkitType(), original.count, (short) original.getData(), original);
        if (original.getBukkitMeta() != null) {
            stack.setItemMeta(original.getBukkitMeta().clone());
        }
        for (Map.Entry<Enchantment, Integer> entry : original.getBukkitEnchantments().entrySet()) {
            stack.addUnsafeEnchantment(entry.getKey(), entry.getValue());
        }
        return stack;
    }

    /** Stand-in getter: the server-side item (null for AIR). */
    public net.minecraft.server.v1_8_R3.ItemStack getHandle() {
        return this.handle;
    }

    @Override
    public CraftItemStack clone() {
        CraftItemStack copy = (CraftItemStack) super.clone();
        copy.handle = this.handle == null ? null : this.handle.cloneItemStack();
        return copy;
    }
}
