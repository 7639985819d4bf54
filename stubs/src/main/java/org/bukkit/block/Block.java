// Stand-in for the Bukkit API type org.bukkit.block.Block (plain, in-memory; see README "Host stand-in").
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.Metadatable;

public interface Block extends Metadatable {

    @Deprecated
    byte getData();

    Block getRelative(int modX, int modY, int modZ);

    Block getRelative(BlockFace face);

    Block getRelative(BlockFace face, int distance);

    Material getType();

    @Deprecated
    int getTypeId();

    World getWorld();

    int getX();

    int getY();

    int getZ();

    Location getLocation();


    @Deprecated
    void setData(byte data);

    @Deprecated
    void setData(byte data, boolean applyPhysics);

    void setType(Material type);

    void setType(Material type, boolean applyPhysics);

    @Deprecated
    boolean setTypeId(int type);

    @Deprecated
    boolean setTypeId(int type, boolean applyPhysics);

    @Deprecated
    boolean setTypeIdAndData(int type, byte data, boolean applyPhysics);

    BlockState getState();

    boolean isEmpty();

    boolean breakNaturally();
}
