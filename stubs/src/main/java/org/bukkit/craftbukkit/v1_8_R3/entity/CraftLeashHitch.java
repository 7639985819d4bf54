// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftLeashHitch (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LeashHitch;

/** A leash knot on a fence. */
public class CraftLeashHitch extends CraftEntity implements LeashHitch {
    private BlockFace facing = BlockFace.SELF;

    public CraftLeashHitch(CraftWorld world, Location location) {
        super(world, location, EntityType.LEASH_HITCH);
    }

    @Override
    public boolean setFacingDirection(BlockFace face, boolean force) {
        return face == BlockFace.SELF;
    }

    @Override
    public void setFacingDirection(BlockFace face) {
        this.setFacingDirection(face, false);
    }

    @Override
    public BlockFace getFacing() {
        return this.facing;
    }

    @Override
    public BlockFace getAttachedFace() {
        return this.facing.getOppositeFace();
    }
}
