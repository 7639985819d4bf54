// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.NBTTagList (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

/** A list of named binary tags, all of one type (the type of the first one added). */
public class NBTTagList extends NBTBase {

    private List<NBTBase> list;
    private byte type;

    public NBTTagList() {
        this.list = new ArrayList<>();
        this.type = 0;
    }

    @Override
    public byte getTypeId() {
        return (byte) 9;
    }

    /** Adds a tag; a tag of another type than the list's is ignored, as on a server. */
    public void add(NBTBase tag) {
        if (tag == null) {
            return;
        }
        if (this.type == 0) {
            this.type = tag.getTypeId();
        } else if (this.type != tag.getTypeId()) {
            return;
        }
        this.list.add(tag);
    }

    /** Replaces the tag at an index. */
    public void a(int index, NBTBase tag) {
        if (tag == null || index < 0 || index >= this.list.size()) {
            return;
        }
        if (this.type == 0) {
            this.type = tag.getTypeId();
        } else if (this.type != tag.getTypeId()) {
            return;
        }
        this.list.set(index, tag);
    }

    /** Removes and returns the tag at an index. */
    public NBTBase a(int index) {
        return this.list.remove(index);
    }

    public boolean isEmpty() {
        return this.list.isEmpty();
    }

    /** The compound at an index, or an empty one. */
    public NBTTagCompound get(int index) {
        NBTBase tag = this.g(index);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    /** The int array at an index, or an empty one. */
    public int[] c(int index) {
        NBTBase tag = this.g(index);
        return tag instanceof NBTTagIntArray ? ((NBTTagIntArray) tag).c() : new int[0];
    }

    /** The double at an index, or 0. */
    public double d(int index) {
        NBTBase tag = this.g(index);
        return tag instanceof NBTTagDouble ? ((NBTTagDouble) tag).g() : 0.0D;
    }

    /** The float at an index, or 0. */
    public float e(int index) {
        NBTBase tag = this.g(index);
        return tag instanceof NBTTagFloat ? ((NBTTagFloat) tag).h() : 0.0F;
    }

    /** The text at an index ("" if missing). */
    public String getString(int index) {
        NBTBase tag = this.g(index);
        if (tag == null) {
            return "";
        }
        return tag instanceof NBTTagString ? ((NBTTagString) tag).a_() : tag.toString();
    }

    /** The tag at an index, or null (the real 1.8 method gives an empty tag). */
    public NBTBase g(int index) {
        return index >= 0 && index < this.list.size() ? this.list.get(index) : null;
    }

    public int size() {
        return this.list.size();
    }

    /** The type id of the elements. */
    public int f() {
        return this.type;
    }

    @Override
    public NBTBase clone() {
        NBTTagList copy = new NBTTagList();
        copy.type = this.type;
        for (NBTBase tag : this.list) {
            copy.list.add(tag.clone());
        }
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < this.list.size(); i++) {
            builder.append(i).append(':').append(this.list.get(i)).append(',');
        }
        return builder.append(']').toString();
    }

    @Override
    public boolean equals(Object object) {
        if (!super.equals(object)) {
            return false;
        }
        NBTTagList other = (NBTTagList) object;
        return this.type == other.type && this.list.equals(other.list);
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ this.list.hashCode();
    }
}
