// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.EntityPlayer (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

/**
 * The server side of a player: its PlayerConnection, whose NetworkManager's channel is a netty
 * EmbeddedChannel.
 */
public class EntityPlayer extends EntityHuman {

    public PlayerConnection playerConnection;

    /** Stand-in: the handle of a CraftPlayer, with a new connection. */
    public EntityPlayer(CraftPlayer bukkitEntity) {
        super(bukkitEntity);
        this.playerConnection = new PlayerConnection(new NetworkManager(), this);
    }

    @Override
    public CraftPlayer getBukkitEntity() {
        return (CraftPlayer) this.bukkitEntity;
    }
}
