// Stand-in for the Bukkit API type org.bukkit.command.CommandSender (plain, in-memory; see README "Host stand-in").
package org.bukkit.command;

import org.bukkit.Server;
import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {

    void sendMessage(String message);

    Server getServer();

    String getName();
}
