// Replaces the outside single-file utility NBTEditor (io.github.bananapuncher714:nbteditor), which is not
// served here: our own code, written from this plug-in's calls (see the class comment).
package com.privinex.hskywars.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

/**
 * Reads and writes NBT tags of items and entities.
 *
 * <p>This class replaces an outside single-file utility of the same name (bananapuncher714's
 * NBTEditor), which is not available to this build. It is our own code, written from the calls this
 * plug-in makes, and offers only those: {@link #contains}, {@link #getInt}, {@link #getString},
 * {@link #set} and {@link #setItemTag}.
 *
 * <p>It reaches the server's classes by reflection on the server's version package (the
 * {@code vX_Y_RZ} part of the CraftServer's package): an item's tag through
 * {@code CraftItemStack.asNMSCopy}, {@code getTag}/{@code setTag} and {@code CraftItemStack.asBukkitCopy};
 * an entity's tag by saving the entity handle into an {@code NBTTagCompound} and loading it back.
 *
 * <p>Keys are the names of the compounds on the way to the value, the last one naming the value
 * itself. A key that is not a non-empty String names nothing: a get gives its default, a set
 * changes nothing.
 */
public final class NBTEditor {

    private static String version;

    /**
     * Whether the tag of an item or entity holds a value under the keys.
     *
     * @param target ItemStack or Entity
     * @param keys   Path of compound names
     * @return true if there is a value
     */
    public static boolean contains(Object target, Object... keys) {
        Object parent = NBTEditor.getParent(target, keys);
        if (parent == null) {
            return false;
        }
        return (Boolean) NBTEditor.invoke(parent, "hasKey", new Class<?>[] { String.class }, NBTEditor.lastKey(keys));
    }

    /**
     * The int under the keys, or 0.
     *
     * @param target ItemStack or Entity
     * @param keys   Path of compound names
     * @return the value
     */
    public static int getInt(Object target, Object... keys) {
        Object parent = NBTEditor.getParent(target, keys);
        if (parent == null) {
            return 0;
        }
        return (Integer) NBTEditor.invoke(parent, "getInt", new Class<?>[] { String.class }, NBTEditor.lastKey(keys));
    }

    /**
     * The String under the keys, or null if there is none.
     *
     * @param target ItemStack or Entity
     * @param keys   Path of compound names
     * @return the value
     */
    public static String getString(Object target, Object... keys) {
        Object parent = NBTEditor.getParent(target, keys);
        if (parent == null) {
            return null;
        }
        String key = NBTEditor.lastKey(keys);
        if (!(Boolean) NBTEditor.invoke(parent, "hasKey", new Class<?>[] { String.class }, key)) {
            return null;
        }
        return (String) NBTEditor.invoke(parent, "getString", new Class<?>[] { String.class }, key);
    }

    /**
     * Sets a value under the keys of an item or entity. An entity is changed in place; an item cannot
     * be, so a changed copy of it is returned (as {@link #setItemTag} does).
     *
     * @param target ItemStack or Entity
     * @param value  String or Integer; null removes
     * @param keys   Path of compound names
     * @return the entity, or the changed copy of the item
     */
    public static Object set(Object target, Object value, Object... keys) {
        if (target instanceof ItemStack) {
            return NBTEditor.setItemTag((ItemStack) target, value, keys);
        }
        if (!(target instanceof Entity) || !NBTEditor.isPath(keys)) {
            return target;
        }
        Object handle = NBTEditor.getHandle((Entity) target);
        Object tag = NBTEditor.getEntityTag(handle);
        NBTEditor.setValue(tag, value, keys);
        NBTEditor.invoke(handle, "f", new Class<?>[] { NBTEditor.getServerClass("NBTTagCompound") }, tag);
        return target;
    }

    /**
     * A copy of the item with a value set under the keys.
     *
     * @param item  Item
     * @param value String or Integer; null removes
     * @param keys  Path of compound names
     * @return the changed copy, or the item itself when the keys name nothing or it is air
     */
    public static ItemStack setItemTag(ItemStack item, Object value, Object... keys) {
        if (item == null || !NBTEditor.isPath(keys)) {
            return item;
        }
        Class<?> craftItemStack = NBTEditor.getCraftClass("inventory.CraftItemStack");
        Object nmsItem = NBTEditor.invokeStatic(craftItemStack, "asNMSCopy", new Class<?>[] { ItemStack.class }, item);
        if (nmsItem == null) {
            return item;
        }
        Class<?> tagClass = NBTEditor.getServerClass("NBTTagCompound");
        Object tag = NBTEditor.invoke(nmsItem, "getTag", new Class<?>[0]);
        if (tag == null) {
            tag = NBTEditor.newInstance(tagClass);
        }
        NBTEditor.setValue(tag, value, keys);
        NBTEditor.invoke(nmsItem, "setTag", new Class<?>[] { tagClass }, tag);
        return (ItemStack) NBTEditor.invokeStatic(craftItemStack, "asBukkitCopy", new Class<?>[] { nmsItem.getClass() }, nmsItem);
    }

    /**
     * The compound that holds the last key, or null when the keys name nothing or a compound on the
     * way is missing.
     */
    private static Object getParent(Object target, Object... keys) {
        if (!NBTEditor.isPath(keys)) {
            return null;
        }
        Object tag = NBTEditor.getTag(target);
        for (int i = 0; tag != null && i < keys.length - 1; i++) {
            String key = (String) keys[i];
            if (!(Boolean) NBTEditor.invoke(tag, "hasKeyOfType", new Class<?>[] { String.class, int.class }, key, 10)) {
                return null;
            }
            tag = NBTEditor.invoke(tag, "getCompound", new Class<?>[] { String.class }, key);
        }
        return tag;
    }

