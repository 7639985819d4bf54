// Stand-in for the Bukkit API type org.bukkit.entity.ArmorStand (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

/**
 * Unlike Bukkit's ArmorStand, declares no getters for the items or flags, such as getBoots or
 * isMarker.
 */
public interface ArmorStand extends LivingEntity {

    void setItemInHand(ItemStack item);

    void setBoots(ItemStack item);

    void setLeggings(ItemStack item);

    void setChestplate(ItemStack item);

    void setHelmet(ItemStack item);

    EulerAngle getBodyPose();

    void setBodyPose(EulerAngle pose);

    EulerAngle getLeftArmPose();

    void setLeftArmPose(EulerAngle pose);

    EulerAngle getRightArmPose();

    void setRightArmPose(EulerAngle pose);

    EulerAngle getHeadPose();

    void setHeadPose(EulerAngle pose);

    void setBasePlate(boolean basePlate);

    void setGravity(boolean gravity);

    void setVisible(boolean visible);

    void setArms(boolean arms);

    void setSmall(boolean small);

    void setMarker(boolean marker);
}
