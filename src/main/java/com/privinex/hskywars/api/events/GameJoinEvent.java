/*
 * A Bukkit event that carries a player and the arena they joined, both fixed when it is built. It
 * has no cancel flag, and its handlers sit in one static list that getHandlers and the static
 * getHandlerList both return, which Bukkit needs to register listeners.
 */
package com.privinex.hskywars.api.events;

import com.privinex.hskywars.arenas.Arena;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a player has joined an arena.
 */
public class GameJoinEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final Arena arena;

    public GameJoinEvent(Player player, Arena arena) {
        this.player = player;
        this.arena = arena;
    }

    public Player getPlayer() {
        return this.player;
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
