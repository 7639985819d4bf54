package com.privinex.hskywars.api.events;

import com.privinex.hskywars.arenas.Arena;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when the countdown after the end of a game runs out and the arena restarts.
 */
public class GameRestartEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Arena arena;

    public GameRestartEvent(Arena arena) {
        this.arena = arena;
    }

    public Arena getArena() {
        return this.arena;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
