package com.privinex.hskywars.api.events;

import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.team.Team;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a team game in an arena ends, with the winning team (the last one left, or the
 * last to go when none is left).
 */
public class GameTeamWinEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Team team;
    private final Arena arena;

    public GameTeamWinEvent(Team team, Arena arena) {
        this.team = team;
        this.arena = arena;
    }

    public Team getTeam() {
        return this.team;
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
