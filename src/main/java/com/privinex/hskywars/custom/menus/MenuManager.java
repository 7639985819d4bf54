/*
 * Keeps a set of inventory menus for each online player, built from the YAML files in one plugin
 * data folder, and sends Bukkit inventory events to whichever of those menus the player has open.
 * reload rebuilds the table of action handlers and copies bundled menu files into the folder when
 * the folder is missing. It then collects the files whose names end in a fixed suffix and clears
 * and rebuilds every online player's menus, and joining players get theirs through the same load
 * step. Clicks and closes are matched to a menu by comparing the player's top inventory with the
 * menu's inventory. Folder, file and configuration key text comes from a static table filled when
 * the class loads.
 */
package com.privinex.hskywars.custom.menus;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.api.exception.HMenuException;
import com.privinex.hskywars.custom.menus.actions.ActionBuyBalloon;
import com.privinex.hskywars.custom.menus.actions.ActionBuyCage;
import com.privinex.hskywars.custom.menus.actions.ActionBuyKillEffect;
import com.privinex.hskywars.custom.menus.actions.ActionBuyKit;
import com.privinex.hskywars.custom.menus.actions.ActionBuyPerk;
import com.privinex.hskywars.custom.menus.actions.ActionBuySound;
import com.privinex.hskywars.custom.menus.actions.ActionBuyTaunt;
import com.privinex.hskywars.custom.menus.actions.ActionBuyTrail;
import com.privinex.hskywars.custom.menus.actions.ActionBuyWinEffect;
import com.privinex.hskywars.custom.menus.actions.ActionChestVote;
import com.privinex.hskywars.custom.menus.actions.ActionClose;
import com.privinex.hskywars.custom.menus.actions.ActionCommand;
import com.privinex.hskywars.custom.menus.actions.ActionConnect;
import com.privinex.hskywars.custom.menus.actions.ActionDeselect;
import com.privinex.hskywars.custom.menus.actions.ActionEventsVote;
import com.privinex.hskywars.custom.menus.actions.ActionHealthVote;
import com.privinex.hskywars.custom.menus.actions.ActionMessage;
import com.privinex.hskywars.custom.menus.actions.ActionOpen;
import com.privinex.hskywars.custom.menus.actions.ActionProjectileVote;
import com.privinex.hskywars.custom.menus.actions.ActionSelectBalloon;
import com.privinex.hskywars.custom.menus.actions.ActionSelectCage;
import com.privinex.hskywars.custom.menus.actions.ActionSelectKillEffect;
import com.privinex.hskywars.custom.menus.actions.ActionSelectKit;
import com.privinex.hskywars.custom.menus.actions.ActionSelectPerk;
import com.privinex.hskywars.custom.menus.actions.ActionSelectSound;
import com.privinex.hskywars.custom.menus.actions.ActionSelectTaunt;
import com.privinex.hskywars.custom.menus.actions.ActionSelectTrail;
import com.privinex.hskywars.custom.menus.actions.ActionSelectWinEffect;
import com.privinex.hskywars.custom.menus.actions.ActionSound;
import com.privinex.hskywars.custom.menus.actions.ActionSpectatorOption;
import com.privinex.hskywars.custom.menus.actions.ActionTimeVote;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;

public class MenuManager implements Listener {
   private final HSkyWars plugin;
   /**
    * Menu files found by the last reload. load reads every one of them for each player, so a file
    * added to the folder is not used until reload runs again.
    */
   private final List<File> files;
   /**
    * One handler per MenuAction, filled by reload and handed out as the live map by
    * getMenuActions.
    */
   private final HashMap<MenuAction, MenuActionInterface> menuActions;
   /**
    * Menus per player, keyed by file name after one suffix replacement. A player is present only
    * from load until quit or until reload clears the map.
    */
   private final HashMap<Player, HashMap<String, MenuInterface>> menus;
   // Encoded string table, decoded once when the class is loaded
   private static String[] strings;

   static {
      // Runs before any constructor, so reload and load can index the table as soon as an instance
      // exists.
      loadStrings();
   }

   public MenuManager(HSkyWars plugin) {
      this.plugin = plugin;
      this.menus = new HashMap<>();
      this.files = new ArrayList<>();
      this.menuActions = new HashMap<>();
      // reload clears all three collections, so they must be created before this call. Calling it
      // here gives menus to players who are already online when the manager is built.
      this.reload();
   }

