// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.Block (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** A block type. The stand-in knows only the few that nms code asks for (see {@link Blocks}). */
public class Block {

    private final String name;

    protected Block(String name) {
        this.name = name;
    }

    /** The block's name, as in "minecraft:chest" without the prefix (real 1.8: a). */
    public String a() {
        return this.name;
    }

    @Override
    public String toString() {
        return "Block{" + this.name + "}";
    }
}
