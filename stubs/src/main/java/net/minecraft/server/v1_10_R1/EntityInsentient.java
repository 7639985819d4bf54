// Stand-in for the Minecraft server (CraftBukkit 1.10.2) class net.minecraft.server.v1_10_R1.EntityInsentient (compile-only: only what the plug-in's V1_10_R1 class calls, never run here; see README "Host stand-in").
package net.minecraft.server.v1_10_R1;

public class EntityInsentient extends EntityLiving {

    public NavigationAbstract getNavigation() {
        return null;
    }
}
