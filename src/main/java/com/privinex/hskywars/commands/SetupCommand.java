/*
 * Runs a player-only setup command: it checks a permission, maps the first argument to one of nine
 * actions, and each action either changes state held by the game manager or writes locations into
 * the plugin settings and saves them. The first argument is lowercased, matched against entries of
 * a static text table to get an action number, and a second switch runs that action. Every text
 * the command compares or prints comes from that table, which a static initializer fills once at
 * class load using three decoding helpers. Several actions toggle the player in or out of a
 * game-manager collection, so repeating the sub-command undoes it, and the waiting-lobby action
 * needs a start call before a finish call.
 */
package com.privinex.hskywars.commands;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.ArenaLobby;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.listeners.SetupListener;
import com.privinex.hskywars.options.cages.HCageEdit;
import com.privinex.hskywars.util.Corners;
import com.cryptomorin.xseries.XMaterial;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class SetupCommand implements CommandExecutor {
	
	/**
	 * Every action reaches managers, settings, utilities and messages through this reference.
	 */
	private final HSkyWars plugin;
	
	public SetupCommand(HSkyWars plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Console and other non-player senders get no reply, and returning true keeps Bukkit from
		// printing the usage text.
		if (!(sender instanceof Player)) return true;
		
		Player player = (Player) sender;
		// Loaded before the permission check because the denial text is picked from the message
		// set for the player's stored language.
		HData data = plugin.getGameManager().getData(player);
		// Table entry 0 is the permission node; entry 1 is a key into the language's message file,
		// not the message itself.
		if (!player.hasPermission(strings[0])) {
			player.sendMessage(plugin.text(player, plugin.getMessages(data.getString(DataType.LANG)
					).getString(strings[1])));
			return true;
		}
		
		if (args.length < 1) {
			sendHelp(player, label);
			return true;
		} else {
			// Only the sub-command is lowercased; later arguments are compared with
			// equalsIgnoreCase instead.
			String l = args[0].toLowerCase();
			// Stays -1 when no case matches, which reaches the default branch and shows help.
			int action = -1;
			
			// The sub-command text is only known at runtime, so it is matched by hash and then by equality
			switch (l.hashCode()) {
			case -1352294148: {
				if (l.equals(strings[8])) {
					action = 6;
				}
				break;
			}
			case -505017823: {
				if (l.equals(strings[4])) {
					action = 2;
				}
				break;
			}
			case -318184504: {
				if (l.equals(strings[2])) {
					action = 0;
				}
				break;
			}
			case 3708: {
				if (l.equals(strings[10])) {
					action = 8;
				}
				break;
			}
			case 3739: {
				if (l.equals(strings[7])) {
					action = 5;
				}
				break;
			}
			case 3108362: {
				if (l.equals(strings[3])) {
					action = 1;
				}
				break;
			}
			case 94420535: {
				if (l.equals(strings[5])) {
					action = 3;
				}
				break;
			}
			case 246292963: {
				if (l.equals(strings[6])) {
					action = 4;
				}
				break;
			}
			case 1348032245: {
				if (l.equals(strings[9])) {
					action = 7;
				}
				break;
			}
			default:
				break;
			}
			
			// Each case leaves with break, so at most one action runs per call.
			switch (action) {
			case 0: {
				// Without a second argument the four-line usage is printed, the same shape as the
				// reply to an unknown option below.
				if (args.length < 2) {
					player.sendMessage(strings[11]);
					player.sendMessage(color(strings[12]));
					player.sendMessage(color(strings[13]));
					player.sendMessage(strings[14]);
					break;
				}
				// Each option stores the location twice: in the game manager for immediate use and
				// as a string under a settings key, followed by a save.
				if (args[1].equalsIgnoreCase(strings[15])) {
					plugin.getGameManager().setPreviewLocation(player.getLocation().clone());
					plugin.getSettings().set(strings[16],
							plugin.getUtil().getStringFormLocation(player.getLocation().clone()));
					plugin.getSettings().save();
					player.sendMessage(color(strings[17]));
				} else if (args[1].equalsIgnoreCase(strings[18])) {
					plugin.getGameManager().setCosmeticLocation(player.getLocation().clone());
					plugin.getSettings().set(strings[19],
							plugin.getUtil().getStringFormLocation(player.getLocation().clone()));
					plugin.getSettings().save();
					player.sendMessage(color(strings[20]));
				} else {
					player.sendMessage(strings[21]);
					player.sendMessage(color(strings[22]));
					player.sendMessage(color(strings[23]));
					player.sendMessage(strings[24]);
				}
				break;
			}
			case 1: {
				// Toggle: a player already in the editing collection is removed, otherwise added,
				// so two calls in a row restore the starting state.
				if (plugin.getGameManager().getEditing().contains(player)) {
					plugin.getGameManager().getEditing().remove(player);
					// The reply language is chosen by comparing the player's stored language to
					// one table entry; any other language gets the second text.
					if (data.getString(DataType.LANG).equalsIgnoreCase(strings[25])) {
						player.sendMessage(ChatColor.RED + strings[26]);
					} else {
						player.sendMessage(ChatColor.RED + strings[27]);
					}
				} else {
					plugin.getGameManager().getEditing().add(player);
					if (data.getString(DataType.LANG).equalsIgnoreCase(strings[28])) {
						player.sendMessage(ChatColor.GREEN + strings[29]);
					} else {
						player.sendMessage(ChatColor.GREEN + strings[30]);
					}
				}
				break;
			}
			case 2: {
				// The second argument selects one of four options; an unknown one gets a single
				// error line.
				if (args.length < 2) {
					player.sendMessage(color(strings[31]));
					break;
				}
				if (args[1].equalsIgnoreCase(strings[32])) {
					if (args.length < 3) {
						player.sendMessage(color(strings[33]));
						break;
					}
					if (!args[2].equalsIgnoreCase(strings[34])
							&& !args[2].equalsIgnoreCase(strings[35])
							&& !args[2].equalsIgnoreCase(strings[36])) {
						player.sendMessage(color(strings[37]));
					} else {
						// Lowercasing before building the settings key means arguments differing
						// only in case append to the same list.
						args[2] = args[2].toLowerCase();
						// The stored list is read, extended by one location string and written
						// back, so every call adds an entry and earlier entries are kept.
						List<String> locs = plugin.getSettings().getStringList(String.valueOf(
								strings[38] + args[2]));
						locs.add(plugin.getUtil().getStringFormLocation(player.getLocation()));
						plugin.getSettings().set(strings[39] + args[2], locs);
						plugin.getSettings().save().reload();
						player.sendMessage(color(String.valueOf(strings[40] + args[2] + strings[41])));
					}
				} else if (args[1].equalsIgnoreCase(strings[42])) {
					// The hologram and the stored location both use the point one block above the
					// player's feet.
					plugin.getRankManager().getSeason().createHologram(
							player.getLocation().clone().add(0, 1, 0));
					plugin.getSettings().set(
							strings[43],
							plugin.getUtil().getStringFormLocation(player.getLocation().clone().add(0, 1, 0)));
					plugin.getSettings().save().reload();
					player.sendMessage(color(strings[44]));
				} else if (args[1].equalsIgnoreCase(strings[45])) {
					List<String> locs = plugin.getSettings().getStringList(strings[46]);
					locs.add(plugin.getUtil().getStringFormLocation(player.getLocation()));
					plugin.getSettings().set(strings[47], locs);
					plugin.getSettings().save().reload();
					player.sendMessage(color(strings[48]));
				} else if (args[1].equalsIgnoreCase(strings[49])) {
					// Same add-or-remove toggle as the editing mode, here on the hologram-removal
					// collection.
					if (plugin.getGameManager().getHologramsRemove().contains(player)) {
						plugin.getGameManager().getHologramsRemove().remove(player);
						if (data.getString(DataType.LANG).equalsIgnoreCase(strings[50])) {
							player.sendMessage(color(strings[51]));
						} else {
							player.sendMessage(color(strings[52]));
						}
					} else {
						plugin.getGameManager().getHologramsRemove().add(player);
						if (data.getString(DataType.LANG).equalsIgnoreCase(strings[53])) {
							player.sendMessage(color(strings[54]));
						} else {
							player.sendMessage(color(strings[55]));
						}
					}
				} else {
					player.sendMessage(color(strings[56]));
				}
				break;
			}
			case 3: {
				// Needs three arguments: the option and a cage name.
				if (args.length < 3) {
					player.sendMessage(color(strings[57]));
					break;
				}
				if (args[1].equalsIgnoreCase(strings[58])) {
					// Refuses only when a cage with that name exists and is not the default cage,
					// so new names and the default cage both pass.
					if (plugin.getCagesManager().getCage(args[2]) != null
							&& !plugin.getCagesManager().getCage(args[2]).equals(plugin.getCagesManager().getDefaultCage())) {
						player.sendMessage(color(strings[59]));
						break;
					}
					// Gives the setup items first, then keys a fresh cage editor for the given
					// name to the player.
					SetupListener.getInstance().setItemsCages(player);
					plugin.getGameManager().getCages().put(player,
							new HCageEdit(plugin, args[2]));
					player.sendMessage(color(strings[60]));
				} else {
					player.sendMessage(color(strings[61]));
				}
				break;
			}
			case 4: {
				if (args.length < 2) {
					player.sendMessage(color(strings[62]));
					break;
				}
				if (args[1].equalsIgnoreCase(strings[63])) {
					// Starting is refused while the player already has an entry, so an unfinished
					// selection is not replaced with empty corners.
					if (plugin.getGameManager().getEditWaitting().containsKey(player)) {
						player.sendMessage(color(strings[64]));
						break;
					}
					SetupListener.getInstance().setItemsWaitting(player);
					plugin.getGameManager().getEditWaitting().put(player,
							new Corners());
					player.sendMessage(color(strings[65]));
					player.sendMessage(color(strings[66]));
					player.sendMessage(color(strings[67]));
					player.sendMessage(color(strings[68]));
					player.sendMessage(color(strings[69]));
				} else if (args[1].equalsIgnoreCase(strings[70])) {
					if (!plugin.getGameManager().getEditWaitting().containsKey(player)) {
						player.sendMessage(color(strings[71]));
						break;
					}
					Corners cor = plugin.getGameManager().getEditWaitting()
							.get(player);
					// Finishing needs both corners filled; the lobby is built from them plus the
					// player's current position, then the entry and setup items are removed.
					if (cor.getFirst() != null
							&& cor.getSecond() != null) {
						plugin.getArenaManager().setArenaLobby(new ArenaLobby(plugin,
								cor.getFirst(), cor.getSecond(), player.getLocation()));
						plugin.getGameManager().getEditWaitting().remove(player);
						SetupListener.getInstance().cleartItems(player);
						player.sendMessage(color(strings[73]));
					} else {
						player.sendMessage(color(strings[72]));
					}
				} else {
					// Any other option prints an error and takes the setup items away.
					player.sendMessage(color(strings[74]));
					SetupListener.getInstance().cleartItems(player);
				}
				break;
			}
			case 5: {
				if (args.length < 2) {
					player.sendMessage(color(strings[75]));
					break;
				}
				// The argument must pass the numeric check before parseInt, which would otherwise
				// throw on text input.
				if (!plugin.getUtil().isNumeric(args[1])) {
					player.sendMessage(color(strings[76]));
					break;
				}
				// Example: a player at y 64.3 with argument 10 gives y 74.3; glass is placed in
				// block 74 and the player is moved to y 75, centred on that block's top with the
				// same yaw and pitch.
				Location loc = player.getLocation().clone().add(0, Integer.parseInt(args[1]), 0);
				loc.getBlock().setType(XMaterial.GLASS.parseMaterial());
				Location aloc = loc.getBlock().getLocation().add(0.5, 1, 0.5);
				aloc.setYaw(player.getLocation().getYaw());
				aloc.setPitch(player.getLocation().getPitch());
				player.teleport(aloc);
				break;
			}
			case 6: {
				// A player already setting up an arena gets no reply, so one setup per player runs
				// at a time.
				if (plugin.getGameManager().getSetup().containsKey(player))
					break;
				if (args.length < 2) {
					player.sendMessage(color(strings[77]));
					break;
				}
				if (plugin.getArenaManager().getArena(args[1]) != null) {
					player.sendMessage(color(String.valueOf(
							strings[78] + args[1] + strings[79])));
					break;
				}
				File world = null;
				// Searches a folder inside the plugin data folder for an entry whose name equals
				// the argument ignoring case; the name as stored on disk is used from here on.
				for (File worlds : new File(plugin.getDataFolder(), strings[80]
						).listFiles())
					if (worlds.getName().equalsIgnoreCase(args[1])) {
						world = worlds;
						break;
					}
				if (world == null || !world.exists()) {
					player.sendMessage(color(
							String.valueOf(strings[81] + args[1]
									+ strings[82])));
					break;
				}
				// The arena is registered for the player right away, before the delayed follow-up
				// below runs.
				plugin.getArenaManager().copyWorld(world.getName());
				plugin.getGameManager().getSetup().put(player,
						new Arena(plugin, world.getName()));
				(new BukkitRunnable() {
					// These texts are decoded when the runnable is created, not on each run.
					private final String commandPrefix = decryptDes("", "");
					private final String message = decryptDes("", "");

					@Override
					public void run() {
						// Runs 20 ticks later on the main server thread, switching to creative
						// mode, running a command built from a decoded prefix and the typed name,
						// then handing out the setup items.
						player.setGameMode(GameMode.CREATIVE);
						player.performCommand(String.valueOf(commandPrefix + args[1]));
						SetupListener.getInstance().setItemsSetup(player);
						player.sendMessage(color(message));
					}
				}).runTaskLater(plugin, 20L);
				break;
			}
			case 7: {
				// The spawn is kept in the game manager and its string form is saved under a
				// settings key, then the settings are reloaded.
				plugin.getGameManager().setSpawn(player.getLocation());
				plugin.getSettings().set(strings[83],
						plugin.getUtil().getStringFormLocation(plugin.getGameManager().getSpawn()));
				plugin.getSettings().save().reload();
				player.sendMessage(color(strings[84]));
				break;
			}
			case 8: {
				if (args.length < 2) {
					player.sendMessage(color(strings[85]));
					break;
				}
				World world = null;
				// Only worlds Bukkit has already loaded are searched; matching ignores case.
				for (World worlds : Bukkit.getWorlds()) {
					if (worlds.getName().equalsIgnoreCase(args[1])) {
						world = worlds;
						break;
					}
				}
				if (world == null) {
					player.sendMessage(color(
							String.valueOf(strings[86] + args[1]
									+ strings[87])));
					break;
				}
				// Lands at x 0, y 100, z 0 facing yaw 0, pitch 0, with flight enabled so the
				// player does not drop from that height.
				player.teleport(new Location(world, 0D, 100D, 0D, 0F, 0F));
				player.setAllowFlight(true);
				player.setFlying(true);
				break;
			}
			default: {
				sendHelp(player, label);
				break;
			}
			}
			
		}
		// Reaching the end returns false, which Bukkit treats as a failed command and answers with
		// the usage text from the plugin description.
		return false;
	}
	
	/**
	 * Turns '&' colour codes into the section-sign codes Minecraft chat reads.
	 */
	private String color(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}
	
	/**
	 * Prints a header, then two lines while the player is in arena setup or seven otherwise, then
	 * a footer; each line embeds the lowercased label so the shown command matches the alias
	 * typed.
	 */
	private void sendHelp(Player player, String label) {
		player.sendMessage(color(strings[88]));
		if (plugin.getGameManager().getSetup().containsKey(player)) {
			player.sendMessage(color(String.valueOf(
					strings[89]
							+ label.toLowerCase() + strings[90])));
			player.sendMessage(color(String.valueOf(
					strings[91]
							+ label.toLowerCase() + strings[92])));
		} else {
			player.sendMessage(color(String.valueOf(
					strings[93]
							+ label.toLowerCase() + strings[94])));
			player.sendMessage(color(String.valueOf(
					strings[95]
							+ label.toLowerCase() + strings[96])));
			player.sendMessage(color(String.valueOf(
					strings[97]
							+ label.toLowerCase() + strings[98])));
			player.sendMessage(color(String.valueOf(
					strings[99]
							+ label.toLowerCase() + strings[100])));
			player.sendMessage(color(String.valueOf(
					strings[101]
							+ label.toLowerCase() + strings[102])));
			player.sendMessage(color(String.valueOf(
					strings[103]
							+ label.toLowerCase() + strings[104])));
			player.sendMessage(color(String.valueOf(
					strings[105]
							+ label.toLowerCase() + strings[106])));
		}
		player.sendMessage(color(strings[107]));
	}

	/**
	 * Text table indexed by fixed positions used throughout the class; adding an entry means
	 * raising the array size in loadStrings and assigning the new index there.
	 */
	private static String[] strings;

	static {
		// Runs once when the class is loaded, before any instance can handle a command.
		loadStrings();
	}

	private static void loadStrings() {
		// Size 108 covers indexes 0 through 107, the highest one used by sendHelp.
		strings = new String[108];
		strings[0] = decryptWithDigest("", "");
		strings[1] = decryptDes("", "");
		strings[2] = decryptWithDigest("", "");
		strings[3] = decryptDes("", "");
		strings[4] = xorDecode("", "");
		strings[5] = decryptWithDigest("", "");
		strings[6] = decryptWithDigest("", "");
		strings[7] = decryptDes("", "");
		strings[8] = decryptWithDigest("", "");
		strings[9] = decryptWithDigest("", "");
		strings[10] = decryptDes("", "");
		strings[11] = decryptWithDigest("", "");
		strings[12] = decryptDes("", "");
		strings[13] = xorDecode("", "");
		strings[14] = xorDecode("", "");
		strings[15] = decryptDes("", "");
		strings[16] = xorDecode("", "");
		strings[17] = decryptWithDigest("", "");
		strings[18] = decryptDes("", "");
		strings[19] = decryptWithDigest("", "");
		strings[20] = xorDecode("", "");
		strings[21] = xorDecode("", "");
		strings[22] = decryptWithDigest("", "");
		strings[23] = decryptWithDigest("", "");
		strings[24] = xorDecode("", "");
		strings[25] = xorDecode("", "");
		strings[26] = decryptWithDigest("", "");
		strings[27] = xorDecode("", "");
		strings[28] = xorDecode("", "");
		strings[29] = decryptWithDigest("", "");
		strings[30] = decryptWithDigest("", "");
		strings[31] = xorDecode("", "");
		strings[32] = decryptWithDigest("", "");
		strings[33] = decryptDes("", "");
		strings[34] = xorDecode("", "");
		strings[35] = xorDecode("", "");
		strings[36] = xorDecode("", "");
		strings[37] = decryptDes("", "");
		strings[38] = xorDecode("", "");
		strings[39] = decryptWithDigest("", "");
		strings[40] = decryptWithDigest("", "");
		strings[41] = xorDecode("", "");
		strings[42] = xorDecode("", "");
		strings[43] = decryptDes("", "");
		strings[44] = decryptWithDigest("", "");
		strings[45] = decryptWithDigest("", "");
		strings[46] = xorDecode("", "");
		strings[47] = decryptDes("", "");
		strings[48] = decryptDes("", "");
		strings[49] = xorDecode("", "");
		strings[50] = decryptWithDigest("", "");
		strings[51] = decryptDes("", "");
		strings[52] = xorDecode("", "");
		strings[53] = decryptWithDigest("", "");
		strings[54] = decryptDes("", "");
		strings[55] = xorDecode("", "");
		strings[56] = decryptDes("", "");
		strings[57] = decryptDes("", "");
		strings[58] = xorDecode("", "");
		strings[59] = decryptDes("", "");
		strings[60] = decryptWithDigest("", "");
		strings[61] = decryptWithDigest("", "");
		strings[62] = decryptDes("", "");
		strings[63] = decryptWithDigest("", "");
		strings[64] = xorDecode("", "");
		strings[65] = xorDecode("", "");
		strings[66] = xorDecode("", "");
		strings[67] = decryptWithDigest("", "");
		strings[68] = decryptDes("", "");
		strings[69] = decryptDes("", "");
		strings[70] = xorDecode("", "");
		strings[71] = decryptWithDigest("", "");
		strings[72] = decryptDes("", "");
		strings[73] = decryptWithDigest("", "");
		strings[74] = decryptWithDigest("", "");
		strings[75] = decryptWithDigest("", "");
		strings[76] = decryptDes("", "");
		strings[77] = decryptDes("", "");
		strings[78] = decryptDes("", "");
		strings[79] = decryptDes("", "");
		strings[80] = xorDecode("", "");
		strings[81] = decryptWithDigest("", "");
		strings[82] = xorDecode("", "");
		strings[83] = decryptDes("", "");
		strings[84] = decryptWithDigest("", "");
		strings[85] = decryptWithDigest("", "");
		strings[86] = decryptDes("", "");
		strings[87] = decryptWithDigest("", "");
		strings[88] = decryptWithDigest("", "");
		strings[89] = xorDecode("", "");
		strings[90] = decryptDes("", "");
		strings[91] = xorDecode("", "");
		strings[92] = decryptDes("", "");
		strings[93] = decryptDes("", "");
		strings[94] = xorDecode("", "");
		strings[95] = decryptWithDigest("", "");
		strings[96] = decryptDes("", "");
		strings[97] = decryptDes("", "");
		strings[98] = decryptDes("", "");
		strings[99] = xorDecode("", "");
		strings[100] = xorDecode("", "");
		strings[101] = xorDecode("", "");
		strings[102] = decryptWithDigest("", "");
		strings[103] = decryptWithDigest("", "");
		strings[104] = xorDecode("", "");
		strings[105] = decryptDes("", "");
		strings[106] = decryptWithDigest("", "");
		strings[107] = decryptWithDigest("", "");
	}

	/**
	 * Hashes the UTF-8 key with the named digest and uses the whole digest as the secret key, then
	 * Base64-decodes the data, decrypts it and reads the result as UTF-8. Any exception prints a
	 * stack trace and the method returns null, so initialization continues with a null entry.
	 */
	private static String decryptWithDigest(String data, String key) {
		try {
			SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * DES keys are 8 bytes, so only the first 8 bytes of the key digest are kept. With a bare
	 * "DES" name the provider's default mode and padding apply (ECB with PKCS5 padding in the
	 * standard JDK). Failures print a stack trace and return null, as above.
	 */
	private static String decryptDes(String data, String key) {
		try {
			SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Base64-decodes the data to a UTF-8 string and XORs each character with a key character,
	 * cycling through the key by index modulo key length. For example, with a three-character key,
	 * characters 0 to 4 use key characters 0, 1, 2, 0, 1. Unlike the two cipher helpers, this one
	 * has no catch, so an exception here propagates out of class initialization.
	 */
	private static String xorDecode(String data, String key) {
		String str = new String(Base64.getDecoder()
				.decode(data.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int j = 0;
		char[] chars = str.toCharArray();
		for (char c : chars)
			builder.append((char) (c ^ keyChars[j++ % keyChars.length]));
		return String.valueOf(builder);
	}

}