   /**
    * Each slot is filled by one of three decoding routines. Two of them catch their own errors and
    * leave null in the slot, while an exception inside decryptXor is not caught and would stop the
    * class from initializing.
    */
   private static void loadStrings() {
      strings = new String[45];
      strings[0] = decryptHashedKey("", "");
      strings[1] = decryptDes("", "");
      strings[2] = decryptHashedKey("", "");
      strings[3] = decryptXor("", "");
      strings[4] = decryptDes("", "");
      strings[5] = decryptXor("", "");
      strings[6] = decryptXor("", "");
      strings[7] = decryptDes("", "");
      strings[8] = decryptDes("", "");
      strings[9] = decryptHashedKey("", "");
      strings[10] = decryptXor("", "");
      strings[11] = decryptHashedKey("", "");
      strings[12] = decryptDes("", "");
      strings[13] = decryptHashedKey("", "");
      strings[14] = decryptHashedKey("", "");
      strings[15] = decryptDes("", "");
      strings[16] = decryptHashedKey("", "");
      strings[17] = decryptXor("", "");
      strings[18] = decryptHashedKey("", "");
      strings[19] = decryptDes("", "");
      strings[20] = decryptDes("", "");
      strings[21] = decryptDes("", "");
      strings[22] = decryptXor("", "");
      strings[23] = decryptXor("", "");
      strings[24] = decryptXor("", "");
      strings[25] = decryptXor("", "");
      strings[26] = decryptDes("", "");
      strings[27] = decryptDes("", "");
      strings[28] = decryptDes("", "");
      strings[29] = decryptHashedKey("", "");
      strings[30] = decryptDes("", "");
      strings[31] = decryptDes("", "");
      strings[32] = decryptDes("", "");
      strings[33] = decryptXor("", "");
      strings[34] = decryptDes("", "");
      strings[35] = decryptHashedKey("", "");
      strings[36] = decryptXor("", "");
      strings[37] = decryptXor("", "");
      strings[38] = decryptHashedKey("", "");
      strings[39] = decryptDes("", "");
      strings[40] = decryptHashedKey("", "");
      strings[41] = decryptXor("", "");
      strings[42] = decryptDes("", "");
      strings[43] = decryptXor("", "");
      strings[44] = decryptDes("", "");
   }

   /**
    * Hashes the UTF-8 bytes of the key string with the named digest and uses the whole digest as
    * the secret key. It then decrypts the Base64-decoded data and reads the plaintext as UTF-8.
    * Any exception is printed and null is returned.
    */
   private static String decryptHashedKey(String data, String key) {
      try {
         SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
               .digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(Cipher.DECRYPT_MODE, spec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
               StandardCharsets.UTF_8);
      } catch (Exception exception) {
         exception.printStackTrace();
         return null;
      }
   }

   private static String decryptDes(String data, String key) {
      try {
         SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
               .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
         // With the standard JCE provider, the bare name "DES" selects ECB mode with PKCS5
         // padding, so the decoded input must be a whole number of 8-byte blocks.
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(Cipher.DECRYPT_MODE, spec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
               StandardCharsets.UTF_8);
      } catch (Exception exception) {
         exception.printStackTrace();
         return null;
      }
   }

   /**
    * Base64-decodes the data into text and XORs each character with the key character at the same
    * position, wrapping around the key. For example, data character 'a' (0x61) paired with key
    * character 'B' (0x42) gives 0x23, which is '#'.
    */
   private static String decryptXor(String data, String key) {
      String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder builder = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = 0;
      char[] dataChars = decoded.toCharArray();
      for (int index = 0; index < dataChars.length; index++) {
         // keyIndex modulo the key length cycles through the key. With a 3-character key,
         // positions 0 to 4 use key characters 0, 1, 2, 0, 1.
         builder.append((char) (dataChars[index] ^ keyChars[keyIndex % keyChars.length]));
         keyIndex++;
      }
      return String.valueOf(builder);
   }

