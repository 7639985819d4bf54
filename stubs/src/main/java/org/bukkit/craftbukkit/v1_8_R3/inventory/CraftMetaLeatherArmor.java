// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.inventory.CraftMetaLeatherArmor (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.Map;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.inventory.meta.LeatherArmorMeta;

/** Leather armour's meta: its colour (the default leather colour when unset). */
public class CraftMetaLeatherArmor extends CraftMetaItem implements LeatherArmorMeta {
    private Color color = CraftItemFactory.DEFAULT_LEATHER_COLOR;

    public CraftMetaLeatherArmor(CraftMetaItem meta) {
        super(meta);
        if (meta instanceof CraftMetaLeatherArmor) {
            this.color = ((CraftMetaLeatherArmor) meta).color;
        }
    }

    @Override
    public boolean applicableTo(Material type) {
        switch (type) {
            case LEATHER_HELMET:
            case LEATHER_CHESTPLATE:
            case LEATHER_LEGGINGS:
            case LEATHER_BOOTS:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && !this.hasColor();
    }

    @Override
    public Color getColor() {
        return this.color;
    }

    @Override
    public void setColor(Color color) {
        this.color = color == null ? CraftItemFactory.DEFAULT_LEATHER_COLOR : color;
    }

    boolean hasColor() {
        return !CraftItemFactory.DEFAULT_LEATHER_COLOR.equals(this.color);
    }

    @Override
    public CraftMetaLeatherArmor clone() {
        return (CraftMetaLeatherArmor) super.clone();
    }

    @Override
    boolean equalsSpecific(CraftMetaItem meta) {
        return this.color.equals(((CraftMetaLeatherArmor) meta).color);
    }

    @Override
    boolean notUncommon(CraftMetaItem meta) {
        return meta instanceof CraftMetaLeatherArmor || !this.hasColor();
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 61 + (this.hasColor() ? this.color.hashCode() : 0);
    }

    @Override
    String getMetaType() {
        return "LEATHER_ARMOR";
    }

    @Override
    void serializeSpecific(Map<String, Object> map) {
        if (this.hasColor()) {
            map.put("color", this.color);
        }
    }

    @Override
    void deserializeSpecific(Map<String, Object> map) {
        Object color = map.get("color");
        // A "color" value that is not a Color is ignored here; CraftBukkit reads it through
        // SerializableMeta.getObject, which throws an IllegalArgumentException for a value of the
        // wrong type.
        if (color instanceof Color) {
            this.setColor((Color) color);
        }
    }
}
