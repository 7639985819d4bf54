// Stand-in for the Bukkit API type org.bukkit.potion.PotionEffect (plain, in-memory; see README "Host stand-in").
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.entity.LivingEntity;

public class PotionEffect implements ConfigurationSerializable {
    private final int amplifier;
    private final int duration;
    private final PotionEffectType type;
    private final boolean ambient;
    private final boolean particles;

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        if (type == null) {
            throw new IllegalArgumentException("effect type cannot be null");
        }
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.particles = particles;
    }

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient) {
        this(type, duration, amplifier, ambient, true);
    }

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this(type, duration, amplifier, true);
    }

    /**
     * Unlike the real class, any Number is accepted and truncated, and a missing duration or
     * amplifier becomes 0 instead of an error. A missing ambient entry gives true, where Bukkit
     * defaults it to false. An unknown effect id fails as IllegalArgumentException from the
     * null-type check.
     */
    public PotionEffect(Map<String, Object> map) {
        this(PotionEffectType.getById(toInt(map.get("effect"))), toInt(map.get("duration")), toInt(map.get("amplifier")),
                !Boolean.FALSE.equals(map.get("ambient")), !Boolean.FALSE.equals(map.get("has-particles")));
    }

    private static int toInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("effect", this.type.getId());
        map.put("duration", this.duration);
        map.put("amplifier", this.amplifier);
        map.put("ambient", this.ambient);
        map.put("has-particles", this.particles);
        return map;
    }

    public boolean apply(LivingEntity entity) {
        return entity.addPotionEffect(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PotionEffect)) {
            return false;
        }
        PotionEffect that = (PotionEffect) obj;
        return this.type.equals(that.type) && this.ambient == that.ambient && this.amplifier == that.amplifier
                && this.duration == that.duration && this.particles == that.particles;
    }

    public int getAmplifier() {
        return this.amplifier;
    }

    public int getDuration() {
        return this.duration;
    }

    public PotionEffectType getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + this.type.hashCode();
        hash = hash * 31 + this.amplifier;
        hash = hash * 31 + this.duration;
        hash ^= 0x22222222 >> (this.ambient ? 1 : -1);
        hash ^= 0x22222222 >> (this.particles ? 1 : -1);
        return hash;
    }

    @Override
    public String toString() {
        return this.type.getName() + (this.ambient ? ":(" : ":") + this.duration + "t-x" + this.amplifier + (this.ambient ? ")" : "");
    }
}
