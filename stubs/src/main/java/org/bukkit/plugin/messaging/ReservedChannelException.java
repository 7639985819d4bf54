// Stand-in for the Bukkit API type org.bukkit.plugin.messaging.ReservedChannelException (plain, in-memory; see README "Host stand-in").
package org.bukkit.plugin.messaging;

public class ReservedChannelException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ReservedChannelException() {
        this("Attempted to register for a reserved channel name.");
    }

    public ReservedChannelException(String name) {
        super("Attempted to register for a reserved channel name ('" + name + "')");
    }
}
