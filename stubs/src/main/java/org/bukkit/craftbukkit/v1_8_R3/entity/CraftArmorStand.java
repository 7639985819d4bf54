// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftArmorStand (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

/** An armour stand: its five equipment slots, six poses and flags (base plate, gravity, visible, arms, small, marker). */
public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {
    private EulerAngle headPose = new EulerAngle(0, 0, 0);
    private EulerAngle bodyPose = new EulerAngle(0, 0, 0);
    private EulerAngle leftArmPose = new EulerAngle(Math.toRadians(-10), 0, Math.toRadians(-10));
    private EulerAngle rightArmPose = new EulerAngle(Math.toRadians(-15), 0, Math.toRadians(10));
    private EulerAngle leftLegPose = new EulerAngle(Math.toRadians(-1), 0, Math.toRadians(-1));
    private EulerAngle rightLegPose = new EulerAngle(Math.toRadians(1), 0, Math.toRadians(1));
    /**
     * basePlate, visible, arms and marker are only stored in this stub and nothing here reads
     * them, unlike CraftBukkit, where each setter writes the flag to the entity so that clients
     * see the change.
     */
    private boolean basePlate = true;
    private boolean gravity = true;
    private boolean visible = true;
    private boolean arms;
    private boolean small;
    private boolean marker;

    public CraftArmorStand(CraftWorld world, Location location) {
        super(world, location, EntityType.ARMOR_STAND, 20.0D, 1.7775D);
    }

    @Override
    public void setItemInHand(ItemStack item) {
        this.getEquipment().setItemInHand(item);
    }

    @Override
    public void setBoots(ItemStack item) {
        this.getEquipment().setBoots(item);
    }

    @Override
    public void setLeggings(ItemStack item) {
        this.getEquipment().setLeggings(item);
    }

    @Override
    public void setChestplate(ItemStack item) {
        this.getEquipment().setChestplate(item);
    }

    @Override
    public void setHelmet(ItemStack item) {
        this.getEquipment().setHelmet(item);
    }

    @Override
    public EulerAngle getBodyPose() {
        return this.bodyPose;
    }

    @Override
    public void setBodyPose(EulerAngle pose) {
        this.bodyPose = pose;
    }

    @Override
    public EulerAngle getLeftArmPose() {
        return this.leftArmPose;
    }

    @Override
    public void setLeftArmPose(EulerAngle pose) {
        this.leftArmPose = pose;
    }

    @Override
    public EulerAngle getRightArmPose() {
        return this.rightArmPose;
    }

    @Override
    public void setRightArmPose(EulerAngle pose) {
        this.rightArmPose = pose;
    }

    @Override
    public EulerAngle getHeadPose() {
        return this.headPose;
    }

    @Override
    public void setHeadPose(EulerAngle pose) {
        this.headPose = pose;
    }

    @Override
    public void setBasePlate(boolean basePlate) {
        this.basePlate = basePlate;
    }

    @Override
    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void setArms(boolean arms) {
        this.arms = arms;
    }

    @Override
    public void setSmall(boolean small) {
        this.small = small;
    }

    @Override
    public void setMarker(boolean marker) {
        this.marker = marker;
    }

    @Override
    public double getEyeHeight() {
        return this.small ? 0.88875D : 1.7775D;
    }

    @Override
    protected boolean canBeLeashed() {
        return false;
    }

    @Override
    protected boolean hasPhysics() {
        return this.gravity;
    }
}
