// Stand-in for the Bukkit API type org.bukkit.entity.Sheep (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

import org.bukkit.material.Colorable;

public interface Sheep extends Animals, Colorable {

    void setSheared(boolean flag);
}
