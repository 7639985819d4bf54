// Stand-in for the Bukkit API type org.bukkit.command.Command (plain, in-memory; see README "Host stand-in").
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class Command {

    private String name;
    private String nextLabel;
    private String label;
    private List<String> aliases;
    private List<String> activeAliases;
    private CommandMap commandMap = null;
    protected String description = "";
    protected String usageMessage;
    private String permission;
    private String permissionMessage;

    protected Command(String name) {
        this(name, "", "/" + name, new ArrayList<String>());
    }

    protected Command(String name, String description, String usageMessage, List<String> aliases) {
        this.name = name;
        this.nextLabel = name;
        this.label = name;
        this.description = description;
        this.usageMessage = usageMessage;
        this.aliases = aliases;
        this.activeAliases = new ArrayList<String>(aliases);
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /**
     * The names of the online players that start with the last argument.
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
        // Unlike Bukkit, this stub does not check sender, alias or args for null, keeps players a
        // sending player cannot see, and returns the matches in online order without sorting them
        // case-insensitively as Bukkit does.
        if (args.length == 0) {
            return new ArrayList<String>();
        }
        String lastWord = args[args.length - 1].toLowerCase();
        List<String> matchedPlayers = new ArrayList<String>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            String playerName = player.getName();
            if (playerName.toLowerCase().startsWith(lastWord)) {
                matchedPlayers.add(playerName);
            }
        }
        return matchedPlayers;
    }

    public String getName() {
        return this.name;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    /**
     * Like testPermissionSilent, but tells the sender when it fails.
     */
    public boolean testPermission(CommandSender target) {
        if (testPermissionSilent(target)) {
            return true;
        }
        if (this.permissionMessage == null) {
            target.sendMessage("\u00a7cI'm sorry, but you do not have permission to perform this command. Please contact the server administrators if you believe that this is in error.");
        } else if (this.permissionMessage.length() != 0) {
            for (String line : this.permissionMessage.replace("<permission>", this.permission).split("\n")) {
                target.sendMessage(line);
            }
        }
        return false;
    }

    /**
     * A command without a permission is open to everyone; otherwise any one of its
     * ';'-separated permissions will do.
     */
    public boolean testPermissionSilent(CommandSender target) {
        if (this.permission == null || this.permission.length() == 0) {
            return true;
        }
        for (String p : this.permission.split(";")) {
            if (target.hasPermission(p)) {
                return true;
            }
        }
        return false;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * A null name is stored as null here; Bukkit's Command.setLabel turns a null name into an
     * empty string first.
     */
    public boolean setLabel(String name) {
        this.nextLabel = name;
        if (!isRegistered()) {
            this.label = name;
            return true;
        }
        return false;
    }

    public boolean register(CommandMap commandMap) {
        if (allowChangesFrom(commandMap)) {
            this.commandMap = commandMap;
            return true;
        }
        return false;
    }

    public boolean unregister(CommandMap commandMap) {
        if (allowChangesFrom(commandMap)) {
            this.commandMap = null;
            this.activeAliases = new ArrayList<String>(this.aliases);
            this.label = this.nextLabel;
            return true;
        }
        return false;
    }

    private boolean allowChangesFrom(CommandMap commandMap) {
        return this.commandMap == null || this.commandMap == commandMap;
    }

    public boolean isRegistered() {
        return this.commandMap != null;
    }

    public List<String> getAliases() {
        return this.activeAliases;
    }

    public String getDescription() {
        return this.description;
    }

    public Command setAliases(List<String> aliases) {
        this.aliases = aliases;
        if (!isRegistered()) {
            this.activeAliases = new ArrayList<String>(aliases);
        }
        return this;
    }

    public Command setDescription(String description) {
        this.description = description;
        return this;
    }

    public Command setPermissionMessage(String permissionMessage) {
        this.permissionMessage = permissionMessage;
        return this;
    }

    public Command setUsage(String usage) {
        this.usageMessage = usage;
        return this;
    }

    @Override
    public String toString() {
        return getClass().getName() + '(' + this.name + ')';
    }
}
