// Stand-in for the Bukkit API type org.bukkit.inventory.meta.FireworkEffectMeta (plain, in-memory; see README "Host stand-in").
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public interface FireworkEffectMeta extends ItemMeta {

    void setEffect(FireworkEffect effect);

    boolean hasEffect();

    @Override
    FireworkEffectMeta clone();
}
