// Stand-in for the Bukkit API type org.bukkit.generator.ChunkGenerator (plain, in-memory; see README "Host stand-in").
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.World;

public abstract class ChunkGenerator {

    @Deprecated
    public byte[] generate(World world, Random random, int x, int z) {
        throw new UnsupportedOperationException("Custom generator is missing required methods: generate(), generateBlockSections() and generateExtBlockSections()");
    }

    public Location getFixedSpawnLocation(World world, Random random) {
        return null;
    }
}
