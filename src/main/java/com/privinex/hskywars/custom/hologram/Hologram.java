/*
 * Declares a hologram at a location whose text lines, entity ids and display are kept per player,
 * with per-player methods returning the hologram so calls can be chained.
 */
package com.privinex.hskywars.custom.hologram;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface Hologram {
    HashMap<String, Object> getData();

    Location getLocation();

    void delete();

    Hologram display(Player player);

    Hologram delete(Player player);

    HashMap<Player, List<Integer>> getIDS();

    List<String> getLines(Player player);

    Hologram setLines(Player player, List<String> line);

    Hologram update(Player player);

    List<Player> getRender();

    void setLocation(Location location);
}
