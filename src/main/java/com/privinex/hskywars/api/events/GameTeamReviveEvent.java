package com.privinex.hskywars.api.events;

import com.privinex.hskywars.arenas.team.Team;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a teammate starts reviving a downed player (by sneaking next to them), and again
 * when that teammate stops sneaking before the revive is done. The target is the teammate who
 * revives, the player is the downed one.
 */
public class GameTeamReviveEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Player target;
    private final Player player;
    private final Team team;

    public GameTeamReviveEvent(Player target, Player player, Team team) {
        this.target = target;
        this.player = player;
        this.team = team;
    }

    public Player getTarget() {
        return this.target;
    }

    public Player getPlayer() {
        return this.player;
    }

    public Team getTeam() {
        return this.team;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
