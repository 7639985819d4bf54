/*
 * Adapts the plugin's version interface to the 1.8 R3 server internals by casting Bukkit objects
 * to their CraftBukkit handles, then calling NMS methods or writing packets to player connections.
 * load must run first, because it sets the plugin reference and the list of players whose Netty
 * pipeline holds the extra read handler. readPacket installs that handler, and the handler passes
 * matching incoming packets to sendPacket. sendPacket reads two packet fields by reflection and
 * raises a HologramClickEvent on the main thread. A static string table built at class load
 * supplies the chat wrappers, the pipeline anchor name and the reflected field names.
 */
package com.privinex.hskywars.nms.versions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.api.events.HologramClickEvent;
import com.privinex.hskywars.custom.hologram.Hologram;
import com.privinex.hskywars.nms.NMSInterface;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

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

import net.minecraft.server.v1_8_R3.Block;
import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.EntityInsentient;
import net.minecraft.server.v1_8_R3.EntityLiving;
import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.EnumParticle;
import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutTitle;
import net.minecraft.server.v1_8_R3.PacketPlayOutWorldParticles;
import net.minecraft.server.v1_8_R3.PlayerConnection;
import net.minecraft.server.v1_8_R3.TileEntityChest;
import net.minecraft.server.v1_8_R3.World;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;

public class V1_8_R3 implements NMSInterface {
	
	/**
	 * Set by load; sendPacket uses it for the hologram manager, the scheduler and the plugin
	 * manager.
	 */
	private HSkyWars plugin;
	/**
	 * Players whose pipeline currently holds the handler, so that removePacket only touches
	 * channels that readPacket changed; membership goes by Player equality.
	 */
	private List<Player> injected;

	@Override
	public void load(HSkyWars plugin) {
	    // A new list replaces any earlier tracking of injected players.
	    this.injected = new ArrayList<>();
	    this.plugin = plugin;
	}

	/**
	 * Returns the last entity that damaged the dying player, as a Bukkit entity, or null when the
	 * server recorded none.
	 */
	@Override
	public Entity getEntityName(PlayerDeathEvent event) {
		Player player = event.getEntity();
		EntityLiving pk = ((CraftPlayer) player).getHandle().getLastDamager();

		if (pk == null) {
			return null;
		}
		
		return pk.getBukkitEntity();
	}

	/**
	 * Sets a single navigation target from the player's position at the moment of the call, so it
	 * has to be called again as the player moves. The cast throws ClassCastException for entities
	 * that are not EntityInsentient, such as players.
	 */
	@Override
	public void followPlayer(Player player, Entity entity, double speed) {
		EntityInsentient s = (EntityInsentient) ((CraftEntity) entity).getHandle();

		double x = player.getLocation().getX();
		double y = player.getLocation().getY();
		double z = player.getLocation().getZ();

		s.getNavigation().a(x, y, z, speed);
	}

	/**
	 * Moves the entity at once, without pathfinding; the NMS call takes yaw before pitch, which is
	 * why the order is swapped against the parameters.
	 */
	@Override
	public void moveDragon(Entity entity, double x, double y, double z, float pitch, float yaw) {
		((CraftEntity) entity).getHandle().setPositionRotation(x, y, z, yaw, pitch);
	}

	/**
	 * Writes byte 0 into data watcher slot 9 of the player's NMS entity.
	 */
	@Override
	public void removeArrows(Player player) {
		((CraftPlayer) player).getHandle().getDataWatcher().watch(9, (byte) 0);
	}

