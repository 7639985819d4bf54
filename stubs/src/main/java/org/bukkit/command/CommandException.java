// Stand-in for the Bukkit API type org.bukkit.command.CommandException (plain, in-memory; see README "Host stand-in").
package org.bukkit.command;

public class CommandException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CommandException() {
    }

    public CommandException(String msg) {
        super(msg);
    }

    public CommandException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
