// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.inventory.CraftMetaItem (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

/** The meta every item can have: display name, lore, enchantments, item flags and the unbreakable flag. */
public class CraftMetaItem implements ItemMeta, Cloneable {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchantments;
    private Set<ItemFlag> itemFlags = EnumSet.noneOf(ItemFlag.class);
    private boolean unbreakable;

    public CraftMetaItem() {
    }

    /** A copy of the common part of another meta (used when a meta is moved to another material). */
    public CraftMetaItem(CraftMetaItem meta) {
        if (meta == null) {
            return;
        }
        this.displayName = meta.displayName;
        if (meta.lore != null) {
            this.lore = new ArrayList<String>(meta.lore);
        }
        if (meta.enchantments != null) {
            this.enchantments = new LinkedHashMap<Enchantment, Integer>(meta.enchantments);
        }
        this.itemFlags = EnumSet.noneOf(ItemFlag.class);
        this.itemFlags.addAll(meta.itemFlags);
        this.unbreakable = meta.unbreakable;
    }

    /** Whether this meta can be the meta of an item of the material. */
    public boolean applicableTo(Material type) {
        return type != Material.AIR;
    }

    /** Whether nothing is set. */
    public boolean isEmpty() {
        // Repair cost and unknown NBT tags, which CraftBukkit's meta also counts here, do not
        // exist in this stub, so they never make a meta non-empty.
        return !(this.hasDisplayName() || this.hasEnchants() || this.hasLore() || !this.itemFlags.isEmpty() || this.unbreakable);
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public final void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public boolean hasDisplayName() {
        return this.displayName != null && !this.displayName.isEmpty();
    }

    @Override
    public boolean hasLore() {
        return this.lore != null && !this.lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return this.lore == null ? null : new ArrayList<String>(this.lore);
    }

    @Override
    public void setLore(List<String> lore) {
        if (lore == null) {
            this.lore = null;
        } else {
            // Null lines stay null in this stub, while CraftBukkit stores each null line as an
            // empty string and rejects non-string entries.
            this.lore = new ArrayList<String>(lore);
        }
    }

    @Override
    public boolean hasEnchants() {
        return this.enchantments != null && !this.enchantments.isEmpty();
    }

    @Override
    public boolean hasEnchant(Enchantment ench) {
        return this.hasEnchants() && this.enchantments.containsKey(ench);
    }

    @Override
    public int getEnchantLevel(Enchantment ench) {
        Integer level = this.hasEnchants() ? this.enchantments.get(ench) : null;
        return level == null ? 0 : level;
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return this.hasEnchants() ? new LinkedHashMap<Enchantment, Integer>(this.enchantments) : new LinkedHashMap<Enchantment, Integer>();
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreRestrictions) {
        if (ench == null) {
            throw new IllegalArgumentException("Enchantment cannot be null");
        }
        if (this.enchantments == null) {
            this.enchantments = new LinkedHashMap<Enchantment, Integer>(4);
        }
        if (ignoreRestrictions || level >= ench.getStartLevel() && level <= ench.getMaxLevel()) {
            Integer old = this.enchantments.put(ench, level);
            return old == null || old != level;
        }
        return false;
    }

    @Override
    public boolean removeEnchant(Enchantment ench) {
        return this.hasEnchants() && this.enchantments.remove(ench) != null;
    }

    @Override
    public void addItemFlags(ItemFlag... hideFlags) {
        for (ItemFlag flag : hideFlags) {
            if (flag != null) {
                this.itemFlags.add(flag);
            }
        }
    }

    @Override
    public Set<ItemFlag> getItemFlags() {
        return Collections.unmodifiableSet(EnumSet.copyOf(this.itemFlags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : this.itemFlags));
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void setUnbreakable(boolean unbreakable) {
                CraftMetaItem.this.unbreakable = unbreakable;
            }

            @Override
            public boolean isUnbreakable() {
                return CraftMetaItem.this.unbreakable;
            }
        };
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem clone = (CraftMetaItem) super.clone();
            if (this.lore != null) {
                clone.lore = new ArrayList<String>(this.lore);
            }
            if (this.enchantments != null) {
                clone.enchantments = new LinkedHashMap<Enchantment, Integer>(this.enchantments);
            }
            clone.itemFlags = EnumSet.noneOf(ItemFlag.class);
            clone.itemFlags.addAll(this.itemFlags);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    /** Whether the common part equals another meta's. */
    boolean equalsCommon(CraftMetaItem that) {
        return (this.hasDisplayName() ? that.hasDisplayName() && this.displayName.equals(that.displayName) : !that.hasDisplayName())
                && (this.hasEnchants() ? that.hasEnchants() && this.enchantments.equals(that.enchantments) : !that.hasEnchants())
                && (this.hasLore() ? that.hasLore() && this.lore.equals(that.lore) : !that.hasLore())
                && this.itemFlags.equals(that.itemFlags)
                && this.unbreakable == that.unbreakable;
    }

    /** Whether the parts a subclass adds equal another meta's (of the same kind). */
    boolean equalsSpecific(CraftMetaItem that) {
        return true;
    }

    /** Whether the parts a subclass adds are unset (the other meta being a plain CraftMetaItem). */
    boolean notUncommon(CraftMetaItem meta) {
        return true;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof CraftMetaItem)) {
            return false;
        }
        CraftMetaItem that = (CraftMetaItem) object;
        if (!this.equalsCommon(that)) {
            return false;
        }
        if (this.getClass() == that.getClass()) {
            return this.equalsSpecific(that);
        }
        return this.notUncommon(that) && that.notUncommon(this);
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 61 * hash + (this.hasDisplayName() ? this.displayName.hashCode() : 0);
        hash = 61 * hash + (this.hasLore() ? this.lore.hashCode() : 0);
        hash = 61 * hash + (this.hasEnchants() ? this.enchantments.hashCode() : 0);
        hash = 61 * hash + this.itemFlags.hashCode();
        hash = 61 * hash + (this.unbreakable ? 1231 : 1237);
        return hash;
    }

    /** The kind of meta, as a server writes it ("meta-type"). */
    String getMetaType() {
        return "UNSPECIFIC";
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("meta-type", this.getMetaType());
        if (this.hasDisplayName()) {
            map.put("display-name", this.displayName);
        }
        if (this.hasLore()) {
            map.put("lore", new ArrayList<String>(this.lore));
        }
        if (this.hasEnchants()) {
            Map<String, Object> enchants = new LinkedHashMap<String, Object>();
            for (Map.Entry<Enchantment, Integer> entry : this.enchantments.entrySet()) {
                enchants.put(entry.getKey().getName(), entry.getValue());
            }
            map.put("enchants", enchants);
        }
        if (!this.itemFlags.isEmpty()) {
            List<String> flags = new ArrayList<String>();
            for (ItemFlag flag : this.itemFlags) {
                flags.add(flag.name());
            }
            map.put("ItemFlags", flags);
        }
        if (this.unbreakable) {
            map.put("Unbreakable", true);
        }
        this.serializeSpecific(map);
        return map;
    }

    /** Writes the parts a subclass adds. */
    void serializeSpecific(Map<String, Object> map) {
    }

    /** Reads the parts a subclass adds. */
    void deserializeSpecific(Map<String, Object> map) {
    }

    /** Makes a meta back from its serialized form (the kind is chosen by "meta-type"). */
    public static ItemMeta deserialize(Map<String, Object> map) {
        Object type = map.get("meta-type");
        CraftMetaItem meta;
        if ("SKULL".equals(type)) {
            meta = new CraftMetaSkull(null);
        } else if ("LEATHER_ARMOR".equals(type)) {
            meta = new CraftMetaLeatherArmor(null);
        } else if ("FIREWORK".equals(type)) {
            meta = new CraftMetaFirework(null);
        } else if ("FIREWORK_EFFECT".equals(type)) {
            meta = new CraftMetaCharge(null);
        } else {
            // Any other or missing meta-type gives a plain meta in this stub, while CraftBukkit
            // throws for an unknown type and has its own kinds for books, potions, maps, enchanted
            // books and banners.
            meta = new CraftMetaItem();
        }
        Object name = map.get("display-name");
        if (name instanceof String) {
            meta.displayName = (String) name;
        }
        Object lore = map.get("lore");
        if (lore instanceof List) {
            List<String> lines = new ArrayList<String>();
            for (Object line : (List<?>) lore) {
                // In this stub, null lines stay null and other objects become their toString().
                // CraftBukkit turns a null line into an empty string and throws for a non-string
                // line.
                lines.add(line == null ? null : line.toString());
            }
            meta.lore = lines;
        }
        Object enchants = map.get("enchants");
        if (enchants instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) enchants).entrySet()) {
                Enchantment enchantment = Enchantment.getByName(String.valueOf(entry.getKey()));
                if (enchantment != null && entry.getValue() instanceof Number) {
                    meta.addEnchant(enchantment, ((Number) entry.getValue()).intValue(), true);
                }
            }
        }
        Object flags = map.get("ItemFlags");
        if (flags instanceof List) {
            for (Object flag : (List<?>) flags) {
                try {
                    meta.itemFlags.add(ItemFlag.valueOf(String.valueOf(flag)));
                } catch (IllegalArgumentException ignored) {
                    // unknown flag
                }
            }
        }
        meta.unbreakable = Boolean.TRUE.equals(map.get("Unbreakable"));
        meta.deserializeSpecific(map);
        return meta;
    }

    @Override
    public final String toString() {
        return this.getMetaType() + "_META:" + this.serialize();
    }
}
