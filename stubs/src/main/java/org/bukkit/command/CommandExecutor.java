// Stand-in for the Bukkit API type org.bukkit.command.CommandExecutor (plain, in-memory; see README "Host stand-in").
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
