// Stand-in for the Bukkit API type org.bukkit.plugin.messaging.PluginMessageListener (plain, in-memory; see README "Host stand-in").
package org.bukkit.plugin.messaging;

import org.bukkit.entity.Player;

public interface PluginMessageListener {

    void onPluginMessageReceived(String channel, Player player, byte[] message);
}
