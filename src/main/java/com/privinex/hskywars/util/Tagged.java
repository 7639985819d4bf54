package com.privinex.hskywars.util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * The players who hit a player, in the order of their last hit; the last one is credited when
 * the player dies. A player who hits again moves to the end. Nothing here expires: the code that
 * reads it checks for itself whether the last one is still online and in the arena.
 */
public class Tagged {

    private final List<Player> players;

    public Tagged() {
        this.players = new ArrayList<>();
    }

    public void addPlayer(Player player) {
        if (player == null) {
            return;
        }
        this.players.remove(player);
        this.players.add(player);
    }

    public Player getLast() {
        if (this.players.isEmpty()) {
            return null;
        }
        return this.players.get(this.players.size() - 1);
    }

    public boolean containsTagged() {
        return !this.players.isEmpty();
    }
}
