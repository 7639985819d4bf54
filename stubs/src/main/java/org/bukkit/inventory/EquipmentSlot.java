// Stand-in for the Bukkit API type org.bukkit.inventory.EquipmentSlot (plain, in-memory; see README "Host stand-in").
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND,
    OFF_HAND
}
