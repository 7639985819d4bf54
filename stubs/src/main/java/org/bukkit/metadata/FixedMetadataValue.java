// Stand-in for the Bukkit API type org.bukkit.metadata.FixedMetadataValue (plain, in-memory; see README "Host stand-in").
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue extends LazyMetadataValue {
    private final Object internalValue;

    public FixedMetadataValue(Plugin owningPlugin, final Object value) {
        super(owningPlugin);
        this.internalValue = value;
    }

    @Override
    public void invalidate() {
    }

    @Override
    public Object value() {
        return this.internalValue;
    }
}
