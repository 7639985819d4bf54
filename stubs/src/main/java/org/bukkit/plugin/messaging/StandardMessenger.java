// Stand-in for the Bukkit API type org.bukkit.plugin.messaging.StandardMessenger (plain, in-memory; see README "Host stand-in").
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.plugin.Plugin;

/**
 * Plug-in channels in memory. A null or empty channel names nothing: registering it does nothing
 * (registerIncomingPluginChannel then returns null) and nothing is registered on it.
 */
public class StandardMessenger implements Messenger {

    private final List<Object[]> outgoing = new ArrayList<Object[]>();
    private final Set<PluginMessageListenerRegistration> incoming = new LinkedHashSet<PluginMessageListenerRegistration>();

    private static boolean names(String channel) {
        return channel != null && !channel.isEmpty();
    }

    /**
     * A null channel gives false here. The real messenger throws IllegalArgumentException for it
     * and also rejects names longer than MAX_CHANNEL_SIZE.
     */
    public boolean isReservedChannel(String channel) {
        return "REGISTER".equals(channel) || "UNREGISTER".equals(channel);
    }

    public synchronized void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        // A null or empty channel returns silently, where the real messenger throws on null. No
        // length limit is checked.
        if (!names(channel)) {
            return;
        }
        if (isReservedChannel(channel)) {
            throw new ReservedChannelException(channel);
        }
        if (!isOutgoingChannelRegistered(plugin, channel)) {
            this.outgoing.add(new Object[] {plugin, channel});
        }
    }

    public synchronized void unregisterOutgoingPluginChannel(Plugin plugin, String channel) {
        // A null plugin or channel just matches nothing, where the real messenger throws
        // IllegalArgumentException for either.
        for (int i = this.outgoing.size() - 1; i >= 0; i--) {
            Object[] entry = this.outgoing.get(i);
            if (entry[0].equals(plugin) && entry[1].equals(channel)) {
                this.outgoing.remove(i);
            }
        }
    }

    public synchronized void unregisterOutgoingPluginChannel(Plugin plugin) {
        for (int i = this.outgoing.size() - 1; i >= 0; i--) {
            if (this.outgoing.get(i)[0].equals(plugin)) {
                this.outgoing.remove(i);
            }
        }
    }

    public synchronized void unregisterIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        for (PluginMessageListenerRegistration registration : new ArrayList<PluginMessageListenerRegistration>(this.incoming)) {
            if (registration.getPlugin().equals(plugin) && registration.getChannel().equals(channel) && registration.getListener() == listener) {
                this.incoming.remove(registration);
            }
        }
    }

    public synchronized void unregisterIncomingPluginChannel(Plugin plugin, String channel) {
        for (PluginMessageListenerRegistration registration : new ArrayList<PluginMessageListenerRegistration>(this.incoming)) {
            if (registration.getPlugin().equals(plugin) && registration.getChannel().equals(channel)) {
                this.incoming.remove(registration);
            }
        }
    }

    public synchronized void unregisterIncomingPluginChannel(Plugin plugin) {
        for (PluginMessageListenerRegistration registration : new ArrayList<PluginMessageListenerRegistration>(this.incoming)) {
            if (registration.getPlugin().equals(plugin)) {
                this.incoming.remove(registration);
            }
        }
    }

    public synchronized Set<PluginMessageListenerRegistration> getIncomingChannelRegistrations(Plugin plugin) {
        Set<PluginMessageListenerRegistration> result = new LinkedHashSet<PluginMessageListenerRegistration>();
        for (PluginMessageListenerRegistration registration : this.incoming) {
            if (registration.getPlugin().equals(plugin)) {
                result.add(registration);
            }
        }
        return Collections.unmodifiableSet(result);
    }

    public synchronized Set<PluginMessageListenerRegistration> getIncomingChannelRegistrations(String channel) {
        Set<PluginMessageListenerRegistration> result = new LinkedHashSet<PluginMessageListenerRegistration>();
        for (PluginMessageListenerRegistration registration : this.incoming) {
            if (registration.getChannel().equals(channel)) {
                result.add(registration);
            }
        }
        return Collections.unmodifiableSet(result);
    }

    public synchronized Set<PluginMessageListenerRegistration> getIncomingChannelRegistrations(Plugin plugin, String channel) {
        Set<PluginMessageListenerRegistration> result = new LinkedHashSet<PluginMessageListenerRegistration>();
        for (PluginMessageListenerRegistration registration : this.incoming) {
            if (registration.getPlugin().equals(plugin) && registration.getChannel().equals(channel)) {
                result.add(registration);
            }
        }
        return Collections.unmodifiableSet(result);
    }

    public synchronized boolean isRegistrationValid(PluginMessageListenerRegistration registration) {
        return this.incoming.contains(registration);
    }

    public synchronized boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
        // Null or empty gives false, where the real messenger throws on a null channel.
        if (!names(channel)) {
            return false;
        }
        for (Object[] entry : this.outgoing) {
            if (entry[0].equals(plugin) && entry[1].equals(channel)) {
                return true;
            }
        }
        return false;
    }
}
