// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.inventory.CraftMetaSkull (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.SkullMeta;

/** A skull's meta: the owner's name (at most 16 characters). */
public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    static final int MAX_OWNER_LENGTH = 16;

    private String owner;

    public CraftMetaSkull(CraftMetaItem meta) {
        super(meta);
        if (meta instanceof CraftMetaSkull) {
            this.owner = ((CraftMetaSkull) meta).owner;
        }
    }

    @Override
    public boolean applicableTo(Material type) {
        return type == Material.SKULL_ITEM;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && !this.hasOwner();
    }

    @Override
    public boolean hasOwner() {
        return this.owner != null && !this.owner.isEmpty();
    }

    @Override
    public boolean setOwner(String name) {
        if (name != null && name.length() > MAX_OWNER_LENGTH) {
            return false;
        }
        // An empty name is stored here and reads as no owner; CraftBukkit wraps the name in a
        // GameProfile, whose constructor rejects a blank name with no id by throwing an
        // IllegalArgumentException.
        this.owner = name;
        return true;
    }

    @Override
    public CraftMetaSkull clone() {
        return (CraftMetaSkull) super.clone();
    }

    @Override
    boolean equalsSpecific(CraftMetaItem meta) {
        CraftMetaSkull that = (CraftMetaSkull) meta;
        return this.hasOwner() ? that.hasOwner() && this.owner.equals(that.owner) : !that.hasOwner();
    }

    @Override
    boolean notUncommon(CraftMetaItem meta) {
        return meta instanceof CraftMetaSkull || !this.hasOwner();
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 61 + (this.hasOwner() ? this.owner.hashCode() : 0);
    }

    @Override
    String getMetaType() {
        return "SKULL";
    }

    @Override
    void serializeSpecific(Map<String, Object> map) {
        if (this.hasOwner()) {
            map.put("skull-owner", this.owner);
        }
    }

    @Override
    void deserializeSpecific(Map<String, Object> map) {
        Object owner = map.get("skull-owner");
        if (owner instanceof String) {
            this.setOwner((String) owner);
        }
    }
}
