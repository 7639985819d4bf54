// Stand-in for the Bukkit API type org.bukkit.command.CommandMap (plain, in-memory; see README "Host stand-in").
package org.bukkit.command;

import java.util.List;

public interface CommandMap {

    void registerAll(String fallbackPrefix, List<Command> commands);

    boolean register(String label, String fallbackPrefix, Command command);

    boolean register(String fallbackPrefix, Command command);

    boolean dispatch(CommandSender sender, String cmdLine) throws CommandException;

    Command getCommand(String name);
}
