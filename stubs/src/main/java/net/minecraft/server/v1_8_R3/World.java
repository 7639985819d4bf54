// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.World (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;

/**
 * The server side of a world. Blocks live in the CraftWorld; this adds the chests' tile entities
 * (made when asked for, where the CraftWorld has a chest) and keeps the block actions played.
 */
public abstract class World {

    private final CraftWorld world;
    private final Map<BlockPosition, TileEntity> tileEntities;
    private final List<BlockActionData> blockActions;

    protected World(CraftWorld world) {
        this.world = world;
        this.tileEntities = new HashMap<>();
        this.blockActions = new ArrayList<>();
    }

    public CraftWorld getWorld() {
        return this.world;
    }

    /** The tile entity of the block at the position: a chest's, or null. */
    public TileEntity getTileEntity(BlockPosition position) {
        if (position == null || this.world == null) {
            return null;
        }
        org.bukkit.Material type = this.world.getBlockAt(position.getX(), position.getY(), position.getZ()).getType();
        String name = type == null ? "" : type.name();
        if (!name.equals("CHEST") && !name.equals("TRAPPED_CHEST")) {
            this.tileEntities.remove(position);
            return null;
        }
        Block block = name.equals("CHEST") ? Blocks.CHEST : Blocks.TRAPPED_CHEST;
        TileEntity tileEntity = this.tileEntities.get(position);
        if (!(tileEntity instanceof TileEntityChest) || tileEntity.w() != block) {
            tileEntity = new TileEntityChest();
            tileEntity.a(this);
            tileEntity.a(position);
            tileEntity.e = block;
            this.tileEntities.put(position, tileEntity);
        }
        return tileEntity;
    }

    /** Plays a block action (for a chest: action 1, param 1 open, 0 closed); kept in a list. */
    public void playBlockAction(BlockPosition position, Block block, int action, int param) {
        this.blockActions.add(new BlockActionData(position, block, action, param));
    }

    /** Stand-in: the block actions played, oldest first. */
    public List<BlockActionData> getBlockActions() {
        return this.blockActions;
    }
}
