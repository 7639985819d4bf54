// Stand-in for the Bukkit API type org.bukkit.generator.BlockPopulator (plain, in-memory; see README "Host stand-in").
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.World;

public abstract class BlockPopulator {

    public abstract void populate(World world, Random random, Chunk source);
}
