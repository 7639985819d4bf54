// Stand-in for the Minecraft server (CraftBukkit 1.11.2) class net.minecraft.server.v1_11_R1.NavigationAbstract (compile-only: only what the plug-in's V1_11_R1 class calls, never run here; see README "Host stand-in").
package net.minecraft.server.v1_11_R1;

public abstract class NavigationAbstract {

    public boolean a(double x, double y, double z, double speed) {
        return false;
    }
}
