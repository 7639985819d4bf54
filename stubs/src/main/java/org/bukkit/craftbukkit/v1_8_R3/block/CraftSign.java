// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.block.CraftSign (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.block;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;

/** A sign's state: the four lines are read from the world; update() writes the lines back. */
public class CraftSign extends CraftBlockState implements Sign {
    private final String[] lines;

    public CraftSign(final Block block) {
        super(block);
        this.lines = ((CraftWorld) block.getWorld()).getSignLines(block.getX(), block.getY(), block.getZ());
    }

    @Override
    public String[] getLines() {
        return this.lines;
    }

    @Override
    public void setLine(int index, String line) throws IndexOutOfBoundsException {
        this.lines[index] = line;
    }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        boolean result = super.update(force, applyPhysics);
        if (result) {
            ((CraftWorld) this.getWorld()).setSignLines(this.getX(), this.getY(), this.getZ(), this.lines);
        }
        return result;
    }
}
