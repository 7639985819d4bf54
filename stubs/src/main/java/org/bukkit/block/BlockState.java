// Stand-in for the Bukkit API type org.bukkit.block.BlockState (plain, in-memory; see README "Host stand-in").
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.material.MaterialData;
import org.bukkit.metadata.Metadatable;

/**
 * Unlike Bukkit's BlockState, this stub has no getLightLevel or getChunk.
 */
public interface BlockState extends Metadatable {

    Block getBlock();

    MaterialData getData();

    Material getType();

    @Deprecated
    int getTypeId();

    World getWorld();

    int getX();

    int getY();

    int getZ();

    Location getLocation();


    void setData(MaterialData data);

    void setType(Material type);

    @Deprecated
    boolean setTypeId(int type);

    boolean update();

    boolean update(boolean force);

    boolean update(boolean force, boolean applyPhysics);

    @Deprecated
    byte getRawData();

    @Deprecated
    void setRawData(byte data);
}
