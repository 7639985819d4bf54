// Stand-in for the Bukkit API type org.bukkit.event.HandlerList (plain, in-memory; see README "Host stand-in").
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

/**
 * The listeners of one event class, kept per priority in registration order. Every HandlerList
 * ever created is remembered so that a plug-in's listeners can be removed from all of them.
 */
public class HandlerList {

    private static final List<HandlerList> allLists = new ArrayList<HandlerList>();

    private final EnumMap<EventPriority, List<RegisteredListener>> handlerslots;
    private volatile RegisteredListener[] handlers = null;

    public HandlerList() {
        this.handlerslots = new EnumMap<EventPriority, List<RegisteredListener>>(EventPriority.class);
        for (EventPriority priority : EventPriority.values()) {
            this.handlerslots.put(priority, new ArrayList<RegisteredListener>());
        }
        synchronized (allLists) {
            allLists.add(this);
        }
    }

    public static void bakeAll() {
        synchronized (allLists) {
            for (HandlerList list : allLists) {
                list.bake();
            }
        }
    }

    public static void unregisterAll() {
        synchronized (allLists) {
            for (HandlerList list : allLists) {
                synchronized (list) {
                    for (List<RegisteredListener> slot : list.handlerslots.values()) {
                        slot.clear();
                    }
                    list.handlers = null;
                }
            }
        }
    }

    public static void unregisterAll(Plugin plugin) {
        synchronized (allLists) {
            for (HandlerList list : allLists) {
                list.unregister(plugin);
            }
        }
    }

    public static void unregisterAll(Listener listener) {
        synchronized (allLists) {
            for (HandlerList list : allLists) {
                list.unregister(listener);
            }
        }
    }

    public synchronized void register(RegisteredListener listener) {
        List<RegisteredListener> slot = this.handlerslots.get(listener.getPriority());
        if (slot.contains(listener)) {
            throw new IllegalStateException("This listener is already registered to priority " + listener.getPriority().toString());
        }
        this.handlers = null;
        slot.add(listener);
    }

    public void registerAll(Collection<RegisteredListener> listeners) {
        for (RegisteredListener listener : listeners) {
            register(listener);
        }
    }

    public synchronized void unregister(RegisteredListener listener) {
        if (this.handlerslots.get(listener.getPriority()).remove(listener)) {
            this.handlers = null;
        }
    }

    public synchronized void unregister(Plugin plugin) {
        boolean changed = false;
        for (List<RegisteredListener> slot : this.handlerslots.values()) {
            for (int i = slot.size() - 1; i >= 0; i--) {
                if (slot.get(i).getPlugin().equals(plugin)) {
                    slot.remove(i);
                    changed = true;
                }
            }
        }
        if (changed) {
            this.handlers = null;
        }
    }

    public synchronized void unregister(Listener listener) {
        boolean changed = false;
        for (List<RegisteredListener> slot : this.handlerslots.values()) {
            for (int i = slot.size() - 1; i >= 0; i--) {
                if (slot.get(i).getListener().equals(listener)) {
                    slot.remove(i);
                    changed = true;
                }
            }
        }
        if (changed) {
            this.handlers = null;
        }
    }

    public synchronized void bake() {
        if (this.handlers != null) {
            return;
        }
        List<RegisteredListener> entries = new ArrayList<RegisteredListener>();
        for (Map.Entry<EventPriority, List<RegisteredListener>> entry : this.handlerslots.entrySet()) {
            entries.addAll(entry.getValue());
        }
        this.handlers = entries.toArray(new RegisteredListener[entries.size()]);
    }

    public RegisteredListener[] getRegisteredListeners() {
        RegisteredListener[] baked;
        while ((baked = this.handlers) == null) {
            bake();
        }
        return baked;
    }

    public static ArrayList<RegisteredListener> getRegisteredListeners(Plugin plugin) {
        ArrayList<RegisteredListener> listeners = new ArrayList<RegisteredListener>();
        synchronized (allLists) {
            for (HandlerList list : allLists) {
                synchronized (list) {
                    for (List<RegisteredListener> slot : list.handlerslots.values()) {
                        for (RegisteredListener listener : slot) {
                            if (listener.getPlugin().equals(plugin)) {
                                listeners.add(listener);
                            }
                        }
                    }
                }
            }
        }
        return listeners;
    }
}
