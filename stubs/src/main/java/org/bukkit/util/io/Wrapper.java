// Stand-in for the Bukkit API type org.bukkit.util.io.Wrapper (package-private holder of a serialized
// ConfigurationSerializable; plain, in-memory; see README "Host stand-in").
package org.bukkit.util.io;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

final class Wrapper implements Serializable {
    private static final long serialVersionUID = -986209235411767547L;
    static final String TYPE_KEY = "==";

    final LinkedHashMap<String, Object> map;

    private Wrapper(LinkedHashMap<String, Object> map) {
        this.map = map;
    }

    static Wrapper newWrapper(ConfigurationSerializable obj) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // The type entry here is always the class name and the map stays mutable, whereas Bukkit
        // stores ConfigurationSerialization.getAlias, a registered alias where one exists, in an
        // immutable map.
        map.put(TYPE_KEY, obj.getClass().getName());
        map.putAll(obj.serialize());
        return new Wrapper(map);
    }

    private static Method findStatic(Class<?> clazz, String name) {
        for (Class<?> type = clazz; type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(name, Map.class);
                if (Modifier.isStatic(method.getModifiers())) {
                    method.setAccessible(true);
                    return method;
                }
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    /**
     * An exception thrown by the found method or constructor reaches the caller here, whereas
     * Bukkit's ConfigurationSerialization logs it and returns null.
     */
    Object deserialize() throws ReflectiveOperationException {
        Object type = this.map.get(TYPE_KEY);
        if (type == null) {
            return null;
        }
        Class<?> clazz = Class.forName(type.toString(), true, Wrapper.class.getClassLoader());
        Map<String, Object> args = new LinkedHashMap<String, Object>(this.map);
        for (String name : new String[] {"deserialize", "valueOf"}) {
            Method method = findStatic(clazz, name);
            if (method != null) {
                return method.invoke(null, args);
            }
        }
        Constructor<?> ctor = clazz.getDeclaredConstructor(Map.class);
        ctor.setAccessible(true);
        return ctor.newInstance(args);
    }
}
