// Stand-in for the Bukkit API type org.bukkit.plugin.messaging.PluginMessageListenerRegistration (plain, in-memory; see README "Host stand-in").
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

/**
 * Lacks the real isValid, equals and hashCode, so two registrations are equal only when they are
 * the same object.
 */
public final class PluginMessageListenerRegistration {

    private final Messenger messenger;
    private final Plugin plugin;
    private final String channel;
    private final PluginMessageListener listener;

    public PluginMessageListenerRegistration(Messenger messenger, Plugin plugin, String channel, PluginMessageListener listener) {
        this.messenger = messenger;
        this.plugin = plugin;
        this.channel = channel;
        this.listener = listener;
    }

    public String getChannel() {
        return this.channel;
    }

    public PluginMessageListener getListener() {
        return this.listener;
    }

    public Plugin getPlugin() {
        return this.plugin;
    }
}
