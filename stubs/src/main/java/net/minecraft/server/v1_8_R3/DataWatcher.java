// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.DataWatcher (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

import java.util.Map;
import java.util.TreeMap;

/**
 * The watched values of an entity by index, as in 1.8 (0 flags, 2 custom name, 3 custom name
 * visible, 9 arrows in body, 10 armour stand flags ...). Kept in a map; a value of an index nobody
 * registered is simply stored.
 */
public class DataWatcher {

    private final Entity entity;
    private final Map<Integer, Object> values;

    public DataWatcher(Entity entity) {
        this.entity = entity;
        this.values = new TreeMap<>();
    }

    /** Registers an index with its first value. */
    public void a(int index, Object value) {
        this.values.put(index, value);
    }

    /** Changes the value of an index. */
    public void watch(int index, Object value) {
        if (value == null) {
            return;
        }
        this.values.put(index, value);
    }

    public byte getByte(int index) {
        Object value = this.values.get(index);
        return value instanceof Number ? ((Number) value).byteValue() : 0;
    }

    public short getShort(int index) {
        Object value = this.values.get(index);
        return value instanceof Number ? ((Number) value).shortValue() : 0;
    }

    public int getInt(int index) {
        Object value = this.values.get(index);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public float getFloat(int index) {
        Object value = this.values.get(index);
        return value instanceof Number ? ((Number) value).floatValue() : 0.0F;
    }

    public String getString(int index) {
        Object value = this.values.get(index);
        return value instanceof String ? (String) value : null;
    }

    /** Stand-in: a copy of the values (what a spawn packet carries). */
    public DataWatcher copy() {
        DataWatcher copy = new DataWatcher(this.entity);
        copy.values.putAll(this.values);
        return copy;
    }
}
