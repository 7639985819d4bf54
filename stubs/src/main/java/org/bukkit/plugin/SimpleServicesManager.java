// Stand-in for the Bukkit API type org.bukkit.plugin.SimpleServicesManager (plain, in-memory; see README "Host stand-in").
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Service providers by service class, highest priority first.
 */
public class SimpleServicesManager implements ServicesManager {

    private final Map<Class<?>, List<RegisteredServiceProvider<?>>> providers = new HashMap<Class<?>, List<RegisteredServiceProvider<?>>>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        synchronized (this.providers) {
            List<RegisteredServiceProvider<?>> registered = this.providers.get(service);
            if (registered == null) {
                registered = new ArrayList<RegisteredServiceProvider<?>>();
                this.providers.put(service, registered);
            }
            // No ServiceRegisterEvent is called after registering here, unlike Bukkit's register.
            registered.add(new RegisteredServiceProvider<T>(service, provider, priority, plugin));
            Collections.sort(registered);
        }
    }

    public void unregisterAll(Plugin plugin) {
        synchronized (this.providers) {
            Iterator<Map.Entry<Class<?>, List<RegisteredServiceProvider<?>>>> it = this.providers.entrySet().iterator();
            while (it.hasNext()) {
                List<RegisteredServiceProvider<?>> registered = it.next().getValue();
                Iterator<RegisteredServiceProvider<?>> pit = registered.iterator();
                while (pit.hasNext()) {
                    if (pit.next().getPlugin().equals(plugin)) {
                        // No ServiceUnregisterEvent is called for removed providers here, unlike
                        // Bukkit, which calls one for each.
                        pit.remove();
                    }
                }
                if (registered.isEmpty()) {
                    it.remove();
                }
            }
        }
    }

    public void unregister(Class<?> service, Object provider) {
        synchronized (this.providers) {
            List<RegisteredServiceProvider<?>> registered = this.providers.get(service);
            if (registered == null) {
                return;
            }
            Iterator<RegisteredServiceProvider<?>> pit = registered.iterator();
            while (pit.hasNext()) {
                if (pit.next().getProvider() == provider) {
                    pit.remove();
                }
            }
            if (registered.isEmpty()) {
                this.providers.remove(service);
            }
        }
    }

    public void unregister(Object provider) {
        synchronized (this.providers) {
            for (Class<?> service : new ArrayList<Class<?>>(this.providers.keySet())) {
                unregister(service, provider);
            }
        }
    }

    public <T> T load(Class<T> service) {
        RegisteredServiceProvider<T> registration = getRegistration(service);
        return registration == null ? null : registration.getProvider();
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        synchronized (this.providers) {
            List<RegisteredServiceProvider<?>> registered = this.providers.get(service);
            if (registered == null || registered.isEmpty()) {
                return null;
            }
            return (RegisteredServiceProvider<T>) registered.get(0);
        }
    }

    public List<RegisteredServiceProvider<?>> getRegistrations(Plugin plugin) {
        List<RegisteredServiceProvider<?>> result = new ArrayList<RegisteredServiceProvider<?>>();
        synchronized (this.providers) {
            for (List<RegisteredServiceProvider<?>> registered : this.providers.values()) {
                for (RegisteredServiceProvider<?> provider : registered) {
                    if (provider.getPlugin().equals(plugin)) {
                        result.add(provider);
                    }
                }
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public <T> Collection<RegisteredServiceProvider<T>> getRegistrations(Class<T> service) {
        List<RegisteredServiceProvider<T>> result = new ArrayList<RegisteredServiceProvider<T>>();
        synchronized (this.providers) {
            List<RegisteredServiceProvider<?>> registered = this.providers.get(service);
            if (registered != null) {
                for (RegisteredServiceProvider<?> provider : registered) {
                    result.add((RegisteredServiceProvider<T>) provider);
                }
            }
        }
        return Collections.unmodifiableList(result);
    }
}
