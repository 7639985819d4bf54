// Stand-in for the Bukkit API type org.bukkit.command.SimpleCommandMap (plain, in-memory; see README "Host stand-in").
package org.bukkit.command;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;

/**
 * Commands by lower-case label: name, aliases and "prefix:name". A name already taken keeps its
 * first owner; the prefixed form always reaches the command.
 */
public class SimpleCommandMap implements CommandMap {

    protected final Map<String, Command> knownCommands = new LinkedHashMap<String, Command>();
    private final Server server;

    /**
     * This stub's constructor registers no commands, while Bukkit's SimpleCommandMap constructor
     * also registers its built-in commands, such as version and plugins, under the bukkit prefix.
     */
    public SimpleCommandMap(Server server) {
        this.server = server;
    }

    public void registerAll(String fallbackPrefix, List<Command> commands) {
        if (commands != null) {
            for (Command command : commands) {
                register(fallbackPrefix, command);
            }
        }
    }

    public boolean register(String fallbackPrefix, Command command) {
        return register(command.getName(), fallbackPrefix, command);
    }

    public boolean register(String label, String fallbackPrefix, Command command) {
        label = label.toLowerCase().trim();
        fallbackPrefix = fallbackPrefix.toLowerCase().trim();
        boolean registered = register(label, command, false, fallbackPrefix);

        Iterator<String> iterator = command.getAliases().iterator();
        while (iterator.hasNext()) {
            if (!register(iterator.next(), command, true, fallbackPrefix)) {
                iterator.remove();
            }
        }
        if (!registered) {
            command.setLabel(fallbackPrefix + ":" + label);
        }
        command.register(this);
        return registered;
    }

    private synchronized boolean register(String label, Command command, boolean isAlias, String fallbackPrefix) {
        label = label.toLowerCase().trim();
        this.knownCommands.put(fallbackPrefix + ":" + label, command);
        // Bukkit also keeps its own built-in commands off a plain label that is already taken.
        // This stub makes that check only for aliases.
        if (isAlias && this.knownCommands.containsKey(label)) {
            return false;
        }
        Command conflict = this.knownCommands.get(label);
        if (conflict != null && conflict.getLabel().equals(label)) {
            return false;
        }
        if (!isAlias) {
            command.setLabel(label);
        }
        this.knownCommands.put(label, command);
        return true;
    }

    /**
     * Runs a command line (without '/'): false when no command has that label. An exception
     * from the command comes out as a CommandException.
     */
    public boolean dispatch(CommandSender sender, String commandLine) throws CommandException {
        if (commandLine == null) {
            return false;
        }
        String[] args = commandLine.split(" ");
        if (args.length == 0) {
            return false;
        }
        String sentCommandLabel = args[0].toLowerCase();
        Command target = getCommand(sentCommandLabel);
        if (target == null) {
            return false;
        }
        try {
            target.execute(sender, sentCommandLabel, Arrays.copyOfRange(args, 1, args.length));
        } catch (CommandException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new CommandException("Unhandled exception executing '" + commandLine + "' in " + target, ex);
        }
        return true;
    }

    public Command getCommand(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        return this.knownCommands.get(name.toLowerCase());
    }

    public Server getServer() {
        return this.server;
    }
}
