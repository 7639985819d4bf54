/*
 * Handles the plugin's main command by lowercasing the first argument, matching it by hash code
 * and then by equality against entries of a static string table, and mapping it to an action
 * number that a second switch runs. The actions print per-player purchase counts to the console,
 * open a named menu for a permitted player, send a clickable link message, show license or arena
 * summaries to one specific sender name, or reload every configuration and manager of the plugin
 * in a fixed order. Two static tables, ints and strings, are filled once in the static
 * initializer, ints first, because initStrings and the decoders index into it. Every message,
 * permission node and subcommand name is read from strings, whose entries come from decodeXor or
 * from the two cipher helpers, and the cipher helpers yield null on any failure.
 */
package com.privinex.hskywars.commands;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.api.exception.HMenuException;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.util.FancyMessage;
import com.privinex.hskywars.util.License;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Command executor that keeps only the plugin reference per instance, while all of its text and
 * index constants live in class-wide static tables.
 */
public class MainCommand implements CommandExecutor {
   /**
    * Shared by all instances, sized by ints[44] and filled by initStrings; an entry is null when
    * its cipher helper failed, and such a null is used as it is by the comparisons and messages
    * below.
    */
   private static String[] strings;
   /**
    * Index and constant table of 45 entries; it must be filled before strings, because initStrings
    * takes both the array size and every slot index from it.
    */
   private static int[] ints;
   private final HSkyWars plugin;

