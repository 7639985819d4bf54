// Stand-in for the Bukkit API type org.bukkit.plugin.java.JavaPluginLoader (plain, in-memory; see README "Host stand-in").
package org.bukkit.plugin.java;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.InvalidPluginException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredListener;

/**
 * Creates plug-ins from classes already on the class path (no jar files), enables and disables
 * them, and finds a listener's {@code @EventHandler} methods by reflection.
 */
public final class JavaPluginLoader {

    final Server server;

    public JavaPluginLoader(Server instance) {
        this.server = instance;
    }

    /**
     * Creates the description's main class with its no-argument constructor and gives it its
     * server, description and data folder. The plug-in is not enabled.
     */
    public Plugin loadPlugin(PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) throws InvalidPluginException {
        if (dataFolder.exists() && !dataFolder.isDirectory()) {
            throw new InvalidPluginException("Projected datafolder: '" + dataFolder + "' for " + description.getFullName() + " exists and is not a directory");
        }
        Class<?> jarClass;
        try {
            jarClass = Class.forName(description.getMain(), true, classLoader);
        } catch (ClassNotFoundException ex) {
            throw new InvalidPluginException("Cannot find main class `" + description.getMain() + "'", ex);
        } catch (LinkageError ex) {
            throw new InvalidPluginException("Cannot load main class `" + description.getMain() + "'", ex);
        }
        if (!JavaPlugin.class.isAssignableFrom(jarClass)) {
            throw new InvalidPluginException("main class `" + description.getMain() + "' does not extend JavaPlugin");
        }
        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) jarClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException ex) {
            throw new InvalidPluginException("Abnormal plugin type", ex.getCause());
        } catch (Throwable ex) {
            throw new InvalidPluginException("Abnormal plugin type", ex);
        }
        // Passes null for the plug-in's file, where the real loader passes the jar the plug-in was
        // read from.
        plugin.init(this, this.server, description, dataFolder, null, classLoader);
        return plugin;
    }

    /**
     * Calls onEnable. An exception from onEnable is logged with its stack trace and the plug-in is
     * disabled again (onDisable runs), as Paper does.
     */
    public void enablePlugin(Plugin plugin) {
        if (!(plugin instanceof JavaPlugin)) {
            throw new IllegalArgumentException("Plugin is not associated with this PluginLoader");
        }
        if (plugin.isEnabled()) {
            return;
        }
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        JavaPlugin jPlugin = (JavaPlugin) plugin;
        try {
            // Unlike the real loader, no PluginEnableEvent is called after this, whether or not
            // onEnable succeeds.
            jPlugin.setEnabled(true);
        } catch (Throwable ex) {
            this.server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
            this.server.getPluginManager().disablePlugin(plugin);
        }
    }

    /**
     * Calls onDisable; an exception from it is logged with its stack trace.
     */
    public void disablePlugin(Plugin plugin) {
        if (!(plugin instanceof JavaPlugin)) {
            throw new IllegalArgumentException("Plugin is not associated with this PluginLoader");
        }
        if (!plugin.isEnabled()) {
            return;
        }
        plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        JavaPlugin jPlugin = (JavaPlugin) plugin;
        try {
            // Unlike the real loader, no PluginDisableEvent is called and the plug-in's class
            // loader is kept.
            jPlugin.setEnabled(false);
        } catch (Throwable ex) {
            this.server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
        }
    }

    /**
     * One RegisteredListener per {@code @EventHandler} method of the listener (public, inherited
     * public and own private methods), keyed by the class whose HandlerList takes it.
     */
    public Map<Class<? extends Event>, Set<RegisteredListener>> createRegisteredListeners(Listener listener, final Plugin plugin) {
        // Unlike the real loader, there are no null checks on listener or plugin, so a null
        // listener fails on getClass. Deprecated event classes draw no warning, and plain
        // RegisteredListeners are made even where the real loader would make timed ones.
        Map<Class<? extends Event>, Set<RegisteredListener>> ret = new HashMap<Class<? extends Event>, Set<RegisteredListener>>();
        Set<Method> methods = new LinkedHashSet<Method>();
        try {
            Method[] publicMethods = listener.getClass().getMethods();
            Method[] privateMethods = listener.getClass().getDeclaredMethods();
            methods = new LinkedHashSet<Method>();
            for (Method method : publicMethods) {
                methods.add(method);
            }
            for (Method method : privateMethods) {
                methods.add(method);
            }
        } catch (NoClassDefFoundError e) {
            plugin.getLogger().severe("Plugin " + plugin.getDescription().getFullName() + " has failed to register events for " + listener.getClass() + " because " + e.getMessage() + " does not exist.");
            return ret;
        }

        for (final Method method : methods) {
            final EventHandler eh = method.getAnnotation(EventHandler.class);
            if (eh == null) {
                continue;
            }
            if (method.isBridge() || method.isSynthetic()) {
                continue;
            }
            final Class<?> checkClass;
            if (method.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(checkClass = method.getParameterTypes()[0])) {
                plugin.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \"" + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            final Class<? extends Event> eventClass = checkClass.asSubclass(Event.class);
            method.setAccessible(true);
            Set<RegisteredListener> eventSet = ret.get(eventClass);
            if (eventSet == null) {
                eventSet = new LinkedHashSet<RegisteredListener>();
                ret.put(eventClass, eventSet);
            }
            EventExecutor executor = new EventExecutor() {
                public void execute(Listener listener, Event event) throws EventException {
                    try {
                        if (!eventClass.isAssignableFrom(event.getClass())) {
                            return;
                        }
                        method.invoke(listener, event);
                    } catch (InvocationTargetException ex) {
                        throw new EventException(ex.getCause());
                    } catch (Throwable t) {
                        throw new EventException(t);
                    }
                }
            };
            eventSet.add(new RegisteredListener(listener, executor, eh.priority(), plugin, eh.ignoreCancelled()));
        }
        return ret;
    }
}
