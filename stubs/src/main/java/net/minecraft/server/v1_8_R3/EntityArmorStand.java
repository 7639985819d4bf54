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

    public EntityArmorStand(World world, double x, double y, double z) {
        this(world);
        this.setPosition(x, y, z);
    }

    public void setSmall(boolean small) {
        this.setStandFlag(1, small);
    }

    public boolean isSmall() {
        return this.getStandFlag(1);
    }

    public void setGravity(boolean gravity) {
        this.setStandFlag(2, gravity);
    }

    public boolean hasGravity() {
        return this.getStandFlag(2);
    }

    public void setArms(boolean arms) {
        this.setStandFlag(4, arms);
    }

    public boolean hasArms() {
        return this.getStandFlag(4);
    }

    public void setBasePlate(boolean basePlate) {
        this.setStandFlag(8, basePlate);
    }

    public boolean hasBasePlate() {
        return this.getStandFlag(8);
    }

    /** Makes the stand a marker (real 1.8.8 name). */
    public void n(boolean marker) {
        this.setStandFlag(16, marker);
    }

    private boolean getStandFlag(int bit) {
        return (this.datawatcher.getByte(10) & bit) != 0;
    }

    private void setStandFlag(int bit, boolean value) {
        byte flags = this.datawatcher.getByte(10);
        this.datawatcher.watch(10, (byte) (value ? flags | bit : flags & ~bit));
    }

    @Override
    protected void a(NBTTagCompound tag) {
        this.setInvisible(tag.getBoolean("Invisible"));
        this.setSmall(tag.getBoolean("Small"));
        this.setArms(tag.getBoolean("ShowArms"));
        this.setGravity(tag.getBoolean("NoGravity"));
        this.setBasePlate(tag.getBoolean("NoBasePlate"));
        this.n(tag.getBoolean("Marker"));
    }

    @Override
    protected void b(NBTTagCompound tag) {
        tag.setBoolean("Invisible", this.isInvisible());
        tag.setBoolean("Small", this.isSmall());
        tag.setBoolean("ShowArms", this.hasArms());
        tag.setBoolean("NoGravity", this.hasGravity());
        tag.setBoolean("NoBasePlate", this.hasBasePlate());
        tag.setBoolean("Marker", this.getStandFlag(16));
    }
}
