/*
 * Holds one configured kill sound (Bukkit sound name, display name, volume, pitch, permission flag
 * and price) and plays it at a location. All fields are final and set once in the constructor.
 * isFree derives its answer from the price through the two-entry freeFlags table built in the
 * static initializer.
 */
package com.privinex.hskywars.options.killsounds;

import org.bukkit.Location;
import org.bukkit.Sound;

public class HSound {

    /**
     * Set once by initFreeFlags: index 0 holds 1 and index 1 holds 3 & ~3, which is 0.
     */
    private static int[] freeFlags;

    static {
        HSound.initFreeFlags();
    }

    private final String name;
    private final String playSound;
    private final float volume;
    private final float pitch;
    private final boolean permission;
    private final int price;

    /**
     * The display name is the second argument but is stored in name, while the first argument is
     * the Bukkit sound name.
     */
    public HSound(String playSound, String display, float volume, float pitch, boolean permission, int price) {
        this.playSound = playSound;
        this.name = display;
        this.volume = volume;
        this.pitch = pitch;
        this.permission = permission;
        this.price = price;
    }

    public int getPrice() {
        return this.price;
    }

    public void execute(Location location) {
        // Sound.valueOf throws IllegalArgumentException for a name that is not a Sound constant.
        // SoundManager.reload only builds instances whose name passed isSound.
        location.getWorld().playSound(location, Sound.valueOf(this.playSound.toUpperCase()), this.volume, this.pitch);
    }

    public boolean isFree() {
        // A price below 1 picks freeFlags[0] (1), so the result is true. For example, price 0 is
        // free, while price 50 picks freeFlags[1] (0) and is not free.
        return (HSound.isLessThan(this.price, freeFlags[0]) ? freeFlags[0] : freeFlags[1]) != 0;
    }

    private static boolean isLessThan(int value, int limit) {
        return value < limit;
    }

    private static void initFreeFlags() {
        HSound.freeFlags = new int[2];
        HSound.freeFlags[0] = " ".length();
        HSound.freeFlags[1] = "   ".length() & ~"   ".length();
    }

    public boolean isPermission() {
        return this.permission;
    }

    public float getVolume() {
        return this.volume;
    }

    public String getName() {
        return this.name;
    }

    public float getPitch() {
        return this.pitch;
    }

    public String getPlaySound() {
        return this.playSound;
    }
}
