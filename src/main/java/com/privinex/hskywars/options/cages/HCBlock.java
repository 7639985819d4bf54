package com.privinex.hskywars.options.cages;

import java.util.Objects;

import org.bukkit.Material;

/**
 * One block of a cage frame: its material and data, and its offset from the cage's spawn
 * location. Two blocks are equal when all five values are equal, so HCage can tell whether a
 * new frame repeats the last one.
 */
public class HCBlock {

    private final Material material;
    private final byte data;
    private final double x;
    private final double y;
    private final double z;

    public HCBlock(Material material, byte data, double x, double y, double z) {
        this.material = material;
        this.data = data;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getMaterial() {
        return this.material;
    }

    public byte getData() {
        return this.data;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof HCBlock)) {
            return false;
        }
        HCBlock other = (HCBlock) object;
        return this.material == other.material
                && this.data == other.data
                && Double.compare(this.x, other.x) == 0
                && Double.compare(this.y, other.y) == 0
                && Double.compare(this.z, other.z) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.material, this.data, this.x, this.y, this.z);
    }
}
