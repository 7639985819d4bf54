/*
 * Holds one balloon option's name, permission flag, price and list of head items, and steps
 * through those heads as animation frames. The static block sets the constants before any instance
 * exists (index 0 is 0, index 1 is 1), so each new balloon starts its frame index at 0, and only
 * getHead moves it.
 */
package com.privinex.hskywars.options.balloons;

import com.privinex.hskywars.HSkyWars;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class Balloon {

    private final HSkyWars plugin;
    private final String name;
    private final boolean permission;
    private final int price;
    private final List<ItemStack> heads;

    private static int[] constants;

    private int animation = constants[0];

    static {
        initConstants();
    }

    public Balloon(HSkyWars plugin, String name, boolean permission, int price, List<ItemStack> heads) {
        this.plugin = plugin;
        this.name = name;
        this.permission = permission;
        this.price = price;
        this.heads = heads;
    }

    public boolean isPermission() {
        return this.permission;
    }

    public int getPrice() {
        return this.price;
    }

    public boolean isFree() {
        // True only for a price below 1, so 0 or any negative price counts as free.
        return isLessThan(this.price, constants[1]);
    }

    public List<ItemStack> getHeads() {
        return this.heads;
    }

    public boolean isAnimated() {
        // Animated means more than one head; a single head is shown as a still frame.
        return isGreaterThan(this.heads.size(), constants[1]);
    }

    private static void initConstants() {
        constants = new int[2];
        constants[0] = "".length();
        constants[1] = " ".length();
    }

    private static boolean isGreaterThan(int n, int n2) {
        return n > n2;
    }

    public ItemStack getHead() {
        // The index advances before the read, so with 3 heads successive calls return indexes 1,
        // 2, 0, 1; with one head it stays at 0, and an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        if (isGreaterThan(this.heads.size(), constants[1])) {
            this.animation += constants[1];
            if (isGreaterOrEqual(this.animation, this.heads.size())) {
                this.animation = constants[0];
            }
        }
        return this.heads.get(this.animation);
    }

    public String getName() {
        return this.name;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isGreaterOrEqual(int n, int n2) {
        return n >= n2;
    }
}
