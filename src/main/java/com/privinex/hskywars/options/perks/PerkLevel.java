/*
 * Holds one perk level's number, percent, price and duration in seconds, and isFree judges the
 * price against a threshold that the static block sets at class load.
 */
package com.privinex.hskywars.options.perks;

public class PerkLevel {
    private final int level;

    private final double percent;

    private final int price;

    private final int seconds;

    public PerkLevel(int level, double percent, int price, int seconds) {
        this.level = level;
        this.percent = percent;
        this.price = price;
        this.seconds = seconds;
    }

    public int getLevel() {
        return level;
    }

    public double getPercent() {
        return percent;
    }

    public int getPrice() {
        return price;
    }

    public boolean isFree() {
        // levelConstants[0] is 1, so a price of 0 or less counts as free and 1 does not, and the
        // single & evaluates both sides.
        return isLess(this.price, PerkLevel.levelConstants[0])
                & (PerkLevel.levelConstants[0] != 0);
    }

    public int getSeconds() {
        return seconds;
    }

    private static void initConstants() {
        levelConstants = new int[2];
        levelConstants[0] = " ".length();
        levelConstants[1] = (0xea ^ 0x88)
                & ~(0x2e ^ 0x4c);
    }

    static {
        // Fills levelConstants at class load, before any isFree call reads it.
        initConstants();
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static int[] levelConstants;
}
