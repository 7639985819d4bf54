// Stand-in for the Bukkit API type org.bukkit.plugin.messaging.ChannelNotRegisteredException (plain, in-memory; see README "Host stand-in").
package org.bukkit.plugin.messaging;

public class ChannelNotRegisteredException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ChannelNotRegisteredException() {
        this("Attempted to send a plugin message through an unregistered channel.");
    }

    public ChannelNotRegisteredException(String channel) {
        super("Attempted to send a plugin message through the unregistered channel `" + channel + "'.");
    }
}