    /** The root tag of an item (null if it has none) or of an entity. */
    private static Object getTag(Object target) {
        if (target instanceof ItemStack) {
            Class<?> craftItemStack = NBTEditor.getCraftClass("inventory.CraftItemStack");
            Object nmsItem = NBTEditor.invokeStatic(craftItemStack, "asNMSCopy", new Class<?>[] { ItemStack.class }, target);
            return nmsItem == null ? null : NBTEditor.invoke(nmsItem, "getTag", new Class<?>[0]);
        }
        if (target instanceof Entity) {
            return NBTEditor.getEntityTag(NBTEditor.getHandle((Entity) target));
        }
        return null;
    }

    /** Sets (or, for null, removes) the value under the keys, making the compounds on the way. */
    private static void setValue(Object tag, Object value, Object... keys) {
        Class<?> tagClass = NBTEditor.getServerClass("NBTTagCompound");
        Class<?> baseClass = NBTEditor.getServerClass("NBTBase");
        for (int i = 0; i < keys.length - 1; i++) {
            String key = (String) keys[i];
            if (!(Boolean) NBTEditor.invoke(tag, "hasKeyOfType", new Class<?>[] { String.class, int.class }, key, 10)) {
                if (value == null) {
                    return;
                }
                NBTEditor.invoke(tag, "set", new Class<?>[] { String.class, baseClass }, key, NBTEditor.newInstance(tagClass));
            }
            tag = NBTEditor.invoke(tag, "getCompound", new Class<?>[] { String.class }, key);
        }
        String key = NBTEditor.lastKey(keys);
        if (value == null) {
            NBTEditor.invoke(tag, "remove", new Class<?>[] { String.class }, key);
        } else if (value instanceof String) {
            NBTEditor.invoke(tag, "setString", new Class<?>[] { String.class, String.class }, key, value);
        } else if (value instanceof Integer) {
            NBTEditor.invoke(tag, "setInt", new Class<?>[] { String.class, int.class }, key, value);
        } else {
            throw new IllegalArgumentException("Unsupported NBT value: " + value.getClass().getName());
        }
    }

    /** The server-side entity of a Bukkit entity (CraftEntity.getHandle()). */
    private static Object getHandle(Entity entity) {
        Class<?> craftEntity = NBTEditor.getCraftClass("entity.CraftEntity");
        return NBTEditor.invoke(entity, craftEntity, "getHandle", new Class<?>[0]);
    }

    /** A new compound holding everything the entity saves. */
    private static Object getEntityTag(Object handle) {
        Class<?> tagClass = NBTEditor.getServerClass("NBTTagCompound");
        Object tag = NBTEditor.newInstance(tagClass);
        Method save;
        try {
            // 1.12 calls the writing method "save"; 1.8 to 1.11 call it "e".
            save = handle.getClass().getMethod("save", tagClass);
        } catch (NoSuchMethodException e) {
            save = NBTEditor.getMethod(handle.getClass(), "e", tagClass);
        }
        NBTEditor.call(save, handle, tag);
        return tag;
    }

    private static boolean isPath(Object... keys) {
        if (keys == null || keys.length == 0) {
            return false;
        }
        for (Object key : keys) {
            if (!(key instanceof String) || ((String) key).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static String lastKey(Object... keys) {
        return (String) keys[keys.length - 1];
    }

    /** The server's version package, such as v1_8_R3. */
    private static String getVersion() {
        if (NBTEditor.version == null) {
            String name = Bukkit.getServer().getClass().getPackage().getName();
            NBTEditor.version = name.substring(name.lastIndexOf('.') + 1);
        }
        return NBTEditor.version;
    }

    private static Class<?> getCraftClass(String name) {
        return NBTEditor.getClass("org.bukkit.craftbukkit." + NBTEditor.getVersion() + "." + name);
    }

    private static Class<?> getServerClass(String name) {
        return NBTEditor.getClass("net.minecraft.server." + NBTEditor.getVersion() + "." + name);
    }

    private static Class<?> getClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Server class not found: " + name, e);
        }
    }

    private static Object newInstance(Class<?> type) {
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    private static Method getMethod(Class<?> type, String name, Class<?>... parameters) {
        try {
            return type.getMethod(name, parameters);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("Server method not found: " + type.getName() + "." + name, e);
        }
    }

    private static Object call(Method method, Object target, Object... arguments) {
        try {
            return method.invoke(target, arguments);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot call " + method, e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Server method failed: " + method, e.getCause());
        }
    }

    private static Object invoke(Object target, String name, Class<?>[] parameters, Object... arguments) {
        return NBTEditor.invoke(target, target.getClass(), name, parameters, arguments);
    }

    private static Object invoke(Object target, Class<?> type, String name, Class<?>[] parameters, Object... arguments) {
        return NBTEditor.call(NBTEditor.getMethod(type, name, parameters), target, arguments);
    }

    private static Object invokeStatic(Class<?> type, String name, Class<?>[] parameters, Object... arguments) {
        return NBTEditor.call(NBTEditor.getMethod(type, name, parameters), null, arguments);
    }
}
