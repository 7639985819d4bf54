// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.PacketPlayOutChat (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** A chat line; type 0 chat, 1 system message, 2 action bar. Fields keep the real 1.8 names. */
public class PacketPlayOutChat implements Packet<PacketListenerPlayOut> {

    private IChatBaseComponent a;
    private byte b;

    public PacketPlayOutChat() {
    }

    public PacketPlayOutChat(IChatBaseComponent component) {
        this(component, (byte) 1);
    }

    public PacketPlayOutChat(IChatBaseComponent component, byte type) {
        this.a = component;
        this.b = type;
    }

    // Stand-in getters (the real packet has none).

    public IChatBaseComponent getComponent() {
        return this.a;
    }

    public byte getType() {
        return this.b;
    }
}
