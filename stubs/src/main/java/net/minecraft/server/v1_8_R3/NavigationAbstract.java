// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.NavigationAbstract (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/**
 * A mob's path finder. There is no path finding in the stand-in: it keeps the last target and
 * speed it was given.
 */
public abstract class NavigationAbstract {

    protected EntityInsentient b;
    protected World c;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double speed;
    private boolean moving;

    public NavigationAbstract(EntityInsentient entity, World world) {
        this.b = entity;
        this.c = world;
    }

    /** Walks to a point at a speed; true when a path was found (always, here). */
    public boolean a(double x, double y, double z, double speed) {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speed = speed;
        this.moving = true;
        return true;
    }

    /** Whether the entity has no path (real 1.8 name). */
    public boolean m() {
        return !this.moving;
    }

    /** Drops the path (real 1.8 name). */
    public void n() {
        this.moving = false;
    }

    // Stand-in getters: the last target and speed.

    public double getTargetX() {
        return this.targetX;
    }

    public double getTargetY() {
        return this.targetY;
    }

    public double getTargetZ() {
        return this.targetZ;
    }

    public double getSpeed() {
        return this.speed;
    }
}
