package com.privinex.hskywars.arenas;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * The private rooms: each owner's own copy of an arena (created with the arena's room constructor).
 */
public class RoomManager {

    private final HashMap<Player, Arena> rooms;

    public RoomManager() {
        this.rooms = new HashMap<>();
    }

    public HashMap<Player, Arena> getRooms() {
        return this.rooms;
    }

    /**
     * Closes the owner's room: a private room's restart sends its players to the spawn, unloads and
     * deletes its world and removes it from the rooms.
     */
    public void destroy(Player owner) {
        Arena room = this.rooms.get(owner);
        if (room != null) {
            room.restart();
        }
    }
}
