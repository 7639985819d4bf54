/*
 * Tests Tagged, which records the players who hit someone so that the last one can be credited
 * with the kill. getLast gives the latest hitter, a repeat hit moves that player to the end, and a
 * null hit is ignored.
 */
package com.privinex.hskywars.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The last hitter is credited with the kill. */
class TaggedTest {

    @TempDir File dir;
    private CraftServer server;

    @BeforeEach void start() { server = new CraftServer(dir); }

    @AfterEach void stop() { server.shutdown(); }

    @Test
    void nobodyTaggedAtFirstAndNullIsIgnored() {
        Tagged tagged = new Tagged();
        // A null as the only hit leaves nobody tagged, so getLast gives null.
        tagged.addPlayer(null);
        assertFalse(tagged.containsTagged());
        assertNull(tagged.getLast());
    }

    @Test
    void theLastHitterIsCreditedAndARepeatHitMovesToTheEnd() {
        Player a = server.join("Alex");
        Player b = server.join("Bob");
        Tagged tagged = new Tagged();
        tagged.addPlayer(a);
        assertTrue(tagged.containsTagged());
        assertSame(a, tagged.getLast());
        tagged.addPlayer(b);
        assertSame(b, tagged.getLast());
        // Alex hits again after Bob, so Alex becomes the last hitter once more.
        tagged.addPlayer(a);
        assertSame(a, tagged.getLast());
        tagged.addPlayer(null);
        assertSame(a, tagged.getLast());
    }
}
