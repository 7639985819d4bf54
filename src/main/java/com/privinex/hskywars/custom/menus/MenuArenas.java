/*
 * Builds and runs a paged chest menu that lists game arenas for one player and reacts to clicks in
 * it. open() filters the arenas by a chosen or current arena type, lays out up to 21 arena icons
 * per page, and adds page buttons and two join buttons. Each item carries an NBT tag, and onClick
 * reads that tag back to turn pages, toggle favourites or put the player into an arena. All config
 * keys and tag names come from a static string table that the class static initializer fills
 * through three decoders, using a table of integer indices.
 */
package com.privinex.hskywars.custom.menus;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.ArenaState;
import com.privinex.hskywars.arenas.ArenaType;
import com.privinex.hskywars.arenas.queue.Queue;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.util.ItemBuilder;
import com.privinex.hskywars.util.NBTEditor;
import com.cryptomorin.xseries.XMaterial;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * One instance per player: it holds that player, its loaded YAML config and its current page, and
 * it registers itself as an event listener.
 */
public class MenuArenas implements Listener, MenuInterface {
    private final HSkyWars plugin;
    private final Random random;
    private final FileConfiguration config;
    private final String name;
    private final Player player;
    private final MenuType menuType;
    private Inventory inventory;

    /**
     * The page is 1-based; open() resets any value below 1 back to 1.
     */
    private int page = 1;

    public MenuArenas(final HSkyWars plugin, final Player player, final File fileName, final MenuType menuType) {
        this.plugin = plugin;
        this.random = new Random();
        this.menuType = menuType;
        this.player = player;
        this.config = YamlConfiguration.loadConfiguration(fileName);
        // The menu name is the config file name with one string from the constant table replaced
        // by another.
        this.name = fileName.getName().replace(stringConstants[intConstants[1]], stringConstants[intConstants[0]]);
        // Every new instance registers itself with Bukkit's plugin manager, so several live menus
        // can receive the same events. onClick tells them apart by comparing inventories.
        this.plugin.getServer().getPluginManager().registerEvents(this, this.plugin);
    }

    public static void update(Arena arena) {

    }

    @Override
    public MenuInterface update() {
        return this;
    }

    @Override
    public MenuInterface update(final int i) {
        return this;
    }

