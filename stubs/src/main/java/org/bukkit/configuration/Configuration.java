// Stand-in for the Bukkit API type org.bukkit.configuration.Configuration (plain, in-memory; see README "Host stand-in").
package org.bukkit.configuration;

import java.util.Map;

public interface Configuration extends ConfigurationSection {

    void addDefault(String path, Object value);

    void addDefaults(Map<String, Object> defaults);

    void addDefaults(Configuration defaults);

    void setDefaults(Configuration defaults);

    Configuration getDefaults();

    ConfigurationOptions options();
}
