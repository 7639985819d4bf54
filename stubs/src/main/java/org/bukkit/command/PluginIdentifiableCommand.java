// Stand-in for the Bukkit API type org.bukkit.command.PluginIdentifiableCommand (plain, in-memory; see README "Host stand-in").
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public interface PluginIdentifiableCommand {

    Plugin getPlugin();
}
