// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.PacketPlayOutTitle (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** A title, subtitle or the title times for one player. Fields keep the real 1.8 names. */
public class PacketPlayOutTitle implements Packet<PacketListenerPlayOut> {

    private EnumTitleAction a;
    private IChatBaseComponent b;
    private int c;
    private int d;
    private int e;

    public PacketPlayOutTitle() {
    }

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
        this(action, text, -1, -1, -1);
    }

    public PacketPlayOutTitle(int fadeIn, int stay, int fadeOut) {
        this(EnumTitleAction.TIMES, null, fadeIn, stay, fadeOut);
    }

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text, int fadeIn, int stay, int fadeOut) {
        this.a = action;
        this.b = text;
        this.c = fadeIn;
        this.d = stay;
        this.e = fadeOut;
    }

    // Stand-in getters (the real packet has none), for whoever checks what a player was sent.

    public EnumTitleAction getAction() {
        return this.a;
    }

    public IChatBaseComponent getText() {
        return this.b;
    }

    public int getFadeIn() {
        return this.c;
    }

    public int getStay() {
        return this.d;
    }

    public int getFadeOut() {
        return this.e;
    }

    public static enum EnumTitleAction {
        TITLE,
        SUBTITLE,
        TIMES,
        CLEAR,
        RESET;
    }
}
