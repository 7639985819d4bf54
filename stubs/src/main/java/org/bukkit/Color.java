// Stand-in for the Bukkit API type org.bukkit.Color (plain, in-memory; see README "Host stand-in").
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

public final class Color implements ConfigurationSerializable {
    private static final int BIT_MASK = 0xff;

    public static final Color WHITE = fromRGB(0xFFFFFF);
    public static final Color SILVER = fromRGB(0xC0C0C0);
    public static final Color GRAY = fromRGB(0x808080);
    public static final Color BLACK = fromRGB(0x000000);
    public static final Color RED = fromRGB(0xFF0000);
    public static final Color MAROON = fromRGB(0x800000);
    public static final Color YELLOW = fromRGB(0xFFFF00);
    public static final Color OLIVE = fromRGB(0x808000);
    public static final Color LIME = fromRGB(0x00FF00);
    public static final Color GREEN = fromRGB(0x008000);
    public static final Color AQUA = fromRGB(0x00FFFF);
    public static final Color TEAL = fromRGB(0x008080);
    public static final Color BLUE = fromRGB(0x0000FF);
    public static final Color NAVY = fromRGB(0x000080);
    public static final Color FUCHSIA = fromRGB(0xFF00FF);
    public static final Color PURPLE = fromRGB(0x800080);
    public static final Color ORANGE = fromRGB(0xFFA500);

    private final byte red;
    private final byte green;
    private final byte blue;

    public static Color fromRGB(int red, int green, int blue) throws IllegalArgumentException {
        return new Color(red, green, blue);
    }

    public static Color fromBGR(int blue, int green, int red) throws IllegalArgumentException {
        return new Color(red, green, blue);
    }

    public static Color fromRGB(int rgb) throws IllegalArgumentException {
        if ((rgb >> 24) != 0) {
            throw new IllegalArgumentException("Extrenuous data in: " + rgb);
        }
        return fromRGB(rgb >> 16 & BIT_MASK, rgb >> 8 & BIT_MASK, rgb & BIT_MASK);
    }

    public static Color fromBGR(int bgr) throws IllegalArgumentException {
        if ((bgr >> 24) != 0) {
            throw new IllegalArgumentException("Extrenuous data in: " + bgr);
        }
        return fromBGR(bgr >> 16 & BIT_MASK, bgr >> 8 & BIT_MASK, bgr & BIT_MASK);
    }

    private Color(int red, int green, int blue) {
        if (red < 0 || red > BIT_MASK || green < 0 || green > BIT_MASK || blue < 0 || blue > BIT_MASK) {
            throw new IllegalArgumentException("Color component out of range: " + red + "," + green + "," + blue);
        }
        this.red = (byte) red;
        this.green = (byte) green;
        this.blue = (byte) blue;
    }

    public int getRed() {
        return BIT_MASK & this.red;
    }

    public int getGreen() {
        return BIT_MASK & this.green;
    }

    public int getBlue() {
        return BIT_MASK & this.blue;
    }

    public int asRGB() {
        return getRed() << 16 | getGreen() << 8 | getBlue();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Color)) {
            return false;
        }
        final Color that = (Color) o;
        return this.blue == that.blue && this.green == that.green && this.red == that.red;
    }

    @Override
    public int hashCode() {
        return asRGB() ^ Color.class.hashCode();
    }

    @Override
    public Map<String, Object> serialize() {
        // This stub returns a mutable LinkedHashMap, unlike the Bukkit class, which returns an
        // immutable map with the same keys.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("RED", getRed());
        map.put("BLUE", getBlue());
        map.put("GREEN", getGreen());
        return map;
    }

    public static Color deserialize(Map<String, Object> map) {
        return fromRGB(toInt(map.get("RED")), toInt(map.get("GREEN")), toInt(map.get("BLUE")));
    }

    /**
     * A missing or non-numeric component becomes 0 in this stub, so deserializing an empty map
     * gives black; the Bukkit class throws IllegalArgumentException in either case.
     */
    private static int toInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Override
    public String toString() {
        return "Color:[rgb0x" + Integer.toHexString(getRed()).toUpperCase() + Integer.toHexString(getGreen()).toUpperCase() + Integer.toHexString(getBlue()).toUpperCase() + "]";
    }
}
