/*
 * Tests Cuboid, a block-aligned box between two corners in one world. The tests cover its minimum
 * and maximum points, volume, containment test, block iteration, construction from a centre and a
 * radius, and the border columns that getEdge returns at the bottom and top layers.
 */
package com.privinex.hskywars.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Arena and waiting-lobby regions (save, paste and clear go block by block). */
class CuboidTest {

    @TempDir File dir;
    private CraftServer server;

    @BeforeEach void start() { server = new CraftServer(dir); }

    @AfterEach void stop() { server.shutdown(); }

    private static Location at(double x, double y, double z) {
        return new Location(Bukkit.getWorld("world"), x, y, z);
    }

    @Test
    void cornersInAnyOrderGiveOneBox() {
        // Corners are floored to block coordinates and sorted on each axis, so 5,70,-2 and 2,68,1
        // give minimum 2,68,-2 and maximum 5,70,1.
        Cuboid c = new Cuboid(at(5, 70, -2), at(2, 68, 1));
        assertEquals(at(2, 68, -2), c.getMinimumPoint());
        assertEquals(at(5, 70, 1), c.getMaximumPoint());
        // Both corners count: x 2..5 is 4 blocks, y 68..70 is 3 and z -2..1 is 4, so the volume is
        // 48.
        assertEquals(4 * 3 * 4, c.getVolume());
        assertTrue(c.isInRegion(at(2, 68, -2)));
        // Containment covers whole blocks: 5.9 and 1.9 still lie in the maximum blocks x 5 and z
        // 1, while x 6 and z 2 are past them.
        assertTrue(c.isInRegion(at(5.9, 70, 1.9)));
        assertFalse(c.isInRegion(at(6, 69, 0)));
        assertFalse(c.isInRegion(at(1.9, 69, 0)));
        assertFalse(c.isInRegion(at(3, 67.9, 0)));
        assertFalse(c.isInRegion(at(3, 71, 0)));
        assertFalse(c.isInRegion(at(3, 69, 2)));
        // Negative values are floored, not truncated: -1.5 becomes -2 and -0.5 becomes -1;
        // truncation would give -1 and 0 and leave this corner outside.
        Cuboid negative = new Cuboid(at(-1.5, 64, -0.5), at(1, 64, 1));
        assertEquals(at(-2, 64, -1), negative.getMinimumPoint());
        assertTrue(negative.isInRegion(at(-1.5, 64, -0.5)), "a corner lies in its own region");
        Location elsewhere = new Location(Bukkit.createWorld(new WorldCreator("other")), 1, 1, 1);
        // Corners in two different worlds are refused.
        assertThrows(IllegalArgumentException.class, () -> new Cuboid(at(0, 0, 0), elsewhere));
    }

    @Test
    void iteratesEveryBlockOnceAlsoOnASecondPass() {
        // A box of 3 by 2 by 4, so 24 blocks.
        Cuboid c = new Cuboid(at(0, 64, 0), at(2, 65, 3));
        Set<Location> seen = new HashSet<>();
        // Cuboid is iterated as blocks; each block must lie inside the box and must not have been
        // seen before.
        for (Block b : c) {
            assertTrue(c.isInRegion(b.getLocation()) && seen.add(b.getLocation()));
        }
        assertEquals(c.getVolume(), seen.size());
        // getBlocks after the loop must still give all 24, so iterating leaves nothing behind that
        // would shorten a second pass.
        assertEquals(c.getVolume(), c.getBlocks().size());
    }

    @Test
    void regionFromARadius() {
        // A radius of 2 reaches 2 blocks each way on every axis, so each side is 5 blocks long.
        Cuboid c = Cuboid.createFromLocationRadius(at(10, 64, 10), 2);
        assertEquals(at(8, 62, 8), c.getMinimumPoint());
        assertEquals(at(12, 66, 12), c.getMaximumPoint());
        // Radius 0 is the single centre block; a negative radius throws.
        assertEquals(1, Cuboid.createFromLocationRadius(at(10, 64, 10), 0).getVolume());
        assertThrows(IllegalArgumentException.class, () -> Cuboid.createFromLocationRadius(at(0, 64, 0), -1));
    }

    @Test
    void edgeIsTheBorderRing() {
        Cuboid c = new Cuboid(at(0, 64, 0), at(3, 66, 2));
        Set<Vector> edge = new HashSet<>(c.getEdge());
        for (int x = 0; x <= 3; x++) {
            for (int z = 0; z <= 2; z++) {
                boolean border = x == 0 || x == 3 || z == 0 || z == 2;
                // A column belongs to the edge when x or z is at a minimum or maximum, so only 1,1
                // and 2,1 are inner; this is checked at both y 64 and y 66.
                assertEquals(border, edge.contains(new Vector(x, 64, z)), x + "," + z);
                assertEquals(border, edge.contains(new Vector(x, 66, z)), "top " + x + "," + z);
            }
        }
        // No edge vector lies outside the box.
        for (Vector v : edge) {
            assertTrue(c.isInRegion(v.toLocation(Bukkit.getWorld("world"))), v.toString());
        }
    }
}