   @EventHandler
   public void onClick(InventoryClickEvent event) {
      Player player = (Player)event.getWhoClicked();
      // Players with no loaded menus skip the lookup, so their clicks are left untouched.
      if (this.menus.containsKey(player)) {
         MenuInterface openedMenu = this.getOpenedMenu(player);
         // Only clicks whose event inventory is the open menu's own inventory are handled. Clicks
         // in any other inventory pass through uncancelled.
         if (openedMenu != null && openedMenu.getInventory() != null && openedMenu.getInventory().equals(event.getInventory())) {
            openedMenu.onClick(event);
            // The icon runs only when the slot has an entry in the icon map and the clicked item
            // appears in the menu's contents. The menu's general onClick has already run by this
            // point.
            if (openedMenu.getIcons() != null && openedMenu.getInventory().contains(event.getCurrentItem()) && openedMenu.getIcons().containsKey(event.getSlot())) {
               MenuIcon icon = openedMenu.getIcons().get(event.getSlot());
               icon.onClick(event.getClick());
            }

            // Cancelled whether or not an icon matched, so items cannot be moved inside any
            // matched menu.
            event.setCancelled(true);
         }

      }
   }

   /**
    * Returns the live map, so changes made by callers change what the event handlers see.
    */
   public HashMap<Player, HashMap<String, MenuInterface>> getMenus() {
      return this.menus;
   }

   /**
    * Walks the player's menus and returns the first whose inventory equals the top inventory of
    * the open view and whose contents match element by element. HashMap order is unspecified, so
    * if two menus would match, either may win. Returns null when the player has no entry or
    * nothing matches.
    */
   public MenuInterface getOpenedMenu(Player player) {
      if (this.menus.containsKey(player)) {
         Iterator<MenuInterface> iterator = this.menus.get(player).values().iterator();

         while(iterator.hasNext()) {
            MenuInterface menu = iterator.next();
            Inventory topInventory = player.getOpenInventory().getTopInventory();
            if (topInventory.equals(menu.getInventory()) && Arrays.equals(topInventory.getContents(), menu.getInventory().getContents())) {
               return menu;
            }
         }

         return null;
      } else {
         return null;
      }
   }

   /**
    * Returns the first of the player's menus with type ARENAS, whether or not it is open. In load,
    * only MenuArenas is given that type.
    */
   public MenuInterface getArenasMenu(Player player) {
      if (this.getMenus().containsKey(player)) {
         Iterator<MenuInterface> iterator = this.getMenus().get(player).values().iterator();

         while(iterator.hasNext()) {
            MenuInterface menu = iterator.next();
            if (menu.getType().equals(MenuType.ARENAS)) {
               return menu;
            }
         }

         return null;
      } else {
         return null;
      }
   }

   public MenuInterface getMenuException(Player player, String name) {
      if (this.menus.containsKey(player) && this.menus.get(player).containsKey(name)) {
         return this.menus.get(player).get(name);
      } else {
         // sneakyThrow throws the HMenuException unchecked, so this method needs no throws clause.
         // Writing "throw" in front only tells the compiler that this branch never returns.
         throw sneakyThrow(new HMenuException(strings[34] + name + strings[35]));
      }
   }

   /**
    * Same lookup as getMenuException, but a missing menu is printed and turned into null. The
    * instanceof test is needed because the compiler cannot see that HMenuException can reach this
    * catch.
    */
   public MenuInterface getMenu(Player player, String name) {
      try {
         return this.getMenuException(player, name);
      } catch (Exception exception) {
         // getMenuException throws HMenuException without declaring it
         if (!(exception instanceof HMenuException)) {
            // Any other exception is rethrown unchanged.
            throw exception;
         }
         exception.printStackTrace();
         return null;
      }
   }

