// Stand-in for the Bukkit API type org.bukkit.inventory.meta.LeatherArmorMeta (plain, in-memory; see README "Host stand-in").
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public interface LeatherArmorMeta extends ItemMeta {

    Color getColor();

    void setColor(Color color);

    @Override
    LeatherArmorMeta clone();
}
