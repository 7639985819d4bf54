/*
 * Gives other code static access to player data and arena lookup. The constructor stores itself as
 * the shared instance, and getInstance returns it. getData hands off to the game manager, and
 * isArena and getArena read the ARENA entry of that record. The replace methods pass text to the
 * plugin's formatting.
 */
package com.privinex.hskywars.api;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import org.bukkit.entity.Player;

public class HSkyWarsAPI {

    private static HSkyWarsAPI instance;
    private final HSkyWars plugin;

    /**
     * Each new instance replaces the static one, so getInstance returns the most recently built
     * instance, or null before any exists.
     */
    public HSkyWarsAPI(HSkyWars plugin) {
        HSkyWarsAPI.instance = this;
        this.plugin = plugin;
    }

    public HData getData(Player player) {
        return this.plugin.getGameManager().getData(player);
    }

    /**
     * Goes through getData, so checking a player with no record creates and loads one.
     */
    public boolean isArena(Player player) {
        return this.getData(player).getObject(DataType.ARENA) != null;
    }

    public Arena getArena(Player player) {
        if (this.isArena(player)) {
            return (Arena) this.getData(player).getObject(DataType.ARENA);
        }
        return null;
    }

    public static HSkyWarsAPI getInstance() {
        return HSkyWarsAPI.instance;
    }

    public String replace(String text) {
        return this.plugin.text(text);
    }

    public String replace(Player player, String text) {
        return this.plugin.text(player, text);
    }
}