	/**
	 * The handler runs on the channel's I/O thread for every incoming packet and always forwards
	 * it through super.channelRead, so the server still processes each packet.
	 */
	@Override
	public void readPacket(Player player) {
		ChannelDuplexHandler handler = new ChannelDuplexHandler() {
			// Simple class name of the incoming packets that are inspected
			private final String packetName = decryptDes("", "");

			@Override
			public void channelRead(ChannelHandlerContext ctx, Object packet) throws Exception {
				// Only packets whose simple class name matches are handed to sendPacket; all
				// others pass straight through.
				if (packet.getClass().getSimpleName().equals(packetName)) {

					sendPacket(player, (Packet<?>) packet);
				}

				super.channelRead(ctx, packet);
			}
		};

		EntityPlayer ep = ((CraftPlayer) player).getHandle();

		ChannelPipeline pip = ep.playerConnection.networkManager.channel.pipeline();

		// The handler is named after the player so that removePacket can find it; Netty throws if
		// strings[6] names no handler in the pipeline, or if this name is already present, as on a
		// second call for the same player.
		pip.addBefore(strings[6], player.getName(), handler);
		this.injected.add(player);
	}

	@Override
	public void removePacket(Player player) {
	    if (!injected.contains(player)) {
	        return;
	    }

	    Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;

	    // The removal is submitted to the channel's own event loop, so it runs on that channel's
	    // I/O thread rather than the caller's.
	    channel.eventLoop().submit(() -> channel.pipeline().remove(player.getName()));
	    this.injected.remove(player);
	}