   /**
    * Callers turn a boolean test into 1 or 0 before calling, so isZero(x ? 1 : 0) is simply the
    * negation of x.
    */
   private static boolean isZero(int value) {
      boolean result;
      if (value == 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   // Decrypts a Base64 value with a cipher key taken from the digest of the given key.
   private static String decryptWithDigestKey(String encryptedValue, String key) {
      try {
         MessageDigest digest = MessageDigest.getInstance("");
         SecretKeySpec secretKey = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(ints[3], secretKey);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedValue.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * The early exits return ints[0] != 0, which is true, while the final return gives false;
    * Bukkit reacts to false by sending the command's usage text.
    */
   public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] arg) {
      // With no arguments (fewer than ints[0], which is 1), each line of the help list under key
      // strings[ints[1]] is sent from the messages for a null language, and true is returned. This
      // guard keeps arg[ints[1]] below in range.
      if (isLessThan(arg.length, ints[0])) {
         this.plugin.getMessages((String)null).getStringList(strings[ints[1]]).forEach((msg) -> {
            sender.sendMessage(this.plugin.text(msg));
         });
         return ints[0] != 0;
      }
      // ints[1] is 0, so this is the first argument; action starts at ints[2], which is -1, a
      // value no case of the second switch matches, so unknown words fall through to the final
      // return.
      String subCommand = arg[ints[1]].toLowerCase();
      int action = ints[2];
      // A hash code only preselects a case, and each case still compares with equals against its
      // table entry, so a different word with an equal hash leaves action at -1.
      switch (subCommand.hashCode()) {
         case -1406328437:
            if (isNonZero(subCommand.equals(strings[ints[5]]) ? 1 : 0)) {
               action = ints[4];
               if (((0x22 ^ 0x7b ^ (0xb ^ 0x17)) & (47 + 113 - 34 + 117 ^ 104 + 21 - -32 + 25 ^ -" ".length()))
                     > "   ".length()) {
                  return ((0x52 ^ 0x5e ^ " ".length())
                        & ((0x1c ^ 5) & ~(0x25 ^ 0x3c) ^ (0x30 ^ 0x3d) ^ -" ".length()) & 1) != 0;
               }
            }
            break;
         case -934641255:
            if (isNonZero(subCommand.equals(strings[ints[8]]) ? 1 : 0)) {
               action = ints[7];
            }
            break;
         case -819951495:
            if (isNonZero(subCommand.equals(strings[ints[6]]) ? 1 : 0)) {
               action = ints[5];
               if ("   ".length() == 0) {
                  return ((69 + 3 - -58 + 31 ^ 157 + 113 - 122 + 43)
                        & (0x57 ^ 0x6d ^ (0x7e ^ 0x5a) ^ -" ".length()) & 1) != 0;
               }
            }
            break;
         case 3347807:
            if (isNonZero(subCommand.equals(strings[ints[3]]) ? 1 : 0)) {
               // ints[0] is 1, one of the two values that run the shared menu body.
               action = ints[0];
               if ("  ".length() == 0) {
                  return ((0x31 ^ 0x34 ^ (0x83 ^ 0xb8)) & (0xa1 ^ 0x80 ^ (0x4d ^ 0x52) ^ -" ".length()) & 1) != 0;
               }
            }
            break;
         case 94420535:
            if (isNonZero(subCommand.equals(strings[ints[0]]) ? 1 : 0)) {
               // ints[1] is 0, the console listing of online players.
               action = ints[1];
               if ("   ".length() == 0) {
                  return ((0xe ^ 0x6c) & ~(0x70 ^ 0x12) & 1) != 0;
               }
            }
            break;
         case 94627080:
            if (isNonZero(subCommand.equals(strings[ints[7]]) ? 1 : 0)) {
               action = ints[6];
               if (" ".length() <= 0) {
                  return ((0x67 ^ 0x72) & ~(0x2e ^ 0x3b) & 1) != 0;
               }
            }
            break;
         case 103782132:
            if (isNonZero(subCommand.equals(strings[ints[4]]) ? 1 : 0)) {
               // ints[3] is 2, which runs the same menu body as action 1.
               action = ints[3];
               if (-" ".length() != -" ".length()) {
                  return ((0xbf ^ 0x84) & ~(0x52 ^ 0x69) & 1) != 0;
               }
            }
            break;
         default:
            break;
      }

      switch (action) {
         case 0:
         {
            // Action 0 writes one console line per online player: the name, the separator
            // strings[ints[9]] and the number of entries in that player's PURCHASED_CAGES list;
            // the sender receives nothing.
            Iterator iterator = Bukkit.getOnlinePlayers().iterator();

            while (isNonZero(iterator.hasNext() ? 1 : 0)) {
               Player target = (Player)iterator.next();
               HData targetData = this.plugin.getGameManager().getData(target);
               System.out.println(target.getName() + strings[ints[9]] + targetData.getList(DataType.PURCHASED_CAGES).size());
               if (-"   ".length() >= 0) {
                  return ((0x39 ^ 0x2a) & ~(0x16 ^ 5) & 1) != 0;
               }
            }
            if (((0x3d ^ 0x54 ^ (0x7e ^ 0x1a)) & (75 + 174 - 159 + 98 ^ 4 + 121 - -10 + 42 ^ -" ".length()))
                  != 0) {
               return ((8 + 90 - 58 + 135 ^ 134 + 12 - 44 + 36) & (0x79 ^ 0x72 ^ (0xeb ^ 0xc5) ^ -" ".length())
                     & 1) != 0;
            }
            break;
         }
         case 1:
         case 2:
         {
            // Actions 1 and 2 share this body; a missing permission is answered from the message
            // file chosen by the player's stored LANG value, and true is returned.
            Player player = (Player)sender;
            HData data = this.plugin.getGameManager().getData(player);
            if (isZero(sender.hasPermission(strings[ints[10]]) ? 1 : 0)) {
               player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(strings[ints[11]])));
               return ints[0] != 0;
            }

            // Fewer than ints[3] (2) arguments means no menu name was given, so only the usage
            // line strings[ints[12]] is sent; otherwise the second argument, arg[ints[0]], names
            // the menu.
            if (isLessThan(arg.length, ints[3])) {
               player.sendMessage(this.color(strings[ints[12]]));
               if ("   ".length() != "   ".length()) {
                  return ((62 + 17 - 5 + 69 ^ 54 + 95 - 125 + 108)
                        & (97 + 64 - 104 + 70 ^ (0x45 ^ 0x31) ^ -" ".length()) & 1) != 0;
               }
               break;
            }

            // If getMenuException throws HMenuException, no menu is opened and strings[ints[13]]
            // is sent instead.
            try {
               this.plugin.getMenuManager().getMenuException(player, arg[ints[0]]).open();
            } catch (HMenuException e) {
               player.sendMessage(this.color(strings[ints[13]]));
               if ((0x46 ^ 0x43) <= 0) {
                  return ((0x4a ^ 0x1b) & ~(0x91 ^ 0xc0) & 1) != 0;
               }
               break;
            }
            if (((1 ^ 0x22) & ~(0x99 ^ 0xba)) != 0) {
               return ((0x8c ^ 0x85) & ~(0x93 ^ 0x9a) & 1) != 0;
            }
            break;
         }
         case 3:
         {
            // Action 3 builds one chat component with hover text strings[ints[15]] and a click
            // that opens the URL in strings[ints[16]], then sends it only to the sender.
            FancyMessage fm = new FancyMessage(strings[ints[14]]);
            fm.hover(new String[]{strings[ints[15]]}).click(ClickEvent.Action.OPEN_URL, strings[ints[16]]).build().send(sender);
            if ((134 + 42 - 38 + 37 ^ 77 + 153 - 218 + 159) <= 0) {
               return ((0x7f ^ 0x49 ^ (0xcb ^ 0xa3)) & (0xf2 ^ 0x84 ^ (0xae ^ 0x86) ^ -" ".length()) & 1) != 0;
            }
            break;
         }
         case 4:
         {
            // Action 4 is shown only to a sender whose name equals strings[ints[17]] exactly, case
            // included; anyone else gets strings[ints[18]].
            if (isZero(sender.getName().equals(strings[ints[17]]) ? 1 : 0)) {
               sender.sendMessage(this.color(strings[ints[18]]));
               "".length();
               if ("  ".length() < 0) {
                  return ("  ".length() & ~"  ".length() & 1) != 0;
               }
               break;
            }

            License lic = License.getInstance();
            sender.sendMessage(this.color(strings[ints[19]]));
            sender.sendMessage(this.color(strings[ints[20]]));
            sender.sendMessage(this.color(strings[ints[21]]));
            // The version shown is the one in the plugin's description file.
            sender.sendMessage(this.color(strings[ints[22]] + this.plugin.getDescription().getVersion()));
            sender.sendMessage(this.color(strings[ints[23]]));
            String userName;
            // When the license's user name equals its USER value, the fixed text strings[ints[25]]
            // replaces the name; the USER value is appended after strings[ints[26]] in both cases.
            if (isNonZero(lic.getUserName().equals(lic.getUSER()) ? 1 : 0)) {
               userName = strings[ints[25]];
               "".length();
               if (((0xcb ^ 0x9c) & ~(0x1c ^ 0x4b)) > 0) {
                  return ((0x98 ^ 0x85) & ~(0x16 ^ 0xb) & 1) != 0;
               }
            } else {
               userName = lic.getUserName();
            }
            sender.sendMessage(this.color(strings[ints[24]] + userName + strings[ints[26]] + lic.getUSER()));
            sender.sendMessage(this.color(strings[ints[27]] + lic.getUNIQUEID()));
            sender.sendMessage(this.color(strings[ints[28]]));
            sender.sendMessage(this.color(strings[ints[29]]));
            sender.sendMessage(this.color(strings[ints[30]]));
            "".length();
            if ("  ".length() < -" ".length()) {
               return ((91 + 14 - -32 + 31 ^ 92 + 117 - 183 + 146)
                     & (0xef ^ 0xa2 ^ (0x74 ^ 0x3d) ^ -" ".length()) & 1) != 0;
            }
            break;
         }
         case 5:
         {
            // Action 5 is restricted the same way, by comparing the sender name with
            // strings[ints[31]].
            if (isZero(sender.getName().equals(strings[ints[31]]) ? 1 : 0)) {
               sender.sendMessage(this.color(strings[ints[32]]));
               if (null != null) {
                  return ((0x3b ^ 0x75 ^ (0x5f ^ 0x31))
                        & (7 + 133 - 12 + 31 ^ 8 + 183 - 0 + 0 ^ -" ".length()) & 1) != 0;
               }
               break;
            }

            sender.sendMessage(this.color(strings[ints[33]]));
            sender.sendMessage(this.color(strings[ints[34]]));
            sender.sendMessage(this.color(strings[ints[35]]));
            sender.sendMessage(this.color(strings[ints[36]] + this.plugin.getArenaManager().getArenas().size()));
            // Sums getMaxPlayers over every arena, starting from ints[1], which is 0. With two
            // arenas of 8 and 12 players the line shows 20, and with no arenas it shows 0; the
            // count line above uses the size of the same map.
            int maxPlayers = ints[1];
            Iterator iterator = this.plugin.getArenaManager().getArenas().values().iterator();

            while (isNonZero(iterator.hasNext() ? 1 : 0)) {
               maxPlayers += ((Arena)iterator.next()).getMaxPlayers();
               if (((0x20 ^ 0x50 ^ (0x4d ^ 0x3a)) & (0xef ^ 0x8e ^ (0xf0 ^ 0x96) ^ -" ".length())) < 0) {
                  return ((83 + 119 - 130 + 149 ^ 42 + 123 - 119 + 82)
                        & (0x86 ^ 0xbc ^ (0x12 ^ 0x75) ^ -" ".length()) & 1) != 0;
               }
            }

            sender.sendMessage(this.color(strings[ints[37]] + maxPlayers));
            sender.sendMessage(this.color(strings[ints[38]]));
            sender.sendMessage(this.color(strings[ints[39]]));
            sender.sendMessage(this.color(strings[ints[40]]));
            if ((0x80 ^ 0x84) <= "   ".length()) {
               return ((0x48 ^ 0x59) & ~(0x36 ^ 0x27) & 1) != 0;
            }
            break;
         }
         case 6:
            // Only a Player lacking the permission strings[ints[41]] is refused here; the console
            // and any other non-player sender skip the check and always reach the reload.
            if (isZero(sender.hasPermission(strings[ints[41]]) ? 1 : 0)
                  && isNonZero(sender instanceof Player ? 1 : 0)) {
               Player player = (Player)sender;
               HData data = this.plugin.getGameManager().getData(player);
               player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(strings[ints[42]])));
               return ints[0] != 0;
            }
            // Each configuration file is reloaded before the manager that belongs to it, for
            // example getCages before getCagesManager. The rank manager saves before the ranks
            // file and the rank manager are reloaded, so its current state is written out before
            // being read back.
            this.plugin.getSettings().reload();
            this.plugin.getCages().reload();
            this.plugin.getCagesManager().reload();
            this.plugin.getWineffects().reload();
            this.plugin.getWinEffectManager().reload();
            this.plugin.reloadMessages();
            this.plugin.getItemManager().reload();
            this.plugin.getRankManager().save();
            this.plugin.getRanks().reload();
            this.plugin.getRankManager().reload();
            this.plugin.getSigns().reload();
            this.plugin.getSignManager().reload();
            this.plugin.getBalloons().reload();
            this.plugin.getBalloonManager().reload();
            this.plugin.getTrails().reload();
            this.plugin.getTrailManager().reload();
            this.plugin.getKillsounds().reload();
            this.plugin.getSoundManager().reload();
            this.plugin.getKilleffects().reload();
            this.plugin.getKillEffectManager().reload();
            this.plugin.getRewardManager().reload();
            this.plugin.getTaunts().reload();
            this.plugin.getTauntManager().reload();
            this.plugin.getMenuManager().reload();
            this.plugin.getTopManager().reload();
            this.plugin.getPerks().reload();
            this.plugin.getPerkManager().reload();
            this.plugin.getChestManager().reload();
            // The confirmation is sent only after every reload call has returned; an exception
            // from any of them ends the command before this line.
            sender.sendMessage(this.color(strings[ints[43]]));
            break;
         default:
            break;
      }

      // Reached by unknown subcommands and by every action that breaks out of the switch; ints[1]
      // is 0, so false is returned.
      return ints[1] != 0;
   }

   // Decrypts a Base64 value with DES, keyed by the first bytes of the key's digest.
   private static String decryptWithDes(String encryptedValue, String key) {
      try {
         MessageDigest digest = MessageDigest.getInstance("");
         SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), ints[9]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(ints[3], secretKey);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedValue.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public MainCommand(HSkyWars plugin) {
      this.plugin = plugin;
   }

   private static boolean isNonZero(int value) {
      boolean result;
      if (value != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   // Fills the string table used by the command.
   private static void initStrings() {
      // The array length comes from ints[44], and each slot index is read through ints. Every call
      // passes its own encoded value and key, and a slot stays null when its cipher helper fails.
      strings = new String[ints[44]];
      strings[ints[1]] = decodeXor("", "");
      strings[ints[0]] = decryptWithDigestKey("", "");
      strings[ints[3]] = decryptWithDigestKey("", "");
      strings[ints[4]] = decodeXor("", "");
      strings[ints[5]] = decodeXor("", "");
      strings[ints[6]] = decodeXor("", "");
      strings[ints[7]] = decryptWithDes("", "");
      strings[ints[8]] = decodeXor("", "");
      strings[ints[9]] = decryptWithDes("", "");
      strings[ints[10]] = decryptWithDes("", "");
      strings[ints[11]] = decodeXor("", "");
      strings[ints[12]] = decryptWithDes("", "");
      strings[ints[13]] = decryptWithDigestKey("", "");
      strings[ints[14]] = decryptWithDes("", "");
      strings[ints[15]] = decodeXor("", "");
      strings[ints[16]] = decryptWithDigestKey("", "");
      strings[ints[17]] = decodeXor("", "");
      strings[ints[18]] = decryptWithDes("", "");
      strings[ints[19]] = decryptWithDes("", "");
      strings[ints[20]] = decryptWithDigestKey("", "");
      strings[ints[21]] = decodeXor("", "");
      strings[ints[22]] = decryptWithDes("", "");
      strings[ints[23]] = decodeXor("", "");
      strings[ints[24]] = decryptWithDigestKey("", "");
      strings[ints[25]] = decryptWithDigestKey("", "");
      strings[ints[26]] = decryptWithDes("", "");
      strings[ints[27]] = decryptWithDes("", "");
      strings[ints[28]] = decryptWithDes("", "");
      strings[ints[29]] = decryptWithDes("", "");
      strings[ints[30]] = decryptWithDigestKey("", "");
      strings[ints[31]] = decryptWithDes("", "");
      strings[ints[32]] = decryptWithDigestKey("", "");
      strings[ints[33]] = decryptWithDes("", "");
      strings[ints[34]] = decodeXor("", "");
      strings[ints[35]] = decodeXor("", "");
      strings[ints[36]] = decryptWithDigestKey("", "");
      strings[ints[37]] = decodeXor("", "");
      strings[ints[38]] = decodeXor("", "");
      strings[ints[39]] = decodeXor("", "");
      strings[ints[40]] = decryptWithDigestKey("", "");
      strings[ints[41]] = decodeXor("", "");
      strings[ints[42]] = decodeXor("", "");
      strings[ints[43]] = decryptWithDes("",
            "");
   }

   /**
    * The character whose code is ints[39] is used as the alternate color prefix; every message
    * built from strings goes through here, while language-file messages go through plugin.text
    * instead.
    */
   private String color(String string) {
      return ChatColor.translateAlternateColorCodes((char)ints[39], string);
   }

   // Fills the integer table; every entry is written as a constant expression.
   private static void initInts() {
      // The 45 entries cover every index, 0 to 44, read across the class.
      ints = new int[45];
      // ints[0] is 1, the length of a one-character string. ints[1] below is 0, because both XOR
      // pairs give the same value and x & ~x is always 0.
      ints[0] = " ".length();
      ints[1] = (0xc9 ^ 0x84) & ~(0x73 ^ 0x3e);
      // ints[2] is -1; it is never used as an index, only as the starting action that no case
      // matches.
      ints[2] = -" ".length();
      ints[3] = "  ".length();
      ints[4] = "   ".length();
      ints[5] = 0x7f ^ 0x7b;
      ints[6] = 87 + 38 - 97 + 165 ^ 107 + 89 - 144 + 144;
      ints[7] = 86 + 60 - 142 + 129 ^ 114 + 16 - 119 + 120;
      ints[8] = 0x79 ^ 0x7e;
      ints[9] = 0x53 ^ 0x5b;
      ints[10] = 0xcf ^ 0xc6;
      ints[11] = 170 + 17 - 36 + 31 ^ 167 + 148 - 274 + 147;
      ints[12] = 0x21 ^ 0x2a;
      ints[13] = 115 + 38 - 32 + 46 ^ 25 + 2 - -29 + 115;
      ints[14] = 0x11 ^ 0x1c;
      ints[15] = 0x83 ^ 0x8d;
      ints[16] = 0xa0 ^ 0xaf;
      ints[17] = 0x9f ^ 0x8f;
      ints[18] = 0x61 ^ 0x4e ^ (0xaa ^ 0x94);
      ints[19] = 0x41 ^ 0xd ^ (0xed ^ 0xb3);
      ints[20] = 75 + 51 - 54 + 78 ^ 41 + 18 - -34 + 40;
      ints[21] = 0x16 ^ 2;
      ints[22] = 0x2b ^ 0x58 ^ (0x6f ^ 9);
      ints[23] = 121 + 160 - 150 + 35 ^ 109 + 115 - 136 + 88;
      ints[24] = 4 ^ 9 ^ (6 ^ 0x1c);
      ints[25] = 0x95 ^ 0x8d;
      ints[26] = 0xb2 ^ 0xab;
      ints[27] = 0x74 ^ 0x64 ^ (0x69 ^ 0x63);
      ints[28] = 0x4f ^ 0x79 ^ (0x8c ^ 0xa1);
      ints[29] = 17 + 61 - -21 + 90 ^ 154 + 37 - 170 + 140;
      ints[30] = 0x9e ^ 0x83;
      ints[31] = 0x34 ^ 0x2a;
      ints[32] = 0x17 ^ 8;
      ints[33] = 0xa1 ^ 0xa9 ^ (0xab ^ 0x83);
      ints[34] = 0xb9 ^ 0x98;
      ints[35] = 0xb7 ^ 0x95;
      ints[36] = 0xb ^ 0x28;
      ints[37] = 0x1c ^ 0x69 ^ (0xfb ^ 0xaa);
      ints[38] = 0x83 ^ 0xa6;
      ints[39] = 119 + 39 - 7 + 21 ^ 84 + 94 - 152 + 112;
      ints[40] = 0xa3 ^ 0x84;
      ints[41] = 0x49 ^ 6 ^ (0x48 ^ 0x2f);
      ints[42] = 1 ^ 0x28;
      ints[43] = 113 + 128 - 185 + 73 ^ 26 + 17 - -94 + 34;
      ints[44] = 9 ^ 0x22;
   }

   /**
    * The result is true only for a strict left < right; equal values give false.
    */
   private static boolean isLessThan(int left, int right) {
      boolean result;
      if (left < right) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   // Decodes a Base64 value and XORs it with the repeating key.
   private static String decodeXor(String string, String key) {
      // Base64 is decoded into a UTF-8 string first, so the XOR runs over chars, not raw bytes.
      // The key index wraps with modulo, so a key shorter than the text repeats: with a key of
      // length 3, the char at index 4 uses key char 1. An empty key makes the modulo divide by
      // zero and throws ArithmeticException.
      String decoded = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder builder = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = ints[1];
      char[] chars = decoded.toCharArray();
      int length = chars.length;
      int index = ints[1];

      while(isLessThan(index, length)) {
         char c = chars[index];
         builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         "".length();
         ++keyIndex;
         ++index;
         "".length();
         if ("  ".length() == 0) {
            return null;
         }
      }

      return String.valueOf(builder);
   }

   static {
      // initInts must run first, because initStrings sizes and indexes strings through ints, and
      // the decoders read ints[1], ints[3] and ints[9] while it runs.
      initInts();
      initStrings();
   }
}
