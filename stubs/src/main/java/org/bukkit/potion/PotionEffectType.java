// Stand-in for the Bukkit API type org.bukkit.potion.PotionEffectType (plain, in-memory; see README "Host stand-in").
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

public abstract class PotionEffectType {
    private static final PotionEffectType[] byId = new PotionEffectType[24];
    private static final Map<String, PotionEffectType> byName = new HashMap<String, PotionEffectType>();

    public static final PotionEffectType SPEED = new PotionEffectTypeWrapper(1);
    public static final PotionEffectType SLOW = new PotionEffectTypeWrapper(2);
    public static final PotionEffectType FAST_DIGGING = new PotionEffectTypeWrapper(3);
    public static final PotionEffectType SLOW_DIGGING = new PotionEffectTypeWrapper(4);
    public static final PotionEffectType INCREASE_DAMAGE = new PotionEffectTypeWrapper(5);
    public static final PotionEffectType HEAL = new PotionEffectTypeWrapper(6);
    public static final PotionEffectType HARM = new PotionEffectTypeWrapper(7);
    public static final PotionEffectType JUMP = new PotionEffectTypeWrapper(8);
    public static final PotionEffectType CONFUSION = new PotionEffectTypeWrapper(9);
    public static final PotionEffectType REGENERATION = new PotionEffectTypeWrapper(10);
    public static final PotionEffectType DAMAGE_RESISTANCE = new PotionEffectTypeWrapper(11);
    public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectTypeWrapper(12);
    public static final PotionEffectType WATER_BREATHING = new PotionEffectTypeWrapper(13);
    public static final PotionEffectType INVISIBILITY = new PotionEffectTypeWrapper(14);
    public static final PotionEffectType BLINDNESS = new PotionEffectTypeWrapper(15);
    public static final PotionEffectType NIGHT_VISION = new PotionEffectTypeWrapper(16);
    public static final PotionEffectType HUNGER = new PotionEffectTypeWrapper(17);
    public static final PotionEffectType WEAKNESS = new PotionEffectTypeWrapper(18);
    public static final PotionEffectType POISON = new PotionEffectTypeWrapper(19);
    public static final PotionEffectType WITHER = new PotionEffectTypeWrapper(20);
    public static final PotionEffectType HEALTH_BOOST = new PotionEffectTypeWrapper(21);
    public static final PotionEffectType ABSORPTION = new PotionEffectTypeWrapper(22);
    public static final PotionEffectType SATURATION = new PotionEffectTypeWrapper(23);

    private final int id;

    protected PotionEffectType(int id) {
        this.id = id;
    }

    public abstract double getDurationModifier();

    @Deprecated
    public int getId() {
        return this.id;
    }

    public abstract String getName();

    public abstract boolean isInstant();

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof PotionEffectType)) {
            return false;
        }
        return this.id == ((PotionEffectType) obj).id;
    }

    @Override
    public int hashCode() {
        return this.id;
    }

    @Override
    public String toString() {
        return "PotionEffectType[" + this.id + ", " + getName() + "]";
    }

    @Deprecated
    public static PotionEffectType getById(int id) {
        if (id >= byId.length || id < 0) {
            return null;
        }
        return byId[id];
    }

    /**
     * A null name gives null here; the real method rejects it with IllegalArgumentException.
     */
    public static PotionEffectType getByName(String name) {
        return name == null ? null : byName.get(name.toLowerCase(java.util.Locale.ENGLISH));
    }

    public static void registerPotionEffectType(PotionEffectType type) {
        // There is no state that stops registrations, so a type can be added at any time while its
        // id and lower-cased name are free. An id below 0 or of 24 or more throws
        // ArrayIndexOutOfBoundsException.
        if (byId[type.id] != null || byName.containsKey(type.getName().toLowerCase(java.util.Locale.ENGLISH))) {
            throw new IllegalArgumentException("Cannot set already-set type");
        }
        byId[type.id] = type;
        byName.put(type.getName().toLowerCase(java.util.Locale.ENGLISH), type);
    }

    public static PotionEffectType[] values() {
        PotionEffectType[] values = new PotionEffectType[byId.length];
        System.arraycopy(byId, 0, values, 0, byId.length);
        return values;
    }

    static {
        // The server registers the vanilla types at start (CraftPotionEffectType); the stand-in does it here.
        for (PotionEffectType type : new PotionEffectType[] {SPEED, SLOW, FAST_DIGGING, SLOW_DIGGING, INCREASE_DAMAGE,
            HEAL, HARM, JUMP, CONFUSION, REGENERATION, DAMAGE_RESISTANCE, FIRE_RESISTANCE, WATER_BREATHING, INVISIBILITY,
            BLINDNESS, NIGHT_VISION, HUNGER, WEAKNESS, POISON, WITHER, HEALTH_BOOST, ABSORPTION, SATURATION}) {
            registerPotionEffectType(type);
        }
    }
}
