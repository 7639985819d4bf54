// Stand-in for the Bukkit API type org.bukkit.enchantments.EnchantmentWrapper (plain, in-memory; see README "Host stand-in").
// Holds the vanilla 1.8 enchantment names, levels and targets itself (the server's CraftEnchantment is not rebuilt).
package org.bukkit.enchantments;

import org.bukkit.inventory.ItemStack;

public class EnchantmentWrapper extends Enchantment {

    public EnchantmentWrapper(int id) {
        super(id);
    }

    @Override
    public int getMaxLevel() {
        switch (getId()) {
            case 0: case 1: case 2: case 3: case 4: case 32: case 16: case 17: case 18: case 48:
                return getId() >= 16 ? 5 : 4;
            case 5: case 7: case 8: case 21: case 34: case 35: case 61: case 62:
                return 3;
            case 19: case 20: case 49:
                return 2;
            default:
                // An id with no vanilla enchantment gets level 1 here, an UNKNOWN_ENCHANT_ name
                // below and the ALL target. Bukkit's wrapper instead looks its id up among the
                // registered enchantments and throws NullPointerException when none is found.
                return 1;
        }
    }

    @Override
    public String getName() {
        switch (getId()) {
            case 0: return "PROTECTION_ENVIRONMENTAL";
            case 1: return "PROTECTION_FIRE";
            case 2: return "PROTECTION_FALL";
            case 3: return "PROTECTION_EXPLOSIONS";
            case 4: return "PROTECTION_PROJECTILE";
            case 5: return "OXYGEN";
            case 6: return "WATER_WORKER";
            case 7: return "THORNS";
            case 8: return "DEPTH_STRIDER";
            case 16: return "DAMAGE_ALL";
            case 17: return "DAMAGE_UNDEAD";
            case 18: return "DAMAGE_ARTHROPODS";
            case 19: return "KNOCKBACK";
            case 20: return "FIRE_ASPECT";
            case 21: return "LOOT_BONUS_MOBS";
            case 32: return "DIG_SPEED";
            case 33: return "SILK_TOUCH";
            case 34: return "DURABILITY";
            case 35: return "LOOT_BONUS_BLOCKS";
            case 48: return "ARROW_DAMAGE";
            case 49: return "ARROW_KNOCKBACK";
            case 50: return "ARROW_FIRE";
            case 51: return "ARROW_INFINITE";
            case 61: return "LUCK";
            case 62: return "LURE";
            default: return "UNKNOWN_ENCHANT_" + getId();
        }
    }

    @Override
    public int getStartLevel() {
        return 1;
    }

    @Override
    public EnchantmentTarget getItemTarget() {
        int id = getId();
        if (id <= 4 || id == 7) {
            return EnchantmentTarget.ARMOR;
        } else if (id == 5 || id == 6) {
            return EnchantmentTarget.ARMOR_HEAD;
        } else if (id == 8) {
            return EnchantmentTarget.ARMOR_FEET;
        } else if (id >= 16 && id <= 21) {
            return EnchantmentTarget.WEAPON;
        } else if (id >= 32 && id <= 35) {
            return EnchantmentTarget.TOOL;
        } else if (id >= 48 && id <= 51) {
            return EnchantmentTarget.BOW;
        } else if (id == 61 || id == 62) {
            return EnchantmentTarget.FISHING_ROD;
        }
        return EnchantmentTarget.ALL;
    }

    @Override
    public boolean canEnchantItem(ItemStack item) {
        return item != null && getItemTarget().includes(item);
    }

    @Override
    public boolean conflictsWith(Enchantment other) {
        if (other == null || other.getId() == getId()) {
            return false;
        }
        int a = getId();
        int b = other.getId();
        if (a <= 4 && b <= 4) {
            return true;
        }
        if (a >= 16 && a <= 18 && b >= 16 && b <= 18) {
            return true;
        }
        return (a == 33 && b == 35) || (a == 35 && b == 33);
    }
}
