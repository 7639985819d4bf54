// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.TileEntityChest (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** The tile entity of a chest or trapped chest. */
public class TileEntityChest extends TileEntity {

    public TileEntityChest() {
        this.e = Blocks.CHEST;
    }
}
