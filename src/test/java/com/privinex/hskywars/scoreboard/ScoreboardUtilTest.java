/*
 * Tests ScoreboardUtil.setAll, which writes a list of lines to a player's sidebar. The shown
 * helper rebuilds what a client would draw. It keeps the entries that have a score in the sidebar
 * objective, sorts them highest score first, and joins each team's prefix, entry and suffix,
 * optionally stripping colours. The tests compare that with the input to check order, repeated and
 * blank lines, long lines, colour carried across a split, shrinking and growing, and the
 * fifteen-line cap.
 */
package com.privinex.hskywars.scoreboard;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The sidebar shows each configured line once, in order, top to bottom. */
class ScoreboardUtilTest {

    @TempDir File dir;
    private CraftServer server;
    private Player p;

    @BeforeEach
    void start() {
        server = new CraftServer(dir);
        p = server.join("Steve");
    }

    @AfterEach void stop() { server.shutdown(); }

    /** The sidebar as the client draws it, colours stripped: highest score first, prefix + entry + suffix. */
    private List<String> shown(boolean strip) {
        Scoreboard board = p.getScoreboard();
        Objective obj = board.getObjective(DisplaySlot.SIDEBAR);
        List<String> entries = new ArrayList<>();
        for (String e : board.getEntries()) {
            // Entries without a set score in the sidebar objective are not drawn, so they are left
            // out.
            if (obj.getScore(e).isScoreSet()) {
                entries.add(e);
            }
        }
        entries.sort((a, b) -> obj.getScore(b).getScore() - obj.getScore(a).getScore());
        List<String> lines = new ArrayList<>();
        for (String e : entries) {
            Team t = board.getEntryTeam(e);
            // An entry with no team is drawn as its name alone.
            String line = t == null ? e : t.getPrefix() + e + t.getSuffix();
            lines.add(strip ? ChatColor.stripColor(line) : line);
        }
        return lines;
    }

    @Test
    void duplicateAndLongLinesShowOnceEachInOrder() {
        // An empty line and Map: Skyland each appear twice, yet every copy must show as its own
        // row, and the longer lines must come back whole after prefix, entry and suffix are
        // joined.
        List<String> lines = Arrays.asList("\u00a7aKills: 3", "", "", "Map: Skyland", "Players alive: 12 of 16",
                "\u00a7ewww.example.server.net", "123456789012345\u00a7cRed", "Map: Skyland");
        new ScoreboardUtil(p, "SkyWars").setAll(lines);
        List<String> shown = shown(false);
        for (int i = 0; i < lines.size(); i++) {
            // Comparing stripped text checks only the visible words, leaving out any colour codes
            // the board puts into entries.
            assertEquals(ChatColor.stripColor(lines.get(i)), shown(true).get(i));
        }
        // The row count matches the input, so no line was merged away or added.
        assertEquals(lines.size(), shown.size());
        // the colour of a split line goes on after the invisible entry
        assertEquals("\u00a7e", ChatColor.getLastColors(shown.get(5)));
        assertEquals("\u00a7c", ChatColor.getLastColors(shown.get(6)));
    }

    @Test
    void fewerLinesRemoveTheRestAndMoreThanFifteenAreCut() {
        ScoreboardUtil board = new ScoreboardUtil(p, "SkyWars");
        board.setAll(Arrays.asList("a", "b", "c", "d"));
        // Shrinking from four lines to two must remove c and d; growing back to three must then
        // add z.
        board.setAll(Arrays.asList("x", "y"));
        assertEquals(Arrays.asList("x", "y"), shown(true));
        board.setAll(Arrays.asList("x", "y", "z"));
        assertEquals(Arrays.asList("x", "y", "z"), shown(true));

        // Twenty identical lines: only the first fifteen show, each as its own row.
        List<String> many = new ArrayList<>(Collections.nCopies(20, "line"));
        board.setAll(many);
        assertEquals(many.subList(0, 15), shown(true));
    }
}
