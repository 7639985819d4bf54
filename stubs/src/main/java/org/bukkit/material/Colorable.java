// Stand-in for the Bukkit API type org.bukkit.material.Colorable (plain, in-memory; see README "Host stand-in").
package org.bukkit.material;

import org.bukkit.DyeColor;

public interface Colorable {

    DyeColor getColor();

    void setColor(DyeColor color);
}
