/*
 * Runs the click's action string as a command sent by the player, after the plugin's text
 * processing for that player. Its placeholder pass changes nothing.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;

import org.bukkit.entity.Player;

public class ActionCommand implements MenuActionInterface {

    private final HSkyWars plugin;

    public ActionCommand(HSkyWars plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean execute(final Player player, final String action, final MenuInterface menu) {
        // Because the player is the sender, the player's own permissions govern the command.
        // dispatchCommand's result is ignored, so this returns true even if the command fails.
        this.plugin.getServer().dispatchCommand(player, this.plugin.text(player, action));
        return true;
    }

    @Override
    public String replacement(final Player player, final String replace, final String replacement, final MenuInterface menu) {
        return replace;
    }
}
