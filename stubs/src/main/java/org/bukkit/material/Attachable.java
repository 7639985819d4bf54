// Stand-in for the Bukkit API type org.bukkit.material.Attachable (plain, in-memory; see README "Host stand-in").
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public interface Attachable extends Directional {

    BlockFace getAttachedFace();
}
