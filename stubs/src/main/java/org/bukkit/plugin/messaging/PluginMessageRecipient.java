// Stand-in for the Bukkit API type org.bukkit.plugin.messaging.PluginMessageRecipient (plain, in-memory; see README "Host stand-in").
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

public interface PluginMessageRecipient {

    void sendPluginMessage(Plugin source, String channel, byte[] message);
}
