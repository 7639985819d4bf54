// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftAgeable (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Creature;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

/** A creature that grows up: age (negative = baby), age lock and breeding flag, and its target. */
public class CraftAgeable extends CraftLivingEntity implements Ageable, Creature {
    private int age;
    private boolean ageLock;
    private boolean breed = true;
    private LivingEntity target;

    public CraftAgeable(CraftWorld world, Location location, EntityType type, double maxHealth, double eyeHeight) {
        super(world, location, type, maxHealth, eyeHeight);
    }

    @Override
    public int getAge() {
        return this.age;
    }

    @Override
    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public void setAgeLock(boolean lock) {
        this.ageLock = lock;
    }

    @Override
    public void setBaby() {
        if (this.isAdult()) {
            this.setAge(-24000);
        }
    }

    @Override
    public void setAdult() {
        if (!this.isAdult()) {
            this.setAge(0);
        }
    }

    @Override
    public boolean isAdult() {
        return this.age >= 0;
    }

    /**
     * Turning breeding off sets age 6000 here only when the age is exactly 0; CraftBukkit does it
     * for any adult (age 0 or more), so a positive age stays unchanged in this stub.
     */
    @Override
    public void setBreed(boolean breed) {
        this.breed = breed;
        if (breed) {
            this.setAge(0);
        } else if (this.age == 0) {
            this.setAge(6000);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.ageLock) {
            if (this.age < 0) {
                this.age++;
            } else if (this.age > 0) {
                this.age--;
            }
        }
    }
}
