/*
 * Closes the player's open inventory on a menu click and reports success; its placeholder pass
 * returns the text unchanged.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;

import org.bukkit.entity.Player;

public class ActionClose implements MenuActionInterface {

    /**
     * The plugin argument is not kept, since this action needs no state.
     */
    public ActionClose(HSkyWars plugin) {
    }

    @Override
    public boolean execute(Player player, String action, MenuInterface menu) {
        player.closeInventory();
        return true;
    }

    @Override
    public String replacement(Player player, String replace, String replacement, MenuInterface menu) {
        return replace;
    }
}
