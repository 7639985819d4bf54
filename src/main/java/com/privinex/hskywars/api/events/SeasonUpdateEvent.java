/*
 * A Bukkit event that carries a Season and no player, fixed when it is built. Its handlers sit in
 * one static list that getHandlers and the static getHandlerList both return, as Bukkit requires
 * for listener registration.
 */
package com.privinex.hskywars.api.events;

import com.privinex.hskywars.ranks.Season;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a ranked season has ended and the next one begins.
 */
public class SeasonUpdateEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Season season;

    public SeasonUpdateEvent(Season season) {
        this.season = season;
    }

    public Season getSeason() {
        return this.season;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
