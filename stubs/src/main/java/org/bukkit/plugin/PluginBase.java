// Stand-in for the Bukkit API type org.bukkit.plugin.PluginBase (plain, in-memory; see README "Host stand-in").
package org.bukkit.plugin;

public abstract class PluginBase implements Plugin {

    @Override
    public final int hashCode() {
        return getName().hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof Plugin)) {
            return false;
        }
        return getName().equals(((Plugin) obj).getName());
    }

    @Override
    public final String getName() {
        return getDescription().getName();
    }
}
