/*
 * A Bukkit event that carries the clicked hologram, the player and which button was used, all
 * fixed when it is built. It does not implement Cancellable, so listeners cannot stop the click.
 * Handlers sit in one static list that getHandlers and the static getHandlerList both return,
 * which Bukkit needs for registration.
 */
package com.privinex.hskywars.api.events;

import com.privinex.hskywars.custom.hologram.Hologram;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a player hits (left) or uses (right) one of the plug-in's holograms.
 */
public class HologramClickEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Hologram hologram;
    private final Player player;
    private final Click click;

    public HologramClickEvent(Hologram hologram, Player player, Click click) {
        this.hologram = hologram;
        this.player = player;
        this.click = click;
    }

    public Hologram getHologramInterface() {
        return this.hologram;
    }

    public Player getPlayer() {
        return this.player;
    }

    public Click getClick() {
        return this.click;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    public enum Click {
        LEFT,
        RIGHT
    }
}
