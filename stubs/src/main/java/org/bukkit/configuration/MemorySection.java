// Stand-in for the Bukkit API type org.bukkit.configuration.MemorySection (plain, in-memory; see README "Host stand-in").
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * A section of a configuration: a map of keys to values or sub-sections, reached by dotted paths.
 * Reads fall back to the root's defaults. A null or empty path names nothing: a get gives the
 * default passed in (or null, 0, false), a set does nothing, isSet/contains are false.
 */
public class MemorySection implements ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<String, Object>();
    private final Configuration root;
    private final ConfigurationSection parent;
    private final String path;
    private final String fullPath;

    protected MemorySection() {
        if (!(this instanceof Configuration)) {
            throw new IllegalStateException("Cannot construct a root MemorySection when not a Configuration");
        }
        this.path = "";
        this.fullPath = "";
        this.parent = null;
        this.root = (Configuration) this;
    }

    protected MemorySection(ConfigurationSection parent, String path) {
        if (parent == null) {
            throw new IllegalArgumentException("Parent cannot be null");
        }
        if (path == null) {
            throw new IllegalArgumentException("Path cannot be null");
        }
        this.path = path;
        this.parent = parent;
        this.root = parent.getRoot();
        if (this.root == null) {
            throw new IllegalArgumentException("Path cannot be orphaned");
        }
        this.fullPath = createPath(parent, path);
    }

    private static boolean names(String path) {
        return path != null && !path.isEmpty();
    }

    private char separator() {
        return this.root.options().pathSeparator();
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> result = new LinkedHashSet<String>();
        if (this.root.options().copyDefaults()) {
            ConfigurationSection defaults = getDefaultSection();
            if (defaults != null) {
                result.addAll(defaults.getKeys(deep));
            }
        }
        mapChildrenKeys(result, this, deep);
        return result;
    }

    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        if (this.root.options().copyDefaults()) {
            ConfigurationSection defaults = getDefaultSection();
            if (defaults != null) {
                result.putAll(defaults.getValues(deep));
            }
        }
        mapChildrenValues(result, this, deep);
        return result;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean isSet(String path) {
        // Bukkit gives true for an empty path, because its get returns the section itself, and
        // throws IllegalArgumentException for a null path. This stub gives false for both.
        if (!names(path)) {
            return false;
        }
        if (this.root.options().copyDefaults()) {
            return contains(path);
        }
        return get(path, null) != null;
    }

    public String getCurrentPath() {
        return this.fullPath;
    }

    public String getName() {
        return this.path;
    }

    public Configuration getRoot() {
        return this.root;
    }

    public ConfigurationSection getParent() {
        return this.parent;
    }

    public void addDefault(String path, Object value) {
        // Bukkit throws IllegalArgumentException for a null path and does not skip an empty one.
        // This stub returns for both.
        if (!names(path)) {
            return;
        }
        if (this.root == this) {
            throw new UnsupportedOperationException("Unsupported addDefault(String, Object) implementation");
        }
        this.root.addDefault(createPath(this, path), value);
    }

    public ConfigurationSection getDefaultSection() {
        Configuration defaults = this.root.getDefaults();
        if (defaults == null) {
            return null;
        }
        if (this.root == this) {
            return defaults;
        }
        if (defaults.isConfigurationSection(getCurrentPath())) {
            return defaults.getConfigurationSection(getCurrentPath());
        }
        return null;
    }

    /**
     * Sets a value (a null value removes the key). Missing sections on the way are created.
     */
    public void set(String path, Object value) {
        // Bukkit throws IllegalArgumentException for a null or empty path, where this stub does
        // nothing.
        if (!names(path)) {
            return;
        }
        char separator = separator();
        int i1 = -1;
        int i2;
        ConfigurationSection section = this;
        while ((i1 = path.indexOf(separator, i2 = i1 + 1)) != -1) {
            String node = path.substring(i2, i1);
            // Bukkit has no check for an empty segment, as in "a..b" or a trailing separator. This
            // stub drops the whole write in those cases.
            if (node.isEmpty()) {
                return;
            }
            ConfigurationSection subSection = section.getConfigurationSection(node);
            if (subSection == null) {
                if (value == null) {
                    return;
                }
                section = section.createSection(node);
            } else {
                section = subSection;
            }
        }
        String key = path.substring(i2);
        if (key.isEmpty()) {
            return;
        }
        if (section == this) {
            if (value == null) {
                this.map.remove(key);
            } else {
                this.map.put(key, value);
            }
        } else {
            section.set(key, value);
        }
    }

    public Object get(String path) {
        if (!names(path)) {
            // In Bukkit a null path throws IllegalArgumentException and an empty path gives this
            // section itself. This stub gives null for both, so contains is false for them.
            return null;
        }
        return get(path, getDefault(path));
    }

    public Object get(String path, Object def) {
        // Bukkit returns this section for an empty path instead of def, and throws
        // IllegalArgumentException for a null path.
        if (!names(path)) {
            return def;
        }
        char separator = separator();
        int i1 = -1;
        int i2;
        ConfigurationSection section = this;
        while ((i1 = path.indexOf(separator, i2 = i1 + 1)) != -1) {
            section = section.getConfigurationSection(path.substring(i2, i1));
            if (section == null) {
                return def;
            }
        }
        String key = path.substring(i2);
        if (section == this) {
            Object result = this.map.get(key);
            return result == null ? def : result;
        }
        return section.get(key, def);
    }

    /**
     * Creates (or replaces) a section at the path. A null or empty path gives a section that is
     * attached to nothing, so what is written into it goes nowhere.
     */
    public ConfigurationSection createSection(String path) {
        // Bukkit throws IllegalArgumentException for a null or empty path instead of giving a
        // detached section.
        if (!names(path)) {
            return new MemorySection(this, "");
        }
        char separator = separator();
        int i1 = -1;
        int i2;
        ConfigurationSection section = this;
        while ((i1 = path.indexOf(separator, i2 = i1 + 1)) != -1) {
            String node = path.substring(i2, i1);
            if (node.isEmpty()) {
                return new MemorySection(this, "");
            }
            ConfigurationSection subSection = section.getConfigurationSection(node);
            if (subSection == null) {
                section = section.createSection(node);
            } else {
                section = subSection;
            }
        }
        String key = path.substring(i2);
        if (key.isEmpty()) {
            return new MemorySection(this, "");
        }
        if (section == this) {
            ConfigurationSection result = new MemorySection(this, key);
            this.map.put(key, result);
            return result;
        }
        return section.createSection(key);
    }

    public ConfigurationSection createSection(String path, Map<?, ?> map) {
        ConfigurationSection section = createSection(path);
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (entry.getValue() instanceof Map) {
                section.createSection(entry.getKey().toString(), (Map<?, ?>) entry.getValue());
            } else {
                section.set(entry.getKey().toString(), entry.getValue());
            }
        }
        return section;
    }

    // Typed getters. A value of another type gives the default: the one passed in, else the root's
    // default if it has that type, else null, 0 or false.

    /** The value at the path if it is a T, else def. */
    private <T> T getTyped(String path, Class<T> type, T def) {
        Object val = get(path, def);
        return type.isInstance(val) ? type.cast(val) : def;
    }

    /** The value at the path if it is a T, else the root's default if that is a T, else fallback. */
    private <T> T getTypedOrDefault(String path, Class<T> type, T fallback) {
        Object def = getDefault(path);
        return getTyped(path, type, type.isInstance(def) ? type.cast(def) : fallback);
    }

    public String getString(String path) {
        Object def = getDefault(path);
        return getString(path, def != null ? def.toString() : null);
    }

    public String getString(String path, String def) {
        Object val = get(path, def);
        return val != null ? val.toString() : def;
    }

    public int getInt(String path) {
        return getTypedOrDefault(path, Number.class, 0).intValue();
    }

    public int getInt(String path, int def) {
        return getTyped(path, Number.class, def).intValue();
    }

    public boolean getBoolean(String path) {
        return getTypedOrDefault(path, Boolean.class, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return getTyped(path, Boolean.class, def);
    }

    public double getDouble(String path) {
        return getTypedOrDefault(path, Number.class, 0).doubleValue();
    }

    public double getDouble(String path, double def) {
        return getTyped(path, Number.class, def).doubleValue();
    }

    public long getLong(String path) {
        return getTypedOrDefault(path, Number.class, 0).longValue();
    }

    public long getLong(String path, long def) {
        return getTyped(path, Number.class, def).longValue();
    }

    public List<?> getList(String path) {
        return getTypedOrDefault(path, List.class, null);
    }

    public List<?> getList(String path, List<?> def) {
        return getTyped(path, List.class, def);
    }

    /** The list at the path, or an empty one. */
    private List<?> listOrEmpty(String path) {
        List<?> list = getList(path);
        return list == null ? Collections.emptyList() : list;
    }

    /**
     * The numbers of the list at the path as T (converted by convert): numbers, characters (as their
     * code) and strings that parse; anything else is left out.
     */
    private <T> List<T> getNumberList(String path, Function<String, T> parse, Function<Number, T> convert) {
        List<T> result = new ArrayList<T>();
        for (Object object : listOrEmpty(path)) {
            if (object instanceof Number) {
                result.add(convert.apply((Number) object));
            } else if (object instanceof Character) {
                result.add(convert.apply((int) (Character) object));
            } else if (object instanceof String) {
                try {
                    result.add(parse.apply((String) object));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return result;
    }

    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<String>();
        for (Object object : listOrEmpty(path)) {
            if (object instanceof String || isPrimitiveWrapper(object)) {
                result.add(String.valueOf(object));
            }
        }
        return result;
    }

    public List<Integer> getIntegerList(String path) {
        return getNumberList(path, Integer::valueOf, Number::intValue);
    }

    public List<Boolean> getBooleanList(String path) {
        List<Boolean> result = new ArrayList<Boolean>();
        for (Object object : listOrEmpty(path)) {
            if (object instanceof Boolean) {
                result.add((Boolean) object);
            } else if (Boolean.TRUE.toString().equals(object)) {
                result.add(true);
            } else if (Boolean.FALSE.toString().equals(object)) {
                result.add(false);
            }
        }
        return result;
    }

    public List<Double> getDoubleList(String path) {
        return getNumberList(path, Double::valueOf, Number::doubleValue);
    }

    public List<Float> getFloatList(String path) {
        return getNumberList(path, Float::valueOf, Number::floatValue);
    }

    public List<Long> getLongList(String path) {
        return getNumberList(path, Long::valueOf, Number::longValue);
    }

    public List<Byte> getByteList(String path) {
        return getNumberList(path, Byte::valueOf, Number::byteValue);
    }

    public List<Character> getCharacterList(String path) {
        List<Character> result = new ArrayList<Character>();
        for (Object object : listOrEmpty(path)) {
            if (object instanceof Character) {
                result.add((Character) object);
            } else if (object instanceof String) {
                String str = (String) object;
                if (str.length() == 1) {
                    result.add(str.charAt(0));
                }
            } else if (object instanceof Number) {
                result.add((char) ((Number) object).intValue());
            }
        }
        return result;
    }

    public List<Short> getShortList(String path) {
        return getNumberList(path, Short::valueOf, Number::shortValue);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        // Bukkit gives this section itself for an empty path, where this stub gives null, and
        // throws IllegalArgumentException for a null path.
        if (!names(path)) {
            return null;
        }
        Object val = get(path, null);
        if (val != null) {
            return val instanceof ConfigurationSection ? (ConfigurationSection) val : null;
        }
        val = get(path, getDefault(path));
        return val instanceof ConfigurationSection ? createSection(path) : null;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    protected boolean isPrimitiveWrapper(Object input) {
        return input instanceof Integer || input instanceof Boolean
                || input instanceof Character || input instanceof Byte
                || input instanceof Short || input instanceof Double
                || input instanceof Long || input instanceof Float;
    }

    protected Object getDefault(String path) {
        // Bukkit throws IllegalArgumentException for a null path, where this stub gives null.
        if (!names(path)) {
            return null;
        }
        Configuration defaults = this.root.getDefaults();
        return defaults == null ? null : defaults.get(createPath(this, path));
    }

    protected void mapChildrenKeys(Set<String> output, ConfigurationSection section, boolean deep) {
        if (section instanceof MemorySection) {
            MemorySection sec = (MemorySection) section;
            for (Map.Entry<String, Object> entry : sec.map.entrySet()) {
                output.add(createPath(section, entry.getKey(), this));
                if (deep && entry.getValue() instanceof ConfigurationSection) {
                    mapChildrenKeys(output, (ConfigurationSection) entry.getValue(), deep);
                }
            }
        } else {
            for (String key : section.getValues(deep).keySet()) {
                output.add(createPath(section, key, this));
            }
        }
    }

    protected void mapChildrenValues(Map<String, Object> output, ConfigurationSection section, boolean deep) {
        if (section instanceof MemorySection) {
            MemorySection sec = (MemorySection) section;
            for (Map.Entry<String, Object> entry : sec.map.entrySet()) {
                output.put(createPath(section, entry.getKey(), this), entry.getValue());
                if (deep && entry.getValue() instanceof ConfigurationSection) {
                    mapChildrenValues(output, (ConfigurationSection) entry.getValue(), deep);
                }
            }
        } else {
            for (Map.Entry<String, Object> entry : section.getValues(deep).entrySet()) {
                output.put(createPath(section, entry.getKey(), this), entry.getValue());
            }
        }
    }

    public static String createPath(ConfigurationSection section, String key) {
        return createPath(section, key, section == null ? null : section.getRoot());
    }

    /**
     * The path of key in section, relative to relativeTo (the root when null).
     */
    public static String createPath(ConfigurationSection section, String key, ConfigurationSection relativeTo) {
        if (section == null) {
            throw new IllegalArgumentException("Cannot create path without a section");
        }
        Configuration root = section.getRoot();
        if (root == null) {
            throw new IllegalStateException("Cannot create path without a root");
        }
        char separator = root.options().pathSeparator();
        StringBuilder builder = new StringBuilder();
        for (ConfigurationSection parent = section; parent != null && parent != relativeTo; parent = parent.getParent()) {
            if (builder.length() > 0) {
                builder.insert(0, separator);
            }
            builder.insert(0, parent.getName());
        }
        if (key != null && key.length() > 0) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(key);
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[path='" + getCurrentPath() + "', root='" + this.root.getClass().getSimpleName() + "']";
    }
}
