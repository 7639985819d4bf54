// Stand-in for the Bukkit API type org.bukkit.inventory.ItemFactory (plain, in-memory; see README "Host stand-in").
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Lacks Bukkit's getDefaultLeatherColor.
 */
public interface ItemFactory {

    ItemMeta getItemMeta(final Material material);

    boolean isApplicable(final ItemMeta meta, final ItemStack stack) throws IllegalArgumentException;

    boolean isApplicable(final ItemMeta meta, final Material material) throws IllegalArgumentException;

    boolean equals(final ItemMeta meta1, final ItemMeta meta2) throws IllegalArgumentException;

    ItemMeta asMetaFor(final ItemMeta meta, final ItemStack stack) throws IllegalArgumentException;

    ItemMeta asMetaFor(final ItemMeta meta, final Material material) throws IllegalArgumentException;
}
