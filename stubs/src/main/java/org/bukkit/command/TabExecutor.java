// Stand-in for the Bukkit API type org.bukkit.command.TabExecutor (plain, in-memory; see README "Host stand-in").
package org.bukkit.command;

public interface TabExecutor extends TabCompleter, CommandExecutor {
}
