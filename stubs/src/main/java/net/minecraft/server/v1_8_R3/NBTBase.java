// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.NBTBase (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/**
 * A value of named binary tags. Type ids as in 1.8 (of those the stand-in has: 3 int, 8 string,
 * 10 compound). The stand-in never writes them to bytes.
 */
public abstract class NBTBase {

    protected NBTBase() {
    }

    public abstract byte getTypeId();

    @Override
    public abstract NBTBase clone();
}
