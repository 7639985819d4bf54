// Stand-in for the Bukkit API type org.bukkit.command.TabCompleter (plain, in-memory; see README "Host stand-in").
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
