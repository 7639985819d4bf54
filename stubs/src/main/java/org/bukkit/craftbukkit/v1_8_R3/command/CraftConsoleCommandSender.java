// Stand-in for the CraftBukkit server class org.bukkit.craftbukkit.v1_8_R3.command.CraftConsoleCommandSender (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;

/**
 * The server console: an operator with every permission. What it is sent is printed to standard
 * output (colour codes stripped) and kept in a list for tests.
 */
public class CraftConsoleCommandSender implements ConsoleCommandSender {

    private final Server server;
    private final List<String> receivedMessages = Collections.synchronizedList(new ArrayList<String>());

    public CraftConsoleCommandSender(Server server) {
        this.server = server;
    }

    public void sendMessage(String message) {
        this.receivedMessages.add(message);
        System.out.println(message == null ? "null" : ChatColor.stripColor(message));
    }

    public void sendMessage(String[] messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    public Server getServer() {
        return this.server;
    }

    public String getName() {
        return "CONSOLE";
    }

    public boolean isOp() {
        return true;
    }

    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Cannot change operator status of server console");
    }

    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public String toString() {
        return "CraftConsoleCommandSender";
    }
}
