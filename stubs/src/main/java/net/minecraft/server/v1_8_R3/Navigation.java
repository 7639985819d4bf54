// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.Navigation (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** The ground path finder of most mobs. */
public class Navigation extends NavigationAbstract {

    public Navigation(EntityInsentient entity, World world) {
        super(entity, world);
    }
}
