// Stand-in for the Bukkit API type org.bukkit.FireworkEffect (plain, in-memory; see README "Host stand-in").
package org.bukkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

public final class FireworkEffect implements ConfigurationSerializable {

    public enum Type {
        BALL,
        BALL_LARGE,
        STAR,
        BURST,
        CREEPER
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        boolean flicker = false;
        boolean trail = false;
        final List<Color> colors = new ArrayList<Color>();
        List<Color> fadeColors = null;
        Type type = Type.BALL;

        Builder() {
        }

        public Builder with(Type type) throws IllegalArgumentException {
            if (type == null) {
                throw new IllegalArgumentException("Cannot have null type");
            }
            this.type = type;
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public Builder withColor(Color color) throws IllegalArgumentException {
            if (color == null) {
                throw new IllegalArgumentException("Cannot have null color");
            }
            this.colors.add(color);
            return this;
        }

        public Builder withColor(Color... colors) throws IllegalArgumentException {
            // A null array fails here with a NullPointerException from the loop, where Bukkit
            // rejects it up front with an IllegalArgumentException; the Iterable form and both
            // withFade forms behave the same way in this stub.
            for (Color color : colors) {
                withColor(color);
            }
            return this;
        }

        public Builder withColor(Iterable<?> colors) throws IllegalArgumentException {
            for (Object color : colors) {
                if (!(color instanceof Color)) {
                    throw new IllegalArgumentException(color + " is not a Color in " + colors);
                }
                withColor((Color) color);
            }
            return this;
        }

        public Builder withFade(Color color) throws IllegalArgumentException {
            if (color == null) {
                throw new IllegalArgumentException("Cannot have null color");
            }
            if (this.fadeColors == null) {
                this.fadeColors = new ArrayList<Color>();
            }
            this.fadeColors.add(color);
            return this;
        }

        public Builder withFade(Color... colors) throws IllegalArgumentException {
            for (Color color : colors) {
                withFade(color);
            }
            return this;
        }

        public Builder withFade(Iterable<?> colors) throws IllegalArgumentException {
            for (Object color : colors) {
                if (!(color instanceof Color)) {
                    throw new IllegalArgumentException(color + " is not a Color in " + colors);
                }
                withFade((Color) color);
            }
            return this;
        }

        public FireworkEffect build() {
            return new FireworkEffect(this.flicker, this.trail, new ArrayList<Color>(this.colors),
                    this.fadeColors == null ? new ArrayList<Color>() : new ArrayList<Color>(this.fadeColors), this.type);
        }
    }

    private final boolean flicker;
    private final boolean trail;
    private final List<Color> colors;
    private final List<Color> fadeColors;
    private final Type type;

    FireworkEffect(boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors, Type type) {
        if (colors.isEmpty()) {
            throw new IllegalStateException("Cannot make FireworkEffect without any color");
        }
        this.flicker = flicker;
        this.trail = trail;
        this.colors = Collections.unmodifiableList(colors);
        this.fadeColors = Collections.unmodifiableList(fadeColors);
        this.type = type;
    }

    public boolean hasFlicker() {
        return this.flicker;
    }

    public boolean hasTrail() {
        return this.trail;
    }

    public List<Color> getColors() {
        return this.colors;
    }

    public List<Color> getFadeColors() {
        return this.fadeColors;
    }

    public Type getType() {
        return this.type;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("flicker", this.flicker);
        map.put("trail", this.trail);
        map.put("colors", new ArrayList<Color>(this.colors));
        map.put("fade-colors", new ArrayList<Color>(this.fadeColors));
        map.put("type", this.type.name());
        return map;
    }

    /**
     * This is more lenient than Bukkit. A missing type keeps BALL, and a missing or non-Boolean
     * flicker or trail becomes false. A missing colours list is skipped, so build then throws
     * IllegalStateException. Bukkit casts these values directly, so it fails earlier, for example
     * with a NullPointerException when the type is absent.
     */
    public static ConfigurationSerializable deserialize(Map<String, Object> map) {
        Builder builder = builder();
        Object type = map.get("type");
        if (type != null) {
            builder.with(Type.valueOf(type.toString()));
        }
        builder.flicker(Boolean.TRUE.equals(map.get("flicker")));
        builder.trail(Boolean.TRUE.equals(map.get("trail")));
        if (map.get("colors") instanceof Iterable) {
            builder.withColor((Iterable<?>) map.get("colors"));
        }
        if (map.get("fade-colors") instanceof Iterable) {
            builder.withFade((Iterable<?>) map.get("fade-colors"));
        }
        return builder.build();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int hash = 1;
        hash = hash * prime + (this.flicker ? 1231 : 1237);
        hash = hash * prime + (this.trail ? 1231 : 1237);
        hash = hash * prime + this.type.hashCode();
        hash = hash * prime + this.colors.hashCode();
        hash = hash * prime + this.fadeColors.hashCode();
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FireworkEffect)) {
            return false;
        }
        FireworkEffect that = (FireworkEffect) obj;
        return this.flicker == that.flicker && this.trail == that.trail && this.type == that.type
                && this.colors.equals(that.colors) && this.fadeColors.equals(that.fadeColors);
    }

    @Override
    public String toString() {
        return "FireworkEffect:" + serialize();
    }
}
