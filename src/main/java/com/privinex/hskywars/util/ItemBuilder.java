/*
 * Wraps one ItemStack and changes it in place through chained setters, each returning the same
 * builder, so build() hands back the wrapped stack itself rather than a copy. The meta setters
 * share one pattern: fetch the meta, change it, then write it back with setItemMeta, because
 * Bukkit's getItemMeta gives a copy whose changes reach the stack only when it is set again.
 * setItemStack swaps the wrapped stack, and every later call then changes the new one.
 */
package com.privinex.hskywars.util;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Fluent builder for menu and kit items. Every setter changes the wrapped stack (and its meta) at once;
 * a meta setter on a stack without that kind of meta does nothing.
 */
public class ItemBuilder {

    /**
     * The stack every setter changes; the builder never copies it, so a caller holding the same
     * reference sees each change.
     */
    private ItemStack itemStack;

    public ItemBuilder(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemBuilder(XMaterial material) {
        this(material.parseItem());
    }

    /**
     * Only the parsed Material is taken from the XMaterial; the byte goes to the legacy ItemStack
     * constructor as the data value, beside the amount.
     */
    public ItemBuilder(XMaterial material, int amount, byte data) {
        this(new ItemStack(material.parseMaterial(), amount, data));
    }

    /**
     * Resolved from the current stack each time, so it reflects any setItemStack or setDurability
     * call made before it.
     */
    public XMaterial getMaterial() {
        return XMaterial.matchXMaterial(this.itemStack);
    }

    public ItemBuilder setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack;
        return this;
    }

    public ItemBuilder setAmount(int amount) {
        this.itemStack.setAmount(amount);
        return this;
    }

    public ItemBuilder setDurability(short durability) {
        this.itemStack.setDurability(durability);
        return this;
    }

    public ItemBuilder setName(String name) {
        ItemMeta meta = this.itemStack.getItemMeta();
        // getItemMeta gives null for air, so on an air stack this and the other meta setters do
        // nothing.
        if (meta != null) {
            meta.setDisplayName(name);
            this.itemStack.setItemMeta(meta);
        }
        return this;
    }

    public ItemBuilder setLore(List<String> lore) {
        ItemMeta meta = this.itemStack.getItemMeta();
        if (meta != null) {
            // The list is copied so later edits to the caller's list do not reach the item; null
            // clears the lore.
            meta.setLore(lore == null ? null : new ArrayList<>(lore));
            this.itemStack.setItemMeta(meta);
        }
        return this;
    }

    public ItemBuilder addLoreLine(String line) {
        ItemMeta meta = this.itemStack.getItemMeta();
        if (meta != null) {
            // The existing lore is copied before adding; for example, lore [a] plus "b" gives [a,
            // b], and an item without lore gets just [b].
            List<String> lore = meta.hasLore() ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
            lore.add(line);
            meta.setLore(lore);
            this.itemStack.setItemMeta(meta);
        }
        return this;
    }

    public ItemBuilder addUnsafeEnchantment(Enchantment enchantment, int level) {
        // Unlike addEnchantment, this skips Bukkit's level and item checks, so a custom
        // enchantment such as Glow can go on any item.
        this.itemStack.addUnsafeEnchantment(enchantment, level);
        return this;
    }

    /** Hides the attribute, enchantment and other tooltip lines (all ItemFlags). */
    public ItemBuilder applyAttributes() {
        ItemMeta meta = this.itemStack.getItemMeta();
        if (meta != null) {
            // ItemFlag.values() covers every flag the running server knows, so flags that exist
            // only on newer servers are included too.
            meta.addItemFlags(ItemFlag.values());
            this.itemStack.setItemMeta(meta);
        }
        return this;
    }

    /** Colours a firework star; a null colour names nothing and changes nothing. */
    public ItemBuilder setFireworkCharge(Color color) {
        ItemMeta meta = this.itemStack.getItemMeta();
        // The instanceof test also fails for a null meta, so air is covered without a separate
        // check.
        if (color != null && meta instanceof FireworkEffectMeta) {
            ((FireworkEffectMeta) meta).setEffect(FireworkEffect.builder().withColor(color).build());
            this.itemStack.setItemMeta(meta);
        }
        return this;
    }

    public ItemBuilder setLeatherArmorColor(Color color) {
        ItemMeta meta = this.itemStack.getItemMeta();
        if (meta instanceof LeatherArmorMeta) {
            ((LeatherArmorMeta) meta).setColor(color);
            this.itemStack.setItemMeta(meta);
        }
        return this;
    }

    public ItemBuilder setSkullOwner(String owner) {
        ItemMeta meta = this.itemStack.getItemMeta();
        // On any item other than a skull, the owner is ignored.
        if (meta instanceof SkullMeta) {
            ((SkullMeta) meta).setOwner(owner);
            this.itemStack.setItemMeta(meta);
        }
        return this;
    }

    /**
     * Calling build twice, or changing the builder afterwards, works on the same stack that was
     * already returned.
     */
    public ItemStack build() {
        return this.itemStack;
    }
}
