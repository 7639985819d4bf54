// Stand-in for the Bukkit API type org.bukkit.entity.TNTPrimed (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface TNTPrimed extends Explosive {

    void setFuseTicks(int fuseTicks);
}