    @Override
    public MenuInterface open() {
        // A page below 1 would give a negative start index for subList, so it is clamped to 1
        // first.
        if (this.page < 1) this.page = 1;

        // The arena map's values are copied into a new list so the removeIf filtering below does
        // not touch the arena manager's own collection.
        List<Arena> arenas = new ArrayList<>(this.plugin.getArenaManager().getArenas().values());
        HData data = this.plugin.getGameManager().getData(this.player);
        ArenaType arenaGroup = null;
        // An arena type stored for this player in the game manager's arenas-menu map takes
        // priority. Otherwise the type of the arena the player is in is used, and with neither,
        // all arenas are listed and arenaGroup stays null.
        if (this.plugin.getGameManager().getArenasMenu().containsKey(this.player)) {
            arenaGroup = this.plugin.getGameManager().getArenasMenu().get(this.player);

            arenas.removeIf(a -> !a.isArenaType(this.plugin.getGameManager().getArenasMenu().get(this.player)));
        } else {
            if (data.getObject(DataType.ARENA) != null) {
                Arena arena = (Arena) data.getObject(DataType.ARENA);
                arenaGroup = arena.getArenaType();

                arenas.removeIf(a -> !a.isArenaType(arena.getArenaType()));
            }
        }

        final int maxSlots = 21;

        // Each page shows 21 arenas. With 50 arenas, page 2 takes indexes 21 to 42, and page 3
        // starts at 42 with its end clamped from 63 down to 50.
        final int start = maxSlots * (this.page - 1);
        int end = start + maxSlots;
        if (end > arenas.size()) end = arenas.size();

        final List<Arena> arenaList = new ArrayList<>(arenas.subList(start, end));

        // A 54-slot chest has six rows of nine; the title comes from config and is passed through
        // the plugin's per-player text formatting.
        this.inventory = Bukkit.createInventory(null, 54, this.plugin.text(this.player, this.config.getString(stringConstants[intConstants[4]])));

        // slot is the inventory position and c counts the arena icons placed so far, starting at
        // 1.
        int slot = 10;
        int c = 1;

        for (final Arena arena : arenaList) {
            if (c > maxSlots) break;

            // jump over the menu border to the next row
            if (c == 8 || c == 15 || c == 22) {
                // Trace: icons 1 to 7 fill slots 10 to 16, then slot is 17, and at c == 8 it jumps
                // to 19. Icons 8 to 14 take slots 19 to 25, then slot 26 becomes 28 for icons 15
                // to 21 in slots 28 to 34.
                slot += 2;
            }

            // The icon material is looked up by a config key built from the arena's lower-cased
            // state. If the name does not match, matchXMaterial returns an empty Optional and
            // get() throws.
            ItemBuilder builder = new ItemBuilder(XMaterial.matchXMaterial(this.config.getString(stringConstants[intConstants[9]] + arena.getArenaState().toString().toLowerCase() + stringConstants[intConstants[10]])).get());
            // For firework-star icons, a favourite arena takes the favourite colour when that key
            // is set. Otherwise it takes the colour set for its state, and if neither is set the
            // charge is left unchanged.
            if (builder.getMaterial().equals(XMaterial.FIREWORK_STAR) && (data.getList(DataType.FAVORITE_ARENAS).contains(arena.getName()) && config.isSet(stringConstants[intConstants[11]]))) {
                builder.setFireworkCharge(this.plugin.getUtil().stringToColor(this.config.getString(stringConstants[intConstants[12]])));
            } else if (builder.getMaterial().equals(XMaterial.FIREWORK_STAR) && this.config.isSet(stringConstants[intConstants[13]] + arena.getArenaState().toString().toLowerCase() + stringConstants[intConstants[6]])) {
                builder.setFireworkCharge(this.plugin.getUtil().stringToColor(this.config.getString(stringConstants[intConstants[14]] + arena.getArenaState().toString().toLowerCase() + stringConstants[intConstants[5]])));
            }

            // Comparing parsed Bukkit materials matches a player head whatever name the XMaterial
            // was matched from.
            if (builder.getMaterial().parseMaterial().equals(XMaterial.PLAYER_HEAD.parseMaterial())) {

                if (data.getList(DataType.FAVORITE_ARENAS).contains(arena.getName()) && config.isSet(stringConstants[intConstants[15]])) {
                    // The configured head value must contain the separator, because both split[0]
                    // and split[1] are read; the second part has a placeholder replaced by the
                    // viewer's name.
                    final String[] split = this.config.getString(stringConstants[intConstants[16]]).split(stringConstants[intConstants[17]]);
                    builder.setItemStack(this.plugin.getUtil().getCustomHead(split[0], split[1].replace(stringConstants[intConstants[18]], this.player.getName()), 1, this.player));
                } else if (this.config.isSet(stringConstants[intConstants[7]] + arena.getArenaState().toString().toLowerCase() + stringConstants[intConstants[19]])) {
                    final String[] split = this.config.getString(stringConstants[intConstants[20]] + arena.getArenaState().toString().toLowerCase() + stringConstants[intConstants[21]]).split(stringConstants[intConstants[22]]);
                    builder.setItemStack(this.plugin.getUtil().getCustomHead(split[0], split[1].replace(stringConstants[intConstants[23]], this.player.getName()), 1, this.player));
                }
            }

            // applyAttributes runs before the name is set, and the configured name has a
            // placeholder replaced by the arena name.
            builder.applyAttributes().setName(this.plugin.text(this.player, this.config.getString(stringConstants[intConstants[2]]).replace(stringConstants[intConstants[8]], arena.getName())));

            // Each configured lore line gets several placeholders filled in. They are a favourite
            // or non-favourite text, the max and current player counts, the state name from the
            // player's language messages with colours stripped, and the arena type name from the
            // same messages.
            this.config.getStringList(stringConstants[intConstants[24]]).forEach(lore -> builder.addLoreLine(this.plugin.text(this.player, lore.replace(stringConstants[intConstants[63]], data.getList(DataType.FAVORITE_ARENAS).contains(arena.getName()) ? this.config.getString(stringConstants[intConstants[65]]) : this.config.getString(stringConstants[intConstants[64]])).replace(stringConstants[intConstants[66]], String.valueOf(arena.getMaxPlayers())).replace(stringConstants[intConstants[67]], ChatColor.stripColor(this.plugin.text(this.plugin.getMessages(data.getString(DataType.LANG)).getString(stringConstants[intConstants[68]] + arena.getArenaState().toString())))).replace(stringConstants[intConstants[69]], String.valueOf(arena.getPlayers().size())).replace(stringConstants[intConstants[70]], this.plugin.getMessages(data.getString(DataType.LANG)).getString(stringConstants[intConstants[71]] + arena.getArenaType().toString())))));

            // The stack size shows how many players are in the arena. An empty arena still shows 1
            // because a stack cannot hold 0 items, and 3 players give a stack of 3.
            builder.setAmount(Math.max(1, arena.getPlayers().size()));

            // The arena name is stored as an NBT string on the item, and onClick reads it back to
            // find the arena again.
            this.inventory.setItem(slot, NBTEditor.setItemTag(builder.build(), arena.getName(), stringConstants[intConstants[25]]));
            slot++;
            c++;
        }

        // A next button appears only if arenas remain after this page. With 50 arenas, page 2
        // shows it (50 > 42) but page 3 does not (50 > 63 is false).
        if (arenas.size() > maxSlots * this.page) {
            ItemBuilder builder = new ItemBuilder(XMaterial.matchXMaterial(this.config.getString(stringConstants[intConstants[26]])).get());

            builder.setName(this.plugin.text(this.player, this.config.getString(stringConstants[intConstants[27]]).replace(stringConstants[intConstants[28]], String.valueOf(this.page + 1))));

            this.config.getStringList(stringConstants[intConstants[29]]).forEach(loreItem -> builder.addLoreLine(this.plugin.text(this.player, loreItem.replace(stringConstants[intConstants[62]], String.valueOf(this.page + 1)))));

            // The slot comes from config, and the tag holds the target page number as an int that
            // onClick assigns to page.
            this.inventory.setItem(this.config.getInt(stringConstants[intConstants[30]]), NBTEditor.setItemTag(builder.build(), this.page + 1, stringConstants[intConstants[31]]));
        }

        // A previous button exists only from page 2 on, and its tag holds page - 1.
        if (this.page > 1) {
            final ItemBuilder builder = new ItemBuilder(XMaterial.matchXMaterial(this.config.getString(stringConstants[intConstants[32]])).get());

            builder.setName(this.plugin.text(this.player, this.config.getString(stringConstants[intConstants[33]]).replace(stringConstants[intConstants[34]], String.valueOf(this.page - 1))));

            this.config.getStringList(stringConstants[intConstants[35]]).forEach(loreItem -> builder.addLoreLine(this.plugin.text(this.player, loreItem.replace(stringConstants[intConstants[61]], String.valueOf(this.page - 1)))));

            this.inventory.setItem(this.config.getInt(stringConstants[intConstants[36]]), NBTEditor.setItemTag(builder.build(), this.page - 1, stringConstants[intConstants[37]]));
        }

        final ItemBuilder builder = new ItemBuilder(XMaterial.matchXMaterial(this.config.getString(stringConstants[intConstants[38]])).get());

        builder.setName(this.plugin.text(this.player, this.config.getString(stringConstants[intConstants[39]])));

        this.config.getStringList(stringConstants[intConstants[40]]).forEach(loreItem -> builder.addLoreLine(this.plugin.text(this.player, loreItem)));

        // The button tag holds the filtered arena type's name. When no type was chosen it holds a
        // fixed fallback string, which onClick recognises with equalsIgnoreCase.
        this.inventory.setItem(this.config.getInt(stringConstants[intConstants[41]]), NBTEditor.setItemTag(builder.build(), arenaGroup != null ? arenaGroup.toString() : stringConstants[intConstants[42]], stringConstants[intConstants[43]]));

        final ItemBuilder builder2 = new ItemBuilder(XMaterial.matchXMaterial(this.config.getString(stringConstants[intConstants[44]])).get());

        builder2.setName(this.plugin.text(this.player, this.config.getString(stringConstants[intConstants[45]])));

        this.config.getStringList(stringConstants[intConstants[46]]).forEach(loreItem -> builder2.addLoreLine(this.plugin.text(this.player, loreItem)));

        // This second button carries the same type-or-fallback value under a different tag key, so
        // onClick sends it down a different branch.
        this.inventory.setItem(this.config.getInt(stringConstants[intConstants[47]]), NBTEditor.setItemTag(builder2.build(), arenaGroup != null ? arenaGroup.toString() : stringConstants[intConstants[48]], stringConstants[intConstants[49]]));
        // Every open() builds a new Inventory and assigns it to the field, so onClick only accepts
        // clicks in the most recent one.
        this.player.openInventory(this.inventory);

        return this;
    }

