// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.NBTTagCompound (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Named binary tags by name, kept in a map. The methods keep their real 1.8 names (c() the names);
 * a get of a missing or differently typed name gives 0, "" or an empty compound.
 */
public class NBTTagCompound extends NBTBase {

    private final Map<String, NBTBase> map = new LinkedHashMap<>();

    @Override
    public byte getTypeId() {
        return (byte) 10;
    }

    /** The names of the tags. */
    public Set<String> c() {
        return this.map.keySet();
    }

    public void set(String key, NBTBase value) {
        this.map.put(key, value);
    }

    public void setInt(String key, int value) {
        this.set(key, new NBTTagInt(value));
    }

    public void setString(String key, String value) {
        this.set(key, new NBTTagString(value));
    }

    public NBTBase get(String key) {
        return this.map.get(key);
    }

    public boolean hasKey(String key) {
        return this.map.containsKey(key);
    }

    /** Whether the name holds a tag of the type id. */
    public boolean hasKeyOfType(String key, int type) {
        NBTBase tag = this.get(key);
        return tag != null && tag.getTypeId() == type;
    }

    public int getInt(String key) {
        NBTBase tag = this.get(key);
        return tag instanceof NBTTagInt ? ((NBTTagInt) tag).d() : 0;
    }

    public String getString(String key) {
        NBTBase tag = this.get(key);
        return tag instanceof NBTTagString ? ((NBTTagString) tag).a_() : "";
    }

    /** The compound of a name, or a new empty one (not added). */
    public NBTTagCompound getCompound(String key) {
        NBTBase tag = this.get(key);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    public void remove(String key) {
        this.map.remove(key);
    }

    @Override
    public NBTBase clone() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> entry : this.map.entrySet()) {
            copy.map.put(entry.getKey(), entry.getValue().clone());
        }
        return copy;
    }
}
