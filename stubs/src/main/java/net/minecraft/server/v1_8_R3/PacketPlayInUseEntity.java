// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.PacketPlayInUseEntity (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/**
 * A client hits or right-clicks an entity. Fields keep the real 1.8 names: a the entity id, action
 * the kind of use (plug-ins read both by reflection).
 */
public class PacketPlayInUseEntity implements Packet<PacketListenerPlayIn> {

    private int a;
    private EnumEntityUseAction action;

    public PacketPlayInUseEntity() {
    }

    /** Stand-in constructor (the real packet is only decoded from the network). */
    public PacketPlayInUseEntity(int entityId, EnumEntityUseAction action) {
        this.a = entityId;
        this.action = action;
    }

    public EnumEntityUseAction a() {
        return this.action;
    }

    public static enum EnumEntityUseAction {
        INTERACT,
        ATTACK,
        INTERACT_AT;
    }
}
