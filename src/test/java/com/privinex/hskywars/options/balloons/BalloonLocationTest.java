/*
 * Tests where BalloonLocation places a balloon around a spawn point. getLocation picks at random,
 * so the picks helper calls it 600 times and compares the set of distinct results with every
 * allowed spot. Allowed spots are whole-block air spaces directly above solid ground in a small
 * square below the spawn; without such ground the spawn itself comes back.
 */
package com.privinex.hskywars.options.balloons;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A player's balloon is tied next to the cage, on free ground of the island. */
class BalloonLocationTest {

    @TempDir File dir;
    private CraftServer server;
    private World world;

    @BeforeEach
    void start() {
        server = new CraftServer(dir);
        world = Bukkit.getWorld("world");
    }

    @AfterEach void stop() { server.shutdown(); }

    private Set<Location> picks(Location centre) {
        BalloonLocation balloon = new BalloonLocation(centre);
        Set<Location> picked = new HashSet<>();
        // Only 13 spots are allowed in the first test, so 600 draws make it very likely that each
        // of them turns up.
        for (int i = 0; i < 600; i++) {
            picked.add(balloon.getLocation());
        }
        return picked;
    }

    @Test
    void picksTheAirAboveSolidGroundAroundTheSpawnBelowIt() {
        for (int x = 6; x <= 13; x++) {
            for (int z = 6; z <= 13; z++) {
                world.getBlockAt(x, 60, z).setType(Material.STONE);
            }
        }
        world.getBlockAt(9, 60, 9).setType(Material.CHEST);
        world.getBlockAt(10, 61, 9).setType(Material.LADDER);
        for (int y = 61; y <= 70; y++) {
            world.getBlockAt(11, y, 11).setType(Material.STONE); // a pillar above the spawn
        }
        Set<Location> expected = new HashSet<>();
        // With the spawn at 10.5, 64, 10.5 the accepted square runs from 8 to 11 on x and z, while
        // the stone floor spans 6 to 13, so ground farther out is never picked.
        for (int x = 8; x <= 11; x++) {
            for (int z = 8; z <= 11; z++) {
                // Three spots drop out: 9,9 whose ground is a chest, 10,9 whose air holds a
                // ladder, and 11,11 which the pillar fills.
                if (!(x == 9 && z == 9) && !(x == 11 && z == 11) && !(x == 10 && z == 9)) {
                    // Picks are block-aligned at y 61, the first block above the floor, not at the
                    // spawn's y 64.
                    expected.add(new Location(world, x, 61, z));
                }
            }
        }
        assertEquals(expected, picks(new Location(world, 10.5, 64, 10.5)));
    }

    @Test
    void withoutGroundTheSpawnItselfIsUsed() {
        Location centre = new Location(world, 100.5, 64, 100.5);
        Set<Location> expected = new HashSet<>();
        expected.add(centre);
        assertEquals(expected, picks(centre));
        // Stone above the spawn does not count, so ground is only looked for below it.
        world.getBlockAt(100, 80, 100).setType(Material.STONE); // ground only above the spawn
        assertEquals(expected, picks(centre));
    }
}
