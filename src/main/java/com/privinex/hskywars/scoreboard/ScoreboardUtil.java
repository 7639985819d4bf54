package com.privinex.hskywars.scoreboard;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * One player's sidebar. Line i is shown through the team "sidebar-i", whose only entry is a unique
 * invisible colour code and whose prefix and suffix hold the text (16 characters each on 1.8), so
 * equal lines and lines longer than 16 characters show as given (up to 32 characters).
 */
public class ScoreboardUtil {

    private static final int MAX_LINES = 15;
    private static final int MAX_PART = 16;
    private static final int MAX_TITLE = 32;

    private final Scoreboard scoreboard;
    private final Objective objective;
    private final int[] scores = new int[MAX_LINES];
    private int lines;

    public ScoreboardUtil(Player player, String title) {
        this.scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        this.objective = this.scoreboard.registerNewObjective("sidebar", "dummy");
        this.objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        setTitle(title);
        player.setScoreboard(this.scoreboard);
    }

    public synchronized void setTitle(String title) {
        String text = title == null ? "" : title;
        this.objective.setDisplayName(text.length() > MAX_TITLE ? text.substring(0, MAX_TITLE) : text);
    }

    /** Shows the given lines top to bottom (at most 15) and removes the lines left over from before. */
    public synchronized void setAll(List<String> lines) {
        int count = Math.min(lines.size(), MAX_LINES);
        for (int i = 0; i < count; i++) {
            setLine(i, lines.get(i), count - i);
        }
        for (int i = count; i < this.lines; i++) {
            this.scoreboard.resetScores(getEntry(i));
            this.scores[i] = 0;
        }
        this.lines = count;
    }

    private void setLine(int index, String text, int score) {
        String entry = getEntry(index);
        Team team = this.scoreboard.getTeam("sidebar-" + index);
        if (team == null) {
            team = this.scoreboard.registerNewTeam("sidebar-" + index);
            team.addEntry(entry);
        }

        String line = text == null ? "" : text;
        String prefix = line;
        String suffix = "";
        if (line.length() > MAX_PART) {
            int split = line.charAt(MAX_PART - 1) == ChatColor.COLOR_CHAR ? MAX_PART - 1 : MAX_PART;
            prefix = line.substring(0, split);
            suffix = ChatColor.getLastColors(prefix) + line.substring(split);
            if (suffix.length() > MAX_PART) {
                suffix = suffix.substring(0, MAX_PART);
            }
        }
        if (!prefix.equals(team.getPrefix())) {
            team.setPrefix(prefix);
        }
        if (!suffix.equals(team.getSuffix())) {
            team.setSuffix(suffix);
        }

        if (this.scores[index] != score) {
            this.objective.getScore(entry).setScore(score);
            this.scores[index] = score;
        }
    }

    // A colour code followed by a reset: invisible, unique per line, and it leaves the suffix uncoloured.
    private static String getEntry(int index) {
        return ChatColor.values()[index].toString() + ChatColor.RESET;
    }
}
