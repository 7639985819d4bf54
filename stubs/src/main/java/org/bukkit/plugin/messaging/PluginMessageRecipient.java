// Stand-in for the Bukkit API type org.bukkit.plugin.messaging.PluginMessageRecipient (plain, in-memory; see README "Host stand-in").
package org.bukkit.plugin.messaging;


public interface PluginMessageRecipient {
}
