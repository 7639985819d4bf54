// Stand-in for the Bukkit API type org.bukkit.plugin.RegisteredServiceProvider (plain, in-memory; see README "Host stand-in").
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> implements Comparable<RegisteredServiceProvider<?>> {

    /**
     * Bukkit exposes this field through getService; this stub has no getter for it.
     */
    private final Class<T> service;
    private final Plugin plugin;
    private final T provider;
    private final ServicePriority priority;

    public RegisteredServiceProvider(Class<T> service, T provider, ServicePriority priority, Plugin plugin) {
        this.service = service;
        this.plugin = plugin;
        this.provider = provider;
        this.priority = priority;
    }

    public Plugin getPlugin() {
        return this.plugin;
    }

    public T getProvider() {
        return this.provider;
    }

    public ServicePriority getPriority() {
        return this.priority;
    }

    /**
     * Higher priority first.
     */
    public int compareTo(RegisteredServiceProvider<?> other) {
        if (this.priority.ordinal() == other.getPriority().ordinal()) {
            return 0;
        }
        return this.priority.ordinal() < other.getPriority().ordinal() ? 1 : -1;
    }
}
