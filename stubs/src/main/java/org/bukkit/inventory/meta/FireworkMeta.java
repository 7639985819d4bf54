// Stand-in for the Bukkit API type org.bukkit.inventory.meta.FireworkMeta (plain, in-memory; see README "Host stand-in").
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.FireworkEffect;

public interface FireworkMeta extends ItemMeta {

    void addEffect(FireworkEffect effect) throws IllegalArgumentException;

    void addEffects(FireworkEffect... effects) throws IllegalArgumentException;

    void addEffects(Iterable<FireworkEffect> effects) throws IllegalArgumentException;

    List<FireworkEffect> getEffects();

    boolean hasEffects();

    int getPower();

    void setPower(int power) throws IllegalArgumentException;

    @Override
    FireworkMeta clone();
}
