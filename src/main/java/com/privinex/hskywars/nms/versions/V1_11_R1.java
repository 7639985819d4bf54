/*
 * Connects the plugin's NMS interface to the 1.11 server internals. Titles, action bars, particles
 * and entity-destroy packets are written straight to player connections, and mobs are moved or
 * pathed through their server-side handles. readPacket places a per-player Netty handler ahead of
 * a named pipeline stage. Incoming packets with a matching class name are read by reflection and
 * matched against hologram ids, and a HologramClickEvent fires on the main thread. The static INTS
 * and STRINGS tables must be filled, ints first, before any method runs, and load must come before
 * readPacket because it creates the injected list.
 */
package com.privinex.hskywars.nms.versions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.api.events.HologramClickEvent;
import com.privinex.hskywars.custom.hologram.Hologram;
import com.privinex.hskywars.nms.NMSInterface;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.server.v1_11_R1.DataWatcherObject;
import net.minecraft.server.v1_11_R1.DataWatcherRegistry;
import net.minecraft.server.v1_11_R1.EntityInsentient;
import net.minecraft.server.v1_11_R1.EntityLiving;
import net.minecraft.server.v1_11_R1.EnumParticle;
import net.minecraft.server.v1_11_R1.IChatBaseComponent;
import net.minecraft.server.v1_11_R1.Packet;
import net.minecraft.server.v1_11_R1.PacketPlayOutChat;
import net.minecraft.server.v1_11_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_11_R1.PacketPlayOutTitle;
import net.minecraft.server.v1_11_R1.PacketPlayOutWorldParticles;
import net.minecraft.server.v1_11_R1.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;

public class V1_11_R1 implements NMSInterface {

    // Lookup table of integer constants used throughout this class
    private static int[] INTS;
    /**
     * Set by load; sendPacket reaches the hologram manager and the scheduler through it.
     */
    private HSkyWars plugin;
    /**
     * Players whose pipeline currently holds the handler; removePacket checks it so that it only
     * removes what readPacket added.
     */
    private List<Player> injected;
    // Decoded string constants, filled once in the static initializer
    private static String[] STRINGS;

    static {
        // Must run first, because initStringConstants sizes and indexes its array with INTS, and
        // xorDecode starts its key index at INTS[0].
        initIntConstants();
        initStringConstants();
    }

