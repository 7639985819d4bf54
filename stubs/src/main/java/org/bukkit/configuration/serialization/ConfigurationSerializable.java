// Stand-in for the Bukkit API type org.bukkit.configuration.serialization.ConfigurationSerializable (plain, in-memory; see README "Host stand-in").
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {

    Map<String, Object> serialize();
}
