// Stand-in for the Bukkit API type org.bukkit.material.Directional (plain, in-memory; see README "Host stand-in").
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public interface Directional {

    void setFacingDirection(BlockFace face);

    BlockFace getFacing();
}
