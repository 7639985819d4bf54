/*
 * Menu action that sends its argument to the player as a chat message after formatting it with the
 * plugin's text method.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;

import org.bukkit.entity.Player;

public class ActionMessage
implements MenuActionInterface {
    /**
     * Holds one entry, the length of a single space, so 1.
     */
    private static int[] constants;
    private final HSkyWars plugin;

    static {
        ActionMessage.initConstants();
    }

    private static void initConstants() {
        constants = new int[1];
        ActionMessage.constants[0] = " ".length();
    }

    public ActionMessage(HSkyWars hSkyWars) {
        this.plugin = hSkyWars;
    }

    /**
     * Menu text passes through unchanged; this action fills in no placeholders.
     */
    @Override
    public String replacement(Player player, String string, String string2, MenuInterface menuInterface) {
        return string;
    }

    /**
     * Returns constants[0] != 0, which is true because constants[0] is one, so this action always
     * reports success.
     */
    @Override
    public boolean execute(Player player, String string, MenuInterface menuInterface) {
        player.sendMessage(this.plugin.text(player, string));
        return constants[0] != 0;
    }
}
