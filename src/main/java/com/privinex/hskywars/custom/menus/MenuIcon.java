/*
 * Builds one clickable icon of a player's menu from its section in that menu's configuration, then
 * renders it and runs its configured actions when it is clicked. The constructor reads and checks
 * the material, data value, head texture, glow flag, amount, name, lore, slot and action list, and
 * keeps a prepared base stack. onRender clones that stack and applies the name and lore resolved
 * for this player. onClick goes through the stored action strings in order: it handles shift-click
 * previews of kits, sounds and cages itself and passes other actions to the handlers registered
 * with the menu manager. Every config path and message fragment comes from a static string table
 * filled once when the class loads.
 */
package com.privinex.hskywars.custom.menus;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.api.exception.HMenuException;
import com.privinex.hskywars.options.cages.HCData;
import com.privinex.hskywars.options.killsounds.HSound;
import com.privinex.hskywars.options.kits.Kit;
import com.privinex.hskywars.util.ItemBuilder;
import com.cryptomorin.xseries.XMaterial;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import lombok.SneakyThrows;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class MenuIcon {
	
	/**
	 * The viewer of this icon; name, lore, placeholders and every click effect are resolved
	 * against this player.
	 */
	@Getter
	private final Player player;
	private final HSkyWars plugin;
	private final MenuInterface menuInterface;
	@Getter
	private final int slot;
	/**
	 * Built once in the constructor and never changed afterwards; onRender clones it before
	 * applying the per-player name and lore.
	 */
	private final ItemStack baseStack;
	@Getter
	private final String section;
	
	/**
	 * Stays null when the section has no name key; getName still passes it on to plugin.text.
	 */
	private String defaultName;
	/**
	 * May stay null; getLore checks for null and empty before reading it.
	 */
	private List<String> defaultLore;
	/**
	 * Raw action strings kept in config order; the first token of each is checked against
	 * MenuAction in the constructor and split again on every click and render.
	 */
	private final List<String> menuActions = new ArrayList<>();
	
	/**
	 * Lets the constructor throw checked exceptions, such as the HMenuException below, without
	 * declaring them.
	 */
	@SneakyThrows
	public MenuIcon(HSkyWars plugin, Player player, String section, MenuInterface menuInterface) {
		this.player = player;
		this.plugin = plugin;
		this.section = section;
		this.menuInterface = menuInterface;
		
		FileConfiguration fileConfiguration = menuInterface.getConfig();
		
		// The lookup result is discarded; only an exception thrown here is wrapped into an
		// HMenuException naming the menu and section.
		try { Material.matchMaterial(fileConfiguration.getString(texts[0] + section + texts[1])); }
		catch (Exception exception) {
			throw new HMenuException(texts[2] + fileConfiguration.getString(texts[3] + section + texts[4]) + texts[5] + menuInterface.getName() + texts[6] + this.section + texts[7], exception);
		}
		
		// When the extra key is set, its int is cast to a byte data value, so 14 becomes data 14.
		// Otherwise the single-argument constructor gives an amount of 1.
		ItemStack stack = fileConfiguration.isSet(texts[8] + section + texts[9])
				? new ItemStack(Material.matchMaterial(fileConfiguration.getString(texts[10] + section + texts[11])), 1, (byte) fileConfiguration.getInt(texts[12] + section + texts[13]))
				: new ItemStack(Material.matchMaterial(fileConfiguration.getString(texts[14] + section + texts[15])));
		
		if (stack.getType().equals(XMaterial.PLAYER_HEAD.parseMaterial())
				&& fileConfiguration.isSet(texts[16] + section + texts[17])) {
			// The texture string must split into at least two parts, or texture[1] throws. The
			// second part has a token replaced with the player's name.
			String[] texture = fileConfiguration.getString(texts[18] + section + texts[19]).split(texts[20]);
			// This replaces the whole stack, which is why glow and amount are applied after it.
			stack = plugin.getUtil().getCustomHead(texture[0], texture[1].replace(texts[21], this.player.getName()), 1, player);
		}
		
		// getBoolean returns false when the key is absent, so glow is opt-in.
		if (fileConfiguration.getBoolean(texts[22] + section + texts[23])) {
			stack.addUnsafeEnchantment(plugin.getUtil().getGlowEnchantment(), 1);
		}
		
		// Applied after the head replacement, because getCustomHead is always asked for an amount
		// of 1.
		if (fileConfiguration.isSet(texts[24] + section + texts[25]))
			stack.setAmount(fileConfiguration.getInt(texts[26] + section + texts[27]));
		
		if (fileConfiguration.isSet(texts[28] + section + texts[29]))
			this.defaultName = fileConfiguration.getString(texts[30] + section + texts[31]);
		
		if (fileConfiguration.isSet(texts[32] + section + texts[33]))
			this.defaultLore = fileConfiguration.getStringList(texts[34] + section + texts[35]);
		
		// The lore stored here is the raw config text. onRender later overwrites it with the
		// processed lines.
		this.baseStack = new ItemBuilder(stack).setLore(defaultLore).applyAttributes().build();
		// getInt yields 0 when the key is absent.
		this.slot = fileConfiguration.getInt(texts[36] + section + texts[37]);
		
		if (fileConfiguration.isSet(texts[38] + section + texts[39])) {
			for (String string : fileConfiguration.getStringList(texts[40] + section + texts[41])) {
				String[] arguments = string.split(texts[42]);
				// Used as a found flag: it becomes 1 once the first token matches the toString of
				// any MenuAction constant, ignoring case.
				int i = 0;
				for (MenuAction menuAction : MenuAction.values()) {
					if (arguments[0].equalsIgnoreCase(menuAction.toString())) {
						i = 1;
						break;
					}
				}
				// One unknown action name makes the whole icon fail to build.
				if (i == 0)
					throw new HMenuException(texts[43] + arguments[0] + texts[44] + menuInterface.getName() + texts[45] + this.section + texts[46]);
				
				this.menuActions.add(string);
			}
		}
	}
	
	public String getName() {
		// Placeholder handling for the name is done by plugin.text alone; unlike the lore, the
		// name does not pass through any action's replacement.
		return plugin.text(player, defaultName);
	}
	
	public List<String> getLore() {
		// Each lore line passes through replace, then plugin.text, and is then prefixed with the
		// white colour code. A missing lore gives an empty list.
		List<String> strings = new ArrayList<>();
		if (defaultLore != null && !defaultLore.isEmpty())
			defaultLore.forEach(string -> strings.add(String.valueOf(ChatColor.WHITE) + plugin.text(player, replace(string))));
		
		return strings;
	}
	
	public void onClick(ClickType clickType) {
		for (String string : menuActions) {
			String[] args = string.split(texts[49]);
			// An action with only one token gets the table's default value.
			String value = args.length < 2 ? texts[50] : args[1];
			
			MenuAction menuAction = MenuAction.valueOf(args[0].toUpperCase());
			// An action type with no registered handler sends the player a message and is skipped;
			// the remaining actions still run.
			if (!plugin.getMenuManager().getMenuActions().containsKey(menuAction)) {
				this.player.sendMessage(ChatColor.RED + texts[51] + menuAction.toString() + texts[52]);
				continue;
			}
			
			// A shift-click on a kit, sound or cage action whose value exists shows a preview
			// instead of executing. Each preview branch ends with break, so later actions do not
			// run.
			if ((menuAction.equals(MenuAction.SELECT_KIT) || menuAction.equals(MenuAction.BUY_KIT)) && clickType.isShiftClick()
					&& plugin.getKitsManager().getKits().containsKey(value)) {
				Kit kit = plugin.getKitsManager().getKit(value);
				
				// The inventory size comes from getInventorySize for the number of kit items, and
				// the title is a fixed prefix plus the kit name.
				Inventory inventory = Bukkit.createInventory(null,
						plugin.getUtil().getInventorySize(kit.getContents().size()), texts[53] + value);
				
				kit.getContents().forEach(inventory::addItem);
				// Opening is deferred to the next server tick with runTask rather than done inside
				// the current click call.
				new BukkitRunnable() {
					@Override
					public void run() {
						player.openInventory(inventory);
					}
				}.runTask(plugin); break;
			} else if ((menuAction.equals(MenuAction.SELECT_SOUND) || menuAction.equals(MenuAction.BUY_SOUND)) && clickType.isShiftClick()
					&& plugin.getSoundManager().getSound(value) != null) {
				HSound sound = plugin.getSoundManager().getSound(value);
				
				// The configured sound name is upper-cased for Sound.valueOf. A name with no
				// matching constant throws IllegalArgumentException.
				player.playSound(player.getLocation(), Sound.valueOf(sound.getPlaySound().toUpperCase()),
						sound.getVolume(), sound.getPitch()); break;
			} else if ((menuAction.equals(MenuAction.BUY_CAGE) || menuAction.equals(MenuAction.SELECT_CAGE)) && clickType.isShiftClick()
					&& plugin.getCagesManager().getCage(value) != null
					&& plugin.getGameManager().getPreviewLocation() != null
					&& plugin.getGameManager().getCosmeticLocation() != null) {
				// The cosmetic location anchors the cage blocks. With the anchor at (100, 64,
				// 200), a block offset of (1, 2, -1) is drawn at (101, 66, 199).
				Location location = plugin.getGameManager().getCosmeticLocation().clone();
				
				// An earlier preview is undone first. Its task is cancelled, the real block at
				// each offset is resent to this client only, and the map entry is removed.
				if (plugin.getGameManager().getInPreview().containsKey(player)) {
					HCData currentCageData = (HCData) plugin.getGameManager().getInPreview().get(player);
					
					plugin.getServer().getScheduler().cancelTask(currentCageData.getTaskID());
					currentCageData.getCage().getArrayData().values().forEach(blocks -> {
						blocks.forEach(cageBlock -> {
							Location location1 = new Location(location.getWorld(),
									location.getX() + cageBlock.getX(),
									location.getY() + cageBlock.getY(),
									location.getZ() + cageBlock.getZ());
							player.sendBlockChange(location1, location1.getBlock().getType(), location1.getBlock().getData());
						});
						plugin.getGameManager().getInPreview().remove(player);
					});
				}
				
				player.teleport(plugin.getGameManager().getPreviewLocation().clone()); // Set player to cage preview location.
				
				// The returned HCData becomes the player's current preview. The delayed task
				// compares against this exact reference.
				HCData cage = plugin.getCagesManager().getCage(value).preview(player, location.clone());
				plugin.getGameManager().getInPreview().put(player, cage);
				
				new BukkitRunnable() {
					@Override
					public void run() {
						// The reference check makes this a no-op when a newer preview has replaced
						// this one in the meantime. The delay of 500 ticks is 25 seconds at 20
						// ticks per second.
						if (plugin.getGameManager().getInPreview().get(player) == cage) {
							plugin.getServer().getScheduler().cancelTask(cage.getTaskID());
							cage.getCage().getArrayData().values().forEach(blocks -> {
								blocks.forEach(cageBlock -> {
									Location location1 = new Location(location.getWorld(),
											location.getX() + cageBlock.getX(),
											location.getY() + cageBlock.getY(),
											location.getZ() + cageBlock.getZ());
									player.sendBlockChange(location1, location1.getBlock().getType(), location1.getBlock().getData());
								});
								plugin.getGameManager().getInPreview().remove(player);
							});
							// Returns the player to the spawn location once the expired preview
							// has been cleared.
							player.teleport(plugin.getGameManager().getSpawn().clone());
						}
						
						cancel();
					}
				}.runTaskLater(plugin, 500L); break;
			} else if (!plugin.getMenuManager().getMenuActions().get(menuAction).execute(player, value, menuInterface)) break;
		}
		// Runs after every loop exit, including the preview breaks, so the slot is always redrawn.
		menuInterface.update(slot);
	}
	
	public ItemStack onRender() {
		ItemBuilder itemBuilder = new ItemBuilder(baseStack.clone());
		itemBuilder.setName(this.getName());
		itemBuilder.setLore(getLore());
		return itemBuilder.build();
	}
	
	private String replace(String string) {
		// Only the first action whose type has a registered handler rewrites the line. Later
		// actions are never consulted, and the line comes back unchanged when none qualifies.
		for (String text : menuActions) {
			String[] args = text.split(texts[47]);
			String value = args.length < 2 ? texts[48] : args[1];
			
			MenuAction menuAction = MenuAction.valueOf(args[0].toUpperCase());
			if (plugin.getMenuManager().getMenuActions().containsKey(menuAction))
				return plugin.getMenuManager().getMenuActions().get(menuAction).replacement(player, string, value, menuInterface);
		}
		
		return string;
	}
	
	//region Cipher
	private static String decodeXor(String input, String key) {
		// Base64-decodes the input as UTF-8 text, then XORs each character with the key character
		// at the same position modulo the key length. With a 3-character key, the fifth character
		// (k = 4) uses keys[1].
		String decode = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder output = new StringBuilder();
		
		int k = 0;
		
		char[] arr = decode.toCharArray();
		char[] keys = key.toCharArray();
		
		for (char character : arr) {
			output.append((char) (character ^ keys[k % keys.length])); k++;
		}
		
		return String.valueOf(output);
	}
	
	private static String decryptCipher(String in, String keyStr) {
		// The key is the digest of the key string. Any failure prints the stack trace and returns
		// null, so a table entry can be null.
		try {
			final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(keyStr.getBytes(StandardCharsets.UTF_8)), "");
			
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(in.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
		
		return null;
	}
	
	private static String decryptDes(String in, String keyStr) {
		try {
			// The digest is cut to 8 bytes because a DES key is 8 bytes long.
			final SecretKeySpec key = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("")
							.digest(keyStr.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			
			return new String(cipher.doFinal(Base64.getDecoder().decode(in.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
		return null;
	}
	//endregion
	
	private static String[] texts;
	/**
	 * Each entry equals its own position; only indexes[54] is read, as the size of the text table.
	 */
	private static int[] indexes;
	
	static {
		// The order matters: loadTexts sizes its array from indexes, so loadIndexes has to run
		// first.
		loadIndexes();
		loadTexts();
	}
	
	private static void loadIndexes() {
		indexes = new int[55];
		indexes[0] = 0;
		indexes[1] = 1;
		indexes[2] = 2;
		indexes[3] = 3;
		indexes[4] = 4;
		indexes[5] = 5;
		indexes[6] = 6;
		indexes[7] = 7;
		indexes[8] = 8;
		indexes[9] = 9;
		indexes[10] = 10;
		indexes[11] = 11;
		indexes[12] = 12;
		indexes[13] = 13;
		indexes[14] = 14;
		indexes[15] = 15;
		indexes[16] = 16;
		indexes[17] = 17;
		indexes[18] = 18;
		indexes[19] = 19;
		indexes[20] = 20;
		indexes[21] = 21;
		indexes[22] = 22;
		indexes[23] = 23;
		indexes[24] = 24;
		indexes[25] = 25;
		indexes[26] = 26;
		indexes[27] = 27;
		indexes[28] = 28;
		indexes[29] = 29;
		indexes[30] = 30;
		indexes[31] = 31;
		indexes[32] = 32;
		indexes[33] = 33;
		indexes[34] = 34;
		indexes[35] = 35;
		indexes[36] = 36;
		indexes[37] = 37;
		indexes[38] = 38;
		indexes[39] = 39;
		indexes[40] = 40;
		indexes[41] = 41;
		indexes[42] = 42;
		indexes[43] = 43;
		indexes[44] = 44;
		indexes[45] = 45;
		indexes[46] = 46;
		indexes[47] = 47;
		indexes[48] = 48;
		indexes[49] = 49;
		indexes[50] = 50;
		indexes[51] = 51;
		indexes[52] = 52;
		indexes[53] = 53;
		indexes[54] = 54;
	}
	
	private static void loadTexts() {
		// With indexes[54] = 54, the table has slots 0 to 53, which matches the highest entry
		// filled, texts[53].
		texts = new String[indexes[54]];
		texts[0] = decodeXor("", "");
		texts[1] = decodeXor("", "");
		texts[2] = decodeXor("", "");
		texts[3] = decryptCipher("", "");
		texts[4] = decryptCipher("", "");
		texts[5] = decryptCipher("", "");
		texts[6] = decryptDes("", "");
		texts[7] = decryptDes("", "");
		texts[8] = decryptDes("", "");
		texts[9] = decodeXor("", "");
		texts[10] = decryptCipher("", "");
		texts[11] = decryptCipher("", "");
		texts[12] = decryptDes("", "");
		texts[13] = decryptDes("", "");
		texts[14] = decryptDes("", "");
		texts[15] = decryptCipher("", "");
		texts[16] = decodeXor("", "");
		texts[17] = decryptDes("", "");
		texts[18] = decodeXor("", "");
		texts[19] = decodeXor("", "");
		texts[20] = decryptDes("", "");
		texts[21] = decodeXor("", "");
		texts[22] = decodeXor("", "");
		texts[23] = decryptCipher("", "");
		texts[24] = decryptCipher("", "");
		texts[25] = decryptCipher("", "");
		texts[26] = decryptCipher("", "");
		texts[27] = decodeXor("", "");
		texts[28] = decodeXor("", "");
		texts[29] = decryptDes("", "");
		texts[30] = decryptDes("", "");
		texts[31] = decodeXor("", "");
		texts[32] = decodeXor("", "");
		texts[33] = decryptDes("", "");
		texts[34] = decryptDes("", "");
		texts[35] = decryptCipher("", "");
		texts[36] = decodeXor("", "");
		texts[37] = decryptCipher("", "");
		texts[38] = decryptDes("", "");
		texts[39] = decryptCipher("", "");
		texts[40] = decodeXor("", "");
		texts[41] = decodeXor("", "");
		texts[42] = decryptDes("", "");
		texts[43] = decryptCipher("", "");
		texts[44] = decryptCipher("", "");
		texts[45] = decodeXor("", "");
		texts[46] = decodeXor("", "");
		texts[47] = decodeXor("", "");
		texts[48] = decryptCipher("", "");
		texts[49] = decryptCipher("", "");
		texts[50] = decryptDes("", "");
		texts[51] = decryptCipher("", "");
		texts[52] = decryptDes("", "");
		texts[53] = decryptDes("", "");
	}
}