	/**
	 * Sends the timing packet first, then the subtitle and title packets; a null title or subtitle
	 * skips its packet, and '&' color codes are translated.
	 */
	@Override
	public void sendTitle(Player player, String title, String subtitle, int fadeIn, int show, int fadeOut) {
		IChatBaseComponent tTitle = null;
		IChatBaseComponent tSubtitle = null;

		EntityPlayer ep = ((CraftPlayer) player).getHandle();

		PlayerConnection connection = ep.playerConnection;

		connection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TIMES, tTitle, fadeIn, show,
				fadeOut));

		if (subtitle != null) {
			subtitle = ChatColor.translateAlternateColorCodes('&', subtitle);

			// The colored text is placed between strings[2] and strings[3] and parsed by
			// ChatSerializer.a, so the joined string must form valid chat component JSON.
			tSubtitle = IChatBaseComponent.ChatSerializer.a(strings[2] + subtitle + strings[3]);

			connection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, tSubtitle));
		}

		if (title != null) {
			title = ChatColor.translateAlternateColorCodes('&', title);
			tTitle = IChatBaseComponent.ChatSerializer.a(strings[4] + title + strings[5]);
			connection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, tTitle));
		}
	}

	/**
	 * Chat packet position byte 2 makes the 1.8 client show the message above the hotbar instead
	 * of in the chat window.
	 */
	@Override
	public void sendActionBar(Player player, String message) {
		IChatBaseComponent bar = IChatBaseComponent.ChatSerializer
				.a(strings[0] + ChatColor.translateAlternateColorCodes('&', message) + strings[1]);

		PacketPlayOutChat packet = new PacketPlayOutChat(bar, (byte) 2);

		EntityPlayer ep = ((CraftPlayer) player).getHandle();

		ep.playerConnection.sendPacket(packet);
	}

	/**
	 * Reads a declared field of the given object by reflection.
	 *
	 * @param packet  Instance of packet
	 * @param fieldID Field name
	 */
	private Object getValue(Object packet, String fieldID) {
		// Stays null when the field is missing or can't be read; the exception is only printed.
		Object value = null;

		try {
			Field field = packet.getClass().getDeclaredField(fieldID);

			field.setAccessible(true);

			value = field.get(packet);

			field.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Fires a hologram click event when the packet's entity id belongs to a hologram shown to the player.
	 *
	 * @param player Player
	 * @param packet Packet
	 */
	private void sendPacket(Player player, Packet<?> packet) {
		// Both values are read by reflection under the field names strings[7] and strings[8]; the
		// id is parsed from toString, whatever numeric wrapper the field holds.
		int ID = Integer.parseInt(this.getValue(packet, strings[7]).toString());
		String ACTION = this.getValue(packet, strings[8]).toString();

		for (Hologram hologram : this.plugin.getHologramManager().getHolograms().values()) {
			// A hologram matches only if this player has an id set in its map and that set
			// contains the packet's id.
			if (!hologram.getIDS().containsKey(player) || !hologram.getIDS().get(player).contains(ID)) {
				continue;
			}

			// channelRead runs on a Netty thread, so the event is fired from a sync task on the
			// server's main thread. An action equal to strings[9] gives LEFT; any other value
			// gives RIGHT.
			this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin,
					() -> this.plugin.getServer().getPluginManager()
							.callEvent(new HologramClickEvent(hologram, player,
									ACTION.equals(strings[9]) ? HologramClickEvent.Click.LEFT
											: HologramClickEvent.Click.RIGHT)));
			// Only the first matching hologram gets an event.
			return;
		}

	}

	/**
	 * @param location Location
	 * @param particle Particle
	 * @param offsetX Particle offsetX
	 * @param offsetY Particle offsetY
	 * @param offsetZ Particle offsetZ
	 * @param speed    Particle speed
	 * @param count    Particle count
	 */
	@Override
	public void displayParticle(Location location, String particle, float offsetX, float offsetY, float offsetZ, float speed, int count) {
		// Nothing is sent while the chunk at the location is unloaded.
		boolean loaded = location.getChunk().isLoaded();

		if (!loaded) {
			return;
		}

		// valueOf throws IllegalArgumentException for unknown names, and isParticle can check a
		// name first; upper-casing lets "flame" match FLAME.
		EnumParticle nmsParticle = EnumParticle.valueOf(particle.toUpperCase());

		// Coordinates are narrowed to float, and the final array is the extra data of the
		// particle, here a single 0.
		PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(nmsParticle, false, (float) location.getX(),
				(float) location.getY(), (float) location.getZ(), offsetX, offsetY, offsetZ, speed, count, new int[] { 0 });

		// Every player in the world receives it, at any distance.
		for (Player player : location.getWorld().getPlayers()) {
			((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
		}
	}
	
	/**
	 * @param player   Player
	 * @param particle Particle
	 * @param offsetX Particle offsetX
	 * @param offsetY Particle offsetY
	 * @param offsetZ Particle offsetZ
	 * @param speed    Particle speed
	 * @param count    Particle count
	 */
	@Override
	public void displayParticle(Player player, String particle, float offsetX, float offsetY, float offsetZ, float speed, int count) {
		boolean loaded = player.getLocation().getChunk().isLoaded();

		if (!loaded) {
			return;
		}

		EnumParticle nmsParticle = EnumParticle.valueOf(particle.toUpperCase());

		PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(nmsParticle, false, (float) player.getLocation().getX(),
				(float) player.getLocation().getY(), (float) player.getLocation().getZ(), offsetX, offsetY, offsetZ, speed, count, new int[] { 0 });
		
		EntityPlayer eplayer = ((CraftPlayer) player).getHandle();
		
		// Only this player receives the particles, centered on their own position.
		eplayer.playerConnection.sendPacket(packet);
	}

	@Override
	public void displayParticle(Location location, String particle, float offsetX, float offsetY, float offsetZ, float speed, int count, double radius) {
		boolean loaded = location.getChunk().isLoaded();

		if (!loaded) {
			return;
		}

		// getNearbyEntities takes half-sizes, so a radius of 5 covers a box 10 blocks wide on each
		// axis; only players in that box get the packet.
		Collection<Entity> entities = location.getWorld().getNearbyEntities(location, radius, radius, radius);

		EnumParticle nmsParticle = EnumParticle.valueOf(particle.toUpperCase());

		PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(nmsParticle, false, (float) location.getX(),
				(float) location.getY(), (float) location.getZ(), offsetX, offsetY, offsetZ, speed, count, new int[] { 0 });

		for (Entity entity : entities) {
			if (entity instanceof Player) {
				((CraftPlayer) entity).getHandle().playerConnection.sendPacket(packet);
			}
		}
	}

	@Override
	public boolean isParticle(String particle) {
		// A null name also yields false, because the NullPointerException from toUpperCase is
		// caught.
		try {
			EnumParticle.valueOf(particle.toUpperCase());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean isSound(String sound) {
		try {
			Sound.valueOf(sound.toUpperCase());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void openChest(Location location, boolean open) {
		World world = ((CraftWorld) location.getWorld()).getHandle();

		BlockPosition block = new BlockPosition(location.getX(), location.getY(), location.getZ());

		// The cast throws ClassCastException when the block holds no chest tile entity; w() gives
		// the block type that the action is sent for.
		Block type = ((TileEntityChest) world.getTileEntity(block)).w();

		// Block action 1 carries the chest's viewer count, so 1 or 0 makes clients show the lid
		// open or closed.
		world.playBlockAction(block, type, 1, open ? 1 : 0);
	}

	/**
	 * Only hides the entity from clients in its world; the server-side entity is untouched.
	 */
	@Override
	public void destroyEntity(Entity entity) {
		PacketPlayOutEntityDestroy destroyPacket = new PacketPlayOutEntityDestroy(entity.getEntityId());

		for (Player player : entity.getWorld().getPlayers()) {
			((CraftPlayer) player).getHandle().playerConnection.sendPacket(destroyPacket);
		}
	}

	/**
	 * Filled once at class load; slots 0 to 5 wrap chat text, 6 anchors the pipeline handler, and
	 * 7 to 9 are read by sendPacket.
	 */
	private static String[] strings;
	private static int[] ints;

	static {
		// initInts has to run first, because initStrings indexes through ints.
		initInts();
		initStrings();
	}

	private static void initInts() {
		ints = new int[12];
		ints[0] = 0;
		ints[1] = 38;
		ints[2] = 1;
		ints[3] = 2;
		ints[4] = 3;
		ints[5] = 4;
		ints[6] = 5;
		ints[7] = 9;
		ints[8] = 6;
		ints[9] = 7;
		ints[10] = 8;
		ints[11] = 10;
	}

	// Decodes the string table used by this class
	private static void initStrings() {
		// The table length and each slot index come from ints, and slots 0 to 9 are each assigned
		// once.
		strings = new String[ints[11]];
		strings[ints[0]] = decryptBase64Cipher("", "");
		strings[ints[2]] = decryptBase64Cipher("", "");
		strings[ints[3]] = decryptBase64Cipher("", "");
		strings[ints[4]] = decryptBase64Cipher("", "");
		strings[ints[5]] = decryptDes("", "");
		strings[ints[6]] = decryptDes("", "");
		strings[ints[8]] = decryptBase64Cipher("", "");
		strings[ints[9]] = xorDecode("", "");
		strings[ints[10]] = decryptBase64Cipher("", "");
		strings[ints[7]] = decryptDes("", "");
	}

	/**
	 * Hashes the key text with MessageDigest, uses the digest as the cipher key, and decrypts the
	 * Base64-decoded input as UTF-8; on any failure it prints the stack trace and returns null.
	 */
	private static String decryptBase64Cipher(String encryptedString, String secretKey) {
		try {
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Same scheme with a DES cipher, whose key is the digest cut by Arrays.copyOf to ints[10]
	 * bytes.
	 */
	private static String decryptDes(String encryptedString, String secretKey) {
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(digest.digest(secretKey.getBytes(StandardCharsets.UTF_8)), ints[10]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(ints[3], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Base64-decodes the input, then XORs each character with the key character at its position
	 * modulo the key length; with a 3-character key, the fifth character uses key index 1. Unlike
	 * the other two decoders, it catches no exceptions.
	 */
	private static String xorDecode(String encartado, String key) {
		String decriptado = new String(Base64.getDecoder().decode(encartado.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder desencriptado = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = ints[0];
		for (char ch : decriptado.toCharArray()) {
			char keyChar = keyChars[keyIndex % keyChars.length];
			char xorChar = (char) (ch ^ keyChar);
			desencriptado.append(xorChar);
			keyIndex++;
		}
		return String.valueOf(desencriptado);
	}
}
