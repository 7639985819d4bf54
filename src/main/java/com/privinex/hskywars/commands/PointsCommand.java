/*
 * Handles a points command for players and for the console. With no arguments a player sees their
 * own points; with a subcommand, the POINTS value in an online target player's HData is added to,
 * subtracted from, or set to zero. A static initializer fills the constants int table and then the
 * messages string table, whose entries come from three decoders (Base64 plus XOR, DES, and a
 * digest-keyed cipher). Every index, argument position and text lookup in onCommand goes through
 * these two tables, so both must be built before any command runs. onCommand has a player branch,
 * which checks a permission and localizes replies, and a console branch with neither.
 */
package com.privinex.hskywars.commands;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PointsCommand implements CommandExecutor {

	/**
	 * Decoded text table. Its size comes from constants[77] in initMessages, so adding an entry
	 * means extending both tables; a decoder that fails leaves its slot null.
	 */
	private static String[] messages;
    /**
     * Shared integer table, written once at class load. The values used for control flow are
     * constants[0] = 1, constants[1] = 0, constants[2] = 2, constants[3] = 3 and constants[4] =
     * -1. They serve as argument positions, minimum argument counts and the "no subcommand
     * matched" marker.
     */
    private static int[] constants;
	/**
	 * Source of the game manager (per-player HData), language message files, text formatting and
	 * the numeric check used before parsing amounts.
	 */
	private final HSkyWars plugin;
	
	/**
	 * Base64-decodes s into UTF-8 text, then XORs each character with the key character at the
	 * same position modulo the key length. For a four-character input and a two-character key k0
	 * k1, the characters are paired with k0, k1, k0, k1.
	 */
	private static String xorDecode(String s, String k) {
		String str = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] arr = k.toCharArray(), szr = str.toCharArray();
		// inc and left both start at constants[1], which is 0, and advance together, so the key
		// index always tracks the character index.
		int inc = constants[1], curLength = szr.length, left = constants[1];
		while (isLessThan(left, curLength)) {
			builder.append((char) (szr[left] ^ arr[inc % arr.length]));
			inc++;
			left++;
		}
		return String.valueOf(builder);
	}

	/**
	 * Translates colour codes using the character stored in constants[39] as the prefix, so any
	 * message containing that prefix plus a code letter is turned into a Bukkit colour code before
	 * sending.
	 */
	private String colorize(String message) {
		return ChatColor.translateAlternateColorCodes((char) constants[39], message);
	}

	/**
	 * Hashes k, truncates the digest to constants[9] = 8 bytes (the DES key length) and decrypts
	 * the Base64-decoded input. Any exception is printed and null is returned, so the caller
	 * stores null in the table.
	 */
	private static String decryptDes(String s, String k) {
		try {
			SecretKeySpec key = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)),
							constants[9]),
					"DES");
			Cipher decipher = Cipher.getInstance("DES");
			// constants[2] is 2, the value of Cipher.DECRYPT_MODE.
			decipher.init(constants[2], key);
			return new String(decipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Works like decryptDes, except the whole digest is the key with no truncation. The digest
	 * length must therefore be a key size the requested cipher accepts, or init throws and null is
	 * returned.
	 */
	private static String decryptCipher(String s, String k) {
		try {
			SecretKeySpec key = new SecretKeySpec(
					MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), "");
			Cipher decipher = Cipher.getInstance("");
			decipher.init(constants[2], key);
			return new String(decipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public PointsCommand(HSkyWars plugin) {
		this.plugin = plugin;
	}
	
	// Decodes the string table used for messages, permissions and subcommand names
	private static void initMessages() {
		// Each slot is assigned exactly once. A null from a failed decrypt stays in place: it is
		// later appended as the text "null" by StringBuilder, or makes String.replace throw a
		// NullPointerException.
		messages = new String[constants[77]];
		messages[constants[1]] = decryptDes("", "");
		messages[constants[0]] = decryptCipher("", "");
		messages[constants[2]] = decryptDes("", "");
		messages[constants[3]] = xorDecode("", "");
		messages[constants[5]] = decryptCipher("", "");
		messages[constants[6]] = decryptCipher("", "");
		messages[constants[7]] = decryptDes("", "");
		messages[constants[8]] = decryptCipher("", "");
		messages[constants[9]] = decryptCipher("", "");
		messages[constants[10]] = xorDecode("", "");
		messages[constants[11]] = xorDecode("", "");
		messages[constants[12]] = decryptDes("", "");
		messages[constants[13]] = xorDecode("", "");
		messages[constants[14]] = xorDecode("", "");
		messages[constants[15]] = decryptDes("", "");
		messages[constants[16]] = decryptDes("", "");
		messages[constants[17]] = decryptCipher("", "");
		messages[constants[18]] = xorDecode("", "");
		messages[constants[19]] = decryptDes("", "");
		messages[constants[20]] = decryptDes("", "");
		messages[constants[21]] = xorDecode("", "");
		messages[constants[22]] = decryptDes("", "");
		messages[constants[23]] = decryptCipher("", "");
		messages[constants[24]] = decryptCipher("", "");
		messages[constants[25]] = decryptCipher("", "");
		messages[constants[26]] = decryptCipher("", "");
		messages[constants[27]] = decryptDes("", "");
		messages[constants[28]] = decryptDes("", "");
		messages[constants[29]] = decryptCipher("", "");
		messages[constants[30]] = decryptDes("", "");
		messages[constants[31]] = decryptCipher("", "");
		messages[constants[32]] = decryptDes("", "");
		messages[constants[33]] = decryptCipher("", "");
		messages[constants[34]] = xorDecode("", "");
		messages[constants[35]] = decryptCipher("", "");
		messages[constants[36]] = xorDecode("", "");
		messages[constants[37]] = decryptCipher("", "");
		messages[constants[38]] = xorDecode("", "");
		messages[constants[39]] = xorDecode("", "");
		messages[constants[40]] = decryptCipher("", "");
		messages[constants[41]] = decryptDes("", "");
		messages[constants[42]] = xorDecode("", "");
		messages[constants[43]] = xorDecode("", "");
		messages[constants[44]] = xorDecode("", "");
		messages[constants[45]] = xorDecode("", "");
		messages[constants[46]] = decryptCipher("", "");
		messages[constants[47]] = decryptCipher("", "");
		messages[constants[48]] = decryptDes("", "");
		messages[constants[49]] = decryptDes("", "");
		messages[constants[50]] = decryptDes("", "");
		messages[constants[51]] = decryptDes("", "");
		messages[constants[52]] = xorDecode("", "");
		messages[constants[53]] = xorDecode("", "");
		messages[constants[54]] = decryptDes("", "");
		messages[constants[55]] = decryptCipher("", "");
		messages[constants[56]] = decryptDes("", "");
		messages[constants[57]] = decryptDes("", "");
		messages[constants[58]] = decryptDes("", "");
		messages[constants[59]] = xorDecode("", "");
		messages[constants[60]] = xorDecode("", "");
		messages[constants[61]] = decryptDes("", "");
		messages[constants[62]] = decryptCipher("", "");
		messages[constants[63]] = decryptCipher("", "");
		messages[constants[64]] = decryptCipher("", "");
		messages[constants[65]] = decryptDes("", "");
		messages[constants[66]] = xorDecode("", "");
		messages[constants[67]] = decryptDes("", "");
		messages[constants[68]] = decryptDes("", "");
		messages[constants[69]] = decryptDes("", "");
		messages[constants[70]] = decryptDes("", "");
		messages[constants[71]] = decryptCipher("", "");
		messages[constants[72]] = xorDecode("", "");
		messages[constants[73]] = decryptCipher("", "");
		messages[constants[74]] = decryptCipher("", "");
		messages[constants[75]] = decryptCipher("", "");
		messages[constants[76]] = xorDecode("", "");
	}
	
	// Integer table used for indices, sizes and flags throughout the class
	private static void initConstants() {
		// The array has 78 slots, indices 0 to 77. Every value is built from literal arithmetic at
		// class load. For example, constants[2] = "  ".length() = 2 and constants[9] = 0 ^ 8 = 8.
		constants = new int[78];
		constants[0] = " ".length();
		// (0x3a ^ 0x6) is 0x3c and (0x17 ^ 0x2b) is also 0x3c, so 0x3c & ~0x3c gives 0.
		constants[1] = (0x3a ^ 0x6) & ~(0x17 ^ 0x2b);
		constants[2] = "  ".length();
		constants[3] = "   ".length();
		// -1 never matches a case label in the dispatch switches, so it routes unmatched
		// subcommands to default.
		constants[4] = -" ".length();
		constants[5] = 0x39 ^ 0x3d;
		constants[6] = 17 + 74 - -4 + 65 ^ 156 + 99 - 153 + 63;
		constants[7] = 0x82 ^ 0x84;
		constants[8] = 0xD8 ^ 0x80 ^ (0x60 ^ 0x3F);
		constants[9] = 0 ^ 8;
		constants[10] = 8 + 90 - -33 + 14 ^ 110 + 143 - 153 + 52;
		constants[11] = 0xF8 ^ 0x8E ^ (0x58 ^ 0x24);
		constants[12] = 0x93 ^ 0x98;
		constants[13] = 0x84 ^ 0x88;
		constants[14] = 0x71 ^ 0x54 ^ (0x74 ^ 0x5C);
		constants[15] = 98 + 95 - 175 + 109 ^ (0xDD ^ 0xAC);
		constants[16] = 113 + 124 - 219 + 112 ^ 93 + 101 - 92 + 39;
		constants[17] = 9 + 121 - 56 + 68 ^ 107 + 35 - 137 + 153;
		constants[18] = 0x17 ^ 0x13 ^ (0x27 ^ 0x32);
		constants[19] = 39 + 13 - -9 + 70 ^ 77 + 8 - 74 + 134;
		constants[20] = 0x62 ^ 0x71;
		constants[21] = 0x4D ^ 0x59;
		constants[22] = 0x7A ^ 0x62 ^ (0x75 ^ 0x78);
		constants[23] = 0x9D ^ 0x8A ^ " ".length();
		constants[24] = 0x35 ^ 0x43 ^ (0x37 ^ 0x56);
		constants[25] = 115 + 136 - 148 + 75 ^ 17 + 34 - -101 + 18;
		constants[26] = 0xB1 ^ 0xA8;
		constants[27] = 0x2E ^ 0x34;
		constants[28] = 0x43 ^ 0x58;
		constants[29] = 0x80 ^ 0xC1 ^ (0x28 ^ 0x75);
		constants[30] = 0x99 ^ 0x84;
		constants[31] = 0xB1 ^ 0xAF;
		constants[32] = 0x3F ^ 0x20;
		constants[33] = 0xAA ^ 0x8A;
		constants[34] = 0x8F ^ 0xAE;
		constants[35] = 0xB8 ^ 0x9A;
		constants[36] = 0x49 ^ 0x6A;
		constants[37] = 0x5A ^ 0x7E;
		constants[38] = 0x92 ^ 0xB7;
		constants[39] = 0x50 ^ 0x3B ^ (0xE5 ^ 0xA8);
		constants[40] = 0x78 ^ 0x39 ^ (0x2D ^ 0x4B);
		constants[41] = 0x4B ^ 0x63;
		constants[42] = 0xEA ^ 0xC3;
		constants[43] = 0x7B ^ 0 ^ (0xF6 ^ 0xA7);
		constants[44] = 0x7A ^ 0x51;
		constants[45] = 0x68 ^ 0x44;
		constants[46] = 0x11 ^ 0x2B ^ (0xA8 ^ 0xBF);
		constants[47] = 0x33 ^ 0x1D;
		constants[48] = 7 ^ 0x28;
		constants[49] = 0x84 ^ 0xB4;
		constants[50] = 0x3B ^ 0xA;
		constants[51] = 0x8D ^ 0xBD ^ "  ".length();
		constants[52] = 58 + 9 - -7 + 81 ^ 158 + 158 - 238 + 90;
		constants[53] = 0x2C ^ 0x4F ^ (0xCF ^ 0x98);
		constants[54] = 0x71 ^ 0x14 ^ (0x56 ^ 0x6);
		constants[55] = 220 + 121 - 120 + 22 ^ 134 + 39 - 8 + 32;
		constants[56] = 0x6D ^ 0x5A;
		constants[57] = 0x5E ^ 0x78 ^ (0x49 ^ 0x57);
		constants[58] = 0x4 ^ 0x3D;
		constants[59] = 0x46 ^ 0x7C;
		constants[60] = 0xA7 ^ 0x9C;
		constants[61] = 0xA5 ^ 0x90 ^ (0x8B ^ 0x82);
		constants[62] = 0x4D ^ 0x68 ^ (0x98 ^ 0x80);
		constants[63] = 0x2C ^ 0x12;
		constants[64] = 0x14 ^ 0x2B;
		constants[65] = 17 + 124 - 12 + 126 ^ 69 + 23 - -76 + 23;
		constants[66] = 0xF6 ^ 0xB7;
		constants[67] = 0x42 ^ 0x7D ^ (0xE5 ^ 0x98);
		constants[68] = 0xD5 ^ 0x96;
		constants[69] = 129 + 139 - 165 + 114 ^ 100 + 102 - 173 + 128;
		constants[70] = 183 + 38 - 152 + 123 ^ 103 + 124 - 159 + 65;
		constants[71] = 0x4E ^ 0x42 ^ (0xA ^ 0x40);
		constants[72] = 0x7E ^ 0x39;
		constants[73] = 0xD9 ^ 0x91;
		constants[74] = 9 + 100 - 46 + 64 ^ (0x71 ^ 0x47);
		constants[75] = 0xC4 ^ 0xAA ^ (0x8A ^ 0xAE);
		constants[76] = 0xDA ^ 0x91;
		constants[77] = 0x4B ^ 0x72 ^ (0xE8 ^ 0x9D);
	}
	
	/**
	 * This and the helpers below wrap plain comparisons. Conditions in onCommand turn a boolean
	 * into 1 or 0 and test that, so isNonZero(x ? 1 : 0) is just x.
	 */
	private static boolean isLessThan(int n, int n2) {
		return n < n2;
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	private static boolean isNotNull(Object object) {
		return object != null;
	}

	static {
		// initConstants must run first: initMessages sizes and indexes its array through
		// constants, and the decoders read constants[1], [2] and [9]. Swapping the two calls would
		// throw a NullPointerException while the class loads.
		initConstants();
		initMessages();
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	/**
	 * Both branches return true after printing help for missing arguments or a missing permission,
	 * and return false once a subcommand has been dispatched. Bukkit treats false as a failed
	 * command and may then show the command's usage text.
	 */
	@Override
	public boolean onCommand(final CommandSender sender, Command command, String label, String[] args) {
		if (isNonZero(sender instanceof Player ? 1 : 0)) {
			Player player = (Player) sender;
			// The sender's data is loaded before the argument check because the no-argument path
			// needs both its LANG and its POINTS values.
			HData pData = this.plugin.getGameManager().getData(player);
			// No arguments: the sender's own points replace the placeholder messages[0] inside the
			// localized text at messages[1].
			if (isLessThan(args.length, constants[0])) {
				player.sendMessage(this.plugin.text(player, this.plugin.getMessages(pData.getString(DataType.LANG))
						.getString(messages[constants[1]]).replace(messages[constants[0]],
								String.valueOf(pData.getInteger(DataType.POINTS)))));
				return constants[0] != 0;
			}
			// The permission is checked only after the no-argument case, so any player can view
			// their own points but needs the permission to change anyone's.
			if (isZero(player.hasPermission(messages[constants[2]]) ? 1 : 0)) {
				player.sendMessage(this.plugin.text(player,
						this.plugin.getMessages(pData.getString(DataType.LANG)).getString(messages[constants[3]])));
				return constants[0] != 0;
			}
			// args[0] is lowercased, so subcommand names match regardless of case.
			String lowerCase = args[constants[1]].toLowerCase();
			int subcommand = constants[4];
			// The hash picks one candidate and equals confirms it, because different strings can
			// share a hash. The first label maps to subcommand 1, the second to 0 and the third to
			// 2; a failed equals leaves -1.
			switch (lowerCase.hashCode()) {
			case -934610812: {
				if (isNonZero(lowerCase.equals(messages[constants[6]]) ? 1 : 0)) {
					subcommand = constants[0];
					break;
				}
				break;
			}
			case 96417: {
				if (isNonZero(lowerCase.equals(messages[constants[5]]) ? 1 : 0)) {
					subcommand = constants[1];
					break;
				}
				break;
			}
			case 108404047: {
				if (isNonZero(lowerCase.equals(messages[constants[7]]) ? 1 : 0)) {
					subcommand = constants[2];
					break;
				}
				break;
			}
			}
			// Case 0 adds the amount, case 1 subtracts it and case 2 sets points to 0; default
			// prints the help at messages[46].
			switch (subcommand) {
			case 0: {
				// Adding needs three arguments: the subcommand, the target name in args[1] and the
				// amount in args[2].
				if (isLessThan(args.length, constants[3])) {
					player.sendMessage(colorize(messages[constants[8]]));
					break;
				}
				// Bukkit.getPlayer returns null when no online player matches the name; the
				// isOnline check also guards against an offline match.
				Player pReceiver = Bukkit.getPlayer(args[constants[0]]);
				if (isNotNull(pReceiver) && !isZero(pReceiver.isOnline() ? 1 : 0)) {
					HData pDataReceiver = this.plugin.getGameManager().getData(pReceiver);
					// The amount is validated before any change, so a rejected amount leaves
					// points untouched. Integer.parseInt still throws NumberFormatException for
					// digits outside the int range if isNumeric accepts them.
					if (isZero(this.plugin.getUtil().isNumeric(args[constants[2]]) ? 1 : 0)) {
						player.sendMessage(colorize(messages[constants[14]]));
						break;
					}
					// After the change, the target is told in its own language and the sender in
					// the sender's language. Both texts substitute the target name and the amount.
					pDataReceiver.addInteger(DataType.POINTS, Integer.parseInt(args[constants[2]]));
					pReceiver.sendMessage(this.plugin.text(pReceiver,
							this.plugin.getMessages(pDataReceiver.getString(DataType.LANG))
									.getString(messages[constants[15]])
									.replace(messages[constants[16]], args[constants[0]])
									.replace(messages[constants[17]], args[constants[2]])));
					player.sendMessage(this.plugin.text(player, this.plugin.getMessages(pData.getString(DataType.LANG))
							.getString(messages[constants[18]]).replace(messages[constants[19]], args[constants[0]])
							.replace(messages[constants[20]], args[constants[2]])));
					break;
				}
				// Target not found: the reply depends on whether the sender's LANG equals
				// messages[9] ignoring case. The typed name is placed between two fixed fragments
				// rather than loaded from a language file.
				if (isNonZero(pData.getString(DataType.LANG).equalsIgnoreCase(messages[constants[9]]) ? 1 : 0)) {
					player.sendMessage(colorize(
							String.valueOf(new StringBuilder().append(messages[constants[10]]).append(args[constants[0]])
									.append(messages[constants[11]]))));
					break;
				}
				player.sendMessage(colorize(
						String.valueOf(new StringBuilder().append(messages[constants[12]]).append(args[constants[0]])
								.append(messages[constants[13]]))));
				break;
			}
			case 1: {
				// Mirrors the add branch, with a different set of messages indices, and calls
				// removeInteger instead of addInteger.
				if (isLessThan(args.length, constants[3])) {
					player.sendMessage(colorize(messages[constants[21]]));
					break;
				}
				Player pReceiver = Bukkit.getPlayer(args[constants[0]]);
				if (isNotNull(pReceiver) && !isZero(pReceiver.isOnline() ? 1 : 0)) {
					HData pDataReceiver = this.plugin.getGameManager().getData(pReceiver);
					if (isZero(this.plugin.getUtil().isNumeric(args[constants[2]]) ? 1 : 0)) {
						player.sendMessage(colorize(messages[constants[27]]));
						break;
					}
					pDataReceiver.removeInteger(DataType.POINTS, Integer.parseInt(args[constants[2]]));
					pReceiver.sendMessage(this.plugin.text(pReceiver,
							this.plugin.getMessages(pDataReceiver.getString(DataType.LANG))
									.getString(messages[constants[28]])
									.replace(messages[constants[29]], args[constants[0]])
									.replace(messages[constants[30]], args[constants[2]])));
					player.sendMessage(this.plugin.text(player, this.plugin.getMessages(pData.getString(DataType.LANG))
							.getString(messages[constants[31]]).replace(messages[constants[32]], args[constants[0]])
							.replace(messages[constants[33]], args[constants[2]])));
					break;
				}
				if (isNonZero(pData.getString(DataType.LANG).equalsIgnoreCase(messages[constants[22]]) ? 1 : 0)) {
					player.sendMessage(colorize(
							String.valueOf(new StringBuilder().append(messages[constants[23]]).append(args[constants[0]])
									.append(messages[constants[24]]))));
					break;
				}
				player.sendMessage(colorize(
						String.valueOf(new StringBuilder().append(messages[constants[25]]).append(args[constants[0]])
								.append(messages[constants[26]]))));
				break;
			}
			case 2: {
				// Resetting needs only two arguments, the subcommand and the target name, since no
				// amount is read.
				if (isLessThan(args.length, constants[2])) {
					player.sendMessage(colorize(messages[constants[34]]));
					break;
				}
				Player pReceiver = Bukkit.getPlayer(args[constants[0]]);
				if (isNotNull(pReceiver) && !isZero(pReceiver.isOnline() ? 1 : 0)) {
					HData pDataReceiver = this.plugin.getGameManager().getData(pReceiver);
					// constants[1] is 0, so the target's POINTS becomes 0 whatever its previous
					// value.
					pDataReceiver.setInteger(DataType.POINTS, constants[1]);
					// Reset replies are chosen by comparing each player's LANG with a fixed
					// string, not through the language files. The target and the sender may
					// therefore get different variants.
					if (isNonZero(pDataReceiver.getString(DataType.LANG).equalsIgnoreCase(messages[constants[40]]) ? 1 : 0)) {
						pReceiver.sendMessage(colorize(messages[constants[41]]));
					} else {
						pReceiver.sendMessage(colorize(messages[constants[42]]));
					}
					if (isNonZero(pData.getString(DataType.LANG).equalsIgnoreCase(messages[constants[43]]) ? 1 : 0)) {
						player.sendMessage(colorize(messages[constants[44]]));
						break;
					}
					player.sendMessage(colorize(messages[constants[45]]));
					break;
				}
				if (isNonZero(pData.getString(DataType.LANG).equalsIgnoreCase(messages[constants[35]]) ? 1 : 0)) {
					player.sendMessage(colorize(
							String.valueOf(new StringBuilder().append(messages[constants[36]]).append(args[constants[0]])
									.append(messages[constants[37]]))));
					break;
				}
				player.sendMessage(colorize(
						String.valueOf(new StringBuilder().append(messages[constants[38]]).append(args[constants[0]])
								.append(messages[constants[39]]))));
				break;
			}
			default: {
				player.sendMessage(colorize(messages[constants[46]]));
				break;
			}
			}
			// constants[1] is 0, so this returns false after any subcommand, matched or not.
			return constants[1] != 0;
		}
		// Console path: no arguments prints messages[47], since the console has no points of its
		// own. There is no permission check here.
		if (isLessThan(args.length, constants[0])) {
			sender.sendMessage(
					colorize(messages[constants[47]]));
			return constants[0] != 0;
		}
		// Same name-to-subcommand mapping as the player branch, using messages[48] to [50] for the
		// equals checks.
		String lowerCase = args[constants[1]].toLowerCase();
		int subcommand = constants[4];
		switch (lowerCase.hashCode()) {
		case -934610812: {
			if (isNonZero(lowerCase.equals(messages[constants[49]]) ? 1 : 0)) {
				subcommand = constants[0];
				break;
			}
			break;
		}
		case 96417: {
			if (isNonZero(lowerCase.equals(messages[constants[48]]) ? 1 : 0)) {
				subcommand = constants[1];
				break;
			}
			break;
		}
		case 108404047: {
			if (isNonZero(lowerCase.equals(messages[constants[50]]) ? 1 : 0)) {
				subcommand = constants[2];
				break;
			}
			break;
		}
		}
		switch (subcommand) {
		case 0: {
			// Like the player add branch, but every reply to the sender is a fixed message; only
			// the target's reply is localized.
			if (isLessThan(args.length, constants[3])) {
				sender.sendMessage(
						colorize(messages[constants[51]]));
				break;
			}
			Player pReceiver = Bukkit.getPlayer(args[constants[0]]);
			if (isNotNull(pReceiver) && !isZero(pReceiver.isOnline() ? 1 : 0)) {
				HData pDataReceiver = this.plugin.getGameManager().getData(pReceiver);
				if (isZero(this.plugin.getUtil().isNumeric(args[constants[2]]) ? 1 : 0)) {
					sender.sendMessage(
							colorize(messages[constants[54]]));
					break;
				}
				pDataReceiver.addInteger(DataType.POINTS, Integer.parseInt(args[constants[2]]));
				pReceiver.sendMessage(this.plugin.text(pReceiver,
						this.plugin.getMessages(pDataReceiver.getString(DataType.LANG))
								.getString(messages[constants[55]]).replace(messages[constants[56]], args[constants[0]])
								.replace(messages[constants[57]], args[constants[2]])));
				// getMessages receives null because the console has no HData to supply a language,
				// and text is called without a player.
				sender.sendMessage(this.plugin.text(
						this.plugin.getMessages(null).getString(messages[constants[58]])
								.replace(messages[constants[59]], args[constants[0]])
								.replace(messages[constants[60]], args[constants[2]])));
				break;
			}
			sender.sendMessage(
					colorize(String.valueOf(new StringBuilder().append(messages[constants[52]]).append(args[constants[0]])
							.append(messages[constants[53]]))));
			break;
		}
		case 1: {
			// Mirrors the console add branch but subtracts the amount through removeInteger.
			if (isLessThan(args.length, constants[3])) {
				sender.sendMessage(
						colorize(messages[constants[61]]));
				break;
			}
			Player pReceiver = Bukkit.getPlayer(args[constants[0]]);
			if (isNotNull(pReceiver) && !isZero(pReceiver.isOnline() ? 1 : 0)) {
				HData pDataReceiver = this.plugin.getGameManager().getData(pReceiver);
				if (isZero(this.plugin.getUtil().isNumeric(args[constants[2]]) ? 1 : 0)) {
					sender.sendMessage(
							colorize(messages[constants[64]]));
					break;
				}
				pDataReceiver.removeInteger(DataType.POINTS, Integer.parseInt(args[constants[2]]));
				pReceiver.sendMessage(this.plugin.text(pReceiver,
						this.plugin.getMessages(pDataReceiver.getString(DataType.LANG))
								.getString(messages[constants[65]]).replace(messages[constants[66]], args[constants[0]])
								.replace(messages[constants[67]], args[constants[2]])));
				sender.sendMessage(this.plugin.text(
						this.plugin.getMessages(null).getString(messages[constants[68]])
								.replace(messages[constants[69]], args[constants[0]])
								.replace(messages[constants[70]], args[constants[2]])));
				break;
			}
			sender.sendMessage(
					colorize(String.valueOf(new StringBuilder().append(messages[constants[62]]).append(args[constants[0]])
							.append(messages[constants[63]]))));
			break;
		}
		case 2: {
			// Two arguments suffice here as well, since resetting reads no amount.
			if (isLessThan(args.length, constants[2])) {
				sender.sendMessage(
						colorize(messages[constants[71]]));
				break;
			}
			Player pReceiver = Bukkit.getPlayer(args[constants[0]]);
			if (isNotNull(pReceiver) && !isZero(pReceiver.isOnline() ? 1 : 0)) {
				HData pDataReceiver = this.plugin.getGameManager().getData(pReceiver);
				// The target's points are set to constants[1], which is 0. Both confirmations are
				// fixed messages, with no language lookup for either side.
				pDataReceiver.setInteger(DataType.POINTS, constants[1]);
				pReceiver.sendMessage(
						colorize(messages[constants[74]]));
				sender.sendMessage(
						colorize(messages[constants[75]]));
				break;
			}
			sender.sendMessage(
					colorize(String.valueOf(new StringBuilder().append(messages[constants[72]]).append(args[constants[0]])
							.append(messages[constants[73]]))));
			break;
		}
		default: {
			sender.sendMessage(
					colorize(messages[constants[76]]));
			break;
		}
		}
		// Returns false after dispatch, matching the player branch.
		return constants[1] != 0;
	}
}
