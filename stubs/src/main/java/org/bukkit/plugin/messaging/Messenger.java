// Stand-in for the Bukkit API type org.bukkit.plugin.messaging.Messenger (plain, in-memory; see README "Host stand-in").
package org.bukkit.plugin.messaging;

import java.util.Set;

import org.bukkit.plugin.Plugin;

/**
 * Declares only part of the real interface: registerIncomingPluginChannel, dispatchIncomingMessage
 * and the channel-set getters are absent.
 */
public interface Messenger {

    int MAX_MESSAGE_SIZE = 32766;

    int MAX_CHANNEL_SIZE = 20;

    boolean isReservedChannel(String channel);

    void registerOutgoingPluginChannel(Plugin plugin, String channel);

    void unregisterOutgoingPluginChannel(Plugin plugin, String channel);

    void unregisterOutgoingPluginChannel(Plugin plugin);

    void unregisterIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener);

    void unregisterIncomingPluginChannel(Plugin plugin, String channel);

    void unregisterIncomingPluginChannel(Plugin plugin);

    Set<PluginMessageListenerRegistration> getIncomingChannelRegistrations(Plugin plugin);

    Set<PluginMessageListenerRegistration> getIncomingChannelRegistrations(String channel);

    Set<PluginMessageListenerRegistration> getIncomingChannelRegistrations(Plugin plugin, String channel);

    boolean isRegistrationValid(PluginMessageListenerRegistration registration);

    boolean isOutgoingChannelRegistered(Plugin plugin, String channel);
}
