// Stand-in for the Bukkit API type org.bukkit.potion.PotionEffectTypeWrapper (plain, in-memory; see README "Host stand-in").
// Holds the vanilla 1.8 potion effect names itself (the server's CraftPotionEffectType is not rebuilt).
package org.bukkit.potion;

public class PotionEffectTypeWrapper extends PotionEffectType {
    private static final String[] NAMES = {null, "SPEED", "SLOW", "FAST_DIGGING", "SLOW_DIGGING", "INCREASE_DAMAGE",
        "HEAL", "HARM", "JUMP", "CONFUSION", "REGENERATION", "DAMAGE_RESISTANCE", "FIRE_RESISTANCE", "WATER_BREATHING",
        "INVISIBILITY", "BLINDNESS", "NIGHT_VISION", "HUNGER", "WEAKNESS", "POISON", "WITHER", "HEALTH_BOOST",
        "ABSORPTION", "SATURATION"};

    protected PotionEffectTypeWrapper(int id) {
        super(id);
    }

    @Override
    public double getDurationModifier() {
        return getId() == 19 ? 0.5 : (getId() == 20 ? 0.5 : 1.0);
    }

    @Override
    public String getName() {
        int id = getId();
        return id > 0 && id < NAMES.length ? NAMES[id] : "UNKNOWN_EFFECT_TYPE_" + id;
    }

    public PotionEffectType getType() {
        PotionEffectType registered = PotionEffectType.getById(getId());
        return registered == null ? this : registered;
    }

    @Override
    public boolean isInstant() {
        return getId() == 6 || getId() == 7 || getId() == 23;
    }
}
