/*
 * Adapts the plugin's version-specific hooks to one server build by working directly with internal
 * server classes: it builds and sends particle, title, chat and entity-destroy packets, drives mob
 * navigation and entity positions, and hooks each player's network channel. readPacket inserts a
 * Netty handler per player and records the player in the injected list, and removePacket undoes
 * both, so load must run before either. Text for packets, pipeline names and reflected field names
 * comes from a static string table that the static initializer fills once, after the int table it
 * indexes with. Inbound packets of one class are read by reflection for an entity id and an
 * action, and turn into a HologramClickEvent fired on the main thread.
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

import net.minecraft.server.v1_9_R2.DataWatcherObject;
import net.minecraft.server.v1_9_R2.DataWatcherRegistry;
import net.minecraft.server.v1_9_R2.EntityInsentient;
import net.minecraft.server.v1_9_R2.EntityLiving;
import net.minecraft.server.v1_9_R2.EnumParticle;
import net.minecraft.server.v1_9_R2.IChatBaseComponent;
import net.minecraft.server.v1_9_R2.Packet;
import net.minecraft.server.v1_9_R2.PacketPlayOutChat;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_9_R2.PacketPlayOutTitle;
import net.minecraft.server.v1_9_R2.PacketPlayOutWorldParticles;
import net.minecraft.server.v1_9_R2.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;

public class V1_9_R2 implements NMSInterface {
	/**
	 * Index and value constants filled by initIntTable; every other lookup in this class reads
	 * from it, so it must exist before initStringTable or any instance method runs.
	 */
	private static int[] intTable;
	/**
	 * Filled once from decoding helpers; the decrypt helpers return null on any exception, so an
	 * entry can be null.
	 */
	private static String[] stringTable;

	private HSkyWars plugin;
	/**
	 * Players whose channel carries the handler added by readPacket; List.add allows the same
	 * player twice.
	 */
	private List<Player> injected;

	static {
		// initStringTable sizes and indexes its array with intTable values, so swapping these two
		// calls would throw a NullPointerException.
		initIntTable();
		initStringTable();
	}

	@Override
	public void load(HSkyWars plugin) {
		// Created here rather than at the declaration, so calling readPacket or removePacket
		// before load throws a NullPointerException.
		injected = new ArrayList<>();

		this.plugin = plugin;
	}

	@Override
	public void removePacket(Player pe) {
		// Players that were never injected return early, because Netty's pipeline.remove(String)
		// throws when no handler has that name.
		if (!isNonZero(injected.contains(pe) ? 1 : 0)) {
			return;
		}

		final Channel channel = ((CraftPlayer) pe).getHandle().playerConnection.networkManager.channel;
		// Submitted to the channel's event loop so the pipeline changes on the thread that owns
		// it; the handler name is the player name, matching readPacket.
		channel.eventLoop().submit(() -> channel.pipeline().remove(pe.getName()));
		// The list entry goes at once, even though the pipeline removal finishes later on the
		// event loop.
		injected.remove(pe);
	}

	@Override
	public void displayParticle(Location location, String particle, float x, float y, float z, float d, int quantity,
			double radius) {
		if (!isNonZero(location.getChunk().isLoaded() ? 1 : 0)) {
			return;
		}

		// Entities within a box extending radius in each direction from the location; only the
		// players among them get the packet.
		final Collection<Entity> collection = location.getWorld().getNearbyEntities(location, radius, radius, radius);
		// valueOf throws IllegalArgumentException for an unknown name; isParticle runs the same
		// uppercase check without throwing.
		final EnumParticle enumParticle = EnumParticle.valueOf(particle.toUpperCase());
		final boolean longDistance = intTable[0] != 0;
		final float xLoc = (float) location.getX();
		final float yLoc = (float) location.getY();
		final float zLoc = (float) location.getZ();
		// intTable[2] is the length of a one-space string, so this extra-data array has exactly
		// one element.
		final int[] array = new int[intTable[2]];

		array[intTable[0]] = intTable[0];
		final PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(enumParticle, longDistance, xLoc,
				yLoc, zLoc, x, y, z, d, quantity, array);

		collection.forEach(e -> {
			if (isNonZero(e instanceof Player ? 1 : 0)) {
				((CraftPlayer) e).getHandle().playerConnection.sendPacket(packet);
			}

		});
	}

	/**
	 * The handle is cast to EntityInsentient, so a non-mob entity throws ClassCastException; the
	 * target is the player's position at call time, with d passed as the navigation speed, so
	 * following needs repeated calls.
	 */
	@Override
	public void followPlayer(Player player, Entity entity, double d) {
		((EntityInsentient) ((CraftEntity) entity).getHandle()).getNavigation().a(player.getLocation().getX(),
				player.getLocation().getY(), player.getLocation().getZ(), d);
	}

	/**
	 * Writes the player's data-watcher entry at slot intTable[7] with serializer
	 * DataWatcherRegistry.b, which clients receive on the next metadata sync.
	 */
	@Override
	public void removeArrows(Player player) {
		((CraftPlayer) player).getHandle().getDataWatcher().set(new DataWatcherObject<>(intTable[7],
				DataWatcherRegistry.b), intTable[0]);
	}

	/**
	 * The array has intTable[7] slots and each entry is placed at an index read from intTable;
	 * which helper decodes a slot decides whether a failure leaves null there.
	 */
	private static void initStringTable() {
		stringTable = new String[intTable[7]];

		stringTable[intTable[0]] = decryptDES("", "");
		stringTable[intTable[2]] = decodeString("", "");
		stringTable[intTable[3]] = decodeString("", "");
		stringTable[intTable[4]] = decodeString("", "");
		stringTable[intTable[5]] = decryptDES("", "");
		stringTable[intTable[6]] = decryptDES("", "");
		stringTable[intTable[8]] = decryptDES("", "");
		stringTable[intTable[9]] = decryptString("", "");
		stringTable[intTable[10]] = decryptString("", "");
		stringTable[intTable[11]] = decryptDES("", "");
	}

	@Override
	public void destroyEntity(Entity entity) {
		// One-element id array; the packet only tells clients in the entity's world to drop it,
		// and the server-side entity stays.
		final int[] array = new int[intTable[2]];
		array[intTable[0]] = entity.getEntityId();
		final PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(array);

		entity.getWorld().getPlayers().forEach(player ->
				((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet));
	}

	@Override
	public void readPacket(Player player) {
		// A new handler per call, closing over this player, with its own small tables built in the
		// instance initializer.
		final ChannelDuplexHandler cdh = new ChannelDuplexHandler() {
			private int[] channelInts;
			private String[] channelStrings;

			{
				initChannelInts();
				initChannelStrings();
			}

			private void initChannelStrings() {
				// channelInts[1] is the length of a one-space string, so one entry.
				channelStrings = new String[channelInts[1]];

				channelStrings[channelInts[0]] = decryptChannelString("", "");
			}

			private boolean isNonZero(int number) {
				return number != 0;
			}

			private void initChannelInts() {
				channelInts = new int[4];

				channelInts[0] = (0x67 ^ 0x72 ^ (0x80 ^ 0x98)) & (177 +100 -227 +141 ^ 66 +26 - -72 + 14 ^ - " ".length());
				channelInts[1] = " ".length();
				channelInts[2] = (0x57 ^ 0x5f);
				channelInts[3] = "  ".length();
			}

			// The key is the digest of the key text cut to channelInts[2] bytes for DES;
			// channelInts[3] is 2, the value of Cipher.DECRYPT_MODE; any failure prints a trace
			// and yields null.
			private String decryptChannelString(String text, String key) {
				try {
					final SecretKeySpec sks = new SecretKeySpec(Arrays.copyOf(MessageDigest
							.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), channelInts[2]), "DES");
					final Cipher cipher = Cipher.getInstance("DES");
					cipher.init(channelInts[3], sks);

					return new String(cipher.doFinal(Base64.getDecoder().decode(text
							.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			public void channelRead(ChannelHandlerContext channelHandlerContext, Object msg) throws Exception {
				// Inbound messages whose simple class name matches the stored name go to
				// sendPacket on the Netty thread; super.channelRead runs for every message, so the
				// server still handles all of them.
				if (isNonZero(msg.getClass().getSimpleName().equals(channelStrings[channelInts[0]]) ? 1 : 0)) {
					sendPacket(player, (Packet<?>) msg);
				}

				super.channelRead(channelHandlerContext, msg);
			}
		};

		final PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
		// addBefore needs an existing handler named stringTable[intTable[8]], and Netty rejects a
		// second handler with the same player name, so injecting a player twice without
		// removePacket throws.
		connection.networkManager.channel.pipeline().addBefore(stringTable[intTable[8]], player.getName(), cdh);
		injected.add(player);
	}

	private static void initIntTable() {
		// Slots 2, 3 and 4 hold 1, 2 and 3, taken from string lengths; the other slots come from
		// arithmetic expressions.
		intTable = new int[12];

		intTable[0] = (72 +97 - -9 + 8 ^ 148 +2 -67 +95) & (0x18 ^ 0x58 ^ (0xd5 ^ 0x9d) ^ - " ".length());
		intTable[1] = (0xd ^ (0x2b));
		intTable[2] = " ".length();
		intTable[3] = "  ".length();
		intTable[4] = "   ".length();
		intTable[5] = (0x28 ^ 0x2c);
		intTable[6] = (0xc5 ^ 0xc0);
		intTable[7] = (0x73 ^ (0x9) ^ (0x39 ^ 0x49));
		intTable[8] = 0x2d ^ 0x2b;
		intTable[9] = (0x2a ^ 0x54) ^ (0x7d ^ 0x4);
		intTable[10] = (0x44 ^ 0x4c);
		intTable[11] = (0x1f ^ 0x3b) ^ (0x86 ^ 0xab);
	}

	@Override
	public boolean isSound(String sound) {
		try {
			Sound.valueOf(sound.toUpperCase());
			// Returns the intTable[2] comparison, which is true, when the uppercased name is a
			// Sound constant, otherwise the intTable[0] comparison.
			return intTable[2] != 0;
		} catch (Exception e) {
			return intTable[0] != 0;
		}
	}

	/**
	 * Reads a field declared on the packet's own class, not an inherited one; any failure prints a
	 * trace and returns null, and sendPacket calls toString on the result.
	 */
	private Object getValue(Object packet, String string) {
		Object value = null;

		try {
			final Field field = packet.getClass().getDeclaredField(string);
			// Accessibility is opened just for the read and reset afterwards.
			field.setAccessible(intTable[2] != 0);
			value = field.get(packet);
			field.setAccessible(intTable[0] != 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Uses the full digest as the key and initialises the cipher with intTable[3], which is 2,
	 * Cipher.DECRYPT_MODE.
	 */
	private static String decryptString(String encryptedText, String keyBase) {
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(keyBase.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cifrado = Cipher.getInstance("");

			cifrado.init(intTable[3], secretKey);

			return new String(cifrado.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(
					StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Moves the server entity directly, with head as yaw and body as pitch in setPositionRotation.
	 */
	@Override
	public void moveDragon(Entity entity, double x, double y, double z, float head, float body) {
		((CraftEntity) entity).getHandle().setPositionRotation(x, y, z, head, body);
	}

	private static boolean isNotNull(Object object) {
		return object != null;
	}

	private static boolean isZero(int number) {
		return number == 0;
	}

	@Override
	public Entity getEntityName(PlayerDeathEvent event) {
		// getLastDamager can return null when nothing damaged the player, and then null is
		// returned.
		final EntityLiving e = ((CraftPlayer) event.getEntity()).getHandle().getLastDamager();

		return isNull(e) ? null : e.getBukkitEntity();
	}

	@Override
	public void openChest(Location location, boolean open) {
		// Every online player gets the note at the location, with instrument intTable[2], which is
		// 1, and a note chosen by the open flag.
		for (final Player player : Bukkit.getOnlinePlayers()) {
			int instrument = intTable[2];
			int note = isNonZero(open ? 1 : 0) ? intTable[2] : intTable[0];

			player.playNote(location, (byte) instrument, (byte) note);
		}
	}

	private static boolean isLessThan(int number0, int number1) {
		return number0 < number1;
	}

	/**
	 * Wraps the colour-translated text between two string-table entries and parses the result as
	 * chat JSON; chat type intTable[3], which is 2, is the action-bar position in this protocol.
	 */
	@Override
	public void sendActionBar(Player player, String text) {
		final IChatBaseComponent component = IChatBaseComponent.ChatSerializer.a(String.valueOf(new StringBuilder()
				.append(stringTable[intTable[0]])
				.append(ChatColor.translateAlternateColorCodes((char) intTable[1], text))
				.append(stringTable[intTable[2]])));
		final PacketPlayOutChat packet = new PacketPlayOutChat(component, (byte) intTable[3]);

		((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	/**
	 * Base64-decodes, then XORs each character with the key character at the same position modulo
	 * the key length; for key "ab" and decoded chars c0, c1, c2 the result is c0^'a', c1^'b',
	 * c2^'a'.
	 */
	private static String decodeString(String decodeString, String key) {
		final byte[] decodedBytes = Base64.getDecoder().decode(decodeString.getBytes(StandardCharsets.UTF_8));
		final String newString =  new String(decodedBytes, StandardCharsets.UTF_8);
		final StringBuilder stringBuilder = new StringBuilder();
		final char[] chars = key.toCharArray();
		int charPosition = intTable[0];
		final char[] arrayChars = newString.toCharArray();
		final int totalChars = arrayChars.length;

		for (int i = intTable[0]; isLessThan(i, totalChars); i++, charPosition++) {
			stringBuilder.append((char) (arrayChars[i] ^ chars[charPosition % chars.length]));
		}

		return String.valueOf(stringBuilder);
	}

	@Override
	public void displayParticle(Player player, String particle, float x, float y, float z, float d,
			int quantity) {
		// Sends only to this player, at the player's own position.
		if (!isNonZero(player.getLocation().getChunk().isLoaded() ? 1 : 0)) {
			return;
		}

		final EnumParticle enumParticle = EnumParticle.valueOf(particle.toUpperCase());
		final boolean longDistance = intTable[0] != 0;
		final float xLoc = (float) player.getLocation().getX();
		final float yLoc = (float) player.getLocation().getY();
		final float zLoc = (float) player.getLocation().getZ();
		final int[] array = new int[intTable[2]];

		array[intTable[0]] = intTable[0];
		final PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(enumParticle, longDistance, xLoc, yLoc, zLoc,
				x, y, z, d, quantity, array);

		((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
	}

	/**
	 * Sends to every player in the location's world, with no radius limit.
	 */
	@Override
	public void displayParticle(Location location, String particle, float x, float y, float z, float d, int quantity) {
		if (!isNonZero(location.getChunk().isLoaded() ? 1 : 0)) {
			return;
		}

		final EnumParticle enumParticle = EnumParticle.valueOf(particle.toUpperCase());
		final boolean longDistance = intTable[0] != 0;
		final float xLoc = (float) location.getX();
		final float yLoc = (float) location.getY();
		final float zLoc = (float) location.getZ();
		final int[] array = new int[intTable[2]];

		array[intTable[0]] = intTable[0];
		final PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(enumParticle, longDistance, xLoc, yLoc, zLoc,
				x, y, z, d, quantity, array);

		location.getWorld().getPlayers().forEach(players -> ((CraftPlayer) players).getHandle().playerConnection.sendPacket(packet));
	}

	private static boolean isNonZero(int number) {
		return number != 0;
	}

	/**
	 * The DES key is the digest of secreatKey cut to intTable[10] bytes; mode intTable[3]
	 * decrypts.
	 */
	private static String decryptDES(String encryptedData, String secreatKey) {
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest
					.getInstance("").digest(secreatKey.getBytes(StandardCharsets.UTF_8)), intTable[10]), "DES");
			final Cipher inst = Cipher.getInstance("DES");

			inst.init(intTable[3], secretKey);

			return new String(inst.doFinal(Base64.getDecoder().decode(encryptedData
					.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * TIMES goes first so the timing covers the text that follows; the subtitle is sent before the
	 * title so it is already set when the title shows, and either one is skipped when null.
	 */
	@Override
	public void sendTitle(Player player, String title, String subTitle, int fadeIn, int stay, int fadeOut) {
		final PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
		connection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TIMES,
				null, fadeIn, stay, fadeOut));

		if (isNotNull(subTitle)) {
			final String newSub = ChatColor.translateAlternateColorCodes((char) intTable[1], subTitle);
			final IChatBaseComponent cbs = IChatBaseComponent.ChatSerializer.a(String.valueOf(new StringBuilder()
					.append(stringTable[intTable[3]])
					.append(newSub)
					.append(stringTable[intTable[4]])));
			connection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, cbs));
		}

		if (isNotNull(title)) {
			final String newTitle = ChatColor.translateAlternateColorCodes((char) intTable[1], title);
			final IChatBaseComponent cbs = IChatBaseComponent.ChatSerializer.a(String.valueOf(new StringBuilder()
					.append(stringTable[intTable[5]])
					.append(newTitle)
					.append(stringTable[intTable[6]])));

			connection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, cbs));
		}
	}

	/**
	 * Runs on the Netty thread; the packet's entity-id and action fields are read by reflection
	 * under names from the string table.
	 */
	private void sendPacket(Player player, Packet<?> packet) {
		final int objectEntityId = Integer.parseInt(getValue(packet, stringTable[intTable[9]]).toString());
		final String clicked = getValue(packet, stringTable[intTable[10]]).toString();

		for (final Hologram hologram : plugin.getHologramManager().getHolograms().values()) {
			// Holograms whose id set for this player lacks the id are skipped; only the first
			// match fires, then the method returns.
			if (!isNonZero(hologram.getIDS().get(player).contains(objectEntityId) ? 1 : 0)) {
				continue;
			}

			// Bukkit events must fire on the main thread, so the call is scheduled there rather
			// than made on the Netty thread.
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> {
				final PluginManager pm = plugin.getServer().getPluginManager();

				// LEFT when the action text equals stringTable[intTable[11]], RIGHT for any other
				// action.
				pm.callEvent(new HologramClickEvent(hologram, player,
						isNonZero(clicked.equals(stringTable[intTable[11]]) ? 1 : 0) ?
								HologramClickEvent.Click.LEFT : HologramClickEvent.Click.RIGHT));
			});

			return;
		}
	}

	/**
	 * Same check as isSound, against the particle enum.
	 */
	@Override
	public boolean isParticle(String particle) {
		try {
			EnumParticle.valueOf(particle.toUpperCase());
			return intTable[2] != 0;
		} catch (Exception e) {
			return intTable[0] != 0;
		}
	}
}
