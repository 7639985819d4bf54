// Stand-in for the Bukkit API type org.bukkit.metadata.MetadataValue (plain, in-memory; see README "Host stand-in").
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {

    Object value();

    Plugin getOwningPlugin();

    void invalidate();
}
