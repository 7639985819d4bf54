// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.CraftWorldBorder (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldBorder;

/**
 * A world's border. A size change over time moves the size a step each world tick (CraftWorld.tick()),
 * as a server does; a change without time is immediate.
 */
public class CraftWorldBorder implements WorldBorder {
    private static final double DEFAULT_SIZE = 6.0E7D;

    private final World world;
    private double size;
    private double targetSize;
    private long remainingTicks;
    private double centerX;
    private double centerZ;
    private double damageBuffer;
    private double damageAmount;
    private int warningTime;
    private int warningDistance;

    public CraftWorldBorder(World world) {
        this.world = world;
        this.reset();
    }

    @Override
    public void reset() {
        this.size = DEFAULT_SIZE;
        this.targetSize = DEFAULT_SIZE;
        this.remainingTicks = 0L;
        this.centerX = 0.0D;
        this.centerZ = 0.0D;
        this.damageBuffer = 5.0D;
        this.damageAmount = 0.2D;
        this.warningTime = 15;
        this.warningDistance = 5;
    }

    @Override
    public double getSize() {
        return this.size;
    }

    @Override
    public void setSize(double newSize) {
        this.setSize(newSize, 0L);
    }

    @Override
    public void setSize(double newSize, long seconds) {
        newSize = Math.min(DEFAULT_SIZE, Math.max(1.0D, newSize));
        seconds = Math.min(9223372036854775L, Math.max(0L, seconds));
        if (seconds > 0L) {
            this.targetSize = newSize;
            // A timed change here only advances when tick() is called, spreading the gap evenly
            // over seconds times 20 ticks (100 to 50 over 1 second moves to 97.5 on the first
            // tick), whereas CraftBukkit's border follows elapsed wall-clock milliseconds.
            this.remainingTicks = seconds * 20L;
        } else {
            this.size = newSize;
            this.targetSize = newSize;
            this.remainingTicks = 0L;
        }
    }

    /** Stand-in: one server tick of a size change over time. */
    public void tick() {
        if (this.remainingTicks <= 0L) {
            return;
        }
        this.size += (this.targetSize - this.size) / this.remainingTicks;
        this.remainingTicks--;
        if (this.remainingTicks == 0L) {
            this.size = this.targetSize;
        }
    }

    @Override
    public void setCenter(double x, double z) {
        this.centerX = Math.min(3.0E7D, Math.max(-3.0E7D, x));
        this.centerZ = Math.min(3.0E7D, Math.max(-3.0E7D, z));
    }

    @Override
    public void setCenter(Location location) {
        this.setCenter(location.getX(), location.getZ());
    }

    @Override
    public void setDamageAmount(double damage) {
        this.damageAmount = damage;
    }

    @Override
    public void setWarningTime(int seconds) {
        this.warningTime = seconds;
    }

    @Override
    public void setWarningDistance(int distance) {
        this.warningDistance = distance;
    }
}
