/*
 * Bundles the helpers the plugin uses for time and number formatting, location strings, item and
 * inventory serialization, player heads, fireworks, permission-based multipliers, progress bars
 * and block gathering. One instance is built with the plugin; the constructor may seed two
 * settings and save them, then keeps a number format, a date format, the console sender and a Glow
 * instance for later calls. Localized output reads wording from plugin.getMessages(language) on
 * each call. Nearly every literal comes from a static string table that a static initializer fills
 * when the class loads, so the table is complete before the constructor or any method reads it.
 */
package com.privinex.hskywars.util;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.config.HConfiguration;
import com.cryptomorin.xseries.XMaterial;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;
import org.yaml.snakeyaml.external.biz.base64Coder.Base64Coder;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Util
{	
    private final HSkyWars plugin;
	/**
	 * Built from table entry 0 and handed out unchanged by getDecimalFormat.
	 */
	private final DecimalFormat decimalFormat;
	/**
	 * Pattern and time zone are read from settings once, in the constructor, so later edits to
	 * those settings do not reach getDate until a new instance is built.
	 */
	private final SimpleDateFormat simpleDateFormat;
	private final ConsoleCommandSender commandSender;
	private final Glow glowEnchantment;
	public Util(HSkyWars plugin)
	{
		this.plugin = plugin;
		this.decimalFormat = new DecimalFormat(stringConstants[0]);
		this.commandSender = Bukkit.getConsoleSender();
		glowEnchantment = new Glow(120);
		// If either of two settings keys is missing, two values are written and the file saved
		// before the date pattern and time zone are read below, so that read happens after any
		// defaults are in place.
		if (!plugin.getSettings().isSet(stringConstants[1]) || !plugin.getSettings().isSet(stringConstants[2])) 
		{
			plugin.getSettings().set(stringConstants[3], stringConstants[4]);
			plugin.getSettings().set(stringConstants[5], stringConstants[6]);
			plugin.getSettings().save();
		}
		this.simpleDateFormat = new SimpleDateFormat(plugin.getSettings().getString(stringConstants[7]));
		this.simpleDateFormat.setTimeZone(TimeZone.getTimeZone(plugin.getSettings().getString(stringConstants[8])));
	}

	public void instantFirework(FireworkEffect effect, Location loc)
	{
		// Spawns at a copy of loc, so the firework gets its own Location object rather than the
		// caller's.
		Firework firework = loc.getWorld().spawn(loc.clone(), Firework.class);
		FireworkMeta fireworkMeta = firework.getFireworkMeta();
		fireworkMeta.addEffect(effect);
		firework.setFireworkMeta(fireworkMeta);
        try
        {
            // Sets a field of the object returned by a reflective call on the firework
            Object invoked = firework.getClass().getMethod(stringConstants[59]).invoke(firework);
            // getDeclaredField looks only at the runtime class of the returned object, not its
            // superclasses, and setAccessible lets the write succeed even if the field is not
            // public.
            Field declaredField = invoked.getClass().getDeclaredField(stringConstants[60]);
            declaredField.setAccessible(true);
            declaredField.set(invoked, 1);
        }
        catch (Exception e)
        {
            // A reflection failure only prints its message; the firework stays spawned with its
            // effect either way.
            System.out.println(e.getMessage());
        }
	}

	/**
	 * Picks exactly one unit, because the three ranges cover every int, so s is never null. Hours
	 * are truncated and minutes rounded up: 90 gives min 1, then 2 plus entry 56; 3599 gives 60
	 * plus entry 56; 3600 gives 1 plus entry 55. Negative input falls into the last branch
	 * unchanged.
	 */
	public String getFormatSeconds(int time) 
	{
		int hr = time / 3600;
		int min = time / 60;
		String s = null;
		if (time >= 3600)
		{
			s = hr + stringConstants[55];
		}
		if (time < 3600 && time >= 60)
		{
			min++;
			s = min + stringConstants[56];
		}
		if (time < 60)
		{
		    s = time + stringConstants[57];
		}
		return s;
	}

	public void executeCommands(Player player, String strings)
	{
		// The presence check and the list read use different table prefixes (entries 90 and 91)
		// joined with the same suffix; if the first key is unset, nothing is dispatched.
		if (plugin.getSettings().isSet(stringConstants[90] + strings)) 
		{
			// Each listed command has placeholder entry 92 replaced with the player's name and
			// runs as the console, so it carries console permissions.
			plugin.getSettings().getStringList(stringConstants[91] + strings)
					.forEach(cmd -> Bukkit.dispatchCommand(commandSender, cmd.replace(stringConstants[92], player.getName())));
		}
	}

	/**
	 * Splits s into hours, minutes and seconds and zero-pads each to two digits. Example: 3725
	 * gives hours 1, left 125, minute 2, second 5, so "01:02:05". With no hours, minutes true adds
	 * prefix entry 16 before "mm:ss". Hours have no upper cap, so 360000 gives "100:00:00".
	 */
	public String getSeconds(int s, boolean minutes)
	{
		int hours = s / 3600;
		int left = s - hours * 3600;
		int minute = left / 60;
		int second = left - minute * 60;
		StringBuilder time = new StringBuilder();
		if (hours > 0) 
		{
			if (hours < 10) time.append((char)48);
			time.append(hours).append((char)58);
		} 
		else if (minutes) time.append(stringConstants[16]);
		// hours is -1 only for negative input (for example -3600), and then the minute is left
		// unpadded.
		if (minute < 10 && hours != -1) time.append((char)48);
		time.append(minute).append((char)58);
		if (second < 10) time.append((char)48);
		time.append(second);
		return time.toString();
	}

	/**
	 * Returns the count in the largest whole unit with no suffix: 45 gives "45", 150 gives "2",
	 * 7200 gives "2". Division truncates, so 119 gives "1".
	 */
	public String getSeconds(int time)
	{
		if (time < 60) return String.valueOf(time);
		int i = time / 60;
		if (i < 60) return String.valueOf(i);
		return String.valueOf(i / 60);	
	}

	/**
	 * Integer division truncates toward zero: 1999 gives "1" plus entry 70, 2500000 gives "2" plus
	 * entry 71. Values below 1000, negatives included, come back as plain digits; since int stops
	 * near 2.1 billion, the last branch only ever shows 1 or 2.
	 */
	public String intToK(int i)
	{
		if (i >= 1000 && i < 1000000)
		{
			return String.valueOf(i / 1000) + stringConstants[70];
		}
		else if (i >= 1000000 && i < 1000000000)
		{
			return String.valueOf(i / 1000000) + stringConstants[71];
		}
		else if (i >= 1000000000)
		{
			return String.valueOf(i / 1000000000) + stringConstants[72];
		}
		return String.valueOf(i);
	}

	public String formatMilisecondsToSeconds(final Long millis) 
	{
		// Adding 0f unboxes millis into float arithmetic, so 1500 becomes 1.5 before formatting
		// with pattern entry 45; a null millis throws on unboxing. Float keeps about seven
		// significant digits, so very large values lose precision.
		float seconds = (millis + 0f) / 1000;
		return String.format(stringConstants[45], seconds);
	}

	/**
	 * Peels off days, hours and minutes in turn and skips any that are zero, while seconds are
	 * always written. Example: 90061 gives 1 day, 1 hour, 1 minute, 1 second, each using its
	 * singular key; 60 gives "1 minute" plus "0" seconds with the singular seconds key, since only
	 * counts above 1 use the plural key.
	 */
	public String formatTime(int tempSeconds, String language)
	{
		int days = tempSeconds / 86400;
		tempSeconds = tempSeconds - (days * 86400);
		int hours = tempSeconds / 3600;
		tempSeconds = tempSeconds - (hours * 3600);
		int minutes = tempSeconds / 60;
		tempSeconds = tempSeconds - (minutes * 60);
		int seconds = tempSeconds;
		StringBuilder text = new StringBuilder();
		{
			// The message set is fetched once per call and reused for every unit word.
			HConfiguration messages = plugin.getMessages(language);
			if (days != 0) 
			{
				text.append(days).append(stringConstants[21]);
				if (days > 1) 
				{
					text.append(messages.getString(stringConstants[22]));
				} 
				else 
				{
					text.append(messages.getString(stringConstants[23]));
				}
				text.append(stringConstants[24]);
			}
			if (hours != 0) 
			{
				text.append(hours).append(stringConstants[25]);
				if (hours > 1) 
				{
					text.append(messages.getString(stringConstants[26]));
				} 
				else 
				{
					text.append(messages.getString(stringConstants[27]));
				}
				text.append(stringConstants[28]);
			}
			if (minutes != 0) 
			{
				text.append(minutes).append(stringConstants[29]);
				if (minutes > 1) 
				{
					text.append(messages.getString(stringConstants[30]));
				} 
				else 
				{
					text.append(messages.getString(stringConstants[31]));
				}
				text.append(stringConstants[32]);
			}
			text.append(seconds).append(stringConstants[33]);
			{
				if (seconds > 1) 
				{
					text.append(messages.getString(stringConstants[34]));
				} 
				else 
				{
					text.append(messages.getString(stringConstants[35]));
				}
				text.append(stringConstants[36]);
			}
			return text.toString();
		}
	}

	public BlockFace getCardinalDirection(Location location)
	{
		// Subtracting 180 maps Bukkit yaw onto a 0 to 360 compass with north at 0, split into
		// 45-degree sectors centred on each direction. Example: yaw 90 gives -90, then 270, which
		// is WEST; yaw 0 gives 180, which is SOUTH.
		double rot = location.getYaw() - 180;
		// Only one 360 is added, so a yaw below -180 stays negative, matches no sector and ends in
		// the final NORTH branch, as do 337.5 and above and NaN.
		if (compareDoubleSign(rot, 0) < 0) rot += 360.0D;
		if (compareDoubleSign(0, rot) <= 0 && compareDoubleSign(rot, 22.5) < 0)
		{
			return BlockFace.NORTH;
		}
		else if (compareDoubleSign(22.5, rot) <= 0 && compareDoubleSign(rot, 67.5) < 0)
		{
			return BlockFace.NORTH_EAST;
		}
		else if (compareDoubleSign(67.5, rot) <= 0 && compareDoubleSign(rot, 112.5) < 0)
		{
			return BlockFace.EAST;
		}
		else if (compareDoubleSign(112.5, rot) <= 0 && compareDoubleSign(rot, 157.5) < 0)
		{
			return BlockFace.SOUTH_EAST;
		}
		else if (compareDoubleSign(157.5, rot) <= 0 && compareDoubleSign(rot, 202.5) < 0)
		{
			return BlockFace.SOUTH;
		}
		else if (compareDoubleSign(202.5, rot) <= 0 && compareDoubleSign(rot, 247.5) < 0)
		{
			return BlockFace.SOUTH_WEST;
		}
		else if (compareDoubleSign(247.5, rot) <= 0 && compareDoubleSign(rot, 292.5) < 0)
		{
			return BlockFace.WEST;
		}
		else if (compareDoubleSign(292.5, rot) <= 0 && compareDoubleSign(rot, 337.5) < 0)
		{
			return BlockFace.NORTH_WEST;
		}
		else
		{
			return BlockFace.NORTH;
		}
	}

	public String getDate() 
	{
		// Formats the current moment with the pattern and time zone fixed in the constructor.
		return simpleDateFormat.format(Calendar.getInstance().getTime());
	}

	public void console(String message)
	{
		// Text goes through plugin.text before reaching the console sender.
		commandSender.sendMessage(plugin.text(message));
	}

	/**
	 * Each character is drawn independently and uniformly from table entry 58 with a fresh
	 * SecureRandom; length 0 returns an empty string, and a negative length makes the
	 * StringBuilder constructor throw.
	 */
	public String randomString(int lenght) 
	{
		String characters = stringConstants[58];
		SecureRandom rnd = new SecureRandom();
		StringBuilder sb = new StringBuilder(lenght);
		for (int i = 0; i < lenght; ++i)
		{
			sb.append(characters.charAt(rnd.nextInt(characters.length())));
		}
		return sb.toString();
	}

	public Location getLocationFormString(String s) 
	{
		try
		{
			// split treats entry 14 as a regular expression. Parts are world, x, y, z, pitch, yaw,
			// which is the order getStringFormLocation writes, so index 5 goes to the yaw argument
			// and index 4 to pitch.
			String[] l = s.split(stringConstants[14]);
			// Bukkit.getWorld returns null for an unknown name, so a Location with no world can
			// come back; fewer than six parts or a bad number returns null instead.
			return new Location(Bukkit.getWorld(l[0]), Double.parseDouble(l[1]),
					Double.parseDouble(l[2]), Double.parseDouble(l[3]), 
					Float.parseFloat(l[5]), Float.parseFloat(l[4]));
		}
		catch (Exception e) 
		{
			return null;		
		}

	}

	public String getStringFormLocation(Location l) 
	{
		// Writes world, x, y, z, pitch, yaw, the order both parsers expect; getWorld() must be
		// non-null or this throws.
		return l.getWorld().getName() + stringConstants[9] + l.getX() + stringConstants[10] + l.getY()
				+ stringConstants[11] + l.getZ() + stringConstants[12] + l.getPitch() + stringConstants[13] + l.getYaw();
	}

	/**
	 * Starts from a plain head built with XMaterial data and replaces it according to the
	 * upper-cased mat. An unmatched type returns that plain head, and a null mat throws before any
	 * branch.
	 */
	public ItemStack getCustomHead(String mat, String value, int amount, OfflinePlayer player)
	{
		ItemStack item = new ItemStack(XMaterial.PLAYER_HEAD.parseMaterial(), amount,
				(short)  XMaterial.PLAYER_HEAD.getData());
		SkullMeta itemMeta;
		String type = mat.toUpperCase();
		if (type.equals(stringConstants[61]))
			{
				item = new ItemStack(XMaterial.PLAYER_HEAD.parseMaterial(), amount, (short) 3);
				itemMeta = (SkullMeta) item.getItemMeta();
				// A random UUID gives each head its own profile; the property value is value
				// formatted into entry 64 and then Base64-encoded.
				GameProfile profile = new GameProfile(UUID.randomUUID(), null);
				byte[] encodedData = Base64.getEncoder()
						.encode(String.format(stringConstants[64], value).getBytes());

				profile.getProperties().put(stringConstants[65], new Property(stringConstants[66], new String(encodedData)));
				try 
					{
					// The profile is written reflectively into a field declared on the meta's
					// runtime class; if the field is missing, the stack trace prints and the item
					// keeps meta without a profile.
					Field profileField = itemMeta.getClass().getDeclaredField(stringConstants[67]);
					profileField.setAccessible(true);
					profileField.set(itemMeta, profile);
				} 
				catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e1)
					{
					e1.printStackTrace();
				}
				item.setItemMeta(itemMeta);
			}
		else if (type.equals(stringConstants[62]))
			{
				// Placeholder entry 68 becomes the player's name, or entry 69 when player is null,
				// before it is used as the owner name.
				value = value.replace(stringConstants[68], player == null ? stringConstants[69] : player.getName());
				item = new ItemStack(XMaterial.PLAYER_HEAD.parseMaterial(), amount, (short) 3);
				itemMeta = (SkullMeta) item.getItemMeta();
				itemMeta.setOwner(value);
				item.setItemMeta(itemMeta);
			}
		else if (type.equals(stringConstants[63]))
			{
				// value must parse as a short; a NumberFormatException here is not caught and
				// reaches the caller.
				item = new ItemStack(XMaterial.PLAYER_HEAD.parseMaterial(), amount, Short.parseShort(value));
			}
		return item;
	}
	
	/**
	 * True only for values within int range: "3.5", "99999999999" and null all give false, because
	 * parseInt throws and the catch turns it into false.
	 */
	public boolean isNumeric(String message)
    {
    	try
    	{
    		Integer.parseInt(message);
    		return true;
    	}
    	catch (Exception e) 
    	{
			return false;
    	}
    }

	/**
	 * Tiers are checked from highest to lowest, so a player holding several of these permissions
	 * gets the largest; with none, the result is 1.
	 */
	public int getEXPMultiplier(Player player) 
    {
    	if (player.hasPermission(stringConstants[41]))
    	{
    		return 5;
    	}
		if (player.hasPermission(stringConstants[42]))
		{
			return 4;
		}
		if (player.hasPermission(stringConstants[43]))
		{
			return 3;
		}
		if (player.hasPermission(stringConstants[44]))
		{
			return 2;
		}
    	return 1;
    }
    
	public String getProgressBar(String language, double counter, double currentPercent, boolean percent, int length) 
	{
		HConfiguration message = plugin.getMessages(language);
		if (percent) 
		{
				// replaceAll reads entry 47 as a regular expression, and '$' or '\' in the
				// replacement message are treated specially.
				return message.getString(stringConstants[46]).replaceAll(stringConstants[47], message.getString(stringConstants[48]));
		}
		// Example: counter 3, currentPercent 10, length 20 gives fract 0.3, so 6 filled and 14
		// empty bars. Counter above currentPercent fills the whole bar, including when
		// currentPercent is 0; 0 over 0 is NaN, which casts to 0, so every bar is empty.
		float fract = (float) (counter / currentPercent);
		// A negative counter gives negative progBars, so the filled loop does nothing and
		// vacantBars exceeds length.
		int progBars = counter > currentPercent ? length : (int) (length * fract);
		int vacantBars = length - progBars;
		StringBuilder temp = new StringBuilder();
		StringBuilder percentBars = new StringBuilder();
		StringBuilder vacantProgBars = new StringBuilder();
		for (int i = 0; i < progBars; i++) 
		{
			percentBars.append(message.getString(stringConstants[49]));
		}
		for (int k = 0; k < vacantBars; k++) 
		{
			vacantProgBars.append(message.getString(stringConstants[50]));
		}
		temp.append(message.getString(stringConstants[51]));
		temp.append(percentBars);
		temp.append(message.getString(stringConstants[52]));
		temp.append(vacantProgBars);
		// The bar is prefix, filled run, middle piece and empty run, placed into template entry 53
		// where entry 54 appears; replace here is literal, not a regex.
		String display = message.getString(stringConstants[53]).replace(stringConstants[54], temp.toString());
		return display;
	}


	/**
	 * Rounds up to the next multiple of 9, capped at 54: 10 gives 18, 27 gives 27, 60 gives 54,
	 * and zero or negative gives 9.
	 */
	public int getInventorySize(int maxInSize) 
	{
		if (maxInSize > 45) 
		{
			return 54;
		}
		if (maxInSize > 36) 
		{
			return 45;
		}
		if (maxInSize > 27) 
		{
			return 36;
		}
		if (maxInSize > 18) 
		{
			return 27;
		}
		if (maxInSize > 9) 
		{
			return 18;
		}
		return 9;
	}

	public void removeItemInHand(Player p) 
	{
		if (p.getItemInHand() != null) 
		{
			ItemStack hand = p.getItemInHand();
			// A stack is reduced by one in place; the last item clears the hand instead of leaving
			// a stack with amount 0.
			if (hand.getAmount() > 1) 
			{
				hand.setAmount(hand.getAmount() - 1);
			} 
			else 
			{
				p.setItemInHand(null);
			}
		}
	}

	/**
	 * Same highest-first tier order as getEXPMultiplier but with separate permission entries 37 to
	 * 40.
	 */
	public int getPointsMultiplier(Player p)
	{
		if (p.hasPermission(stringConstants[37]))
		{
			return 5;
		}
		if (p.hasPermission(stringConstants[38]))
		{
			return 4;
		}
		if (p.hasPermission(stringConstants[39]))
		{
			return 3;
		}
		if (p.hasPermission(stringConstants[40]))
		{
			return 2;
		}
		return 1;
	}

	private static String decryptFullKey(String inpass, String pass) 
	{
		try 
		{
			// The key is the digest of pass; the input is Base64-decoded before decryption. Any
			// failure prints its stack trace and returns null, which leaves a null in the string
			// table.
			SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(pass.getBytes(UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] clearText = cipher.doFinal(Base64.getDecoder().decode(inpass.getBytes(UTF_8)));
			return new String(clearText, UTF_8);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptDesTruncated(String inpass, String pass) 
	{
		try 
		{
			SecretKeySpec keySpec = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("").digest(pass.getBytes(UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] clearText = cipher.doFinal(Base64.getDecoder().decode(inpass.getBytes(UTF_8)));
			return new String(clearText, UTF_8);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return null;
	}

	private static String decodeXor(String s, String k)
	{
		// Base64-decodes the input to UTF-8 text, then XORs each char with the key char at the
		// same position, wrapping around the key: with a 3-char key, chars 0, 3 and 6 use the
		// first key char.
		s = new String(Base64.getDecoder().decode(s.getBytes(UTF_8)), UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = k.toCharArray();
		int j = 0;
		for (char c : s.toCharArray())
		{
			sb.append((char) (c ^ keyChars[j % keyChars.length]));
			j++;
		}
		return sb.toString();
	}

	public List<Block> getNearbyBlocks(Location location, int radius)
	{
		List<Block> blocks = new ArrayList<>();
		// Covers a cube of side 2*radius+1 centred on the location's block, in x, then y, then z
		// order: radius 2 gives 125 blocks, radius 0 just one, and a negative radius none. The
		// count grows with the cube of radius.
		for (int x = location.getBlockX() - radius; x <= location.getBlockX() + radius; x++) 
		{
			for (int y = location.getBlockY() - radius; y <= location.getBlockY() + radius; y++) 
			{
				for (int z = location.getBlockZ() - radius; z <= location.getBlockZ() + radius; z++) 
				{
					blocks.add(location.getWorld().getBlockAt(x, y, z));
				}
			}
		}
		return blocks;
	}

	public List<String> orderAtoZ(List<String> list) 
	{
		// Returns a new list in natural String order, which is case-sensitive, so uppercase sorts
		// before lowercase; the input list is not changed, and a null element throws.
		return list.stream().sorted().collect(Collectors.toList());
	}
	
	/**
	 * Returns only a unit word, with no number. Under 60 it is a seconds word, plural only above
	 * 1, so 0 and 1 use the singular; otherwise minutes, plural from 120 on, since 90/60 is 1.
	 */
	public String formatted(int timeCount, String language) 
	{
		StringBuilder temp = new StringBuilder();
		HConfiguration message = plugin.getMessages(language);
		if (timeCount < 60) 
		{
			if (timeCount > 1) 
			{
				temp.append(message.getString(stringConstants[17]));
			} 
			else 
			{
				temp.append(message.getString(stringConstants[18]));
			}
		} 
		else 
		{
			if (timeCount / 60 > 1) 
			{
				temp.append(message.getString(stringConstants[19]));
			} 
			else 
			{
				temp.append(message.getString(stringConstants[20]));
			}
		}
		return temp.toString();
	}
	
	public String getStringFormInventory(ItemStack[] items)
	{
		try 
		{
			ByteArrayOutputStream array = new ByteArrayOutputStream();
			BukkitObjectOutputStream oss = new BukkitObjectOutputStream(array);
			// The count goes first so the reader knows how many objects follow; null slots are
			// written as nulls and keep their positions.
			oss.writeInt(items.length);
			for (ItemStack item : items) 
			{
				oss.writeObject(item);
			}
			oss.close();
			// encodeLines adds line breaks to the Base64, and getInventoryFromString reads it back
			// with decodeLines. Any exception, including a null array, returns null.
			return Base64Coder.encodeLines(array.toByteArray());
		} 
		catch (Exception ignored) 
		{

		}
		return null;
	}

	public ItemStack[] getInventoryFromString(String object) 
	{
		try
		{
			ByteArrayInputStream array = new ByteArrayInputStream(Base64Coder.decodeLines(object));
			BukkitObjectInputStream ois = new BukkitObjectInputStream(array);
			// The array length comes from the stored count, and each slot is read back in the
			// order it was written; bad Base64, a short stream or a non-ItemStack object all
			// return null.
			ItemStack[] items = new ItemStack[ois.readInt()];
			for (int i = 0; i < items.length; i++) 
			{
				items[i] = (ItemStack) ois.readObject();
			}
			ois.close();
			return items.clone();
		}
		catch (Exception ignored)
		{

		}
		return null;

	}
	
	public Location getLocationFormString(String s, String empty) 
	{
		try
		{
			// Same layout as the other parser, but part 0 is ignored and the world comes from the
			// name in the second argument; the separator is entry 15, read as a regex.
			String[] l = s.split(stringConstants[15]);
			return new Location(Bukkit.getWorld(empty), Double.parseDouble(l[1]),
					Double.parseDouble(l[2]), Double.parseDouble(l[3]), 
					Float.parseFloat(l[5]), Float.parseFloat(l[4]));
		}
		catch (Exception e) 
		{
			return null;
		}
	}
	public DecimalFormat getDecimalFormat()
	{
		return decimalFormat;
	}
	
	public Glow getGlowEnchantment() 
	{
		return glowEnchantment;
	}
	
	public Color stringToColor(String color) 
	{
		// Names are matched case-insensitively against seventeen table entries in turn; a null
		// color throws.
		if (color.equalsIgnoreCase(stringConstants[73]))
		{
			return Color.AQUA;
		}
		if (color.equalsIgnoreCase(stringConstants[74]))
		{
			return Color.BLACK;
		}
		if (color.equalsIgnoreCase(stringConstants[75]))
		{
			return Color.BLUE;
		}
		if (color.equalsIgnoreCase(stringConstants[76]))
		{
			return Color.FUCHSIA;
		}
		if (color.equalsIgnoreCase(stringConstants[77]))
		{
			return Color.GRAY;
		}
		if (color.equalsIgnoreCase(stringConstants[78]))
		{
			return Color.GREEN;
		}
		if (color.equalsIgnoreCase(stringConstants[79]))
		{
			return Color.LIME;
		}
		if (color.equalsIgnoreCase(stringConstants[80]))
		{
			return Color.MAROON;
		}
		if (color.equalsIgnoreCase(stringConstants[81]))
		{
			return Color.NAVY;
		}
		if (color.equalsIgnoreCase(stringConstants[82]))
		{
			return Color.OLIVE;
		}
		if (color.equalsIgnoreCase(stringConstants[83]))
		{
			return Color.ORANGE;
		}
		if (color.equalsIgnoreCase(stringConstants[84]))
		{
			return Color.PURPLE;
		}
		if (color.equalsIgnoreCase(stringConstants[85]))
		{
			return Color.RED;
		}
		if (color.equalsIgnoreCase(stringConstants[86]))
		{
			return Color.SILVER;
		}
		if (color.equalsIgnoreCase(stringConstants[87]))
		{
			return Color.TEAL;
		}
		if (color.equalsIgnoreCase(stringConstants[88]))
		{
			return Color.WHITE;
		}
		if (color.equalsIgnoreCase(stringConstants[89]))
		{
			return Color.YELLOW;
		}
		// Any name that matches no entry falls back to TEAL, the same result as the entry 87
		// match.
		return Color.TEAL;
	}

	private static int compareDoubleSign(double a, double b)
	{
		// Returns -1, 0 or 1. NaN in either argument makes both tests false, so it returns 1.
		return a < b ? -1 : a == b ? 0 : 1;
	}

	/**
	 * Holds 93 entries, each referenced by a fixed index elsewhere in this class, so reordering or
	 * resizing the table changes what every caller reads. An entry is null if its helper failed.
	 */
	private static String[] stringConstants;

	static
	{
		// Runs once when the class initializes, before any constructor, so all entries are filled
		// before instance code reads them.
		initStringConstants();
	}

	// Decodes the string table used throughout this class
	private static void initStringConstants()
	{
		// Each index is filled by one of three helpers, and its inputs only make sense to that
		// helper, so changing an entry means changing its inputs and its helper together.
		stringConstants = new String[93];
		stringConstants[0] = decodeXor("",
				"");
		stringConstants[1] = decryptFullKey("",
				"");
		stringConstants[2] = decryptFullKey("",
				"");
		stringConstants[3] = decryptDesTruncated("",
				"");
		stringConstants[4] = decryptDesTruncated("",
				"");
		stringConstants[5] = decryptDesTruncated("",
				"");
		stringConstants[6] = decryptFullKey("",
				"");
		stringConstants[7] = decodeXor("",
				"");
		stringConstants[8] = decryptDesTruncated("",
				"");
		stringConstants[9] = decryptDesTruncated("",
				"");
		stringConstants[10] = decryptDesTruncated("",
				"");
		stringConstants[11] = decryptDesTruncated("",
				"");
		stringConstants[12] = decryptDesTruncated("",
				"");
		stringConstants[13] = decryptDesTruncated("",
				"");
		stringConstants[14] = decryptFullKey("",
				"");
		stringConstants[15] = decodeXor("",
				"");
		stringConstants[16] = decryptDesTruncated("",
				"");
		stringConstants[17] = decodeXor("",
				"");
		stringConstants[18] = decryptFullKey("",
				"");
		stringConstants[19] = decodeXor("",
				"");
		stringConstants[20] = decodeXor("",
				"");
		stringConstants[21] = decryptFullKey("",
				"");
		stringConstants[22] = decryptFullKey("",
				"");
		stringConstants[23] = decryptFullKey("",
				"");
		stringConstants[24] = decodeXor("",
				"");
		stringConstants[25] = decryptDesTruncated("",
				"");
		stringConstants[26] = decryptFullKey("",
				"");
		stringConstants[27] = decodeXor("",
				"");
		stringConstants[28] = decryptDesTruncated("",
				"");
		stringConstants[29] = decodeXor("",
				"");
		stringConstants[30] = decryptFullKey("",
				"");
		stringConstants[31] = decryptDesTruncated("",
				"");
		stringConstants[32] = decryptDesTruncated("",
				"");
		stringConstants[33] = decodeXor("",
				"");
		stringConstants[34] = decodeXor("",
				"");
		stringConstants[35] = decodeXor("",
				"");
		stringConstants[36] = decryptFullKey("",
				"");
		stringConstants[37] = decryptDesTruncated("",
				"");
		stringConstants[38] = decryptDesTruncated("",
				"");
		stringConstants[39] = decodeXor("",
				"");
		stringConstants[40] = decodeXor("",
				"");
		stringConstants[41] = decryptDesTruncated("",
				"");
		stringConstants[42] = decodeXor("",
				"");
		stringConstants[43] = decodeXor("",
				"");
		stringConstants[44] = decryptFullKey("",
				"");
		stringConstants[45] = decodeXor("",
				"");
		stringConstants[46] = decryptFullKey("",
				"");
		stringConstants[47] = decryptDesTruncated("",
				"");
		stringConstants[48] = decryptFullKey("",
				"");
		stringConstants[49] = decryptFullKey("",
				"");
		stringConstants[50] = decryptFullKey("",
				"");
		stringConstants[51] = decodeXor("",
				"");
		stringConstants[52] = decryptFullKey("",
				"");
		stringConstants[53] = decodeXor("",
				"");
		stringConstants[54] = decryptDesTruncated("",
				"");
		stringConstants[55] = decryptFullKey("",
				"");
		stringConstants[56] = decryptDesTruncated("",
				"");
		stringConstants[57] = decryptDesTruncated("",
				"");
		stringConstants[58] = decodeXor("",
				"");
		stringConstants[59] = decryptFullKey("",
				"");
		stringConstants[60] = decodeXor("",
				"");
		stringConstants[61] = decodeXor("",
				"");
		stringConstants[62] = decryptFullKey("",
				"");
		stringConstants[63] = decryptFullKey("",
				"");
		stringConstants[64] = decryptDesTruncated("",
				"");
		stringConstants[65] = decodeXor("",
				"");
		stringConstants[66] = decryptFullKey("",
				"");
		stringConstants[67] = decryptDesTruncated("",
				"");
		stringConstants[68] = decodeXor("",
				"");
		stringConstants[69] = decryptDesTruncated("",
				"");
		stringConstants[70] = decodeXor("",
				"");
		stringConstants[71] = decryptDesTruncated("",
				"");
		stringConstants[72] = decryptFullKey("",
				"");
		stringConstants[73] = decryptFullKey("",
				"");
		stringConstants[74] = decryptFullKey("",
				"");
		stringConstants[75] = decryptDesTruncated("",
				"");
		stringConstants[76] = decryptFullKey("",
				"");
		stringConstants[77] = decodeXor("",
				"");
		stringConstants[78] = decodeXor("",
				"");
		stringConstants[79] = decryptDesTruncated("",
				"");
		stringConstants[80] = decryptDesTruncated("",
				"");
		stringConstants[81] = decryptFullKey("",
				"");
		stringConstants[82] = decryptDesTruncated("",
				"");
		stringConstants[83] = decryptFullKey("",
				"");
		stringConstants[84] = decryptDesTruncated("",
				"");
		stringConstants[85] = decodeXor("",
				"");
		stringConstants[86] = decodeXor("",
				"");
		stringConstants[87] = decryptDesTruncated("",
				"");
		stringConstants[88] = decodeXor("",
				"");
		stringConstants[89] = decryptDesTruncated("",
				"");
		stringConstants[90] = decodeXor("",
				"");
		stringConstants[91] = decryptDesTruncated("",
				"");
		stringConstants[92] = decryptFullKey("",
				"");
	}

}