    @Override
    public MenuInterface close() {
        this.player.closeInventory();

        return this;
    }

    @Override
    public MenuInterface onClick(final InventoryClickEvent event) {
        // Only events on this menu's current inventory are handled; other menus and inventories
        // fall through unchanged.
        if (event.getInventory().equals(this.inventory)) {
            Player player = (Player) event.getWhoClicked();
            // Favourites and language are read from the menu owner's data, while joins and
            // messages use the player who clicked.
            HData data = this.plugin.getGameManager().getData(this.player);

            // The clicked item must be one of this menu's own items before any tag is checked. The
            // branches are tried in order: page tag, arena tag, queue-join tag, then
            // favourite-join tag.
            if (event.getCurrentItem() != null && this.inventory.contains(event.getCurrentItem())) {
                event.setCancelled(true);
                ItemStack clickedItem = event.getCurrentItem();
                if (NBTEditor.contains(clickedItem, stringConstants[intConstants[50]])) {
                    // The new page is rebuilt through open(), which also re-applies the arena-type
                    // filter.
                    this.page = NBTEditor.getInt(clickedItem, stringConstants[intConstants[51]]);
                    this.open();
                } else if (NBTEditor.contains(clickedItem, stringConstants[intConstants[52]])) {
                    // The arena is looked up again by name, so one removed since the menu was
                    // drawn gives null and the click does nothing.
                    Arena arena = this.plugin.getArenaManager().getArena(NBTEditor.getString(clickedItem, stringConstants[intConstants[53]]));

                    if (arena != null) {
                        // A right click toggles the arena's name in the favourites list and
                        // reopens the menu so colours, heads and lore reflect the change. Any
                        // other click joins the arena.
                        if (event.isRightClick()) {
                            if (data.getList(DataType.FAVORITE_ARENAS).contains(arena.getName())) {
                                data.getList(DataType.FAVORITE_ARENAS).remove(arena.getName());
                            } else {
                                data.getList(DataType.FAVORITE_ARENAS).add(arena.getName());
                            }

                            this.open();
                        } else {
                            arena.addPlayer(player);
                        }
                    }
                } else if (NBTEditor.contains(clickedItem, stringConstants[intConstants[54]])) {
                    String type = NBTEditor.getString(clickedItem, stringConstants[intConstants[3]]);
                    Arena arena;

                    // The fallback value asks the queue for any arena. Otherwise the tag must be
                    // an exact ArenaType constant name, or valueOf throws
                    // IllegalArgumentException.
                    if (type.equalsIgnoreCase(stringConstants[intConstants[55]])) {
                        arena = Queue.getInstance().getArena();
                    } else {
                        arena = Queue.getInstance().getArena(ArenaType.valueOf(type));
                    }

                    // When the queue has no arena, a message from the player's language file is
                    // sent instead of joining.
                    if (arena == null) {
                        player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(stringConstants[intConstants[56]])));
                    } else {
                        arena.addPlayer(player);
                    }
                } else if (NBTEditor.contains(clickedItem, stringConstants[intConstants[57]])) {
                    String type = NBTEditor.getString(clickedItem, stringConstants[intConstants[58]]);

                    // Builds a list of the owner's favourite arenas that still exist in the arena
                    // manager, keeping the manager's iteration order.
                    List<Arena> arenas = new ArrayList<>();
                    plugin.getArenaManager().getArenas().values().forEach(a -> {
                        if (data.getList(DataType.FAVORITE_ARENAS).contains(a.getName())) {
                            arenas.add(a);
                        }
                    });
                    // Unless the tag holds the fallback value, only favourites of that type are
                    // kept. The type is upper-cased here, so the tag may be in any case.
                    if (!type.equalsIgnoreCase(stringConstants[intConstants[59]]))
                        arenas.removeIf(a -> !a.isArenaType(ArenaType.valueOf(type.toUpperCase())));
                    // Only arenas in the STARTING or WAITTING state can be joined this way.
                    arenas.removeIf(a -> !a.isArenaState(ArenaState.STARTING) && !a.isArenaState(ArenaState.WAITTING));
                    if (arenas.isEmpty()) {
                        player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(stringConstants[intConstants[60]])));
                    } else {
                        Collections.shuffle(arenas);

                        // The join target is a random entry of the shuffled list, so any matching
                        // favourite can be picked.
                        arenas.get(this.random.nextInt(arenas.size())).addPlayer(player);
                    }
                }
            }
            // Every click while this menu's inventory is the clicked view is cancelled, including
            // clicks on empty slots or untagged items, so nothing can be taken out.
            event.setCancelled(true);
        }
        return this;
    }

    @Override
    public MenuInterface onClose(final InventoryCloseEvent event) {
        // The player's stored arena-type choice is dropped, so the next open() falls back to the
        // current arena's type or to all arenas.
        this.plugin.getGameManager().getArenasMenu().remove(this.player);

        return this;
    }


    @Override
    public MenuType getType() {
        return this.menuType;
    }

    @Override
    public Inventory getInventory() {
        // Null until open() has run once.
        return this.inventory;
    }

    @Override
    public HashMap<Integer, MenuIcon> getIcons() {
        // Returns null; this menu places its items directly in open() and keeps no icon map.
        return null;
    }


    @Override
    public FileConfiguration getConfig() {
        return this.config;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Holds the indices into stringConstants and a few values the decoders use, such as the array
     * length, the cipher mode and the key length.
     */
    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
    }

    private static void initIntConstants() {
        // 73 entries: indices 0 to 71 address strings, and entry 72 gives the string table's
        // length.
        intConstants = new int[73];
        intConstants[0] = " ".length();
        intConstants[1] = (0x3C ^ 0x2D ^ (0x4F ^ 0x48)) & (144 ^ 177 ^ (12 ^ 59) ^ -" ".length());
        intConstants[2] = 162 ^ 183;
        intConstants[3] = 85 ^ 99;
        intConstants[4] = "  ".length();
        intConstants[5] = 57 ^ 51;
        intConstants[6] = 191 ^ 184 ^ (179 ^ 188);
        intConstants[7] = 190 ^ 177;
        intConstants[8] = 43 ^ 57 ^ (144 ^ 148);
        intConstants[9] = "   ".length();
        intConstants[10] = 47 ^ 43;
        intConstants[11] = 245 ^ 154 ^ (170 ^ 192);
        intConstants[12] = 110 ^ 104;
        intConstants[13] = 122 ^ 125;
        intConstants[14] = 28 ^ 21;
        intConstants[15] = 122 ^ 113;
        intConstants[16] = 63 ^ 51;
        intConstants[17] = 39 ^ 79 ^ (73 ^ 44);
        intConstants[18] = 32 + 83 - 61 + 83 ^ 29 + 83 - 107 + 130;
        intConstants[19] = 249 ^ 191 ^ (77 ^ 27);
        intConstants[20] = 20 ^ 5;
        intConstants[21] = 143 ^ 157;
        intConstants[22] = 5 ^ 22;
        intConstants[23] = 26 ^ 14;
        intConstants[24] = 201 ^ 191 ^ (114 ^ 19);
        intConstants[25] = 112 ^ 118 ^ (80 ^ 78);
        intConstants[26] = 31 ^ 6;
        intConstants[27] = 58 ^ 32;
        intConstants[28] = 170 ^ 177;
        intConstants[29] = 11 ^ 49 ^ (111 ^ 73);
        intConstants[30] = 17 ^ 12;
        intConstants[31] = 38 + 61 - 37 + 124 ^ 159 + 138 - 154 + 21;
        intConstants[32] = 83 ^ 33 ^ (171 ^ 198);
        intConstants[33] = 86 + 22 - 90 + 109 ^ (26 ^ 69);
        intConstants[34] = 155 ^ 186;
        intConstants[35] = 26 ^ 59 ^ "   ".length();
        intConstants[36] = 27 ^ 56;
        intConstants[37] = 126 ^ 90;
        intConstants[38] = 114 + 87 - 162 + 146 ^ 82 + 58 - 39 + 55;
        intConstants[39] = 229 ^ 195;
        intConstants[40] = 57 + 35 - 20 + 65 ^ 166 + 42 - 185 + 151;
        intConstants[41] = 143 ^ 167;
        intConstants[42] = 3 ^ 27 ^ (241 ^ 192);
        intConstants[43] = 70 ^ 108;
        intConstants[44] = 6 ^ 45;
        intConstants[45] = 57 ^ 84 ^ (235 ^ 170);
        intConstants[46] = 159 ^ 178;
        intConstants[47] = 46 ^ 0;
        intConstants[48] = 94 + 31 - 111 + 116 ^ 157 + 118 - 118 + 16;
        intConstants[49] = 36 ^ 20;
        intConstants[50] = 46 ^ 31;
        intConstants[51] = 118 ^ 73 ^ (85 ^ 88);
        intConstants[52] = 53 ^ 6;
        intConstants[53] = 246 ^ 176 ^ (40 ^ 90);
        intConstants[54] = 234 ^ 141 ^ (116 ^ 38);
        intConstants[55] = 148 ^ 163;
        intConstants[56] = 255 ^ 199;
        intConstants[57] = 181 ^ 136 ^ (61 ^ 57);
        intConstants[58] = 252 ^ 198;
        intConstants[59] = 109 ^ 86;
        intConstants[60] = 5 + 23 - -48 + 60 ^ 108 + 156 - 161 + 77;
        intConstants[61] = 33 ^ 28;
        intConstants[62] = 89 ^ 103;
        intConstants[63] = 11 + 101 - 85 + 114 ^ 173 + 57 - 182 + 130;
        intConstants[64] = 109 + 188 - 149 + 86 ^ 167 + 111 - 156 + 48;
        intConstants[65] = 59 ^ 122;
        intConstants[66] = 255 ^ 189;
        intConstants[67] = 92 + 23 - -59 + 23 ^ 26 + 41 - 18 + 85;
        intConstants[68] = 89 ^ 29;
        intConstants[69] = 222 ^ 132 ^ (64 ^ 95);
        intConstants[70] = 154 ^ 130 ^ (116 ^ 42);
        intConstants[71] = 225 ^ 166;
        intConstants[72] = 136 + 16 - 112 + 160 ^ 14 + 66 - 18 + 66;
    }
    private static void initStringConstants() {
        // Each entry is filled by one of the three decoders. An entry whose decryption throws is
        // stored as null.
        stringConstants = new String[intConstants[72]];
        stringConstants[intConstants[1]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[4]] = decryptDes("", "");
        stringConstants[intConstants[9]] = xorDecode("", "");
        stringConstants[intConstants[10]] = decryptDes("", "");
        stringConstants[intConstants[11]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[12]] = xorDecode("", "");
        stringConstants[intConstants[13]] = decryptDes("", "");
        stringConstants[intConstants[6]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[14]] = xorDecode("", "");
        stringConstants[intConstants[5]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[15]] = xorDecode("", "");
        stringConstants[intConstants[16]] = xorDecode("", "");
        stringConstants[intConstants[17]] = decryptDes("", "");
        stringConstants[intConstants[18]] = xorDecode("", "");
        stringConstants[intConstants[7]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[19]] = xorDecode("", "");
        stringConstants[intConstants[20]] = xorDecode("", "");
        stringConstants[intConstants[21]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[22]] = decryptDes("", "");
        stringConstants[intConstants[23]] = xorDecode("", "");
        stringConstants[intConstants[2]] = xorDecode("", "");
        stringConstants[intConstants[8]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[24]] = decryptDes("", "");
        stringConstants[intConstants[25]] = xorDecode("", "");
        stringConstants[intConstants[26]] = decryptDes("", "");
        stringConstants[intConstants[27]] = decryptDes("", "");
        stringConstants[intConstants[28]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[29]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[30]] = xorDecode("", "");
        stringConstants[intConstants[31]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[32]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[33]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[34]] = decryptDes("", "");
        stringConstants[intConstants[35]] = xorDecode("", "");
        stringConstants[intConstants[36]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[37]] = decryptDes("", "");
        stringConstants[intConstants[38]] = xorDecode("", "");
        stringConstants[intConstants[39]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[40]] = xorDecode("", "");
        stringConstants[intConstants[41]] = xorDecode("", "");
        stringConstants[intConstants[42]] = xorDecode("", "");
        stringConstants[intConstants[43]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[44]] = decryptDes("", "");
        stringConstants[intConstants[45]] = xorDecode("", "");
        stringConstants[intConstants[46]] = decryptDes("", "");
        stringConstants[intConstants[47]] = decryptDes("", "");
        stringConstants[intConstants[48]] = xorDecode("", "");
        stringConstants[intConstants[49]] = decryptDes("", "");
        stringConstants[intConstants[50]] = decryptDes("", "");
        stringConstants[intConstants[51]] = xorDecode("", "");
        stringConstants[intConstants[52]] = xorDecode("", "");
        stringConstants[intConstants[53]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[54]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[3]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[55]] = decryptDes("", "");
        stringConstants[intConstants[56]] = xorDecode("", "");
        stringConstants[intConstants[57]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[58]] = decryptDes("", "");
        stringConstants[intConstants[59]] = xorDecode("", "");
        stringConstants[intConstants[60]] = decryptDes("", "");
        stringConstants[intConstants[61]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[62]] = decryptDes("", "");
        stringConstants[intConstants[63]] = decryptDes("", "");
        stringConstants[intConstants[64]] = xorDecode("", "");
        stringConstants[intConstants[65]] = decryptDes("", "");
        stringConstants[intConstants[66]] = xorDecode("", "");
        stringConstants[intConstants[67]] = xorDecode("", "");
        stringConstants[intConstants[68]] = xorDecode("", "");
        stringConstants[intConstants[69]] = decryptDes("", "");
        stringConstants[intConstants[70]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[71]] = decryptDes("", "");
    }

    private static String xorDecode(String in, String key) {
        // The input is Base64-decoded into a UTF-8 string before the XOR pass.
        String inDecoded = new String(Base64.getDecoder().decode(in.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder out = new StringBuilder();

        char[] keyChars = key.toCharArray();
        // The key position starts at intConstants[1] and advances once per character.
        int keyIdx = intConstants[1];

        for (final char nextInKey : inDecoded.toCharArray()) {
            // Each character is XORed with a key character chosen cyclically. With a
            // three-character key and start index s, character i uses key[(s + i) % 3].
            out.append((char) (nextInKey ^ keyChars[keyIdx++ % keyChars.length]));
        }

        return String.valueOf(out);
    }

    private static String decryptWithDigestKey(String in, String key) {
        try {
            // The key bytes are the message digest of the key string, used whole as the secret
            // key.
            final SecretKeySpec skeyspec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");

            final Cipher cipher = Cipher.getInstance("");

            // intConstants[4] is passed as the Cipher operation mode.
            cipher.init(intConstants[4], skeyspec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(in.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String in, String key) {
        try {
            // The digest is cut or zero-padded by Arrays.copyOf to intConstants[6] bytes before
            // being used as the DES key.
            final SecretKeySpec skeyspec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[6]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");

            cipher.init(intConstants[4], skeyspec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(in.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Static comparison helpers; each simply returns the result of its single operator on its
     * arguments.
     */
    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isGreaterThan(int a, int b) {
        return a > b;
    }

    private static boolean isZero(int a) {
        return a == 0;
    }

    private static boolean isNonZero(int a) {
        return a != 0;
    }

    private static boolean isNotEqual(int a, int b) {
        return a != b;
    }
}
