/*
 * Routes a player's join command through one of three paths, chosen by the first argument. One
 * path opens the arenas menu after storing the chosen ArenaType for that player in the game
 * manager's map. Another adds the player to an arena taken from the Queue singleton. The third
 * looks up an arena by name through the arena manager. Message text comes from strings run through
 * the three private decoding helpers, either sent directly or used as keys into the player's
 * language messages.
 */
package com.privinex.hskywars.commands;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.ArenaType;
import com.privinex.hskywars.arenas.queue.Queue;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class JoinCommand implements CommandExecutor {

	/**
	 * Shared entry point to the game manager, menu manager, arena manager, message files and text
	 * formatting used by every branch.
	 */
	private final HSkyWars plugin;

	// Decodes a Base64 string with DES, keyed by the first 8 bytes of the password digest.
	private static String decryptDes(String string, String password) {
		try {
			// DES needs an 8-byte key, so Arrays.copyOf keeps only the first 8 digest bytes, or
			// pads with zero bytes if the digest were shorter.
			SecretKeySpec deskeyspec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(password.getBytes(StandardCharsets.UTF_8)),
					8),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			// Mode 2 is Cipher.DECRYPT_MODE.
			cipher.init(2,
					deskeyspec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(string.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			// A failure yields null rather than throwing, so callers receive null in place of the
			// message text.
			return null;
		}
	}

	// Decodes a Base64 string and XORs each character with the repeating password.
	private static String xorDecode(String string, String password) {
		StringBuilder modified = new StringBuilder();
		String decoded = new String(Base64.getDecoder()
				.decode(string.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		int i = 0;
		char[] passChars = password.toCharArray();
		char[] chars;
		int length = (chars = decoded.toCharArray()).length;
		int j = 0;
		while (j < length) {
			char chr = chars[j];
			// The post-increment with modulo cycles through the password, so a 3-character
			// password XORs decoded characters 0, 1, 2, 3 with password characters 0, 1, 2, 0.
			modified.append((char) (chr ^ passChars[i++ % passChars.length]));
			"".length();
			++j;
			"".length();
			if (-(140 + 7 - 25
					+ 48 ^ 128 + 170 - 230
						+ 106) > 0) {
				return null;
			}
		}
		return String.valueOf(modified);
	}

	public JoinCommand(HSkyWars plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Console and other non-player senders cannot join; returning true (1 != 0) stops Bukkit
		// from printing the command's usage text.
		if (!(sender instanceof Player)) {
			return " ".length() != 0;
		}
		Player player = (Player) sender;
		HData data = this.plugin.getGameManager()
				.getData(player);
		// With no arguments, " ".length() is 1, so the player gets a colorized usage message and
		// nothing else happens.
		if (args.length < " ".length()) {
			player.sendMessage(this.colorize(decryptDes("",
					"")));
			return " ".length() != 0;
		}
		// 1 & ~1 is 0, so the mode is the lower-cased first argument.
		String mode = args[" ".length() & ~" ".length()].toLowerCase();
		int n = (94 ^ 103 ^ 26 + 94 - 58 + 71) & (7 ^ 45 ^ (43 ^ 102) ^ -" ".length());
		// The hash switch only preselects a case, and the equals check inside confirms the exact
		// string, so a colliding hash leaves n unchanged. If neither check matches, n keeps its
		// initial value and control reaches the default branch.
		switch (mode.hashCode()) {
			case -938285885: {
				if (mode.equals(decryptWithCipher("",
						""))) {
					n = " ".length();
				}
				break;
			}
			case 3347807: {
				if (mode.equals(decryptWithCipher("",
						""))) {
					n = " ".length() & ~" ".length();
				}
				break;
			}
		}
		// Case 0 opens a menu, case 1 joins through the queue, and any other value treats the
		// first argument as an arena name.
		switch (n) {
			case 0: {
				// The menu path needs a second argument naming the type ("  ".length() is 2).
				if (args.length < "  ".length()) {
					player.sendMessage(this.colorize(xorDecode("",
							"")));
					return "".length() != 0;
				}
				if (args[" ".length()].equalsIgnoreCase(xorDecode("",
						""))) {
					MenuInterface menu = this.plugin.getMenuManager()
							.getArenasMenu(player);
					// When the menu manager returns no menu, nothing is recorded in the game
					// manager's map.
					if (menu == null) {
						return "".length() != 0;
					}
					// The type is stored in the game manager's map, keyed by player, before the
					// menu is opened.
					this.plugin.getGameManager()
							.getArenasMenu()
							.put(player,
									ArenaType.SOLO);
					menu.open();
					if (((0x6 ^ 0x8 ^ (0x98 ^ 0x93)) & (111 + 6 - 25
							+ 95 ^ 12 + 99 - -46
								+ 50 ^ -" ".length())) < 0) {
						return (((0x48 ^ 0x4f) & ~(0x33 ^ 0x2e) | "   ".length() << " ".length() << " ".length()) & (0x3c ^ 0x31)) != (" ".length() << " ".length() ^ "  ".length() << " ".length());
					}
					return "".length() != 0;
				}
				if (args[" ".length()].equalsIgnoreCase(decryptWithCipher("",
						""))) {
					MenuInterface menu = this.plugin.getMenuManager()
							.getArenasMenu(player);
					if (menu == null) {
						return "".length() != 0;
					}
					this.plugin.getGameManager()
							.getArenasMenu()
							.put(player,
									ArenaType.RANKED);
					menu.open();
					if (-" ".length() > 0) {
						return ((0x3e ^ 0x2a) & ~(0xa3 ^ 0xb7) | "   ".length()) != "   ".length();
					}
					return "".length() != 0;
				}
				if (args[" ".length()].equalsIgnoreCase(xorDecode("",
						""))) {
					MenuInterface menu = this.plugin.getMenuManager()
							.getArenasMenu(player);
					if (menu == null) {
						return "".length() != 0;
					}
					this.plugin.getGameManager()
							.getArenasMenu()
							.put(player,
									ArenaType.TEAM);
					menu.open();
					if (" ".length() >= "  ".length()) {
						return ((0xea ^ 0xae) & ~(0x9a ^ 0xbe) | "  ".length() << " ".length() << " ".length()) != 0;
					}
					return "".length() != 0;
				}
				// A second argument matching none of the three types gets an error message.
				player.sendMessage(this.colorize(xorDecode("",
						"")));
				return "".length() != 0;
			}
			case 1: {
				Arena arena;
				// A player whose data already holds an ARENA entry is ignored, which keeps them
				// from joining a second arena.
				if (data.getObject(DataType.ARENA) != null) {
					return "".length() != 0;
				}
				// Exactly two arguments pick a queue arena of a specific type. Any other count
				// falls through to the untyped queue lookup below.
				if (args.length == "  ".length()) {
					if (args[" ".length()].equalsIgnoreCase(decryptWithCipher("",
							""))) {
						arena = Queue.getInstance()
								.getArena(ArenaType.SOLO);
						// A null arena means the queue has none to offer, so the player gets a
						// localized message chosen by their LANG setting.
						if (arena == null) {
							player.sendMessage(this.plugin.text(player,
									this.plugin.getMessages(data.getString(DataType.LANG))
											.getString(xorDecode("",
													""))));
							return "".length() != 0;
						}
						arena.addPlayer(player);
						if ((0x22 ^ 0x3 ^ (0x1d ^ 0x3)) == 0) {
							return "".length() != 0;
						}
						return "".length() != 0;
					}
					if (args[" ".length()].equalsIgnoreCase(decryptWithCipher("",
							""))) {
						arena = Queue.getInstance()
								.getArena(ArenaType.TEAM);
						if (arena == null) {
							player.sendMessage(this.plugin.text(player,
									this.plugin.getMessages(data.getString(DataType.LANG))
											.getString(decryptWithCipher("",
													""))));
							return "".length() != 0;
						}
						arena.addPlayer(player);
						if ((0xb5 ^ 0xb0) > ((0x8b ^ 0xb8 ^ 105 + 122 - 194
								+ 166) & (37 + 167 - 199
									+ 163 ^ 104 + 69 - 108
										+ 51 ^ -" ".length()))) {
							return ((0x37 ^ 0x5f) & ~(0xca ^ 0x9a) | "   ".length() << " ".length() << " ".length()) != 0;
						}
						return "".length() != 0;
					}
					if (args[" ".length()].equalsIgnoreCase(xorDecode("",
							""))) {
						arena = Queue.getInstance()
								.getArena(ArenaType.RANKED);
						if (arena == null) {
							player.sendMessage(this.plugin.text(player,
									this.plugin.getMessages(data.getString(DataType.LANG))
											.getString(decryptWithCipher("",
													""))));
							return "".length() != 0;
						}
						arena.addPlayer(player);
						if ("   ".length() << " ".length() < "   ".length()) {
							return "".length() != 0;
						}
						return "".length() != 0;
					}
					// An unknown type is reported in red through the sender rather than the
					// player.
					sender.sendMessage(String.valueOf(new StringBuilder(
							String.valueOf(
									ChatColor.RED)).append(xorDecode("",
											""))));
					return "".length() != 0;
				}
				// With no type given, the queue's no-argument getArena supplies the arena.
				arena = Queue.getInstance()
						.getArena();
				if (arena == null) {
					player.sendMessage(this.plugin.text(player,
							this.plugin.getMessages(data.getString(DataType.LANG))
									.getString(decryptDes("",
											""))));
					return "".length() != 0;
				}
				arena.addPlayer(player);
				if (" ".length() == (0x72 ^ 0x41 ^ (0x60 ^ 0x37))) {
					return ((0x77 ^ 0xa3) & ~(0xa5 ^ 0xd3)) != 0;
				}
				return "".length() != 0;
			}
			default: {
				Arena arena;
				// The raw, un-lowercased first argument is passed as the arena name.
				if ((arena = this.plugin.getArenaManager()
						.getArena(args[" ".length() & ~" ".length()])) == null) {
					player.sendMessage(this.plugin.text(player,
							this.plugin.getMessages(data.getString(DataType.LANG))
									.getString(decryptWithCipher("",
											""))));
					return "".length() != 0;
				}
				arena.addPlayer(player);
				return (0x69 ^ 0x1 ^ (0x53 ^ 0x83) & ~(0x9b ^ 0xa9)) < 0;
			}
		}
	}

	// Translates '&' color codes.
	private String colorize(String message) {
		// The shifts give 1<<5 = 32, then 32 | 2 | 4 = 38, the char code passed as the alternate
		// color character.
		return ChatColor.translateAlternateColorCodes((char) (" ".length()
				<< " ".length() << " ".length() << " ".length() << " ".length() << " ".length() | " ".length() << " ".length() | " ".length() << " ".length() << " ".length()),
				message);
	}

	// Decodes a Base64 string with a cipher keyed by the digest of the secret.
	private static String decryptWithCipher(String str, String secret) {
		try {
			// Unlike decryptDes, the whole digest is used as key material, with no truncation.
			SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(secret.getBytes(StandardCharsets.UTF_8)),
					"");
			Cipher cipher = Cipher.getInstance("");
			// "  ".length() is 2, which is Cipher.DECRYPT_MODE.
			cipher.init("  ".length(), spec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(str.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			// As in decryptDes, errors are printed and null is returned to the caller.
			return null;
		}
	}
}
