// Stand-in for the Bukkit API type org.bukkit.Chunk (plain, in-memory; see README "Host stand-in").
package org.bukkit;

import org.bukkit.block.Block;

public interface Chunk {

    int getX();

    int getZ();

    World getWorld();

    Block getBlock(int x, int y, int z);

    boolean isLoaded();

    boolean load();
}
