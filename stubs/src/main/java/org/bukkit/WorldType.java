// Stand-in for the Bukkit API type org.bukkit.WorldType (plain, in-memory; see README "Host stand-in").
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public enum WorldType {
    NORMAL("DEFAULT"),
    FLAT("FLAT"),
    VERSION_1_1("DEFAULT_1_1"),
    LARGE_BIOMES("LARGEBIOMES"),
    AMPLIFIED("AMPLIFIED"),
    CUSTOMIZED("CUSTOMIZED");

    private static final Map<String, WorldType> BY_NAME = new HashMap<String, WorldType>();
    private final String name;

    WorldType(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public static WorldType getByName(String name) {
        // A null name gives null in this stub, whereas Bukkit calls toUpperCase on it unchecked
        // and throws.
        return name == null ? null : BY_NAME.get(name.toUpperCase());
    }

    static {
        for (WorldType type : values()) {
            BY_NAME.put(type.name, type);
        }
    }
}
