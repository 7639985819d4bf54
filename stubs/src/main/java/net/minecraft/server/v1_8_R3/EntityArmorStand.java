// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.EntityArmorStand (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/**
 * An armour stand. Its flags live in watched index 10 as in 1.8: 1 small, 2 the "gravity" flag
 * (which the real 1.8 code stores as given), 4 arms, 8 the "base plate" flag (likewise), 16 marker.
 */
public class EntityArmorStand extends EntityLiving {

    public EntityArmorStand(World world) {
        super(world);
        this.datawatcher.a(10, (byte) 0);
    }

    public void setSmall(boolean small) {
        this.setStandFlag(1, small);
    }

    public void setGravity(boolean gravity) {
        this.setStandFlag(2, gravity);
    }

    public void setArms(boolean arms) {
        this.setStandFlag(4, arms);
    }

    public void setBasePlate(boolean basePlate) {
        this.setStandFlag(8, basePlate);
    }

    /** Makes the stand a marker (real 1.8.8 name). */
    public void n(boolean marker) {
        this.setStandFlag(16, marker);
    }

    private void setStandFlag(int bit, boolean value) {
        byte flags = this.datawatcher.getByte(10);
        this.datawatcher.watch(10, (byte) (value ? flags | bit : flags & ~bit));
    }
}
