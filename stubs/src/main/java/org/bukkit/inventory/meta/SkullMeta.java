// Stand-in for the Bukkit API type org.bukkit.inventory.meta.SkullMeta (plain, in-memory; see README "Host stand-in").
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {

    boolean hasOwner();

    boolean setOwner(String owner);

    @Override
    SkullMeta clone();
}
