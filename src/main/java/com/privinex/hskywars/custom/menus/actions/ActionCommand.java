package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;

import org.bukkit.entity.Player;

public class ActionCommand implements MenuActionInterface {

    private final HSkyWars plugin;
    private static final int[] intConstants;

    public ActionCommand(HSkyWars plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean execute(final Player player, final String action, final MenuInterface menu) {
        this.plugin.getServer().dispatchCommand(player, this.plugin.text(player, action));
        return true;
    }

    @Override
    public String replacement(final Player player, final String replace, final String replacement, final MenuInterface menu) {
        return replace;
    }

    static {
        intConstants = new int[2];
        intConstants[0] = " ".length();
        intConstants[1] = (0x46 ^ 1) & ~(0xd2 ^ 0x95);
    }

    private static boolean isTrue(final int n) {
        return n != 0;
    }
}