   /**
    * T is inferred as RuntimeException at the call site and the cast is erased, so the original
    * throwable is thrown as it is, without checked-exception rules. The RuntimeException return
    * type only lets callers write "throw sneakyThrow(...)".
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   @EventHandler
   public void onQuit(PlayerQuitEvent event) {
      // Dropping the entry lets load build fresh menus on the next join, since load skips players
      // it already holds.
      this.menus.remove(event.getPlayer());
   }

   @EventHandler
   public void onClose(InventoryCloseEvent event) {
      Player player = (Player)event.getPlayer();
      if (this.menus.containsKey(player)) {
         MenuInterface openedMenu = this.getOpenedMenu(player);
         // Forwards the close only when the closing inventory is the matched menu's own inventory.
         if (openedMenu != null && openedMenu.getInventory() != null && openedMenu.getInventory().equals(event.getInventory())) {
            openedMenu.onClose(event);
         }

      }
   }

   /**
    * Rebuilds everything in order: the action handlers, then the file list, then the menus of
    * every online player. Menu objects held elsewhere are no longer in the map afterwards.
    */
   public void reload() {
      // Cleared and refilled with 31 handlers, each built with the plugin, so the map never keeps
      // an instance from an earlier reload.
      this.menuActions.clear();
      this.menuActions.put(MenuAction.CLOSE, new ActionClose(this.plugin));
      this.menuActions.put(MenuAction.COMMAND, new ActionCommand(this.plugin));
      this.menuActions.put(MenuAction.SERVER, new ActionConnect(this.plugin));
      this.menuActions.put(MenuAction.MESSAGE, new ActionMessage(this.plugin));
      this.menuActions.put(MenuAction.OPEN, new ActionOpen(this.plugin));
      this.menuActions.put(MenuAction.SOUND, new ActionSound(this.plugin));
      this.menuActions.put(MenuAction.CHEST_VOTE, new ActionChestVote(this.plugin));
      this.menuActions.put(MenuAction.HEALTH_VOTE, new ActionHealthVote(this.plugin));
      this.menuActions.put(MenuAction.PROJECTILE_VOTE, new ActionProjectileVote(this.plugin));
      this.menuActions.put(MenuAction.EVENTS_VOTE, new ActionEventsVote(this.plugin));
      this.menuActions.put(MenuAction.TIME_VOTE, new ActionTimeVote(this.plugin));
      this.menuActions.put(MenuAction.SELECT_KIT, new ActionSelectKit(this.plugin));
      this.menuActions.put(MenuAction.SPECTATOR_OPTION, new ActionSpectatorOption(this.plugin));
      this.menuActions.put(MenuAction.BUY_PERK, new ActionBuyPerk(this.plugin));
      this.menuActions.put(MenuAction.BUY_KIT, new ActionBuyKit(this.plugin));
      this.menuActions.put(MenuAction.BUY_CAGE, new ActionBuyCage(this.plugin));
      this.menuActions.put(MenuAction.BUY_BALLOON, new ActionBuyBalloon(this.plugin));
      this.menuActions.put(MenuAction.BUY_WINEFFECT, new ActionBuyWinEffect(this.plugin));
      this.menuActions.put(MenuAction.BUY_KILLEFFECT, new ActionBuyKillEffect(this.plugin));
      this.menuActions.put(MenuAction.BUY_TRAIL, new ActionBuyTrail(this.plugin));
      this.menuActions.put(MenuAction.BUY_SOUND, new ActionBuySound(this.plugin));
      this.menuActions.put(MenuAction.BUY_TAUNT, new ActionBuyTaunt(this.plugin));
      this.menuActions.put(MenuAction.SELECT_CAGE, new ActionSelectCage(this.plugin));
      this.menuActions.put(MenuAction.SELECT_BALLOON, new ActionSelectBalloon(this.plugin));
      this.menuActions.put(MenuAction.SELECT_WINEFFECT, new ActionSelectWinEffect(this.plugin));
      this.menuActions.put(MenuAction.SELECT_KILLEFFECT, new ActionSelectKillEffect(this.plugin));
      this.menuActions.put(MenuAction.SELECT_TRAIL, new ActionSelectTrail(this.plugin));
      this.menuActions.put(MenuAction.SELECT_SOUND, new ActionSelectSound(this.plugin));
      this.menuActions.put(MenuAction.SELECT_TAUNT, new ActionSelectTaunt(this.plugin));
      this.menuActions.put(MenuAction.SELECT_PERK, new ActionSelectPerk(this.plugin));
      this.menuActions.put(MenuAction.DESELECT, new ActionDeselect(this.plugin));
      // Cleared so that files deleted from the folder drop out of the list.
      this.files.clear();
      File folder = new File(this.plugin.getDataFolder(), strings[0]);
      // The bundled files are copied only when the folder is missing, and saveResource with true
      // overwrites any file of the same name. An existing folder never receives new default files.
      if (!folder.exists()) {
         folder.mkdir();
         this.plugin.saveResource(strings[1], true);
         this.plugin.saveResource(strings[2], true);
         this.plugin.saveResource(strings[3], true);
         this.plugin.saveResource(strings[4], true);
         this.plugin.saveResource(strings[5], true);
         this.plugin.saveResource(strings[6], true);
         this.plugin.saveResource(strings[7], true);
         this.plugin.saveResource(strings[8], true);
         this.plugin.saveResource(strings[9], true);
         this.plugin.saveResource(strings[10], true);
         this.plugin.saveResource(strings[11], true);
         this.plugin.saveResource(strings[12], true);
         this.plugin.saveResource(strings[13], true);
         this.plugin.saveResource(strings[14], true);
         this.plugin.saveResource(strings[15], true);
         this.plugin.saveResource(strings[16], true);
         this.plugin.saveResource(strings[17], true);
         this.plugin.saveResource(strings[18], true);
         this.plugin.saveResource(strings[19], true);
         this.plugin.saveResource(strings[20], true);
         this.plugin.saveResource(strings[21], true);
         this.plugin.saveResource(strings[22], true);
         this.plugin.saveResource(strings[23], true);
         this.plugin.saveResource(strings[24], true);
         this.plugin.saveResource(strings[25], true);
         this.plugin.saveResource(strings[26], true);
         this.plugin.saveResource(strings[27], true);
         this.plugin.saveResource(strings[28], true);
         this.plugin.saveResource(strings[29], true);
         this.plugin.saveResource(strings[30], true);
         this.plugin.saveResource(strings[31], true);
         this.plugin.saveResource(strings[32], true);
      }

      File[] folderFiles = folder.listFiles();
      int length = folderFiles.length;

      for(int index = 0; index < length; ++index) {
         File file = folderFiles[index];
         // Keeps only direct entries whose names end in the suffix from slot 33. Subfolders are
         // not searched.
         if (file.getName().endsWith(strings[33])) {
            this.files.add(file);
         }
      }

      this.menus.clear();
      // The map is emptied first because load skips players that already have an entry. Without
      // the clear, online players would keep menus built from the old files.
      Bukkit.getOnlinePlayers().forEach(this::load);
   }

