// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.PlayerConnection (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

/** The play connection of a player. A sent packet is kept in a list (there is no client). */
public class PlayerConnection {

    public final NetworkManager networkManager;
    public EntityPlayer player;
    private final List<Packet<?>> sentPackets;

    public PlayerConnection(NetworkManager networkManager, EntityPlayer player) {
        this.networkManager = networkManager;
        this.player = player;
        this.sentPackets = new ArrayList<>();
        player.playerConnection = this;
    }

    @SuppressWarnings("rawtypes")
    public void sendPacket(Packet packet) {
        if (packet == null) {
            return;
        }
        this.sentPackets.add(packet);
    }

    /** Stand-in: every packet sent to this player, oldest first. */
    public List<Packet<?>> getSentPackets() {
        return this.sentPackets;
    }

    /** Stand-in: the sent packets of one class, oldest first. */
    public <P extends Packet<?>> List<P> getSentPackets(Class<P> type) {
        List<P> packets = new ArrayList<>();
        for (Packet<?> packet : this.sentPackets) {
            if (type.isInstance(packet)) {
                packets.add(type.cast(packet));
            }
        }
        return packets;
    }
}
