/*
 * Keeps a Bukkit YAML configuration loaded from the inherited file and answers every read from it,
 * while set and the commented addDefault go both to the parent configuration and to the YAML copy.
 * load() is the only place the YAML object is assigned, so it must run before any other method
 * here. save() writes the YAML to the file and then hands over to the parent's save, whether or
 * not the write succeeded.
 */
package com.privinex.hskywars.custom.config;

import com.privinex.hskywars.HSkyWars;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.FileConfigurationOptions;
import org.bukkit.configuration.file.YamlConfiguration;

public class HConfigurationBuilder extends HConfiguration {

    /**
     * Null until load() runs, and replaced by a fresh parse on each load, so values set on the old
     * object and not saved are dropped.
     */
    private FileConfiguration config;

    public HConfigurationBuilder(File file, HSkyWars plugin) {
        super(file, plugin);
    }

    @Override
    public void addDefault(String key, Object value, String... comments) {
        // The parent keeps the comments, while the YAML copy stores the value only as a default,
        // which the copyDefaults option set in load() lets save() write out.
        super.addDefault(key, value, comments);
        config.addDefault(key, value);
    }

    @Override
    public void set(String path, Object value, String... comments) {
        super.set(path, value, comments);
        config.set(path, value);
    }

    @Override
    public void set(String path, Object value) {
        super.set(path, value);
        config.set(path, value);
    }

    @Override
    public void load() {
        // Parsing comes before the parent's load so the YAML object already exists when the parent
        // code runs.
        config = YamlConfiguration.loadConfiguration(file);
        config.options().copyDefaults(true);
        super.load();
    }

    @Override
    public HConfiguration save() {
        try {
            // On IOException the error is only printed; the parent save still runs and this is
            // returned, so callers get the same result either way.
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
            super.save();
            return this;
        }
        super.save();
        return this;
    }

    @Override
    public FileConfiguration getConfig() {
        return config;
    }

    @Override
    public String getString(String path) {
        return config.getString(path);
    }

    @Override
    public String getString(String path, String def) {
        return config.getString(path, def);
    }

    @Override
    public Object getDefault(String path) {
        return config.getDefaults().get(path);
    }

    @Override
    public Object get(String path) {
        return config.get(path);
    }

    @Override
    public <T> T get(String path, T def) {
        // The cast is unchecked, so a stored value of another type is not caught here and surfaces
        // as a ClassCastException where the caller uses the result as T.
        return (T) config.get(path, def);
    }

    @Override
    public void addDefault(String key, Object value) {
        // Unlike the three-argument form, this skips the parent, so the default carries no
        // comments and only the YAML object knows it.
        config.addDefault(key, value);
    }

    @Override
    public boolean contains(String path) {
        return config.isSet(path);
    }

    @Override
    public boolean isSet(String path) {
        return config.isSet(path);
    }

    @Override
    public boolean getBoolean(String path) {
        return config.getBoolean(path);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return config.getBoolean(path, def);
    }

    /**
     * Reads the stored number and narrows it to a byte; getFloat and getShort narrow their numbers
     * likewise, and getChar takes the first character of the stored text.
     */
    @Override
    public byte getByte(String path) {
        // The cast keeps the low 8 bits, so a stored 300 becomes 300 - 256 = 44.
        return (byte) config.getInt(path);
    }

    @Override
    public byte getByte(String path, byte def) {
        return (byte) config.getInt(path, def);
    }

    @Override
    public int getInt(String path, int def) {
        return config.getInt(path, def);
    }

    @Override
    public int getInt(String path) {
        return config.getInt(path);
    }

    @Override
    public double getDouble(String path) {
        return config.getDouble(path);
    }

    @Override
    public double getDouble(String path, double def) {
        return config.getDouble(path, def);
    }

    @Override
    public long getLong(String path, long def) {
        return config.getLong(path, def);
    }

    @Override
    public long getLong(String path) {
        return config.getLong(path);
    }

    @Override
    public char getChar(String path) {
        // A missing path gives null and charAt then throws NullPointerException; an empty string
        // throws StringIndexOutOfBoundsException.
        return config.getString(path).charAt(0);
    }

    @Override
    public char getChar(String path, char def) {
        String value = config.getString(path);
        // A missing value or an empty string both fall back to def; otherwise only the first
        // character is kept, so "yes" gives 'y'.
        return value == null || value.isEmpty() ? def : value.charAt(0);
    }

    @Override
    public float getFloat(String path) {
        return (float) config.getDouble(path);
    }

    @Override
    public float getFloat(String path, float def) {
        return (float) config.getDouble(path, def);
    }

    @Override
    public short getShort(String path) {
        // Keeps the low 16 bits, so a stored 70000 becomes 70000 - 65536 = 4464.
        return (short) config.getInt(path);
    }

    @Override
    public short getShort(String path, short def) {
        return (short) config.getInt(path, def);
    }

    @Override
    public List<?> getList(String path) {
        return config.getList(path);
    }

    @Override
    public List<?> getList(String path, List<?> def) {
        return config.getList(path, def);
    }

    @Override
    public List<Double> getDoubleList(String path) {
        return config.getDoubleList(path);
    }

    @Override
    public List<Integer> getIntList(String path) {
        return config.getIntegerList(path);
    }

    @Override
    public List<Float> getFloatList(String path) {
        return config.getFloatList(path);
    }

    @Override
    public List<Boolean> getBooleanList(String path) {
        return config.getBooleanList(path);
    }

    @Override
    public List<Character> getCharList(String path) {
        return config.getCharacterList(path);
    }

    @Override
    public List<Byte> getByteList(String path) {
        return config.getByteList(path);
    }

    @Override
    public List<Short> getShortList(String path) {
        return config.getShortList(path);
    }

    @Override
    public List<Long> getLongList(String path) {
        return config.getLongList(path);
    }

    @Override
    public List<String> getStringList(String path) {
        return config.getStringList(path);
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return config.getConfigurationSection(path);
    }

    @Override
    public FileConfigurationOptions options() {
        return config.options();
    }

    @Override
    public boolean isConfigurationSection(String path) {
        return config.isConfigurationSection(path);
    }

    @Override
    public Collection<String> getKeys(boolean b) {
        // With b true, nested keys are listed as full dotted paths; false gives only top-level
        // keys, which getKeys() below uses.
        return config.getKeys(b);
    }

    @Override
    public Collection<String> getKeys() {
        return config.getKeys(false);
    }

}
