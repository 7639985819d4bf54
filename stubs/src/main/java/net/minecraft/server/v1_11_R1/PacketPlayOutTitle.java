// Stand-in for the Minecraft server (CraftBukkit 1.11.2) class net.minecraft.server.v1_11_R1.PacketPlayOutTitle (compile-only: only what the plug-in's V1_11_R1 class calls, never run here; see README "Host stand-in").
package net.minecraft.server.v1_11_R1;

public class PacketPlayOutTitle implements Packet<PacketListenerPlayOut> {

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
    }

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text, int fadeIn, int stay, int fadeOut) {
    }

    public static enum EnumTitleAction {
        TITLE,
        SUBTITLE,
        TIMES;
    }
}
