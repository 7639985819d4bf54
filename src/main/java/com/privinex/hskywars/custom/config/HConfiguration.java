package com.privinex.hskywars.custom.config;

import com.privinex.hskywars.HSkyWars;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.FileConfigurationOptions;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * A YAML file with comments. It keeps the file's values as a tree of sections ('.' separates the
 * keys of a path), the defaults registered with addDefault, and the comments given to
 * addDefault and set. save() writes the values, with every default that has no value yet, and
 * puts each path's comments above its key; load() and reload() read the file again (defaults
 * and comments stay, they come from the code).
 * <p>
 * The constructor creates the file (and its folders) if it is missing and then calls load(), so
 * a subclass's load() runs before anything else is called on it. HConfigurationBuilder adds a
 * Bukkit configuration on top: it writes to both and reads from the Bukkit one.
 * <p>
 * A null or empty path names nothing: a get gives its default, set and addDefault do nothing,
 * isSet and contains are false.
 */
public class HConfiguration {

    protected File file;
    private final HSkyWars plugin;

    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private final Map<String, List<String>> comments;
    private final Set<String> removed;

    public HConfiguration(File file, HSkyWars plugin) {
        this.file = file;
        this.plugin = plugin;
        this.values = new LinkedHashMap<>();
        this.defaults = new LinkedHashMap<>();
        this.comments = new LinkedHashMap<>();
        this.removed = new LinkedHashSet<>();

        this.create();
        this.load();
    }

    /**
     * Registers a default value and the comment lines written above its key.
     */
    public void addDefault(String key, Object value, String... comments) {
        if (isEmpty(key)) {
            return;
        }
        put(this.defaults, key, value);
        this.setComments(key, comments);
    }

    public void addDefault(String key, Object value) {
        if (isEmpty(key)) {
            return;
        }
        put(this.defaults, key, value);
    }

    /**
     * Sets a value (null removes it) and the comment lines written above its key.
     */
    public void set(String path, Object value, String... comments) {
        if (isEmpty(path)) {
            return;
        }
        put(this.values, path, value);
        if (value == null) {
            this.removed.add(path);
        }
        this.setComments(path, comments);
    }

    public void set(String path, Object value) {
        if (isEmpty(path)) {
            return;
        }
        put(this.values, path, value);
        if (value == null) {
            this.removed.add(path);
        }
    }

    /**
     * Reads the file again. A file that is missing, empty or not valid YAML leaves no values; the
     * last case is logged.
     */
    public void load() {
        this.values.clear();
        this.values.putAll(this.read());
        this.removed.clear();
    }

