// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.inventory.CraftMetaFirework (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.inventory.meta.FireworkMeta;

/** A firework rocket's meta: its effects and power (0-127). */
public class CraftMetaFirework extends CraftMetaItem implements FireworkMeta {
    private List<FireworkEffect> effects;
    private int power;

    public CraftMetaFirework(CraftMetaItem meta) {
        super(meta);
        if (meta instanceof CraftMetaFirework) {
            CraftMetaFirework that = (CraftMetaFirework) meta;
            this.power = that.power;
            if (that.hasEffects()) {
                this.effects = new ArrayList<FireworkEffect>(that.effects);
            }
        }
    }

    @Override
    public boolean applicableTo(Material type) {
        return type == Material.FIREWORK;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && !this.hasEffects() && this.power == 0;
    }

    @Override
    public void addEffect(FireworkEffect effect) {
        if (effect == null) {
            throw new IllegalArgumentException("Effect cannot be null");
        }
        if (this.effects == null) {
            this.effects = new ArrayList<FireworkEffect>();
        }
        this.effects.add(effect);
    }

    @Override
    public void addEffects(FireworkEffect... effects) {
        if (effects == null) {
            throw new IllegalArgumentException("Effects cannot be null");
        }
        for (FireworkEffect effect : effects) {
            this.addEffect(effect);
        }
    }

    @Override
    public void addEffects(Iterable<FireworkEffect> effects) {
        if (effects == null) {
            throw new IllegalArgumentException("Effects cannot be null");
        }
        for (FireworkEffect effect : effects) {
            this.addEffect(effect);
        }
    }

    @Override
    public List<FireworkEffect> getEffects() {
        return this.effects == null ? Collections.<FireworkEffect>emptyList() : Collections.unmodifiableList(new ArrayList<FireworkEffect>(this.effects));
    }

    @Override
    public boolean hasEffects() {
        return this.effects != null && !this.effects.isEmpty();
    }

    @Override
    public int getPower() {
        return this.power;
    }

    @Override
    public void setPower(int power) {
        if (power < 0) {
            throw new IllegalArgumentException("Power cannot be less than zero: " + power);
        }
        if (power >= 0x80) {
            throw new IllegalArgumentException("Power cannot be more than 127: " + power);
        }
        this.power = power;
    }

    @Override
    public CraftMetaFirework clone() {
        CraftMetaFirework clone = (CraftMetaFirework) super.clone();
        if (this.effects != null) {
            clone.effects = new ArrayList<FireworkEffect>(this.effects);
        }
        return clone;
    }

    @Override
    boolean equalsSpecific(CraftMetaItem meta) {
        CraftMetaFirework that = (CraftMetaFirework) meta;
        return this.getEffects().equals(that.getEffects()) && this.power == that.power;
    }

    @Override
    boolean notUncommon(CraftMetaItem meta) {
        return meta instanceof CraftMetaFirework || (!this.hasEffects() && this.power == 0);
    }

    @Override
    public int hashCode() {
        return (super.hashCode() * 61 + this.getEffects().hashCode()) * 61 + this.power;
    }

    @Override
    String getMetaType() {
        return "FIREWORK";
    }

    @Override
    void serializeSpecific(Map<String, Object> map) {
        if (this.hasEffects()) {
            map.put("firework-effects", new ArrayList<FireworkEffect>(this.effects));
        }
        if (this.power != 0) {
            map.put("power", this.power);
        }
    }

    @Override
    void deserializeSpecific(Map<String, Object> map) {
        Object effects = map.get("firework-effects");
        if (effects instanceof Iterable) {
            for (Object effect : (Iterable<?>) effects) {
                // Elements that are not FireworkEffects are skipped here, where CraftBukkit's
                // firework meta refuses them with an IllegalArgumentException.
                if (effect instanceof FireworkEffect) {
                    this.addEffect((FireworkEffect) effect);
                }
            }
        }
        Object power = map.get("power");
        if (power instanceof Number) {
            this.setPower(((Number) power).intValue());
        }
    }
}
