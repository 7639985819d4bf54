// Stand-in for the Bukkit API type org.bukkit.entity.FallingBlock (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

import org.bukkit.Material;

public interface FallingBlock extends Entity {

    Material getMaterial();

    @Deprecated
    byte getBlockData();

    void setDropItem(boolean drop);

    void setHurtEntities(boolean hurtEntities);
}
