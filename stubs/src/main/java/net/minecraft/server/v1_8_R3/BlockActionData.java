// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.BlockActionData (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** A block action (a chest lid opening, a note ...) at a position, with its two numbers. */
public class BlockActionData {

    private BlockPosition a;
    private Block d;
    private int b;
    private int c;

    public BlockActionData(BlockPosition position, Block block, int action, int param) {
        this.a = position;
        this.d = block;
        this.b = action;
        this.c = param;
    }

    public BlockPosition a() {
        return this.a;
    }

    public int b() {
        return this.b;
    }

    public int c() {
        return this.c;
    }

    public Block d() {
        return this.d;
    }

    @Override
    public String toString() {
        return "BlockActionData{" + this.a + ", " + this.d + ", " + this.b + ", " + this.c + "}";
    }
}
