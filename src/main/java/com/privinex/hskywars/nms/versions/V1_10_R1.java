/*
 * Bridges the plugin to a 1.10 server by building raw protocol packets for titles, action bars,
 * particles, entity removal and chest notes, and by calling server entity methods for movement and
 * pathfinding. readPacket adds a Netty handler, named after the player, to that player's channel;
 * incoming packets whose simple class name matches a stored name go to sendPacket, which matches
 * the packet's entity id to a hologram and fires a HologramClickEvent. removePacket takes the
 * handler out again, with the injected list tracking which players have one. The static block
 * fills the ints and strings tables before any method runs, and load must run before readPacket or
 * removePacket because it creates that list.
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
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.server.v1_10_R1.DataWatcherObject;
import net.minecraft.server.v1_10_R1.DataWatcherRegistry;
import net.minecraft.server.v1_10_R1.EntityInsentient;
import net.minecraft.server.v1_10_R1.EntityLiving;
import net.minecraft.server.v1_10_R1.EnumParticle;
import net.minecraft.server.v1_10_R1.IChatBaseComponent;
import net.minecraft.server.v1_10_R1.Packet;
import net.minecraft.server.v1_10_R1.PacketPlayOutChat;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_10_R1.PacketPlayOutTitle;
import net.minecraft.server.v1_10_R1.PacketPlayOutWorldParticles;
import net.minecraft.server.v1_10_R1.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;

public class V1_10_R1 implements NMSInterface {

    /**
     * Players whose channel currently holds the injected handler; removePacket checks it so only
     * handlers added by readPacket are removed. It is null until load runs.
     */
    private List<Player> injected;
    private HSkyWars plugin;
    /**
     * Constant tables shared by every method and filled once by the static block; strings holds
     * text such as the reflected packet field names and the fragments wrapped around chat text.
     */
    private static int[] ints;
    private static String[] strings;

    // Fires a HologramClickEvent when the player interacts with one of the hologram entities shown to them.
    private void sendPacket(Player player, Packet<?> packet) {
        // The entity id and the action are read by reflection from the packet's own fields, whose
        // names are held in strings[7] and strings[8].
        int id = Integer.parseInt(getValue(packet, strings[7]).toString());
        String action = getValue(packet, strings[8]).toString();
        for (Hologram hologram : plugin.getHologramManager().getHolograms().values()) {
            // Only the first hologram whose id list for this player contains the id gets the
            // event; the return ends the search.
            if (hologram.getIDS().get(player).contains(id)) {
                // channelRead runs on a Netty thread, so the event is fired through a delayed task
                // on the main server thread.
                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin,
                        () -> {
                            plugin.getServer().getPluginManager().callEvent(new HologramClickEvent(hologram, player,
                                    action.equals(strings[9]) ? HologramClickEvent.Click.LEFT : HologramClickEvent.Click.RIGHT));
                        });
                return;
            }
        }
    }

    @Override
    public void displayParticle(Location location, String particle, float xOff, float yOff, float zOff, float speed, int count) {
        // Nothing is sent if the chunk holding the location is not loaded.
        if (isFalse(location.getChunk().isLoaded() ? 1 : 0)) return;
        EnumParticle enumParticle = EnumParticle.valueOf(particle.toUpperCase());
        boolean longDistance = ints[0] != 0;
        float x = (float) location.getX();
        float y = (float) location.getY();
        float z = (float) location.getZ();
        // ints[2] is 1, so the particle's extra data is a one-element array.
        int[] tempArray = new int[ints[2]];
        int[] data = tempArray;
        tempArray[ints[0]] = ints[0];
        PacketPlayOutWorldParticles packetPlayOutWorldParticles = new PacketPlayOutWorldParticles(enumParticle, longDistance, x,
                y, z, xOff, yOff, zOff, speed, count, data);
        // Sent to every player in the location's world, however far away they are.
        location.getWorld().getPlayers().forEach(p -> ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packetPlayOutWorldParticles));
    }

    private static boolean toBoolean(int i) {
        return i != 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    @Override
    public void load(HSkyWars main) {
        injected = new ArrayList<>();
        plugin = main;
    }

    @Override
    public void openChest(Location chestLoc, boolean open) {
        // Plays a note at the chest for every online player; only the second byte changes between
        // opening and closing.
        for (Player all : Bukkit.getOnlinePlayers())
            all.playNote(chestLoc, (byte) ints[2], (byte) (open ? ints[2] : ints[0]));
    }

    /**
     * Base64-decodes str as UTF-8, then XORs each character with a key character picked by i %
     * key.length, so the key repeats; with a three-character key, five characters use key
     * positions i, i+1, i+2, i, i+1 in that cycle.
     */
    private static String decodeXor(String str, String string) {
        byte[] decoded = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
        str = new String(decoded, StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] key = string.toCharArray();
        int i = ints[0];
        for (char c : str.toCharArray()) {
            result.append(((char) (c ^ key[i % key.length])));
            i++;
        }
        return String.valueOf(result);
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    @Override
    public boolean isSound(String sound) {
        // Sound.valueOf throws for an unknown name, so the catch returns the ints[0] flag; a known
        // name returns ints[2] != 0, which is true because ints[2] is 1.
        try {
            Sound.valueOf(sound.toUpperCase());
            return ints[2] != 0;
        } catch (Exception e) {
            return ints[0] != 0;
        }
    }

    @Override
    public void sendTitle(Player player, String title, String subTitle, int fadeIn, int stay, int fadeOut) {
        PlayerConnection playerConnection = ((CraftPlayer) player).getHandle().playerConnection;
        // The timing packet is sent first so the fade-in, stay and fade-out values are in place
        // for the text packets that follow.
        PacketPlayOutTitle packetPlayOutTimes = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TIMES, null,
                fadeIn, stay, fadeOut);
        playerConnection.sendPacket(packetPlayOutTimes);
        IChatBaseComponent titleComponent;
        IChatBaseComponent subTitleComponent;
        // A null subtitle or title is skipped, so either line can be sent alone.
        if (isNotNull(subTitle)) {
            // Colour codes use the alternate character ints[1], and the coloured text is wrapped
            // between strings[2] and strings[3] before ChatSerializer.a parses it into a chat
            // component.
            String colored = ChatColor.translateAlternateColorCodes((char) ints[1], subTitle);
            subTitleComponent = IChatBaseComponent.ChatSerializer.a(strings[2] + colored + strings[3]);
            PacketPlayOutTitle subTitlePacket = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, subTitleComponent);
            playerConnection.sendPacket(subTitlePacket);
        }
        if (isNotNull(title)) {
            String colored = ChatColor.translateAlternateColorCodes((char) ints[1], title);
            titleComponent = IChatBaseComponent.ChatSerializer.a(strings[4] + colored + strings[5]);
            PacketPlayOutTitle titlePacket = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, titleComponent);
            playerConnection.sendPacket(titlePacket);
        }
    }

    /**
     * Hashes the key text, keeps the first ints[10] bytes of the digest as a DES key, and decrypts
     * the Base64 input; any failure prints the stack trace and returns null, so the slot it fills
     * stays null.
     */
    private static String decryptDes(String str, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] digestOfPass = md.digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = Arrays.copyOf(digestOfPass, ints[10]);
            SecretKeySpec skey = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, skey);

            byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)));
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void displayParticle(Player player, String particle, float xOff, float yOff, float zOff, float speed, int count) {
        // Same packet as the location version, but built at the player's current position and sent
        // only to that player.
        if (isFalse(player.getLocation().getChunk().isLoaded() ? 1 : 0)) return;
        EnumParticle enumParticle = EnumParticle.valueOf(particle.toUpperCase());
        boolean longDistance = ints[0] != 0;
        float x = (float) player.getLocation().getX();
        float y = (float) player.getLocation().getY();
        float z = (float) player.getLocation().getZ();
        int[] tempArray = new int[ints[2]];
        int[] data = tempArray;
        tempArray[ints[0]] = ints[0];
        PacketPlayOutWorldParticles packetPlayOutWorldParticles = new PacketPlayOutWorldParticles(enumParticle, longDistance,
                x, y, z, xOff, yOff, zOff, speed, count, data);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packetPlayOutWorldParticles);
    }


    @Override
    public void moveDragon(Entity entity, double x, double y, double z, float yaw, float pitch) {
        ((CraftEntity) entity).getHandle().setPositionRotation(x, y, z, yaw, pitch);
    }

    @Override
    public void followPlayer(Player player, Entity entity, double speed) {
        // The cast needs an entity with AI navigation; other entity types throw
        // ClassCastException.
        EntityInsentient ei = ((EntityInsentient) ((CraftEntity) entity).getHandle());
        // Starts pathfinding toward the player's position at the moment of the call; a later move
        // by the player is not tracked.
        ei.getNavigation().a(player.getLocation().getX(), player.getLocation().getY(), player.getLocation().getZ(), speed);
    }

    @Override
    public void sendActionBar(Player player, String text) {
        IChatBaseComponent chatBaseComponent = IChatBaseComponent.ChatSerializer.a(strings[0] + ChatColor.translateAlternateColorCodes((char) ints[1], text) + strings[1]);
        // Chat type 2 (ints[3]) tells the client to show the message above the hotbar rather than
        // in the chat window.
        PacketPlayOutChat packetPlayOutChat = new PacketPlayOutChat(chatBaseComponent, (byte) ints[3]);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packetPlayOutChat);
    }

    /**
     * getDeclaredField searches only the instance's own class, not its superclasses; on any
     * failure the trace is printed and null is returned.
     */
    private Object getValue(Object instance, String name) {
        Object result = null;
        try {
            Field field = instance.getClass().getDeclaredField(name);
            field.setAccessible(ints[2] != 0);
            result = field.get(instance);
            // Access is switched back once the value has been read.
            field.setAccessible(ints[0] != 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void destroyEntity(Entity entity) {
        // A one-element id array, since ints[2] is 1; clients in the world drop the entity, while
        // the server entity stays.
        int[] tempArray = new int[ints[2]];
        int[] entityIds = tempArray;
        tempArray[ints[0]] = entity.getEntityId();
        PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(entityIds);
        entity.getWorld().getPlayers().forEach(p -> ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet));
    }

    @Override
    public void removePacket(Player player) {
        // Returns at once for a player who was never injected.
        if (isFalse(injected.contains(player) ? 1 : 0)) return;
        Channel ch = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        // The pipeline change is submitted to the channel's own event loop, while the list is
        // updated at once without waiting for it.
        ch.eventLoop().submit(() -> {
            // The handler is found by the player's name, the same name readPacket gave it.
            ch.pipeline().remove(player.getName());
            return null;
        });
        injected.remove(player);
    }

    // Injects a handler into the player's channel to watch incoming packets for hologram clicks.
    @Override
    public void readPacket(Player player) {
        ChannelDuplexHandler channelDuplexHandler = new ChannelDuplexHandler() {
            // The packet class name to watch for is worked out once per handler.
            private final String packetName = decryptDesEmpty("", "");

            @Override
            public void channelRead(ChannelHandlerContext channelHandlerContext, Object packet) throws Exception {
                if (toBoolean(packet.getClass().getSimpleName().equals(packetName) ? 1 : 0)) {
                    sendPacket(player, (Packet<?>) packet);
                }
                // Every packet is still passed on, so normal server handling continues after a
                // click is seen.
                super.channelRead(channelHandlerContext, packet);
            }
        };
        ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel.pipeline()
                .addBefore(strings[6], player.getName(), channelDuplexHandler);
        // Recorded only after addBefore succeeds; Netty throws if the player name is already in
        // use as a handler name or if the handler named strings[6] is absent.
        injected.add(player);
    }

    @Override
    public boolean isParticle(String particle) {
        // Works like isSound, but checks the name against the particle enum.
        try {
            EnumParticle.valueOf(particle.toUpperCase());
            return ints[2] != 0;
        } catch (Exception e) {
            return ints[0] != 0;
        }
    }

    @Override
    public void displayParticle(Location location, String particle, float xOff, float yOff, float zOff, float speed, int count, double radius) {
        if (isFalse(location.getChunk().isLoaded() ? 1 : 0)) return;
        // The box reaches radius blocks from the location along each axis, so it is a cube rather
        // than a sphere.
        Collection<Entity> nearby = location.getWorld().getNearbyEntities(location, radius, radius, radius);
        EnumParticle enumParticle = EnumParticle.valueOf(particle.toUpperCase());
        boolean longDistance = ints[0] != 0;
        float x = (float) location.getX();
        float y = (float) location.getY();
        float z = (float) location.getZ();
        int[] tempArray = new int[ints[2]];
        int[] data = tempArray;
        tempArray[ints[0]] = ints[0];
        PacketPlayOutWorldParticles packetPlayOutWorldParticles = new PacketPlayOutWorldParticles(enumParticle, longDistance, x,
                y, z, xOff, yOff, zOff, speed, count, data);
        nearby.forEach(entity -> {
            // Only players can receive packets, so other nearby entities are skipped.
            if (toBoolean(entity instanceof Player ? 1 : 0)) {
                ((CraftPlayer) entity).getHandle().playerConnection.sendPacket(packetPlayOutWorldParticles);
            }
        });
    }

    private static boolean isFalse(int i) {
        return i == 0;
    }

    /**
     * Entries 2 to 4 hold the plain values 1, 2 and 3; the other entries come from constant
     * expressions.
     */
    private static void initInts() {
        ints = new int[12];
        ints[0] = ((0x34 ^ 0x1a) & ~(0xa6 ^ 0x88));
        ints[1] = (0xe ^ 0x28);
        ints[2] = 1;
        ints[3] = 2;
        ints[4] = 3;
        ints[5] = ((65 + 101 - 119 + 101) ^ 6 + 60 - -21 + 57);
        ints[6] = (0x65 ^ 0x60);
        ints[7] = ((0x36 ^ 0x10) ^ (0x9e ^ 0xb2));
        ints[8] = ((0xdc ^ 0xc0) ^ (0x57 ^ 0x4d));
        ints[9] = ((0x37 ^ 0x16) ^ (0x4e ^ 0x68));
        ints[10] = (76 + 65 - 52 + 45) ^ 123 + 111 - 133 + 41;
        ints[11] = (81 + 75 - 15 + 38) ^ 133 + 21 - 30 + 62;
    }

    /**
     * Must run after initInts, because the array length and every slot index come from ints; the
     * static block keeps that order.
     */
    private static void initStrings() {
        strings = new String[ints[7]];
        strings[ints[0]] = decryptDesEmpty("", "");
        strings[ints[2]] = decryptDesEmpty("", "");
        strings[ints[3]] = decryptDesEmpty("", "");
        strings[ints[4]] = decodeXor("", "");
        strings[ints[5]] = decryptDes("", "");
        strings[ints[6]] = decodeXor("", "");
        strings[ints[8]] = decryptDes("", "");
        strings[ints[9]] = decodeXor("", "");
        strings[ints[10]] = decryptDes("", "");
        strings[ints[11]] = decryptDesEmpty("", "");
    }

    /**
     * Writes ints[0] into the player's data-watcher entry at index ints[7], using the integer
     * serializer DataWatcherRegistry.b.
     */
    @Override
    public void removeArrows(Player player) {
        ((CraftPlayer) player).getHandle().getDataWatcher()
                .set(new DataWatcherObject<>(ints[7], DataWatcherRegistry.b), ints[0]);
    }

    @Override
    public Entity getEntityName(PlayerDeathEvent event) {
        // getLastDamager is null when no damager is recorded, and then null is returned instead of
        // a Bukkit entity.
        EntityLiving entityLiving = ((CraftPlayer) event.getEntity()).getHandle().getLastDamager();
        return isNull(entityLiving) ? null : entityLiving.getBukkitEntity();
    }

    /**
     * Like decryptDes, but the whole digest is the key and the algorithm names are used as
     * written; failures print the trace and return null.
     */
    private static String decryptDesEmpty(String str, String key) {
        {
            try {
                MessageDigest md = MessageDigest.getInstance("");
                byte[] digestOfPass = md.digest(key.getBytes(StandardCharsets.UTF_8));
                SecretKeySpec skey = new SecretKeySpec(digestOfPass, "");
                Cipher cipher = Cipher.getInstance("");
                cipher.init(Cipher.DECRYPT_MODE, skey);

                byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)));
                return new String(plainTextBytes, StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    static {
        // Fills ints first, because initStrings and decodeXor read from it.
        initInts();
        initStrings();
    }
}
