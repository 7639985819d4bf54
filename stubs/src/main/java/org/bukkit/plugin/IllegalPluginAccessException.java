// Stand-in for the Bukkit API type org.bukkit.plugin.IllegalPluginAccessException (plain, in-memory; see README "Host stand-in").
package org.bukkit.plugin;

public class IllegalPluginAccessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public IllegalPluginAccessException() {
    }

    public IllegalPluginAccessException(String msg) {
        super(msg);
    }
}
