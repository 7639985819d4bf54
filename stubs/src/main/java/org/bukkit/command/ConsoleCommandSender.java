// Stand-in for the Bukkit API type org.bukkit.command.ConsoleCommandSender (plain, in-memory; see README "Host stand-in").
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
