// Stand-in for the Bukkit API type org.bukkit.event.player.PlayerLoginEvent (plain, in-memory; see README "Host stand-in").
package org.bukkit.event.player;

import java.net.InetAddress;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerLoginEvent extends PlayerEvent {

    private static final HandlerList handlers = new HandlerList();
    /**
     * Unlike Bukkit, this stub exposes neither the hostname nor either address, and has no allow,
     * setResult or setKickMessage.
     */
    private final InetAddress address;
    private final String hostname;
    private Result result = Result.ALLOWED;
    private String message = "";
    private final InetAddress realAddress;

    public PlayerLoginEvent(Player player, String hostname, InetAddress address, InetAddress realAddress) {
        super(player);
        this.hostname = hostname;
        this.address = address;
        this.realAddress = realAddress;
    }

    public PlayerLoginEvent(Player player, String hostname, InetAddress address) {
        this(player, hostname, address, address);
    }

    public PlayerLoginEvent(Player player, String hostname, InetAddress address, Result result, String message, InetAddress realAddress) {
        this(player, hostname, address, realAddress);
        this.result = result;
        this.message = message;
    }

    public Result getResult() {
        return this.result;
    }

    public String getKickMessage() {
        return this.message;
    }

    public void disallow(Result result, String message) {
        this.result = result;
        this.message = message;
    }

    public enum Result {
        ALLOWED,
        KICK_FULL,
        KICK_BANNED,
        KICK_WHITELIST,
        KICK_OTHER
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
