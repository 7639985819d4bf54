/*
 * Menu action that passes the player and the action's argument to the game manager's connect call
 * and always reports success; its replacement hook returns the configured value unchanged.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;

import org.bukkit.entity.Player;

public class ActionConnect implements MenuActionInterface {

    private final HSkyWars plugin;

    public ActionConnect(HSkyWars plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean execute(Player p, String replacement, MenuInterface menu) {
        plugin.getGameManager().connect(p, replacement);
        // Returns true whatever the connect call does with the argument.
        return true;
    }

    @Override
    public String replacement(Player p, String value, String replacement, MenuInterface menu) {
        return value;
    }
}