    // Base64-decodes the message and XORs it with the repeating key
    private static String xorDecode(String msg, String key) {
        final String xor = new String(Base64.getDecoder().decode(msg.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keys = key.toCharArray();
        // The key index wraps with modulo, so a key shorter than the message repeats from its
        // start.
        int j = INTS[0];
        for (char c : xor.toCharArray()) {
            sb.append((char) (c ^ keys[j % keys.length]));
            j++;
        }
        return String.valueOf(sb);
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            // The digest is cut to INTS[10] (8) bytes because a DES key takes exactly 8 bytes;
            // INTS[3] below is 2, the value of Cipher.DECRYPT_MODE.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), INTS[10]),
                    "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(INTS[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            // Any failure (bad Base64, padding, missing algorithm) is printed and yields null, so
            // the matching STRINGS slot is left null.
            ex.printStackTrace();
        }
        return null;
    }

    private static String decryptCipher(String encrypted, String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(INTS[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void load(HSkyWars plugin) {
        // Creates a fresh list on each call, so any player recorded before a repeat call is
        // forgotten by removePacket.
        injected = new ArrayList<>();
        this.plugin = plugin;
    }

    @Override
    public void sendTitle(Player p, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        final PlayerConnection playerConnection = ((CraftPlayer) p).getHandle().playerConnection;
        // The timing packet goes first so that the fade-in, stay and fade-out values apply to the
        // text packets that follow.
        playerConnection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TIMES, null, fadeIn, stay, fadeOut));
        // A null subtitle or title is simply not sent, so either line can be shown alone.
        if (isNotNull(subtitle)) {
            subtitle = ChatColor.translateAlternateColorCodes((char) INTS[1], subtitle);
            // The colour-translated text is placed between two decoded fragments and then parsed
            // by ChatSerializer.a into a chat component.
            final IChatBaseComponent subtitleComponent = IChatBaseComponent.ChatSerializer.a(STRINGS[INTS[3]] + subtitle + STRINGS[INTS[4]]);
            playerConnection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, subtitleComponent));
        }
        if (isNotNull(title)) {
            title = ChatColor.translateAlternateColorCodes((char) INTS[1], title);
            final IChatBaseComponent titleComponent = IChatBaseComponent.ChatSerializer.a(STRINGS[INTS[5]] + title + STRINGS[INTS[6]]);
            playerConnection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, titleComponent));
        }
    }

    @Override
    public void sendActionBar(Player p, String msg) {
        final IChatBaseComponent iChatBaseComponent = IChatBaseComponent.ChatSerializer.a(STRINGS[INTS[0]] + ChatColor.translateAlternateColorCodes(
                (char) INTS[1], msg) + STRINGS[INTS[2]]);
        // The chat position byte is INTS[3], which is 2.
        final PacketPlayOutChat packet = new PacketPlayOutChat(iChatBaseComponent, (byte) INTS[3]);
        ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
    }

    @Override
    public void displayParticle(Location location, String name, float vertical, float front, float right, float speed, int amount) {
        // A loaded chunk maps to INTS[2] (1) and an unloaded one to INTS[0]; the method returns
        // with no packet whenever the mapped value is zero.
        if (isZero(location.getChunk().isLoaded() ? INTS[2] : INTS[0])) {
            return;
        }
        // valueOf throws IllegalArgumentException on an unknown name, so callers are expected to
        // check with isParticle first.
        final EnumParticle enumParticle = EnumParticle.valueOf(name.toUpperCase());
        final PacketPlayOutWorldParticles packetPlayOutWorldParticles = new PacketPlayOutWorldParticles(enumParticle, false, (float) location.getX(),
                (float) location.getY(), (float) location.getZ(), vertical, front, right, speed, amount, new int[]{INTS[0]});
        // Every player in the location's world receives the packet, whatever their distance.
        location.getWorld().getPlayers().forEach(player ->
                ((CraftPlayer) player).getHandle().playerConnection.sendPacket((Packet<?>) packetPlayOutWorldParticles)
        );
    }

    @Override
    public void displayParticle(Player p, String name, float vertical, float front, float right, float speed, int amount) {
        if (isZero(p.getLocation().getChunk().isLoaded() ? INTS[2] : INTS[0])) {
            return;
        }
        final EnumParticle enumParticle = EnumParticle.valueOf(name.toUpperCase());
        // Only the given player receives it, positioned at that player's own location.
        final PacketPlayOutWorldParticles packetPlayOutWorldParticles = new PacketPlayOutWorldParticles(enumParticle, false, (float) p.getLocation().getX(),
                (float) p.getLocation().getY(), (float) p.getLocation().getZ(), vertical, front, right, speed, amount, new int[]{INTS[0]});
        ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packetPlayOutWorldParticles);
    }

    @Override
    public void displayParticle(Location location, String name, float vertical, float front, float right, float speed, int amount, double range) {
        if (isZero(location.getChunk().isLoaded() ? INTS[2] : INTS[0])) {
            return;
        }
        // range is used on all three axes, so the search is a box around the location rather than
        // a sphere.
        final Collection<Entity> nearbyEntities = location.getWorld().getNearbyEntities(location, range, range, range);
        final EnumParticle enumParticle = EnumParticle.valueOf(name.toUpperCase());
        final PacketPlayOutWorldParticles packetPlayOutWorldParticles = new PacketPlayOutWorldParticles(enumParticle, false, (float) location.getX(),
                (float) location.getY(), (float) location.getZ(), vertical, front, right, speed, amount, new int[]{INTS[0]});
        nearbyEntities.forEach(entity -> {
            // Non-player entities in the box are skipped, because only players have a connection
            // to send to.
            if (isNonZero(entity instanceof Player ? 1 : 0)) {
                ((CraftPlayer) entity).getHandle().playerConnection.sendPacket((Packet<?>) packetPlayOutWorldParticles);
            }
        });
    }

    @Override
    public boolean isSound(String sound) {
        try {
            // A name that matches no constant, or a null name, throws and falls into the catch,
            // which returns the INTS[0] result.
            final Sound s = Sound.valueOf(sound.toUpperCase());
            return INTS[2] != 0;
        } catch (Exception exception) {
            return INTS[0] != 0;
        }
    }

    @Override
    public boolean isParticle(String name) {
        try {
            EnumParticle.valueOf(name.toUpperCase());
            return INTS[2] != 0;
        } catch (Exception exception) {
            return INTS[0] != 0;
        }
    }

    @Override
    public void openChest(Location location, boolean open) {
        final Iterator<? extends Player> iterator = Bukkit.getOnlinePlayers().iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            final Player player = iterator.next();
            // Each online player gets the note at the location; the second byte is INTS[2] when
            // opening and INTS[0] when closing.
            player.playNote(location, (byte) INTS[2], (byte) (open ? INTS[2] : INTS[0]));
            if (-" ".length() >= "   ".length()) {
                return;
            }
        }
    }

    /**
     * speed and t are passed into the two rotation slots of setPositionRotation, so the entity is
     * placed and turned at once rather than moved gradually.
     */
    @Override
    public void moveDragon(Entity e, double x, double y, double z, float speed, float t) {
        ((CraftEntity) e).getHandle().setPositionRotation(x, y, z, speed, t);
    }

    /**
     * The cast fails for entities whose handle is not an EntityInsentient. The path targets the
     * player's position at the time of the call and does not follow later movement.
     */
    @Override
    public void followPlayer(Player p, Entity e, double speed) {
        ((EntityInsentient) ((CraftEntity) e).getHandle()).getNavigation().a(p.getLocation().getX(),
                p.getLocation().getY(), p.getLocation().getZ(), speed);
    }

    @Override
    public void destroyEntity(Entity e) {
        // Only clients in the entity's world are told to drop it; the entity itself stays on the
        // server.
        final PacketPlayOutEntityDestroy destroyPacket = new PacketPlayOutEntityDestroy(new int[]{e.getEntityId()});
        e.getWorld().getPlayers().forEach(p ->
                ((CraftPlayer) p).getHandle().playerConnection.sendPacket((Packet<?>) destroyPacket)
        );
    }

    @Override
    public Entity getEntityName(PlayerDeathEvent e) {
        // Gives null when nothing has damaged the player, otherwise the Bukkit view of the last
        // damager.
        final EntityLiving lastDamager = ((CraftPlayer) e.getEntity()).getHandle().getLastDamager();
        if (isNull(lastDamager)) {
            return null;
        }
        return lastDamager.getBukkitEntity();
    }

    /**
     * Writes INTS[0] into data watcher slot INTS[7] (10) with serializer DataWatcherRegistry.b,
     * and the change is sent to clients by the data watcher.
     */
    @Override
    public void removeArrows(Player p) {
        ((CraftPlayer) p).getHandle().getDataWatcher().set(new DataWatcherObject(INTS[7], DataWatcherRegistry.b), (Object) INTS[0]);
    }

    @Override
    public void readPacket(Player player) {
        // channelRead runs on the connection's Netty thread, so event firing is pushed to the main
        // thread in sendPacket.
        final ChannelDuplexHandler channelDuplexHandler = new ChannelDuplexHandler() {

            // Simple class name of the incoming packets that are forwarded to sendPacket
            private final String packetName = xorDecode("", "");

            @Override
            public void channelRead(ChannelHandlerContext channelHandlerContext, Object o) throws Exception {
                if (isNonZero(o.getClass().getSimpleName().equals(packetName) ? INTS[2] : INTS[0])) {
                    sendPacket(player, (Packet<?>) o);
                }
                // The packet is always passed down the pipeline, so the server still processes it
                // after inspection.
                super.channelRead(channelHandlerContext, o);
            }
        };
        final Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        // The handler takes the player's name, which removePacket uses to find it; a second call
        // for the same player fails because Netty rejects duplicate handler names.
        channel.pipeline().addBefore(STRINGS[INTS[8]], player.getName(), channelDuplexHandler);
        injected.add(player);
    }

    private void sendPacket(Player player, Packet<?> packet) {
        // Two private fields of the packet are read by name: the first is parsed as an integer id
        // and the second is taken as a string action.
        final int id = Integer.parseInt(getValue(packet, STRINGS[INTS[9]]).toString());
        final String type = getValue(packet, STRINGS[INTS[10]]).toString();
        final Iterator<Hologram> iterator = plugin.getHologramManager().getHolograms().values().iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            final Hologram hologram = iterator.next();
            // The first hologram whose id set for this player contains the id wins: one event is
            // scheduled and the loop then breaks.
            if (!isNonZero(hologram.getIDS().get(player).contains(id) ? 1 : 0)) {
                if (-" ".length() > 0) {
                    return;
                }
            } else {
                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> {
                    final PluginManager pluginManager = plugin.getServer().getPluginManager();
                    // The action string equal to STRINGS[9] gives LEFT; any other value gives
                    // RIGHT.
                    final HologramClickEvent.Click click = isNonZero(type.equals(STRINGS[INTS[11]]) ? 1 : 0) ? HologramClickEvent.Click.LEFT : HologramClickEvent.Click.RIGHT;
                    pluginManager.callEvent(new HologramClickEvent(hologram, player, click));
                });
                if (null != null) {
                    return;
                }
                break;
            }
        }
    }

    private Object getValue(Object o, String s) {
        Object o2 = null;
        try {
            // getDeclaredField searches only the packet's own class, not its superclasses.
            final Field declaredField = o.getClass().getDeclaredField(s);
            declaredField.setAccessible(INTS[2] != 0);
            o2 = declaredField.get(o);
            declaredField.setAccessible(INTS[0] != 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            // On a failed lookup nothing has been read yet, so null is returned after the stack
            // trace.
            return o2;
        }
        if ("  ".length() == 0) {
            return null;
        }
        return o2;
    }

    @Override
    public void removePacket(Player player) {
        // Players never injected are ignored, so calling this twice or before readPacket does
        // nothing.
        if (isZero(injected.contains(player) ? INTS[2] : INTS[0])) {
            return;
        }
        final Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        // The removal runs on the channel's own event loop, so it is ordered with pending reads;
        // the list entry is dropped at once.
        channel.eventLoop().submit(() -> channel.pipeline().remove(player.getName()));
        injected.remove(player);
    }

    private static void initStringConstants() {
        // The array has INTS[7] (10) slots, and every index from INTS[0] through INTS[11] (9) is
        // filled below.
        final String[] strings = new String[INTS[7]];
        strings[INTS[0]] = xorDecode("", "");
        strings[INTS[2]] = xorDecode("", "");
        strings[INTS[3]] = xorDecode("", "");
        strings[INTS[4]] = decryptDes("", "");
        strings[INTS[5]] = xorDecode("", "");
        strings[INTS[6]] = xorDecode("", "");
        strings[INTS[8]] = xorDecode("", "");
        strings[INTS[9]] = decryptDes("", "");
        strings[INTS[10]] = decryptDes("", "");
        strings[INTS[11]] = decryptCipher("", "");
        STRINGS = strings;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static void initIntConstants() {
        // Twelve slots; indices 2 to 11 hold plain small counts used as string-table indices,
        // sizes and flags.
        INTS = new int[12];
        V1_11_R1.INTS[0] = ((0x94 ^ 0xA8) & ~(0x7C ^ 0x68)) & (0x62 ^ 0x36 ^ (0xE6 ^ 0x8C) ^ -" ".length());
        V1_11_R1.INTS[1] = 38;
        V1_11_R1.INTS[2] = " ".length();
        V1_11_R1.INTS[3] = "  ".length();
        V1_11_R1.INTS[4] = "   ".length();
        V1_11_R1.INTS[5] = 4;
        V1_11_R1.INTS[6] = 5;
        V1_11_R1.INTS[7] = 10;
        V1_11_R1.INTS[8] = 6;
        V1_11_R1.INTS[9] = 7;
        V1_11_R1.INTS[10] = 8;
        V1_11_R1.INTS[11] = 9;
    }
}