    private Map<String, Object> read() {
        if (this.file == null || !this.file.isFile()) {
            return new LinkedHashMap<>();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(this.file), StandardCharsets.UTF_8)) {
            Object loaded = new Yaml(new SafeConstructor()).load(reader);
            if (loaded instanceof Map) {
                return toSection((Map<?, ?>) loaded);
            }
        } catch (Exception e) {
            this.log("Cannot load " + this.file, e);
        }
        return new LinkedHashMap<>();
    }

    /**
     * Writes the values, with every default not set yet, what the file already holds beyond them
     * (but no path set to null since the last load) and the comments, to the file.
     */
    public HConfiguration save() {
        if (this.file == null) {
            return this;
        }
        this.create();
        Map<String, Object> output = copySection(this.values);
        mergeDefaults(output, this.defaults);
        // What another writer put in the file first (the Bukkit side of HConfigurationBuilder, with
        // the defaults only it was given) is kept, less the paths set to null since the last load.
        Map<String, Object> inFile = this.read();
        this.removed.forEach(path -> put(inFile, path, null));
        mergeDefaults(output, inFile);

        StringBuilder builder = new StringBuilder();
        this.write(builder, output, "", "");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(this.file), StandardCharsets.UTF_8)) {
            writer.write(builder.toString());
        } catch (IOException e) {
            this.log("Cannot save " + this.file, e);
        }
        return this;
    }

    public void reload() {
        this.load();
    }

    /**
     * The values as a Bukkit configuration: a copy, so changes to it do not come back here.
     */
    public FileConfiguration getConfig() {
        YamlConfiguration config = new YamlConfiguration();
        copyInto(config, "", copySection(this.values));
        return config;
    }

    public String getString(String path) {
        Object def = this.getDefault(path);
        return this.getString(path, def != null ? def.toString() : null);
    }

    public String getString(String path, String def) {
        Object value = this.get(path, def);
        return value != null ? value.toString() : def;
    }

    public Object getDefault(String path) {
        if (isEmpty(path)) {
            return null;
        }
        return find(this.defaults, path);
    }

    public Object get(String path) {
        return this.get(path, this.getDefault(path));
    }

    public <T> T get(String path, T def) {
        if (isEmpty(path)) {
            return def;
        }
        Object value = find(this.values, path);
        if (value == null) {
            return def;
        }
        @SuppressWarnings("unchecked")
        T result = (T) value;
        return result;
    }

    /**
     * True if the path has a value or a default.
     */
    public boolean contains(String path) {
        return this.isSet(path) || this.getDefault(path) != null;
    }

    /**
     * True if the path has a value of its own (a default does not count).
     */
    public boolean isSet(String path) {
        return !isEmpty(path) && find(this.values, path) != null;
    }

    public boolean getBoolean(String path) {
        Object def = this.getDefault(path);
        return this.getBoolean(path, def instanceof Boolean ? (Boolean) def : false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = this.get(path, def);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public byte getByte(String path) {
        Object def = this.getDefault(path);
        return this.getByte(path, def instanceof Number ? ((Number) def).byteValue() : 0);
    }

    public byte getByte(String path, byte def) {
        Object value = this.get(path, def);
        return value instanceof Number ? ((Number) value).byteValue() : def;
    }

    public int getInt(String path, int def) {
        Object value = this.get(path, def);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public int getInt(String path) {
        Object def = this.getDefault(path);
        return this.getInt(path, def instanceof Number ? ((Number) def).intValue() : 0);
    }

    public double getDouble(String path) {
        Object def = this.getDefault(path);
        return this.getDouble(path, def instanceof Number ? ((Number) def).doubleValue() : 0.0D);
    }

    public double getDouble(String path, double def) {
        Object value = this.get(path, def);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }

    public long getLong(String path, long def) {
        Object value = this.get(path, def);
        return value instanceof Number ? ((Number) value).longValue() : def;
    }

    public long getLong(String path) {
        Object def = this.getDefault(path);
        return this.getLong(path, def instanceof Number ? ((Number) def).longValue() : 0L);
    }

    public char getChar(String path) {
        Object def = this.getDefault(path);
        return this.getChar(path, toChar(def, '\0'));
    }

    public char getChar(String path, char def) {
        return toChar(this.get(path, def), def);
    }

    public float getFloat(String path) {
        Object def = this.getDefault(path);
        return this.getFloat(path, def instanceof Number ? ((Number) def).floatValue() : 0.0F);
    }

    public float getFloat(String path, float def) {
        Object value = this.get(path, def);
        return value instanceof Number ? ((Number) value).floatValue() : def;
    }

    public short getShort(String path) {
        Object def = this.getDefault(path);
        return this.getShort(path, def instanceof Number ? ((Number) def).shortValue() : 0);
    }

    public short getShort(String path, short def) {
        Object value = this.get(path, def);
        return value instanceof Number ? ((Number) value).shortValue() : def;
    }

    public List<?> getList(String path) {
        Object def = this.getDefault(path);
        return this.getList(path, def instanceof List ? (List<?>) def : null);
    }

    public List<?> getList(String path, List<?> def) {
        Object value = this.get(path, def);
        return value instanceof List ? (List<?>) value : def;
    }

    public List<Double> getDoubleList(String path) {
        List<Double> result = new ArrayList<>();
        for (Object object : this.listOrEmpty(path)) {
            Double value = toNumber(object) != null ? toNumber(object).doubleValue() : null;
            if (value != null) {
                result.add(value);
            }
        }
        return result;
    }

    public List<Integer> getIntList(String path) {
        List<Integer> result = new ArrayList<>();
        for (Object object : this.listOrEmpty(path)) {
            Integer value = toNumber(object) != null ? toNumber(object).intValue() : null;
            if (value != null) {
                result.add(value);
            }
        }
        return result;
    }

    public List<Float> getFloatList(String path) {
        List<Float> result = new ArrayList<>();
        for (Object object : this.listOrEmpty(path)) {
            Float value = toNumber(object) != null ? toNumber(object).floatValue() : null;
            if (value != null) {
                result.add(value);
            }
        }
        return result;
    }

    public List<Boolean> getBooleanList(String path) {
        List<Boolean> result = new ArrayList<>();
        for (Object object : this.listOrEmpty(path)) {
            if (object instanceof Boolean) {
                result.add((Boolean) object);
            } else if ("true".equalsIgnoreCase(String.valueOf(object))) {
                result.add(Boolean.TRUE);
            } else if ("false".equalsIgnoreCase(String.valueOf(object))) {
                result.add(Boolean.FALSE);
            }
        }
        return result;
    }

    public List<Character> getCharList(String path) {
        List<Character> result = new ArrayList<>();
        for (Object object : this.listOrEmpty(path)) {
            if (object instanceof Character) {
                result.add((Character) object);
            } else if (object instanceof String && ((String) object).length() == 1) {
                result.add(((String) object).charAt(0));
            } else if (object instanceof Number) {
                result.add((char) ((Number) object).intValue());
            }
        }
        return result;
    }

    public List<Byte> getByteList(String path) {
        List<Byte> result = new ArrayList<>();
        for (Object object : this.listOrEmpty(path)) {
            Byte value = toNumber(object) != null ? toNumber(object).byteValue() : null;
            if (value != null) {
                result.add(value);
            }
        }
        return result;
    }

    public List<Short> getShortList(String path) {
        List<Short> result = new ArrayList<>();
        for (Object object : this.listOrEmpty(path)) {
            Short value = toNumber(object) != null ? toNumber(object).shortValue() : null;
            if (value != null) {
                result.add(value);
            }
        }
        return result;
    }

    public List<Long> getLongList(String path) {
        List<Long> result = new ArrayList<>();
        for (Object object : this.listOrEmpty(path)) {
            Long value = toNumber(object) != null ? toNumber(object).longValue() : null;
            if (value != null) {
                result.add(value);
            }
        }
        return result;
    }

    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        for (Object object : this.listOrEmpty(path)) {
            if (object instanceof String || object instanceof Number || object instanceof Boolean
                    || object instanceof Character) {
                result.add(String.valueOf(object));
            }
        }
        return result;
    }

    /**
     * The section at the path as a Bukkit section (a copy), or null if the path is no section.
     */
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = this.get(path);
        if (!(value instanceof Map)) {
            return null;
        }
        YamlConfiguration section = new YamlConfiguration();
        copyInto(section, "", copySection(toSection((Map<?, ?>) value)));
        return section;
    }

    /**
     * This class keeps no Bukkit configuration and so has no Bukkit options: null.
     * HConfigurationBuilder gives the options of its Bukkit configuration.
     */
    public FileConfigurationOptions options() {
        return null;
    }

    public boolean isConfigurationSection(String path) {
        return this.get(path) instanceof Map;
    }

    /**
     * The keys of the values and defaults: the top-level keys, or every path if deep.
     */
    public Collection<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        collectKeys(keys, this.values, "", deep);
        collectKeys(keys, this.defaults, "", deep);
        return keys;
    }

    public Collection<String> getKeys() {
        return this.getKeys(false);
    }

    private void setComments(String path, String... lines) {
        if (lines == null || lines.length == 0) {
            return;
        }
        List<String> kept = new ArrayList<>();
        for (String line : lines) {
            if (line != null) {
                kept.addAll(Arrays.asList(line.split("\n", -1)));
            }
        }
        if (!kept.isEmpty()) {
            this.comments.put(path, kept);
        }
    }

    /**
     * Creates the file and its folders if they are missing.
     */
    private void create() {
        if (this.file == null || this.file.exists()) {
            return;
        }
        File parent = this.file.getAbsoluteFile().getParentFile();
        try {
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            this.file.createNewFile();
        } catch (IOException e) {
            this.log("Cannot create " + this.file, e);
        }
    }

    private void write(StringBuilder builder, Map<String, Object> section, String parentPath, String indent) {
        Yaml yaml = newDumper();
        for (Map.Entry<String, Object> entry : section.entrySet()) {
            String path = parentPath.isEmpty() ? entry.getKey() : parentPath + "." + entry.getKey();
            List<String> lines = this.comments.get(path);
            if (lines != null) {
                for (String line : lines) {
                    builder.append(indent).append(line.isEmpty() ? "#" : "# " + line).append('\n');
                }
            }

            Object value = entry.getValue();
            if (value instanceof Map && !((Map<?, ?>) value).isEmpty()) {
                String key = dump(yaml, Collections.singletonMap(entry.getKey(), Collections.emptyMap()));
                key = key.trim();
                if (key.endsWith("{}")) {
                    key = key.substring(0, key.length() - 2).trim();
                }
                builder.append(indent).append(key).append('\n');
                @SuppressWarnings("unchecked")
                Map<String, Object> child = (Map<String, Object>) value;
                this.write(builder, child, path, indent + "  ");
            } else {
                String text = dump(yaml, Collections.singletonMap(entry.getKey(), plain(value)));
                if (text.endsWith("\n")) {
                    text = text.substring(0, text.length() - 1);
                }
                for (String line : text.split("\n", -1)) {
                    builder.append(line.isEmpty() ? "" : indent).append(line).append('\n');
                }
            }
        }
    }

    /**
     * One entry as YAML.
     */
    private static String dump(Yaml yaml, Map<String, ?> entry) {
        return yaml.dump(entry);
    }

    /**
     * A value as plain YAML data: strings, numbers, booleans, lists and maps of them. Anything
     * else (an enum, an object) is written as its text.
     */
    private static Object plain(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), plain(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object object : (Collection<?>) value) {
                list.add(plain(object));
            }
            return list;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return String.valueOf(value);
    }

    private static Yaml newDumper() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setWidth(4096);
        options.setAllowUnicode(true);
        return new Yaml(options);
    }

    private void log(String message, Exception e) {
        if (this.plugin != null && this.plugin.getLogger() != null) {
            this.plugin.getLogger().log(Level.SEVERE, message, e);
        } else {
            e.printStackTrace();
        }
    }

    private List<?> listOrEmpty(String path) {
        List<?> list = this.getList(path);
        return list == null ? Collections.emptyList() : list;
    }

    private static boolean isEmpty(String path) {
        return path == null || path.isEmpty();
    }

    private static Number toNumber(Object object) {
        if (object instanceof Number) {
            return (Number) object;
        }
        if (object instanceof Character) {
            return (int) (Character) object;
        }
        if (object instanceof String) {
            String text = ((String) object).trim();
            try {
                return Long.valueOf(text);
            } catch (NumberFormatException ignored) {
                // not a whole number
            }
            try {
                return Double.valueOf(text);
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
        return null;
    }

    private static char toChar(Object object, char def) {
        if (object instanceof Character) {
            return (Character) object;
        }
        if (object instanceof String && ((String) object).length() == 1) {
            return ((String) object).charAt(0);
        }
        return def;
    }

    /**
     * The value at the path in a tree, or null.
     */
    private static Object find(Map<String, Object> root, String path) {
        Object current = root;
        for (String key : path.split("\\.", -1)) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(key);
            if (current == null) {
                return null;
            }
        }
        return current;
    }

    /**
     * Puts a value at the path of a tree, creating the sections on the way (a plain value in the
     * way is replaced by a section); null removes the path. A map value becomes a section.
     */
    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> root, String path, Object value) {
        String[] keys = path.split("\\.", -1);
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        String last = keys[keys.length - 1];
        if (value == null) {
            section.remove(last);
        } else if (value instanceof Map) {
            section.put(last, toSection((Map<?, ?>) value));
        } else {
            section.put(last, value);
        }
    }

    /**
     * A loaded map as a section: string keys, nested maps as sections.
     */
    private static Map<String, Object> toSection(Map<?, ?> map) {
        Map<String, Object> section = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                value = toSection((Map<?, ?>) value);
            }
            section.put(String.valueOf(entry.getKey()), value);
        }
        return section;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copySection(Map<String, Object> section) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : section.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                value = copySection((Map<String, Object>) value);
            }
            copy.put(entry.getKey(), value);
        }
        return copy;
    }

    /**
     * Adds to the output every default that has no value there.
     */
    @SuppressWarnings("unchecked")
    private static void mergeDefaults(Map<String, Object> output, Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            Object present = output.get(entry.getKey());
            Object value = entry.getValue();
            if (present == null) {
                output.put(entry.getKey(), value instanceof Map ? copySection((Map<String, Object>) value) : value);
            } else if (present instanceof Map && value instanceof Map) {
                mergeDefaults((Map<String, Object>) present, (Map<String, Object>) value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void collectKeys(Set<String> keys, Map<String, Object> section, String parentPath, boolean deep) {
        for (Map.Entry<String, Object> entry : section.entrySet()) {
            String path = parentPath.isEmpty() ? entry.getKey() : parentPath + "." + entry.getKey();
            keys.add(path);
            if (deep && entry.getValue() instanceof Map) {
                collectKeys(keys, (Map<String, Object>) entry.getValue(), path, true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void copyInto(YamlConfiguration config, String parentPath, Map<String, Object> section) {
        for (Map.Entry<String, Object> entry : section.entrySet()) {
            String path = parentPath.isEmpty() ? entry.getKey() : parentPath + "." + entry.getKey();
            if (entry.getValue() instanceof Map) {
                copyInto(config, path, (Map<String, Object>) entry.getValue());
            } else {
                config.set(path, entry.getValue());
            }
        }
    }
}
