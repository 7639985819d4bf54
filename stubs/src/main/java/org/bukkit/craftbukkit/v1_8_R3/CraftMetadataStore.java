// Stand-in for the CraftBukkit metadata stores (EntityMetadataStore, BlockMetadataStore, WorldMetadataStore)
// of org.bukkit.craftbukkit.v1_8_R3 (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/**
 * The metadata of one subject (an entity, a block or a world): per key, one value per owning plugin.
 * A null or empty key names nothing: a set does nothing, a get gives an empty list.
 */
public class CraftMetadataStore {
    private final Map<String, Map<Plugin, MetadataValue>> values = new LinkedHashMap<String, Map<Plugin, MetadataValue>>();

    public void setMetadata(String key, MetadataValue value) {
        if (key == null || key.isEmpty() || value == null) {
            return;
        }
        Map<Plugin, MetadataValue> byPlugin = this.values.get(key);
        if (byPlugin == null) {
            byPlugin = new LinkedHashMap<Plugin, MetadataValue>();
            this.values.put(key, byPlugin);
        }
        byPlugin.put(value.getOwningPlugin(), value);
    }

    public List<MetadataValue> getMetadata(String key) {
        if (key == null || key.isEmpty()) {
            return Collections.emptyList();
        }
        Map<Plugin, MetadataValue> byPlugin = this.values.get(key);
        if (byPlugin == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(new ArrayList<MetadataValue>(byPlugin.values()));
    }

    public boolean hasMetadata(String key) {
        if (key == null || key.isEmpty()) {
            return false;
        }
        Map<Plugin, MetadataValue> byPlugin = this.values.get(key);
        return byPlugin != null && !byPlugin.isEmpty();
    }

    public void removeMetadata(String key, Plugin owningPlugin) {
        if (key == null || key.isEmpty()) {
            return;
        }
        Map<Plugin, MetadataValue> byPlugin = this.values.get(key);
        if (byPlugin == null) {
            return;
        }
        byPlugin.remove(owningPlugin);
        if (byPlugin.isEmpty()) {
            this.values.remove(key);
        }
    }
}
