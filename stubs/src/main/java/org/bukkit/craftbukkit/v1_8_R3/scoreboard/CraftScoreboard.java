// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftScoreboard (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * A scoreboard: objectives (by name, and per display slot) with their scores, and teams with their
 * entries. Limits as on a 1.8 server: names at most 16 characters, no two objectives or teams of one
 * name. A null or empty name names nothing: the objective or team made for it is not registered (no
 * lookup finds it) and nothing matches it.
 */
public final class CraftScoreboard implements Scoreboard {
    private final Map<String, CraftObjective> objectives = new LinkedHashMap<String, CraftObjective>();
    private final Map<DisplaySlot, CraftObjective> displaySlots = new EnumMap<DisplaySlot, CraftObjective>(DisplaySlot.class);
    private final Map<String, CraftTeam> teams = new LinkedHashMap<String, CraftTeam>();
    private final Map<String, CraftTeam> entryTeams = new HashMap<String, CraftTeam>();

    static boolean isNamed(String name) {
        return name != null && !name.isEmpty();
    }

    static OfflinePlayer findPlayer(String entry) {
        if (!isNamed(entry) || Bukkit.getServer() == null) {
            return null;
        }
        Player player = Bukkit.getServer().getPlayerExact(entry);
        return player;
    }

    @Override
    public Objective registerNewObjective(String name, String criteria) throws IllegalArgumentException {
        // A null or empty name gets an objective that is not registered, where CraftBukkit throws
        // IllegalArgumentException for a null name and registers an empty one like any other.
        if (isNamed(name) && name.length() > 16) {
            throw new IllegalArgumentException("The name '" + name + "' is longer than the limit of 16 characters");
        }
        if (isNamed(name) && this.objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        }
        CraftObjective objective = new CraftObjective(this, name, criteria);
        if (isNamed(name)) {
            this.objectives.put(name, objective);
        }
        return objective;
    }

    @Override
    public Objective getObjective(String name) throws IllegalArgumentException {
        // A null name gives null here, where CraftBukkit throws IllegalArgumentException;
        // getEntryTeam and getTeam below do the same.
        return isNamed(name) ? this.objectives.get(name) : null;
    }

    @Override
    public Objective getObjective(DisplaySlot slot) throws IllegalArgumentException {
        if (slot == null) {
            throw new IllegalArgumentException("Display slot cannot be null");
        }
        return this.displaySlots.get(slot);
    }

    @Override
    @Deprecated
    public Set<Score> getScores(OfflinePlayer player) throws IllegalArgumentException {
        return this.getScores(CraftScoreboardComponent.entryOf(player, "OfflinePlayer"));
    }

    @Override
    public Set<Score> getScores(String entry) throws IllegalArgumentException {
        Set<Score> scores = new LinkedHashSet<Score>();
        // A null entry gives an empty set here, where CraftBukkit throws IllegalArgumentException.
        if (!isNamed(entry)) {
            return scores;
        }
        for (CraftObjective objective : this.objectives.values()) {
            if (objective.hasScore(entry)) {
                scores.add(objective.getScore(entry));
            }
        }
        return scores;
    }

    @Override
    @Deprecated
    public void resetScores(OfflinePlayer player) throws IllegalArgumentException {
        this.resetScores(CraftScoreboardComponent.entryOf(player, "OfflinePlayer"));
    }

    @Override
    public void resetScores(String entry) throws IllegalArgumentException {
        // A null entry is ignored here, where CraftBukkit throws IllegalArgumentException.
        if (!isNamed(entry)) {
            return;
        }
        for (CraftObjective objective : this.objectives.values()) {
            objective.resetScore(entry);
        }
        for (CraftObjective objective : this.displaySlots.values()) {
            objective.resetScore(entry);
        }
    }

    @Override
    public Team getEntryTeam(String entry) throws IllegalArgumentException {
        return isNamed(entry) ? this.entryTeams.get(entry) : null;
    }

    @Override
    public Team getTeam(String teamName) throws IllegalArgumentException {
        return isNamed(teamName) ? this.teams.get(teamName) : null;
    }

    @Override
    public Team registerNewTeam(String name) throws IllegalArgumentException {
        // As with objectives, a null or empty team name gets a team that is not registered, where
        // CraftBukkit throws IllegalArgumentException for a null name.
        if (isNamed(name) && name.length() > 16) {
            throw new IllegalArgumentException("Team name '" + name + "' is longer than the limit of 16 characters");
        }
        if (isNamed(name) && this.teams.containsKey(name)) {
            throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        }
        CraftTeam team = new CraftTeam(this, name);
        if (isNamed(name)) {
            this.teams.put(name, team);
        }
        return team;
    }

    @Override
    public Set<String> getEntries() {
        Set<String> entries = new LinkedHashSet<String>();
        for (CraftObjective objective : this.objectives.values()) {
            entries.addAll(objective.getEntries());
        }
        return Collections.unmodifiableSet(entries);
    }

    // ---------------------------------------------------------------- used by objectives and teams

    DisplaySlot getSlotOf(CraftObjective objective) {
        for (Map.Entry<DisplaySlot, CraftObjective> entry : this.displaySlots.entrySet()) {
            if (entry.getValue() == objective) {
                return entry.getKey();
            }
        }
        return null;
    }

    void setSlot(DisplaySlot slot, CraftObjective objective) {
        for (DisplaySlot each : DisplaySlot.values()) {
            if (this.displaySlots.get(each) == objective) {
                this.displaySlots.remove(each);
            }
        }
        if (slot != null) {
            this.displaySlots.put(slot, objective);
        }
    }

    void unregister(CraftObjective objective) {
        this.setSlot(null, objective);
        if (this.objectives.get(objective.getNameRaw()) == objective) {
            this.objectives.remove(objective.getNameRaw());
        }
    }

    void unregister(CraftTeam team) {
        for (String entry : team.getEntriesRaw()) {
            if (this.entryTeams.get(entry) == team) {
                this.entryTeams.remove(entry);
            }
        }
        if (this.teams.get(team.getNameRaw()) == team) {
            this.teams.remove(team.getNameRaw());
        }
    }

    void joinTeam(String entry, CraftTeam team) {
        CraftTeam old = this.entryTeams.get(entry);
        if (old != null && old != team) {
            old.getEntriesRaw().remove(entry);
        }
        this.entryTeams.put(entry, team);
    }

    void leaveTeam(String entry, CraftTeam team) {
        if (this.entryTeams.get(entry) == team) {
            this.entryTeams.remove(entry);
        }
    }
}
