// Stand-in for the Bukkit API type org.bukkit.command.PluginCommand (plain, in-memory; see README "Host stand-in").
package org.bukkit.command;


import org.bukkit.plugin.Plugin;

/**
 * A command of a plug-in (from its plugin.yml), run by its executor; the executor defaults to
 * the plug-in itself.
 */
public final class PluginCommand extends Command implements PluginIdentifiableCommand {

    private final Plugin owningPlugin;
    private CommandExecutor executor;
    private TabCompleter completer;

    protected PluginCommand(String name, Plugin owner) {
        super(name);
        this.executor = owner;
        this.owningPlugin = owner;
        this.usageMessage = "";
    }

    /**
     * Does nothing while the plug-in is disabled; checks the permission, calls the executor and,
     * when it returns false, sends the usage text.
     */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        boolean success;
        if (!this.owningPlugin.isEnabled()) {
            return false;
        }
        if (!testPermission(sender)) {
            return true;
        }
        try {
            success = this.executor.onCommand(sender, this, commandLabel, args);
        } catch (Throwable ex) {
            throw new CommandException("Unhandled exception executing command '" + commandLabel + "' in plugin " + this.owningPlugin.getDescription().getFullName(), ex);
        }
        if (!success && this.usageMessage.length() > 0) {
            for (String line : this.usageMessage.replace("<command>", commandLabel).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return success;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor == null ? this.owningPlugin : executor;
    }

    public Plugin getPlugin() {
        return this.owningPlugin;
    }

    @Override
    public String toString() {
        return super.toString() + '(' + this.owningPlugin.getDescription().getFullName() + ')';
    }
}
