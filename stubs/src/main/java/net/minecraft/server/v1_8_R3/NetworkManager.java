// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.NetworkManager (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.util.internal.logging.InternalLoggerFactory;
import io.netty.util.internal.logging.JdkLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A player's connection. As on a server, the NetworkManager is the last handler of the channel's
 * pipeline, under the name "packet_handler"; here the channel is a netty EmbeddedChannel with no
 * socket and no codecs, so packets travel through the pipeline as objects. A handler a plug-in adds
 * to {@code channel.pipeline()} really sits there: {@code channel.writeInbound(packet)} (what
 * {@link #receive(Packet)} does) passes it, and the NetworkManager keeps what arrives.
 */
public class NetworkManager extends SimpleChannelInboundHandler<Packet<?>> {

    static {
        // The stand-in server logs through java.util.logging; netty would otherwise look for an SLF4J binding.
        InternalLoggerFactory.setDefaultFactory(JdkLoggerFactory.INSTANCE);
    }

    public Channel channel;
    private final List<Packet<?>> receivedPackets;

    public NetworkManager() {
        this.receivedPackets = new ArrayList<>();
        EmbeddedChannel embedded = new EmbeddedChannel();
        embedded.pipeline().addLast("packet_handler", this);
        this.channel = embedded;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Packet<?> packet) {
        this.receivedPackets.add(packet);
    }

    /** Ticks the connection: runs the tasks submitted to the channel's event loop (real 1.8 name). */
    public void a() {
        ((EmbeddedChannel) this.channel).runPendingTasks();
    }

    /** Stand-in: a packet arrives from the client and goes through the pipeline. */
    public void receive(Packet<?> packet) {
        ((EmbeddedChannel) this.channel).writeInbound(packet);
    }

    /** Stand-in: the packets that went through the whole pipeline, oldest first. */
    public List<Packet<?>> getReceivedPackets() {
        return this.receivedPackets;
    }

    public boolean g() {
        return this.channel != null && this.channel.isOpen();
    }

    /** Closes the channel (real 1.8 name: close). */
    public void close(IChatBaseComponent reason) {
        if (this.channel.isOpen()) {
            this.channel.close();
        }
    }
}
