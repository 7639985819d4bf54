/*
 * Handles a player-only command that takes the sender out of the arena stored in their HData, if
 * there is one. Non-player senders get true back at once; players get false back whether or not
 * they were in an arena, and no message is sent either way.
 */
package com.privinex.hskywars.commands;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LeaveCommand implements CommandExecutor {

    private static int[] intConstants;

    static {
        initIntConstants();
    }

    private final HSkyWars plugin;

    public LeaveCommand(HSkyWars plugin) {
        this.plugin = plugin;
    }

    private static boolean isZero(int arg) {return arg == 0;}

    private static boolean isNotNull(Object arg) {return arg != null;}

    // flags and the color code prefix
    private static void initIntConstants() {
        // Slot 0 gives true and slot 1 gives false in the return values.
        intConstants = new int[3];
        intConstants[0] = 1;
        intConstants[1] = 0;
        intConstants[2] = '&';
    }

    private String colorize(String t) {
        return ChatColor.translateAlternateColorCodes((char) intConstants[2], t);
    }

    @Override
    public boolean onCommand(CommandSender s, Command c, String a, String[] b) {
        if (isZero(s instanceof Player ? 1 : 0)) {
            return intConstants[0] != 0;
        }
        Player p;
        HData data;

        p = (Player) s;
        data = this.plugin.getGameManager().getData(p);

        // The ARENA entry is null when the player is not in an arena, so nothing is removed then;
        // otherwise the stored object is cast to Arena.
        if (isNotNull(data.getObject(DataType.ARENA)))
            ((Arena) data.getObject(DataType.ARENA)).removePlayer(p);

        return intConstants[1]!=0;
    }
}
