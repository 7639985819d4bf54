// Stand-in for the Bukkit API type org.bukkit.entity.Explosive (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Explosive extends Entity {

    void setIsIncendiary(boolean isIncendiary);
}
