package com.privinex.hskywars.api.events;

import com.privinex.hskywars.arenas.team.Team;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a downed player's revive ends (TeamRevive.destroy), whether a teammate revived them
 * or they died. The type is the destroy mode, parsed with Type.valueOf(mode.toUpperCase()).
 */
public class GameTeamReviveDeathEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final Team team;
    private final Type type;

    public GameTeamReviveDeathEvent(Player player, Team team, Type type) {
        this.player = player;
        this.team = team;
        this.type = type;
    }

    public Player getPlayer() {
        return this.player;
    }

    public Team getTeam() {
        return this.team;
    }

    public Type getType() {
        return this.type;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    /**
     * How a revive ended. The mode strings that TeamRevive and Arena pass to destroy are hidden,
     * so these names are chosen from what destroy and its callers do: one for each way the code
     * ends a revive.
     */
    public enum Type {
        /** A teammate sneaked next to the player long enough: the player is back in the game. */
        REVIVED,
        /** The player was killed while down; the killer is credited. */
        KILLED,
        /** The revive time ran out, or fewer than two players were left in the team. */
        TIMEOUT,
        /** Every player of the team was down at once. */
        TEAM_DOWN,
        /** The player was downed below the world, where no teammate can reach them. */
        VOID,
        /** The player left the arena while down. */
        LEAVE
    }
}
