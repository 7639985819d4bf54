// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.Blocks (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** The block types, by their real 1.8 field names (only those the stand-in uses). */
public class Blocks {

    public static final Block CHEST = new Block("chest");
    public static final Block TRAPPED_CHEST = new Block("trapped_chest");
}
