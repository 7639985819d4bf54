/*
 * Picks spawn spots for a balloon around a base location: the constructor scans a small square of
 * columns for solid ground below the base height, and getLocation returns a random one of the
 * spots found. The list is filled only in the constructor and never changes afterwards; if no spot
 * qualifies, a clone of the base location is the only entry, so getLocation never sees an empty
 * list.
 */
package com.privinex.hskywars.options.balloons;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

public class BalloonLocation {
    private final Random random;
    private final List<Location> locations;
    private final Location location;

    private static int[] settings;

    static {
        initSettings();
    }

    public BalloonLocation(Location location) {
        this.random = new Random();
        this.locations = new ArrayList<>();
        this.location = location;

        // Runs the scan at most six times (count 0 to 5 inclusive) and stops as soon as it yields
        // at least one spot.
        int count = settings[0];
        while (isAtMost(count, settings[1])) {
            if (isZero(locations.isEmpty()? 1 : 0)) break;
            locations.addAll(this.getAvailableLocations());
            count++;
        }

        // Fall back to the original location when no spot was found
        if (isNonZero(locations.isEmpty()? 1 : 0)) this.locations.add(this.location.clone());
    }

    public Location getLocation() {
        return locations.get(this.random.nextInt(locations.size()));
    }

    private List<Location> getAvailableLocations() {
        List<Location> locations = new ArrayList<>();
        Location location = this.location.clone();
        // With settings[2] equal to 2 the bounds run from base minus 2 inclusive to base plus 2
        // exclusive, so for a base X of 100 the columns are 98 to 101, a 4 by 4 area of 16
        // columns.
        for (int x = (location.getBlockX() - settings[2]); isLessThan(x, (location.getBlockX() + settings[2])); x++) {
            for (int z = (location.getBlockZ() - settings[2]); isLessThan(z, (location.getBlockZ() + settings[2])); z++) {
                int maxY = getHighestY(x, z);
                Block busy = location.getWorld().getBlockAt(x, maxY + settings[3], z);
                Block free = location.getWorld().getBlockAt(x, maxY, z);

                // A column qualifies when its surface block is solid, is not a chest or ladder,
                // lies below the base Y, and has air directly above it; the spot stored is that
                // air block.
                if ((isNonZero(busy.getType().equals(XMaterial.AIR.parseMaterial())? 1 : 0)) && (isZero(free.getType().equals(XMaterial.AIR.parseMaterial())? 1 : 0)) && isZero(free.getType().equals(XMaterial.CHEST.parseMaterial())? 1 : 0)
                        && (isNonZero(free.getType().isSolid()? 1 : 0)) && isLessThan(maxY, location.getBlockY())
                        && (isZero(free.getType().equals(XMaterial.LADDER.parseMaterial())? 1 : 0)))
                    locations.add(busy.getLocation().clone());
            }
        }
        return locations;
    }

    private int getHighestY(int x, int z) {
        World world = this.location.getWorld();
        int maxY = world.getMaxHeight();

        // Walk down from the top past transparent blocks; fall back to the world's highest block near the bottom
        while (isNonZero(world.getBlockAt(x, maxY, z).getType().isTransparent()? 1 : 0)) {
            maxY--;
            // The server's highest block is used instead only once the downward walk has dropped
            // below Y 1.
            if (!isLessThan(maxY, settings[3])) continue;
            maxY = world.getHighestBlockYAt(x, z);
            break;
        }

        return maxY;
    }

    private static void initSettings() {
        settings = new int[4];
        settings[0] = "".length();
        settings[1] = 5;
        settings[2] = " ".length() << " ".length();
        settings[3] = " ".length();
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isAtMost(int n, int n2) {
        return n <= n2;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }
}
