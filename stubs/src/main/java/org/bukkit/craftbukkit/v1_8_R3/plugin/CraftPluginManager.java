// Stand-in for the Bukkit plug-in manager (org.bukkit.plugin.SimplePluginManager on a real server) (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.PluginCommandYamlParser;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPluginLoader;

/**
 * Keeps the loaded plug-ins, enables and disables them (registering their plugin.yml commands on
 * enable), registers listeners and calls events. An event goes to the listeners registered on
 * the HandlerList of its class, by priority (LOWEST first, MONITOR last), skipping cancelled
 * events for ignoreCancelled handlers; an exception in a handler is logged and the next handler
 * still runs.
 */
public class CraftPluginManager implements PluginManager {

    private final Server server;
    private final JavaPluginLoader loader;
    private final SimpleCommandMap commandMap;
    private final List<Plugin> plugins = new ArrayList<Plugin>();
    private final Map<String, Plugin> lookupNames = new LinkedHashMap<String, Plugin>();

    public CraftPluginManager(Server server, SimpleCommandMap commandMap) {
        this.server = server;
        this.commandMap = commandMap;
        this.loader = new JavaPluginLoader(server);
    }

    public JavaPluginLoader getLoader() {
        return this.loader;
    }

    /**
     * Adds a created (not enabled) plug-in to the list, so that getPlugin finds it.
     */
    public synchronized void addPlugin(Plugin plugin) {
        this.plugins.add(plugin);
        this.lookupNames.put(plugin.getDescription().getName(), plugin);
    }

    public synchronized Plugin getPlugin(String name) {
        // A null or empty name gives null here; SimplePluginManager calls name.replace on the name
        // directly, so a null name throws a NullPointerException there.
        if (name == null || name.isEmpty()) {
            return null;
        }
        return this.lookupNames.get(name.replace(' ', '_'));
    }

    public synchronized Plugin[] getPlugins() {
        return this.plugins.toArray(new Plugin[this.plugins.size()]);
    }

    public boolean isPluginEnabled(String name) {
        return isPluginEnabled(getPlugin(name));
    }

    public synchronized boolean isPluginEnabled(Plugin plugin) {
        return plugin != null && this.plugins.contains(plugin) && plugin.isEnabled();
    }

    public void disablePlugins() {
        Plugin[] list = getPlugins();
        for (int i = list.length - 1; i >= 0; i--) {
            disablePlugin(list[i]);
        }
    }

    /**
     * SimplePluginManager throws an IllegalStateException when an event is fired from the wrong
     * thread for its kind, and fires synchronous events while holding its own lock; this stub
     * checks no thread, takes no lock, and calls the listeners on whatever thread calls it.
     */
    public void callEvent(Event event) {
        RegisteredListener[] listeners = event.getHandlers().getRegisteredListeners();
        for (RegisteredListener registration : listeners) {
            if (!registration.getPlugin().isEnabled()) {
                continue;
            }
            try {
                registration.callEvent(event);
            } catch (Throwable ex) {
                this.server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + registration.getPlugin().getDescription().getFullName(), ex);
            }
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
        }
        for (Map.Entry<Class<? extends Event>, Set<RegisteredListener>> entry : this.loader.createRegisteredListeners(listener, plugin).entrySet()) {
            getEventListeners(getRegistrationClass(entry.getKey())).registerAll(entry.getValue());
        }
    }

    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin) {
        registerEvent(event, listener, priority, executor, plugin, false);
    }

    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        if (listener == null || priority == null || executor == null || plugin == null) {
            throw new IllegalArgumentException("Listener, priority, executor and plugin cannot be null");
        }
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register " + event + " while not enabled");
        }
        getEventListeners(event).register(new RegisteredListener(listener, executor, priority, plugin, ignoreCancelled));
    }

    /**
     * Registers the plug-in's commands, then calls onEnable (see JavaPluginLoader.enablePlugin).
     */
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        List<Command> pluginCommands = PluginCommandYamlParser.parse(plugin);
        if (!pluginCommands.isEmpty()) {
            this.commandMap.registerAll(plugin.getDescription().getName(), pluginCommands);
        }
        try {
            // SimplePluginManager calls plugin.getPluginLoader().enablePlugin; this stub always
            // uses its own JavaPluginLoader, whatever loader the plug-in reports.
            this.loader.enablePlugin(plugin);
        } catch (Throwable ex) {
            this.server.getLogger().log(Level.SEVERE, "Error occurred (in the plugin loader) while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
        }
        HandlerList.bakeAll();
    }

    /**
     * Calls onDisable, then drops the plug-in's tasks, services, listeners and channels.
     */
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        try {
            // As in enablePlugin, this stub's own loader is used here, where SimplePluginManager
            // asks the plug-in for its loader.
            this.loader.disablePlugin(plugin);
        } catch (Throwable ex) {
            this.server.getLogger().log(Level.SEVERE, "Error occurred (in the plugin loader) while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
        }
        try {
            this.server.getScheduler().cancelTasks(plugin);
        } catch (Throwable ex) {
            this.server.getLogger().log(Level.SEVERE, "Error occurred (in the plugin loader) while cancelling tasks for " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
        }
        try {
            this.server.getServicesManager().unregisterAll(plugin);
        } catch (Throwable ex) {
            this.server.getLogger().log(Level.SEVERE, "Error occurred (in the plugin loader) while unregistering services for " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
        }
        try {
            HandlerList.unregisterAll(plugin);
        } catch (Throwable ex) {
            this.server.getLogger().log(Level.SEVERE, "Error occurred (in the plugin loader) while unregistering events for " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
        }
        try {
            this.server.getMessenger().unregisterIncomingPluginChannel(plugin);
            this.server.getMessenger().unregisterOutgoingPluginChannel(plugin);
        } catch (Throwable ex) {
            this.server.getLogger().log(Level.SEVERE, "Error occurred (in the plugin loader) while unregistering plugin channels for " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
        }
    }

    private HandlerList getEventListeners(Class<? extends Event> type) {
        try {
            Method method = getRegistrationClass(type).getDeclaredMethod("getHandlerList");
            method.setAccessible(true);
            return (HandlerList) method.invoke(null);
        } catch (Exception e) {
            throw new IllegalPluginAccessException(e.toString());
        }
    }

    /**
     * The event class itself, or the nearest super class, that declares a static getHandlerList().
     */
    private Class<? extends Event> getRegistrationClass(Class<? extends Event> clazz) {
        try {
            clazz.getDeclaredMethod("getHandlerList");
            return clazz;
        } catch (NoSuchMethodException e) {
            if (clazz.getSuperclass() != null
                    && !clazz.getSuperclass().equals(Event.class)
                    && Event.class.isAssignableFrom(clazz.getSuperclass())) {
                return getRegistrationClass(clazz.getSuperclass().asSubclass(Event.class));
            }
            throw new IllegalPluginAccessException("Unable to find handler list for event " + clazz.getName() + ". Static getHandlerList method required!");
        }
    }
}
