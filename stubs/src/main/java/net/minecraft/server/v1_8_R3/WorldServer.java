// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.WorldServer (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;

/** The server side of a CraftWorld (CraftWorld.getHandle()). */
public class WorldServer extends World {

    /** Stand-in: made by the CraftWorld for itself. */
    public WorldServer(CraftWorld world) {
        super(world);
    }
}
