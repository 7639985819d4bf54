/*
 * Builds and runs a team-selection chest menu for one player in an arena. open() lays out one icon
 * per team, styled and given lore from a YAML menu file, and onClick() moves the player into the
 * clicked team. After a move, updateItem() rebuilds the affected team icons in the open menu of
 * every cached arena player whose menu title matches this one, so all viewers see current counts.
 * Config paths, placeholder tokens and message keys come from the static strings table, which is
 * filled when the class is initialised. open() must run before onClick(), because updateItem()
 * reads the title of the inventory that open() creates.
 */
package com.privinex.hskywars.custom.menus;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.team.Team;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.util.ItemBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MenuTeam implements Listener, MenuInterface {

	/**
	 * Table of config paths, placeholder tokens and message keys read by fixed index. The
	 * constructor uses 0 to 1, open() 2 to 19, onClick() 20 to 21 and 39 to 42, and updateItem()
	 * 22 to 38.
	 */
	private static String[] strings;

	private final HSkyWars plugin;
	private final String name;
	private final MenuType menuType;
	private final Player player;
	private final FileConfiguration config;

	/**
	 * Created by open() and null until then; updateItem() compares other viewers' menu titles
	 * against its title.
	 */
	private Inventory inventory;

	public MenuTeam(HSkyWars plugin, Player player, File file, MenuType menuType) {
		this.plugin = plugin;
		this.player = player;
		this.menuType = menuType;
		this.config = YamlConfiguration.loadConfiguration(file);
		// The menu name is the file name with one table token replaced by another.
		this.name = file.getName().replace(strings[0], strings[1]);
	}

	@Override
	public MenuInterface open() {
		HData data = this.plugin.getGameManager().getData(this.player);
		// The player must already be in an arena, because the cast result is used straight away
		// with no null check.
		Arena arena = (Arena) data.getObject(DataType.ARENA);

		// The size comes from the team count through the util helper. The title is the configured
		// title run through per-player text formatting.
		this.inventory = Bukkit.createInventory(null, this.plugin.getUtil().getInventorySize(arena.getArenaTeams().size()), plugin.text(this.player, this.config.getString(strings[2])));

		// Each map key is used directly as the inventory slot for that team's icon.
		for (Iterator<Integer> iterator = arena.getArenaTeams().keySet().iterator(); iterator.hasNext();) {
			int slot = iterator.next();
			Team team = arena.getArenaTeams().get(slot);
			ItemStack itemStack;
			// The three icon states are checked in order: empty team, full team, then partly
			// filled. Each state reads a material name and a data value from config. The data
			// value is narrowed through byte, so only its low eight bits survive; for example, 260
			// becomes 4.
			if (team.getPlayers().isEmpty()) {
				itemStack = new ItemStack(Material.matchMaterial(this.config.getString(strings[3])), 1, (short) ((byte) this.config.getInt(strings[4])));
			} else if (team.isFull()) {
				itemStack = new ItemStack(Material.matchMaterial(this.config.getString(strings[5])), 1, (short) ((byte) this.config.getInt(strings[6])));
			} else
				itemStack = new ItemStack(Material.matchMaterial(this.config.getString(strings[7])), 1, (short) ((byte) this.config.getInt(strings[8])));

			ItemBuilder item = new ItemBuilder(itemStack);
			// The stack amount follows the member count, so a team of three shows a stack of
			// three.
			item.setAmount(team.getPlayers().size());
			item.setName(this.plugin.text(this.player, this.config.getString(strings[9]).replace(strings[10], team.getName())));
			// Each configured lore line is checked for two tokens. The member token expands into
			// one line per member, or into a configured empty-team line. The status token becomes
			// one of three configured lines, and any other line passes through the text formatter
			// unchanged.
			for (Iterator<String> iterator1 = this.config.getStringList(strings[11]).iterator(); iterator1.hasNext();) {
				String s1 = iterator1.next();
				if (s1.contains(strings[12])) {
					if (team.getPlayers().isEmpty()) {
						item.addLoreLine(this.plugin.text(this.player, this.config.getString(strings[13])));
					} else {
						// At most five member names are listed per placeholder line.
						int index = 0;
						for (Iterator<Player> iterator2 = team.getPlayers().iterator(); iterator2.hasNext();) {
							Player s = iterator2.next();
							if (index >= 5) {
								break;
							}
							item.addLoreLine(
									this.plugin.text(this.player, this.config.getString(strings[14]).replace(strings[15], s.getName())));
							index++;
						}
					}
				} else if (s1.contains(strings[16])) {
					// Membership is checked before fullness, so a player inside a full team sees
					// the joined line rather than the full line.
					if (team.getPlayers().contains(this.player)) {
						item.addLoreLine(
								this.plugin.text(this.player, this.config.getString(strings[17])));
					} else {
						if (team.isFull()) {
							item.addLoreLine(
									this.plugin.text(this.player, this.config.getString(strings[18])));
						} else {
							item.addLoreLine(
									this.plugin.text(this.player, this.config.getString(strings[19])));
						}
					}
				} else {
					item.addLoreLine(this.plugin.text(this.player, s1));
				}
			}
			this.inventory.setItem(slot, item.build());
		}
		// The inventory opens only after every slot is filled, so the player sees the finished
		// layout.
		this.player.openInventory(this.inventory);
		return this;
	}

	/**
	 * Rebuilds one team's icon with the same state and lore rules as open(), but formats it
	 * separately for each viewer. Because of this, each viewer's status line reflects that
	 * viewer's own membership.
	 */
	private void updateItem(Arena arena, int updateSlot) {
		Team ateam = arena.getArenaTeams().get(Integer.valueOf(updateSlot));
		// A slot with no team has nothing to redraw, so nothing changes.
		if (isNull((Object) ateam)) {
			return;
		}
		// Only cached arena players whose open menu has the same title as this menu receive the
		// new icon; everyone else is skipped.
		for (Iterator<Player> iterator = arena.getCached().iterator(); iterator.hasNext();) {
			Player s = iterator.next();
			MenuInterface openedInventoryOBJ = plugin.getMenuManager().getOpenedMenu(s);
			if (isNull(openedInventoryOBJ)) {
				continue;
			}
			Inventory openedInventory = openedInventoryOBJ.getInventory();
			if ((openedInventory == null)
					|| (!openedInventory.getTitle().equals(this.inventory.getTitle())))
				continue;
			ItemStack itemStack;
			if (ateam.getPlayers().isEmpty()) {
				itemStack = new ItemStack(Material.matchMaterial(this.config.getString(strings[22])), 1, (short) ((byte) this.config.getInt(strings[23])));
			} else if (ateam.isFull()) {
				itemStack = new ItemStack(Material.matchMaterial(this.config.getString(strings[24])), 1, (short) ((byte) this.config.getInt(strings[25])));
			} else
				itemStack = new ItemStack(Material.matchMaterial(this.config.getString(strings[26])), 1, (short) ((byte) this.config.getInt(strings[27])));

			ItemBuilder item = new ItemBuilder(itemStack);
			item.setAmount(ateam.getPlayers().size());
			item.setName(this.plugin.text(s, this.config.getString(strings[28]).replace(strings[29], ateam.getName())));
			for (Iterator<String> iterator1 = this.config.getStringList(strings[30]).iterator(); iterator1.hasNext();) {
				String s1 = iterator1.next();
				if (s1.contains(strings[31])) {
					if ((ateam.getPlayers().isEmpty())) {
						item.addLoreLine(this.plugin.text(s, this.config.getString(strings[32])));
					} else {
						int index = 0;
						for (Iterator<Player> iterator2 = ateam.getPlayers().iterator(); iterator2.hasNext();) {
							Player cs = iterator2.next();
							if (index < 5) {
								item.addLoreLine(plugin.text(s, this.config.getString(strings[33]).replace(strings[34], cs.getName())));
								index++;
							} else {
								break;
							}
						}
					}
				} else if (s1.contains(strings[35])) {
					if (ateam.getPlayers().contains(s)) {
						item.addLoreLine(this.plugin.text(s, this.config.getString(strings[36])));
					} else if (ateam.isFull()) {
						item.addLoreLine(this.plugin.text(s, this.config.getString(strings[37])));
					} else {
						item.addLoreLine(this.plugin.text(s, this.config.getString(strings[38])));
					}
				} else {
					item.addLoreLine(this.plugin.text(s, s1));
				}
			}
			// The new icon is written straight into that viewer's open inventory at the given
			// slot.
			openedInventory.setItem(updateSlot, item.build());
		}
	}

	@Override
	public MenuInterface close() {
		this.player.closeInventory();
		return this;
	}

	/**
	 * Both update hooks do nothing here; redraws happen through updateItem() after a click.
	 */
	@Override
	public MenuInterface update() {
		return this;
	}

	@Override
	public MenuInterface update(int slot) {
		return this;
	}

	/**
	 * Closing needs no cleanup, because team membership lives in the player's data, not in the
	 * menu.
	 */
	@Override
	public MenuInterface onClose(InventoryCloseEvent event) {
		return this;
	}

	/**
	 * The raw slot is used as the team key, and clicks on slots with no team do nothing. A click
	 * is refused with a message in the player's language if the player is already a member or the
	 * team is full. Otherwise the player leaves the old team, its remaining members are told, the
	 * player joins the new team, all of its members are told, and both icons are redrawn.
	 */
	@Override
	public MenuInterface onClick(InventoryClickEvent event) {
		HData data = this.plugin.getGameManager().getData(this.player);
		Arena arena = (Arena) data.getObject(DataType.ARENA);
		// With no arena in the player's data the click is ignored.
		if (isNull((Object) arena)) {
			return this;
		}

		Team team = arena.getArenaTeams().get(event.getRawSlot());

		if (isNotNull((Object) team)) {
			if (team.getPlayers().contains(this.player)) {
				this.player.sendMessage(this.plugin.text(this.player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(strings[20])));
				return this;
			}

			if (team.isFull()) {
				this.player.sendMessage(this.plugin.text(this.player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(strings[21])));
				return this;
			}

			if (isNotNull(data.getObject(DataType.TEAM))) {
				Team oldteam = (Team) data.getObject(DataType.TEAM);
				// The player is removed before notifying, so only the remaining members get the
				// leave message. The team's identifier is then passed to updateItem() as its slot
				// key.
				oldteam.getPlayers().remove(this.player);
				data.setObject(DataType.TEAM, null);

				oldteam.getPlayers().forEach(s -> {
					HData other = plugin.getGameManager().getData(s);
					s.sendMessage(this.plugin.text(s, this.plugin.getMessages(other.getString(DataType.LANG)).getString(strings[41]).replace(strings[42], this.player.getName())));
				});

				updateItem(arena, oldteam.getIdentifier());
			}

			// The player is added before notifying, so the joiner also receives the join message.
			team.getPlayers().add(this.player);
			data.setObject(DataType.TEAM, team);

			team.getPlayers().forEach(s -> {
						HData other = plugin.getGameManager().getData(s);
						s.sendMessage(this.plugin.text(s, this.plugin.getMessages(other.getString(DataType.LANG)).getString(strings[39]).replace(strings[40], this.player.getName())));
					});
			// Redrawing the new team after the old one refreshes both counts for every matching
			// viewer.
			updateItem(arena, team.getIdentifier());
		}
		return this;
	}

	@Override
	public FileConfiguration getConfig() {
		return this.config;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public MenuType getType() {
		return this.menuType;
	}

	@Override
	public HashMap<Integer, MenuIcon> getIcons() {
		// This menu keeps no icon map, so callers receive null.
		return null;
	}

	@Override
	public Inventory getInventory() {
		return this.inventory;
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	private static boolean isNotNull(Object object) {
		return object != null;
	}

	/**
	 * Strict less-than; it serves as the loop bound in decodeXor().
	 */
	private static boolean isLess(int n, int n22) {
		if (n < n22) {
			return true;
		}
		return false;
	}

	/**
	 * Fills all 43 entries once, each through one of the three decoders below. Any entry whose
	 * decryption fails is left null.
	 */
	private static void initStrings() {
		strings = new String[43];
		MenuTeam.strings[0] = MenuTeam.decodeXor("", "");
		MenuTeam.strings[1] = MenuTeam.decodeXor("", "");
		MenuTeam.strings[2] = MenuTeam.decodeXor("", "");
		MenuTeam.strings[3] = MenuTeam.decryptWithDigestKey("", "");
		MenuTeam.strings[4] = MenuTeam.decryptDes("", "");
		MenuTeam.strings[5] = MenuTeam.decryptDes("", "");
		MenuTeam.strings[6] = MenuTeam.decryptWithDigestKey("", "");
		MenuTeam.strings[7] = MenuTeam.decryptDes("", "");
		MenuTeam.strings[8] = MenuTeam.decryptWithDigestKey("", "");
		MenuTeam.strings[9] = MenuTeam.decryptDes("", "");
		MenuTeam.strings[10] = MenuTeam.decodeXor("", "");
		MenuTeam.strings[11] = MenuTeam.decryptDes("", "");
		MenuTeam.strings[12] = MenuTeam.decryptWithDigestKey("", "");
		MenuTeam.strings[13] = MenuTeam.decryptDes("", "");
		MenuTeam.strings[14] = MenuTeam.decryptWithDigestKey("", "");
		MenuTeam.strings[15] = MenuTeam.decodeXor("", "");
		MenuTeam.strings[16] = MenuTeam.decodeXor("", "");
		MenuTeam.strings[17] = MenuTeam.decodeXor("", "");
		MenuTeam.strings[18] = MenuTeam.decodeXor("", "");
		MenuTeam.strings[19] = MenuTeam.decryptWithDigestKey("", "");
		MenuTeam.strings[20] = MenuTeam.decryptDes("", "");
		MenuTeam.strings[21] = MenuTeam.decodeXor("", "");
		MenuTeam.strings[22] = MenuTeam.decryptDes("", "");
		MenuTeam.strings[23] = MenuTeam.decodeXor("", "");
		MenuTeam.strings[24] = MenuTeam.decryptWithDigestKey("", "");
		MenuTeam.strings[25] = MenuTeam.decodeXor("", "");
		MenuTeam.strings[26] = MenuTeam.decodeXor("", "");
		MenuTeam.strings[27] = MenuTeam.decryptDes("", "");
		MenuTeam.strings[28] = MenuTeam.decodeXor("", "");
		MenuTeam.strings[29] = MenuTeam.decodeXor("", "");
		MenuTeam.strings[30] = MenuTeam.decodeXor("", "");
		MenuTeam.strings[31] = MenuTeam.decryptDes("", "");
		MenuTeam.strings[32] = MenuTeam.decodeXor("", "");
		MenuTeam.strings[33] = MenuTeam.decryptDes("", "");
		MenuTeam.strings[34] = MenuTeam.decryptWithDigestKey("", "");
		MenuTeam.strings[35] = MenuTeam.decryptWithDigestKey("", "");
		MenuTeam.strings[36] = MenuTeam.decryptDes("", "");
		MenuTeam.strings[37] = MenuTeam.decryptWithDigestKey("", "");
		MenuTeam.strings[38] = MenuTeam.decryptDes("", "");
		MenuTeam.strings[39] = MenuTeam.decodeXor("", "");
		MenuTeam.strings[40] = MenuTeam.decodeXor("", "");
		MenuTeam.strings[41] = MenuTeam.decodeXor("", "");
		MenuTeam.strings[42] = MenuTeam.decryptDes("", "");
	}

	/**
	 * Base64-decodes the first argument and decrypts it with DES. The key is the first eight bytes
	 * of a message digest of the second argument. Any failure prints the stack trace and returns
	 * null.
	 */
	private static String decryptDes(String string, String string2) {
		try {
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Works like decryptDes(), but uses the whole digest as the key and names its own key and
	 * cipher algorithms. Failures likewise print the stack trace and return null.
	 */
	private static String decryptWithDigestKey(String string, String string2) {
		try {
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)),
					"");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Base64-decodes the first argument to UTF-8 text, then XORs each character with the key
	 * characters in turn, wrapping round the key. For example, a three-character key applies key
	 * characters 0, 1, 2, 0, 1 to a five-character text.
	 */
	private static String decodeXor(String string, String string2) {
		String s = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] characters = string2.toCharArray();
		int i = 0;
		char[] s2 = s.toCharArray();
		int i2 = s2.length;
		int j = 0;
		while (isLess(j, i2)) {
			sb.append((char) (s2[j] ^ characters[i++ % characters.length]));
			++j;
		}
		return String.valueOf(sb);
	}

	static {
		// Runs once when the class is initialised, so the table is ready before any constructor
		// reads entries 0 and 1.
		MenuTeam.initStrings();
	}
}
