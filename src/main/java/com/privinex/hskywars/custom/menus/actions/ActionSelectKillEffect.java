/*
 * Handles a menu action that picks the player's kill effect, and fills menu text placeholders with
 * each kill effect's status. Both methods apply the same three checks in the same order: a missing
 * permission first, then not owned, then already selected. The player's stored data comes from the
 * game manager, and the effect from the kill effect manager. The message keys, permission nodes
 * and config paths are read from a static string table that the static block fills in before
 * either method can run.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.killeffects.KillEffect;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ActionSelectKillEffect implements MenuActionInterface
{

	/**
	 * Gives access to player data, the kill effect registry, per-language messages and text
	 * formatting.
	 */
	private final HSkyWars plugin;

	public ActionSelectKillEffect(HSkyWars plugin)
	{
		this.plugin = plugin;
	}

	@Override
	public boolean execute(Player p, String string, MenuInterface menu)
	{
		HData data = plugin.getGameManager().getData(p);
		KillEffect kill = plugin.getKillEffectManager().getKillEffect(string);
		// A permission-gated effect is refused only when the player holds neither the general node
		// nor the per-effect node, which is built by appending the lowercased effect name.
		if (kill.isPermission() && (!p.hasPermission(lookupStrings[0]) && !p.hasPermission(lookupStrings[1] + string.toLowerCase())))
		{
			p.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(lookupStrings[2])));
			// constants[0] is 0, so each rejection returns false.
			return (constants[0] != 0);
		}
		else if (!kill.isFree() && !data.getList(DataType.PURCHASED_KILLEFFECTS).contains(kill.getType()))
		{
			// A free effect skips the ownership check; otherwise its type must be in the player's
			// purchased list.
			p.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(lookupStrings[3])));
			return (constants[0] != 0);
		}
		else if (data.getString(DataType.KILLEFFECT) != null && data.getString(DataType.KILLEFFECT).equalsIgnoreCase(kill.getType()))
		{
			// The null guard covers players with no effect chosen yet, and the match ignores case.
			p.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(lookupStrings[4])));
			return (constants[0] != 0);
		}
		// The new choice is stored only after all three checks pass.
		data.setString(DataType.KILLEFFECT, kill.getType());
		p.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(lookupStrings[5]).replace(lookupStrings[6], kill.getName())));
		// constants[1] is 1, so a successful selection returns true.
		return (constants[1] != 0);
	}

	/**
	 * For every registered effect, replaces that effect's placeholder in the menu text and returns
	 * the edited string.
	 */
	@Override
	public String replacement(Player p, String replacement2, String string, MenuInterface menu)
	{
		HData data = plugin.getGameManager().getData(p);
		FileConfiguration config = menu.getConfig();
		Iterator<KillEffect> iterator = plugin.getKillEffectManager().getKillEffects().values().iterator();
		while (iterator.hasNext())
		{
			KillEffect kill = iterator.next();
			// The config text is chosen in check order: locked, then not purchased, then selected,
			// then the fallback path. An unpurchased effect the player may use therefore shows the
			// unpurchased text, even if it is also selected.
			replacement2 = replacement2.replace(lookupStrings[7] + kill.getType().toLowerCase() + lookupStrings[8], ((kill.isPermission() && !p.hasPermission(lookupStrings[9]) && !p.hasPermission(lookupStrings[10] + kill.getType().toLowerCase())) ? config.getString(lookupStrings[11]) : (!kill.isFree() && !data.getList(DataType.PURCHASED_KILLEFFECTS).contains(kill.getType())) ? config.getString(lookupStrings[12]) : (data.getString(DataType.KILLEFFECT) != null && data.getString(DataType.KILLEFFECT).equalsIgnoreCase(kill.getType())) ? config.getString(lookupStrings[13]) : config.getString(lookupStrings[14])));
			if (-1 >= 2)
			{
				return null;
			}
		}
		return replacement2;
	}

	/**
	 * initConstants must run first, because the table size and indexes, and the mode and key
	 * length used by the decoders, all read from constants.
	 */
	static
	{
		initConstants();
		initLookupStrings();
	}

	private static void initLookupStrings()
	{
		// The array has constants[15] = 15 slots, so indexes 0 to 14 are valid.
		lookupStrings = new String[constants[15]];
		lookupStrings[constants[0]] = xorDecode("", "");
		lookupStrings[constants[1]] = desDecrypt("", "");
		lookupStrings[constants[2]] = digestKeyDecrypt("", "");
		lookupStrings[constants[3]] = digestKeyDecrypt("", "");
		lookupStrings[constants[4]] = desDecrypt("", "");
		lookupStrings[constants[5]] = xorDecode("", "");
		lookupStrings[constants[6]] = xorDecode("", "");
		lookupStrings[constants[7]] = xorDecode("", "");
		lookupStrings[constants[8]] = digestKeyDecrypt("", "");
		lookupStrings[constants[9]] = xorDecode("", "");
		lookupStrings[constants[10]] = digestKeyDecrypt("", "");
		lookupStrings[constants[11]] = desDecrypt("", "");
		lookupStrings[constants[12]] = desDecrypt("", "");
		lookupStrings[constants[13]] = digestKeyDecrypt("", "");
		lookupStrings[constants[14]] = digestKeyDecrypt("", "");
	}

	private static void initConstants()
	{
		// constants[0] works out to 0 and each other entry equals its index. For example, entry 7
		// is (0x17^0x54)=0x43 XOR (0x34^0x70)=0x44, which gives 7.
		constants = new int[16];
		constants[0] = (0xB2 ^ 0x9D) & ~(0xB7 ^ 0x98);
		constants[1] = "  ".length() - " ".length();
		constants[2] = "   ".length() - " ".length();
		constants[3] = "   ".length();
		constants[4] = 0x2C ^ 0x28;
		constants[5] = 0xA8 ^ 0xAD;
		constants[6] = 0xBB ^ 0xBD;
		constants[7] = 0x17 ^ 0x54 ^ (0x34 ^ 0x70);
		constants[8] = 0x55 ^ 0x5D;
		constants[9] = 0x41 ^ 0x60 ^ (0x70 ^ 0x58);
		constants[10] = 7 ^ 0x3A ^ (0xB9 ^ 0x8E);
		constants[11] = 1 ^ 0xA;
		constants[12] = 0x13 ^ 0x1F;
		constants[13] = 0x9F ^ 0x92;
		constants[14] = 0x8E ^ 0x80;
		constants[15] = 0xEE ^ 0xC2 ^ (0x1D ^ 0x3E);
	}

	/**
	 * These fields have no initializers, so the values the earlier static block assigns to them
	 * are kept.
	 */
	private static String[] lookupStrings;
	private static int[] constants;

	/**
	 * Base64-decodes the input as UTF-8, then XORs each character with the key, cycling through
	 * the key.
	 */
	private static String xorDecode(String string, String key)
	{
		String text = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder modified = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int key_pos = constants[0];
		for (int i = "".length(), length = text.toCharArray().length; isLessThan(i, length); ++i)
		{
			// The key index wraps around. With a 3-character key, text character 4 uses keyChars[4
			// % 3 = 1].
			modified.append((char) (text.toCharArray()[i] ^ keyChars[key_pos % keyChars.length]));
			"".length();
			++key_pos;
			"".length();
			if (-" ".length() == " ".length())
			{
				return null;
			}
		}
		return String.valueOf(modified);
	}

	private static boolean isLessThan(int n, int n2)
	{
		return n < n2;
	}

	/**
	 * Hashes the salt into the key bytes, then decrypts the Base64-decoded input. Any exception is
	 * printed and null is returned, which leaves that table entry null.
	 */
	private static String digestKeyDecrypt(String string, String salt)
	{
		try
		{
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(salt.getBytes(StandardCharsets.UTF_8)), "");
			Cipher instanced = Cipher.getInstance("");
			// Mode constants[2] is 2, the value of Cipher.DECRYPT_MODE.
			instanced.init(constants[2], key);
			String originalString = new String(instanced.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
			return originalString;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String desDecrypt(String string, String secret)
	{
		try
		{
			// The digest is cut to constants[8] = 8 bytes, which is the key length DES takes.
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
			Cipher instanced = Cipher.getInstance("DES");
			instanced.init(constants[2], key);
			String originalString = new String(instanced.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
			return originalString;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

}
