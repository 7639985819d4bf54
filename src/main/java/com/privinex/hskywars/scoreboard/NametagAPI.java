package com.privinex.hskywars.scoreboard;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.team.Team;
import com.privinex.hskywars.database.DataType;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A player's name tag through the scoreboard: save() records the team the player plays in, update()
 * puts the player's name into that team on every online player's scoreboard, or takes it out of
 * every team once the player is no longer in a team.
 */
public class NametagAPI {

    private final HSkyWars plugin;
    private final HashMap<Player, String> tags;

    public NametagAPI(HSkyWars plugin) {
        this.plugin = plugin;
        this.tags = new HashMap<>();
    }

    public void save(Player player) {
        Object team = this.plugin.getGameManager().getData(player).getObject(DataType.TEAM);
        if (team instanceof Team) {
            this.tags.put(player, String.valueOf(((Team) team).getIdentifier()));
        } else {
            this.tags.remove(player);
        }
    }

    public void update(Player player) {
        if (this.plugin.getGameManager().getData(player).getObject(DataType.ARENA) == null) {
            this.tags.remove(player);
        }
        String tag = this.tags.get(player);
        for (Player viewer : Bukkit.getOnlinePlayers()) {
            Scoreboard scoreboard = viewer.getScoreboard();
            if (scoreboard == null) {
                continue;
            }
            org.bukkit.scoreboard.Team current = scoreboard.getEntryTeam(player.getName());
            if (current != null) {
                current.removeEntry(player.getName());
            }
            if (tag != null) {
                org.bukkit.scoreboard.Team team = scoreboard.getTeam(tag);
                if (team == null) {
                    team = scoreboard.registerNewTeam(tag);
                }
                team.addEntry(player.getName());
            }
        }
    }
}
