// Stand-in for the Bukkit API type org.bukkit.metadata.MetadataValueAdapter (plain, in-memory; see README "Host stand-in").
package org.bukkit.metadata;

import java.lang.ref.WeakReference;

import org.bukkit.plugin.Plugin;

public abstract class MetadataValueAdapter implements MetadataValue {
    protected final WeakReference<Plugin> owningPlugin;

    protected MetadataValueAdapter(Plugin owningPlugin) {
        this.owningPlugin = new WeakReference<Plugin>(owningPlugin);
    }

    @Override
    public Plugin getOwningPlugin() {
        return this.owningPlugin.get();
    }

    @Override
    public int asInt() {
        return toNumber(value()).intValue();
    }

    @Override
    public float asFloat() {
        return toNumber(value()).floatValue();
    }

    @Override
    public double asDouble() {
        return toNumber(value()).doubleValue();
    }

    @Override
    public long asLong() {
        return toNumber(value()).longValue();
    }

    @Override
    public short asShort() {
        return toNumber(value()).shortValue();
    }

    @Override
    public byte asByte() {
        return toNumber(value()).byteValue();
    }

    @Override
    public boolean asBoolean() {
        Object value = value();
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return value != null;
    }

    @Override
    public String asString() {
        Object value = value();
        return value == null ? "" : value.toString();
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof String) {
            try {
                return Double.valueOf((String) value);
            } catch (NumberFormatException ex) {
                return 0;
            }
        }
        return 0;
    }
}
