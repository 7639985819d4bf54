package com.privinex.hskywars.api.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a player's experience reaches the next level and the level goes up.
 */
public class GameUpdateLevelEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;

    public GameUpdateLevelEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return this.player;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
