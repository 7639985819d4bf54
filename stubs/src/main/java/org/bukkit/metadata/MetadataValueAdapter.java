// Stand-in for the Bukkit API type org.bukkit.metadata.MetadataValueAdapter (plain, in-memory; see README "Host stand-in").
package org.bukkit.metadata;

import java.lang.ref.WeakReference;

import org.bukkit.plugin.Plugin;

/**
 * Bukkit's typed getters such as asInt, asBoolean and asString are absent here, so toNumber has no
 * caller.
 */
public abstract class MetadataValueAdapter implements MetadataValue {
    protected final WeakReference<Plugin> owningPlugin;

    protected MetadataValueAdapter(Plugin owningPlugin) {
        this.owningPlugin = new WeakReference<Plugin>(owningPlugin);
    }

    @Override
    public Plugin getOwningPlugin() {
        return this.owningPlugin.get();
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
