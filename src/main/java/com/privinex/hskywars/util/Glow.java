package com.privinex.hskywars.util;

import java.lang.reflect.Field;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.inventory.ItemStack;

/**
 * Enchantment with no effect: it only makes an item glow (its tooltip line is hidden by the menus'
 * item flags). It registers itself with Bukkit where the server allows: Bukkit only accepts new
 * enchantments while its {@code acceptingNew} flag is set, so the flag is set for the call and put back.
 */
public class Glow extends Enchantment {

    public Glow(int id) {
        super(id);
        register(this);
    }

    private static void register(Enchantment enchantment) {
        try {
            Field field = Enchantment.class.getDeclaredField("acceptingNew");
            field.setAccessible(true);
            boolean accepting = field.getBoolean(null);
            field.setBoolean(null, true);
            try {
                Enchantment.registerEnchantment(enchantment);
            } finally {
                field.setBoolean(null, accepting);
            }
        } catch (IllegalArgumentException ignored) {
            // already registered (the id or the name is taken)
        } catch (ReflectiveOperationException ignored) {
            // this server has no such flag: the item still carries the enchantment id
        }
    }

    @Override
    public String getName() {
        return "GLOW";
    }

    @Override
    public int getMaxLevel() {
        return 1;
    }

    @Override
    public int getStartLevel() {
        return 1;
    }

    @Override
    public EnchantmentTarget getItemTarget() {
        return EnchantmentTarget.ALL;
    }

    @Override
    public boolean conflictsWith(Enchantment other) {
        return false;
    }

    @Override
    public boolean canEnchantItem(ItemStack item) {
        return true;
    }

    // Abstract in the Enchantment of 1.11 and 1.12 (not in 1.8): declared so the class is complete there.
    public boolean isTreasure() {
        return false;
    }

    public boolean isCursed() {
        return false;
    }
}
