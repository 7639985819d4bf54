// Stand-in for the Bukkit API type org.bukkit.inventory.EntityEquipment (plain, in-memory; see README "Host stand-in").
package org.bukkit.inventory;


/**
 * Has fewer methods than Bukkit's EntityEquipment: the armor-array and drop-chance getters are
 * absent.
 */
public interface EntityEquipment {

    ItemStack getItemInHand();

    void setItemInHand(ItemStack stack);

    ItemStack getHelmet();

    void setHelmet(ItemStack helmet);

    ItemStack getChestplate();

    void setChestplate(ItemStack chestplate);

    ItemStack getLeggings();

    void setLeggings(ItemStack leggings);

    ItemStack getBoots();

    void setBoots(ItemStack boots);

    void clear();

    void setHelmetDropChance(float chance);

    void setChestplateDropChance(float chance);

    void setLeggingsDropChance(float chance);

    void setBootsDropChance(float chance);
}
