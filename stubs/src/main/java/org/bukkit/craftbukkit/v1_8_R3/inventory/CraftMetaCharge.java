// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.inventory.CraftMetaCharge (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.Map;

import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.inventory.meta.FireworkEffectMeta;

/** A firework star's meta: one effect. */
public class CraftMetaCharge extends CraftMetaItem implements FireworkEffectMeta {
    private FireworkEffect effect;

    public CraftMetaCharge(CraftMetaItem meta) {
        super(meta);
        if (meta instanceof CraftMetaCharge) {
            this.effect = ((CraftMetaCharge) meta).effect;
        }
    }

    @Override
    public boolean applicableTo(Material type) {
        return type == Material.FIREWORK_CHARGE;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && !this.hasEffect();
    }

    @Override
    public void setEffect(FireworkEffect effect) {
        this.effect = effect;
    }

    @Override
    public boolean hasEffect() {
        return this.effect != null;
    }

    @Override
    public CraftMetaCharge clone() {
        return (CraftMetaCharge) super.clone();
    }

    @Override
    boolean equalsSpecific(CraftMetaItem meta) {
        CraftMetaCharge that = (CraftMetaCharge) meta;
        return this.hasEffect() ? that.hasEffect() && this.effect.equals(that.effect) : !that.hasEffect();
    }

    @Override
    boolean notUncommon(CraftMetaItem meta) {
        return meta instanceof CraftMetaCharge || !this.hasEffect();
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 61 + (this.hasEffect() ? this.effect.hashCode() : 0);
    }

    @Override
    String getMetaType() {
        return "FIREWORK_EFFECT";
    }

    @Override
    void serializeSpecific(Map<String, Object> map) {
        if (this.hasEffect()) {
            map.put("firework-effect", this.effect);
        }
    }

    @Override
    void deserializeSpecific(Map<String, Object> map) {
        Object effect = map.get("firework-effect");
        if (effect instanceof FireworkEffect) {
            this.setEffect((FireworkEffect) effect);
        }
    }
}
