// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.NBTTagCompound (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Named binary tags by name, kept in a map. The methods keep their real 1.8 names (c() the names,
 * b(String) the type id of a name); a get of a missing or differently typed name gives 0, "" or an
 * empty value.
 */
public class NBTTagCompound extends NBTBase {

    private Map<String, NBTBase> map;

    public NBTTagCompound() {
        this.map = new LinkedHashMap<>();
    }

    @Override
    public byte getTypeId() {
        return (byte) 10;
    }

    /** The names of the tags. */
    public Set<String> c() {
        return this.map.keySet();
    }

    public void set(String key, NBTBase value) {
        if (key == null || value == null) {
            return;
        }
        this.map.put(key, value);
    }

    public void setByte(String key, byte value) {
        this.set(key, new NBTTagByte(value));
    }

    public void setShort(String key, short value) {
        this.set(key, new NBTTagShort(value));
    }

    public void setInt(String key, int value) {
        this.set(key, new NBTTagInt(value));
    }

    public void setLong(String key, long value) {
        this.set(key, new NBTTagLong(value));
    }

    public void setFloat(String key, float value) {
        this.set(key, new NBTTagFloat(value));
    }

    public void setDouble(String key, double value) {
        this.set(key, new NBTTagDouble(value));
    }

    public void setString(String key, String value) {
        if (value == null) {
            return;
        }
        this.set(key, new NBTTagString(value));
    }

    public void setByteArray(String key, byte[] value) {
        if (value == null) {
            return;
        }
        this.set(key, new NBTTagByteArray(value));
    }

    public void setIntArray(String key, int[] value) {
        if (value == null) {
            return;
        }
        this.set(key, new NBTTagIntArray(value));
    }

    public void setBoolean(String key, boolean value) {
        this.setByte(key, (byte) (value ? 1 : 0));
    }

    public NBTBase get(String key) {
        return key == null ? null : this.map.get(key);
    }

    /** The type id of a name, or 0. */
    public byte b(String key) {
        NBTBase tag = this.get(key);
        return tag == null ? 0 : tag.getTypeId();
    }

    public boolean hasKey(String key) {
        return key != null && this.map.containsKey(key);
    }

    /** Whether the name holds a tag of the type (99: any number). */
    public boolean hasKeyOfType(String key, int type) {
        byte actual = this.b(key);
        if (actual == type) {
            return true;
        }
        return type == 99 && actual >= 1 && actual <= 6;
    }

    private NBTNumber number(String key) {
        NBTBase tag = this.get(key);
        return tag instanceof NBTNumber ? (NBTNumber) tag : null;
    }

    public byte getByte(String key) {
        NBTNumber tag = this.number(key);
        return tag == null ? 0 : tag.f();
    }

    public short getShort(String key) {
        NBTNumber tag = this.number(key);
        return tag == null ? 0 : tag.e();
    }

    public int getInt(String key) {
        NBTNumber tag = this.number(key);
        return tag == null ? 0 : tag.d();
    }

    public long getLong(String key) {
        NBTNumber tag = this.number(key);
        return tag == null ? 0L : tag.c();
    }

    public float getFloat(String key) {
        NBTNumber tag = this.number(key);
        return tag == null ? 0.0F : tag.h();
    }

    public double getDouble(String key) {
        NBTNumber tag = this.number(key);
        return tag == null ? 0.0D : tag.g();
    }

    public String getString(String key) {
        NBTBase tag = this.get(key);
        return tag instanceof NBTTagString ? ((NBTTagString) tag).a_() : "";
    }

    public byte[] getByteArray(String key) {
        NBTBase tag = this.get(key);
        return tag instanceof NBTTagByteArray ? ((NBTTagByteArray) tag).c() : new byte[0];
    }

    public int[] getIntArray(String key) {
        NBTBase tag = this.get(key);
        return tag instanceof NBTTagIntArray ? ((NBTTagIntArray) tag).c() : new int[0];
    }

    /** The compound of a name, or a new empty one (not added). */
    public NBTTagCompound getCompound(String key) {
        NBTBase tag = this.get(key);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    /** The list of a name whose elements have the type, or a new empty one (not added). */
    public NBTTagList getList(String key, int type) {
        NBTBase tag = this.get(key);
        if (tag instanceof NBTTagList) {
            NBTTagList list = (NBTTagList) tag;
            if (list.size() == 0 || list.f() == type) {
                return list;
            }
        }
        return new NBTTagList();
    }

    public boolean getBoolean(String key) {
        return this.getByte(key) != 0;
    }

    public void remove(String key) {
        if (key == null) {
            return;
        }
        this.map.remove(key);
    }

    @Override
    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    /** Merges another compound into this one (compounds merge, the rest is replaced). */
    public void a(NBTTagCompound other) {
        for (String key : other.map.keySet()) {
            NBTBase tag = other.map.get(key);
            if (tag instanceof NBTTagCompound && this.get(key) instanceof NBTTagCompound) {
                this.getCompound(key).a((NBTTagCompound) tag);
            } else {
                this.set(key, tag.clone());
            }
        }
    }

    @Override
    public NBTBase clone() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> entry : this.map.entrySet()) {
            copy.map.put(entry.getKey(), entry.getValue().clone());
        }
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> entry : this.map.entrySet()) {
            if (builder.length() != 1) {
                builder.append(',');
            }
            builder.append(entry.getKey()).append(':').append(entry.getValue());
        }
        return builder.append('}').toString();
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object) && this.map.equals(((NBTTagCompound) object).map);
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ this.map.hashCode();
    }
}
