// Stand-in for the Bukkit API type org.bukkit.entity.Hanging (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

import org.bukkit.block.BlockFace;
import org.bukkit.material.Attachable;

public interface Hanging extends Entity, Attachable {

    boolean setFacingDirection(BlockFace face, boolean force);
}
