// Stand-in for the Bukkit API type org.bukkit.entity.FallingBlock (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

import org.bukkit.Material;

public interface FallingBlock extends Entity {

    Material getMaterial();

    @Deprecated
    int getBlockId();

    @Deprecated
    byte getBlockData();

    boolean getDropItem();

    void setDropItem(boolean drop);

    boolean canHurtEntities();

    void setHurtEntities(boolean hurtEntities);
}