   @EventHandler
   public void onJoin(PlayerJoinEvent event) {
      this.load(event.getPlayer());
   }

   public HashMap<MenuAction, MenuActionInterface> getMenuActions() {
      return this.menuActions;
   }

   /**
    * For each stored file, parses the YAML again and picks a menu class. If the key from slot 36
    * is set, three key and value pairs are compared case-insensitively in order (spectator, team,
    * arenas) and the first match wins. A file without that key becomes a MenuCustom of type
    * CUSTOM.
    */
   private void load(Player player) {
      if (!this.menus.containsKey(player)) {
         HashMap<String, MenuInterface> playerMenus = new HashMap<>();
         Iterator<File> iterator = this.files.iterator();

         while(iterator.hasNext()) {
            File file = iterator.next();
            FileConfiguration configuration = YamlConfiguration.loadConfiguration(file);
            MenuInterface menu = null;
            // Only the MenuCustom branch uses this value. The other branches pass their own fixed
            // type.
            MenuType type = MenuType.CUSTOM;
            if (configuration.isSet(strings[36])) {
               if (configuration.getString(strings[37]).equalsIgnoreCase(strings[38])) {
                  menu = new MenuSpectator(this.plugin, player, file, MenuType.PLAYERS);
               } else if (configuration.getString(strings[39]).equalsIgnoreCase(strings[40])) {
                  menu = new MenuTeam(this.plugin, player, file, MenuType.TEAM);
               } else if (configuration.getString(strings[41]).equalsIgnoreCase(strings[42])) {
                  menu = new MenuArenas(this.plugin, player, file, MenuType.ARENAS);
               }
            } else {
               menu = new MenuCustom(this.plugin, player, file, type);
            }

            // A file whose set key matches none of the three values produces no menu and is
            // skipped.
            if (menu == null) {
               continue;
            }
            // The map key is the file name with the slot-43 text replaced by the slot-44 text. If
            // two files give the same key, the one listed later replaces the earlier one, and
            // listFiles order is unspecified.
            playerMenus.put(file.getName().replace(strings[43], strings[44]), menu);
         }

         // Stored even when empty, so the player counts as loaded and later calls do not rebuild
         // the menus.
         this.menus.put(player, playerMenus);
      }

   }
}
