/*
 * Implements the plugin's version-neutral NMSInterface against 1.12 server internals. Particles,
 * titles, entity destroy packets and note sounds go out through each player's PlayerConnection or
 * the Bukkit API, and entity moves, navigation and a data-watcher write act on server-side
 * handles. A static int table and a static string table are filled once at class load, and every
 * method takes its flags, sizes and texts from them. load must run before readPacket or
 * removePacket, because it creates the injected list and stores the plugin. readPacket adds a
 * Netty handler that turns matching inbound packets into HologramClickEvents on the main thread,
 * and removePacket takes that handler out again.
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
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.minecraft.server.v1_12_R1.DataWatcherObject;
import net.minecraft.server.v1_12_R1.DataWatcherRegistry;
import net.minecraft.server.v1_12_R1.EntityInsentient;
import net.minecraft.server.v1_12_R1.EntityLiving;
import net.minecraft.server.v1_12_R1.EnumParticle;
import net.minecraft.server.v1_12_R1.IChatBaseComponent;
import net.minecraft.server.v1_12_R1.Packet;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_12_R1.PacketPlayOutTitle;
import net.minecraft.server.v1_12_R1.PacketPlayOutWorldParticles;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;

public class V1_12_R1 implements NMSInterface {

    /**
     * Filled by initConstants and read as small literals, e.g. index 1 holds 0 and index 2 holds
     * 1, so `CONSTANTS[2] != 0` is true and `CONSTANTS[1] != 0` is false.
     */
    private static int[] CONSTANTS;
    /**
     * Eight slots (CONSTANTS[10] = 8). Slots 0–1 wrap subtitles and 2–3 wrap titles. Slot 4 names
     * the pipeline handler to insert before, slots 5–6 are the packet field names read by
     * sendPacket, and slot 7 is the action text that means a left click.
     */
    private static String[] STRINGS;
    private HSkyWars plugin;
    /**
     * Players that got a handler from readPacket; removePacket only acts on players listed here.
     */
    private List<Player> injected;

    public V1_12_R1() {
    }

    /**
     * Must run before initStrings, which sizes and indexes STRINGS through this table.
     */
    private static void initConstants() {
        (CONSTANTS = new int[11])[0] = 38;
        V1_12_R1.CONSTANTS[1] = 0;
        V1_12_R1.CONSTANTS[2] = 1;
        V1_12_R1.CONSTANTS[3] = 2;
        V1_12_R1.CONSTANTS[4] = 3;
        V1_12_R1.CONSTANTS[5] = 10;
        V1_12_R1.CONSTANTS[6] = 4;
        V1_12_R1.CONSTANTS[7] = 5;
        V1_12_R1.CONSTANTS[8] = 6;
        V1_12_R1.CONSTANTS[9] = 7;
        V1_12_R1.CONSTANTS[10] = 8;
    }

    /**
     * Each slot is decoded once by one of the two decoders; if decryptCipher fails, that slot
     * stays null.
     */
    private static void initStrings() {
        STRINGS = new String[V1_12_R1.CONSTANTS[10]];
        V1_12_R1.STRINGS[V1_12_R1.CONSTANTS[1]] = decryptCipher("", "");
        V1_12_R1.STRINGS[V1_12_R1.CONSTANTS[2]] = decryptCipher("", "");
        V1_12_R1.STRINGS[V1_12_R1.CONSTANTS[3]] = decryptXor("", "");
        V1_12_R1.STRINGS[V1_12_R1.CONSTANTS[4]] = decryptXor("", "");
        V1_12_R1.STRINGS[V1_12_R1.CONSTANTS[6]] = decryptCipher("", "");
        V1_12_R1.STRINGS[V1_12_R1.CONSTANTS[7]] = decryptXor("", "");
        V1_12_R1.STRINGS[V1_12_R1.CONSTANTS[8]] = decryptXor("", "");
        V1_12_R1.STRINGS[V1_12_R1.CONSTANTS[9]] = decryptXor("", "");
    }

    /**
     * Hashes the key text, uses the digest as the secret key, Base64-decodes the input and runs
     * the cipher in mode CONSTANTS[3] = 2, which is Cipher.DECRYPT_MODE. It returns UTF-8 text, or
     * null after printing the stack trace on any exception.
     */
    private static String decryptCipher(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(V1_12_R1.CONSTANTS[3], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the text, then XORs each char with the key char at n % key length, so the key
     * repeats (with a 3-char key, char 4 uses key char 1).
     */
    private static String decryptXor(final String s, final String s2) {
        final String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = V1_12_R1.CONSTANTS[1];
        final char[] charArray2 = s3.toCharArray();
        while (isLess(n, charArray2.length)) {
            sb.append((char)(charArray2[n] ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            "".length();
            if (-" ".length() > "  ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    /**
     * These helpers wrap plain comparisons; callers pass `cond ? 1 : 0`, so isTrue and isZero act
     * as the condition and its negation.
     */
    private static boolean isTrue(final int n) {
        return n != 0;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNull(final Object obj) {
        return obj == null;
    }

    /**
     * getDeclaredField only sees fields declared on the object's own runtime class, not inherited
     * ones. Accessibility is switched on for the read and set back to false afterwards. On failure
     * it prints the trace and returns null, and the callers' toString then throws inside the Netty
     * handler.
     */
    private Object getValue(final Object o, final String s) {
        Object value = null;
        try {
            final Field field = o.getClass().getDeclaredField(s);
            field.setAccessible(V1_12_R1.CONSTANTS[2] != 0);
            value = field.get(o);
            field.setAccessible(V1_12_R1.CONSTANTS[1] != 0);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return value;
        }
        if (((0xF6 ^ 0xBC) & ~(0x30 ^ 0x7A)) != 0) {
            return null;
        }
        return value;
    }

    // Fires a HologramClickEvent for the first hologram that owns the entity id read from the packet.
    private void sendPacket(final Player player, final Packet<?> packet) {
        // Entity id of the clicked entity, read from field STRINGS[5] via its text form; a
        // non-numeric value throws NumberFormatException.
        final int value = Integer.parseInt(getValue(packet, V1_12_R1.STRINGS[V1_12_R1.CONSTANTS[7]]).toString());
        // Click action as text, compared with STRINGS[7] inside the scheduled task.
        final String s = getValue(packet, V1_12_R1.STRINGS[V1_12_R1.CONSTANTS[8]]).toString();
        final Iterator<Hologram> iterator = this.plugin.getHologramManager().getHolograms().values().iterator();
        while (isTrue(iterator.hasNext() ? 1 : 0)) {
            final Hologram hologram = iterator.next();
            // Skips holograms whose id collection for this player does not contain the clicked id.
            if (!isTrue(hologram.getIDS().get(player).contains(value) ? 1 : 0)) {
                if (" ".length() < " ".length()) {
                    return;
                }
                continue;
            }
            // This runs on the Netty thread, so the event is handed to the Bukkit scheduler and
            // fired on the main server thread on a later tick.
            this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, () -> {
                final PluginManager pluginManager = this.plugin.getServer().getPluginManager();
                HologramClickEvent.Click click;
                // An action text equal to STRINGS[7] is a left click; any other value is treated
                // as a right click.
                if (isTrue(s.equals(V1_12_R1.STRINGS[V1_12_R1.CONSTANTS[9]]) ? 1 : 0)) {
                    click = HologramClickEvent.Click.LEFT;
                    if (null != null) {
                        return;
                    }
                }
                else {
                    click = HologramClickEvent.Click.RIGHT;
                }
                pluginManager.callEvent(new HologramClickEvent(hologram, player, click));
            });
            if ((0x1D ^ 0x26 ^ (0x2D ^ 0x13)) <= 0) {
                return;
            }
            break;
        }
    }

    @Override
    public void displayParticle(final Player player, final String s, final float n, final float n2, final float n3, final float n4, final int n5) {
        if (isZero(player.getLocation().getChunk().isLoaded() ? 1 : 0)) {
            return;
        }
        // Spawns the particle at the player's own position and sends it to that player only.
        // Long-distance is off (CONSTANTS[1] = 0), n–n3 are offsets, n4 is speed, n5 is count, and
        // the data array has one zero. An unknown name throws from valueOf, so check with
        // isParticle first.
        final PacketPlayOutWorldParticles packetPlayOutWorldParticles = new PacketPlayOutWorldParticles(EnumParticle.valueOf(s.toUpperCase()), V1_12_R1.CONSTANTS[1] != 0, (float)player.getLocation().getX(), (float)player.getLocation().getY(), (float)player.getLocation().getZ(), n, n2, n3, n4, n5, new int[V1_12_R1.CONSTANTS[2]]);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packetPlayOutWorldParticles);
    }

    @Override
    public void displayParticle(final Location location, final String s, final float n, final float n2, final float n3, final float n4, final int n5, final double n6) {
        if (isZero(location.getChunk().isLoaded() ? 1 : 0)) {
            return;
        }
        final PacketPlayOutWorldParticles packetPlayOutWorldParticles = new PacketPlayOutWorldParticles(EnumParticle.valueOf(s.toUpperCase()), V1_12_R1.CONSTANTS[1] != 0, (float)location.getX(), (float)location.getY(), (float)location.getZ(), n, n2, n3, n4, n5, new int[V1_12_R1.CONSTANTS[2]]);
        // Box of half-size n6 on each axis around the location; only players in it get the packet.
        for (final Entity entity : location.getWorld().getNearbyEntities(location, n6, n6, n6)) {
            if (isTrue((entity instanceof Player) ? 1 : 0)) {
                ((CraftPlayer)entity).getHandle().playerConnection.sendPacket(packetPlayOutWorldParticles);
            }
        }
    }

    @Override
    public void sendActionBar(final Player player, final String s) {
        // Sent as plain text: unlike sendTitle, no '&' colour codes are translated here.
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new ComponentBuilder(s).create());
    }

    /**
     * Sets the player's integer data-watcher entry with id CONSTANTS[5] = 10 to zero.
     */
    @Override
    public void removeArrows(final Player player) {
        ((CraftPlayer)player).getHandle().getDataWatcher().set(new DataWatcherObject(V1_12_R1.CONSTANTS[5], DataWatcherRegistry.b), V1_12_R1.CONSTANTS[1]);
    }

    @Override
    public Entity getEntityName(final PlayerDeathEvent playerDeathEvent) {
        // Returns the Bukkit wrapper of the last damager, or null when the server recorded none.
        final EntityLiving lastDamager = ((CraftPlayer)playerDeathEvent.getEntity()).getHandle().getLastDamager();
        CraftEntity craftEntity;
        if (isNull(lastDamager)) {
            craftEntity = null;
            if (((0x3F ^ 0xA) & ~(0x82 ^ 0xB7)) >= " ".length()) {
                return null;
            }
        }
        else {
            craftEntity = lastDamager.getBukkitEntity();
        }
        return craftEntity;
    }

    /**
     * The handler sits before the one named STRINGS[4]. Because it always forwards messages,
     * normal packet processing continues. Call once per player until removePacket, since Netty
     * rejects a second handler with the same name.
     */
    @Override
    public void readPacket(final Player player) {
        // Handler named after the player so removePacket can take it out of the pipeline again.
        ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel.pipeline().addBefore(V1_12_R1.STRINGS[V1_12_R1.CONSTANTS[6]], player.getName(), new ChannelDuplexHandler() {

            // Per-handler tables, decoded by the instance initializer when the handler is built.
            private int[] HANDLER_CONSTANTS;
            private String[] HANDLER_STRINGS;

            {
                initHandlerConstants();
                initHandlerStrings();
            }

            private boolean isSet(final int n) {
                return n != 0;
            }

            // Holds 0, 1, 8 (0xBD ^ 0xB5) and 2: the slot index, the table size, the DES key
            // length in bytes and Cipher.DECRYPT_MODE.
            private void initHandlerConstants() {
                (HANDLER_CONSTANTS = new int[4])[0] = 0;
                HANDLER_CONSTANTS[1] = " ".length();
                HANDLER_CONSTANTS[2] = (0xBD ^ 0xB5);
                HANDLER_CONSTANTS[3] = "  ".length();
            }

            private void initHandlerStrings() {
                HANDLER_STRINGS = new String[HANDLER_CONSTANTS[1]];
                HANDLER_STRINGS[HANDLER_CONSTANTS[0]] = decryptHandlerString("", "");
            }

            private String decryptHandlerString(final String s, final String s2) {
                try {
                    // The digest is cut to 8 bytes with Arrays.copyOf because a DES key takes
                    // exactly 8 bytes.
                    final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), HANDLER_CONSTANTS[2]), "DES");
                    final Cipher instance = Cipher.getInstance("DES");
                    instance.init(HANDLER_CONSTANTS[3], key);
                    return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }

            @Override
            public void channelRead(final ChannelHandlerContext channelHandlerContext, final Object o) throws Exception {
                // Only messages whose class simple name equals the decoded string are cast to
                // Packet and checked against holograms.
                if (isSet(o.getClass().getSimpleName().equals(HANDLER_STRINGS[HANDLER_CONSTANTS[0]]) ? 1 : 0)) {
                    V1_12_R1.this.sendPacket(player, (Packet<?>)o);
                }
                // Every message, matched or not, continues down the pipeline.
                super.channelRead(channelHandlerContext, o);
            }
        });
        this.injected.add(player);
    }

    private static boolean isNotNull(final Object obj) {
        return obj != null;
    }

    /**
     * True when EnumParticle has a constant with the upper-cased name ("flame" → FLAME). Any
     * exception, including one from a null name, gives false.
     */
    @Override
    public boolean isParticle(final String s) {
        try {
            EnumParticle.valueOf(s.toUpperCase());
            return V1_12_R1.CONSTANTS[2] != 0;
        }
        catch (Exception ex) {
            return V1_12_R1.CONSTANTS[1] != 0;
        }
    }

    /**
     * Sends the times packet first (fade-in i, stay i2, fade-out i3 ticks), then the subtitle,
     * then the title. Each text has '&' codes translated and sits between two stored strings
     * before ChatSerializer.a parses it. A null text is skipped, so passing two nulls only updates
     * the timings.
     */
    @Override
    public void sendTitle(final Player player, final String str, final String str2, final int i, final int i2, final int i3) {
        final PlayerConnection playerConnection = ((CraftPlayer)player).getHandle().playerConnection;
        playerConnection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TIMES, (IChatBaseComponent)null, i, i2, i3));
        if (isNotNull(str2)) {
            playerConnection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, IChatBaseComponent.ChatSerializer.a(String.valueOf(new StringBuilder().append(V1_12_R1.STRINGS[V1_12_R1.CONSTANTS[1]]).append(ChatColor.translateAlternateColorCodes('&', str2)).append(V1_12_R1.STRINGS[V1_12_R1.CONSTANTS[2]])))));
        }
        if (isNotNull(str)) {
            playerConnection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, IChatBaseComponent.ChatSerializer.a(String.valueOf(new StringBuilder().append(V1_12_R1.STRINGS[V1_12_R1.CONSTANTS[3]]).append(ChatColor.translateAlternateColorCodes('&', str)).append(V1_12_R1.STRINGS[V1_12_R1.CONSTANTS[4]])))));
        }
    }

    @Override
    public void destroyEntity(final Entity entity) {
        // Only tells clients in the entity's world to drop it; the entity stays on the server.
        final PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[] { entity.getEntityId() });
        entity.getWorld().getPlayers().forEach(player -> ((CraftPlayer)player).getHandle().playerConnection.sendPacket((Packet)packet));
    }

    /**
     * Sets x, y, z, yaw (n4) and pitch (n5) directly on the server handle of any entity and sends
     * no packet itself.
     */
    @Override
    public void moveDragon(final Entity entity, final double n, final double n2, final double n3, final float n4, final float n5) {
        ((CraftEntity)entity).getHandle().setPositionRotation(n, n2, n3, n4, n5);
    }

    /**
     * Casts to EntityInsentient, so an entity that is not one throws ClassCastException. It sets a
     * single path to the player's current position at speed n and does not keep following.
     */
    @Override
    public void followPlayer(final Player player, final Entity entity, final double n) {
        ((EntityInsentient)((CraftEntity)entity).getHandle()).getNavigation().a(player.getLocation().getX(), player.getLocation().getY(), player.getLocation().getZ(), n);
    }

    /**
     * Must be called before readPacket and removePacket, which use the list and the plugin stored
     * here.
     */
    @Override
    public void load(final HSkyWars plugin) {
        this.injected = new ArrayList<Player>();
        this.plugin = plugin;
    }

    /**
     * Same rule as isParticle, checked against Bukkit's Sound names.
     */
    @Override
    public boolean isSound(final String s) {
        try {
            Sound.valueOf(s.toUpperCase());
            return V1_12_R1.CONSTANTS[2] != 0;
        }
        catch (Exception ex) {
            return V1_12_R1.CONSTANTS[1] != 0;
        }
    }

    /**
     * The pipeline change is submitted to the channel's own event loop, while the list entry is
     * removed at once on the calling thread.
     */
    @Override
    public void removePacket(final Player player) {
        if (isZero(this.injected.contains(player) ? 1 : 0)) {
            return;
        }
        final Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
        channel.eventLoop().submit(() -> channel.pipeline().remove(player.getName()));
        this.injected.remove(player);
    }

    /**
     * Only plays a note to every online player at the location, with instrument byte 1 and note 1
     * when b is true or 0 when false; no block is changed.
     */
    @Override
    public void openChest(final Location location, final boolean b) {
        for (final Player player : Bukkit.getOnlinePlayers()) {
            int n;
            if (isTrue(b ? 1 : 0)) {
                n = V1_12_R1.CONSTANTS[2];
                if ((0x2C ^ 0x28) <= 0) {
                    return;
                }
            }
            else {
                n = V1_12_R1.CONSTANTS[1];
            }
            player.playNote(location, (byte)V1_12_R1.CONSTANTS[2], (byte)n);
            if (null != null) {
                return;
            }
            continue;
        }
    }

    @Override
    public void displayParticle(final Location location, final String s, final float n, final float n2, final float n3, final float n4, final int n5) {
        if (isZero(location.getChunk().isLoaded() ? 1 : 0)) {
            return;
        }
        final PacketPlayOutWorldParticles packetPlayOutWorldParticles = new PacketPlayOutWorldParticles(EnumParticle.valueOf(s.toUpperCase()), V1_12_R1.CONSTANTS[1] != 0, (float)location.getX(), (float)location.getY(), (float)location.getZ(), n, n2, n3, n4, n5, new int[V1_12_R1.CONSTANTS[2]]);
        // Unlike the radius overload, this sends to every player in the location's world.
        location.getWorld().getPlayers().forEach(player -> ((CraftPlayer)player).getHandle().playerConnection.sendPacket((Packet)packetPlayOutWorldParticles));
    }

    static {
        // Constants must be set first because initStrings reads them.
        initConstants();
        initStrings();
    }
}
