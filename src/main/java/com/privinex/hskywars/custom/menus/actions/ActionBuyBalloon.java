/*
 * Handles a menu action that sells balloons for points. replacement fills placeholders in menu
 * text with a status line for each balloon, taken from the menu config, and execute tries a
 * purchase and messages the player. Both read the player's HData and the balloon manager. execute
 * checks permission, then free, then already owned, then points, and only then deducts points and
 * records the balloon. All text keys and placeholders come from the static strings table, which
 * the static initializer fills before any instance method can run.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.balloons.Balloon;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class ActionBuyBalloon implements MenuActionInterface {

   private final HSkyWars plugin;
   /**
    * Each entry equals its own position. The values serve as an array size, a key length and a
    * cipher mode, and entries 0 and 1 give the false and true results of execute.
    */
   private static int[] indices;
   /**
    * Filled once by initStrings. Entries 0 to 8 are read by execute and entries 9 to 17 by
    * replacement.
    */
   private static String[] strings;

   public ActionBuyBalloon(HSkyWars plugin) {
      this.plugin = plugin;
   }

   @Override
   public String replacement(Player player, String id, String path, MenuInterface kit) {
      HData data = this.plugin.getGameManager().getData(player);
      for (Balloon balloon : this.plugin.getBalloonManager().getBalloons().values()) {
         // The placeholder built from strings[9], the lowercased name and strings[10] gets one of
         // four config strings, tested in this order: locked (the balloon needs permission and the
         // player has neither the general nor the per-balloon one), owned, short of points, or
         // buyable. For example, with price 500 and 320 points, strings[16] in the shortfall text
         // becomes "180". Text with no placeholder comes back unchanged.
         id = id.replace(strings[9] + balloon.getName().toLowerCase() + strings[10],
                 balloon.isPermission() && !player.hasPermission(strings[11]) && !player.hasPermission(strings[12] + balloon.getName().toLowerCase())
                         ? kit.getConfig().getString(strings[13])
                         : (data.getList(DataType.PURCHASED_BALLOONS).contains(balloon.getName())
                         ? kit.getConfig().getString(strings[14])
                         : (data.getInteger(DataType.POINTS) < balloon.getPrice()
                         ? kit.getConfig().getString(strings[15]).replace(strings[16], String.valueOf(balloon.getPrice() - data.getInteger(DataType.POINTS)))
                         : kit.getConfig().getString(strings[17]))));
      }

      return id;
   }

   @Override
   public boolean execute(Player player, String string, MenuInterface kit) {
      HData data = this.plugin.getGameManager().getData(player);
      Balloon balloon = this.plugin.getBalloonManager().getBalloon(string);
      // Same permission rule as replacement, checked against strings[0] and strings[1] plus the
      // lowercased id.
      if (balloon.isPermission() && !player.hasPermission(strings[0]) && !player.hasPermission(strings[1] + string.toLowerCase())) {
         player.sendMessage(
                 this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(strings[2]))
         );
         // indices[0] is 0, so this returns false. Every refusal branch returns false, and only a
         // completed purchase returns true.
         return indices[0] != 0;
      } else if (balloon.isFree()) {
         player.sendMessage(
                 this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(strings[3]))
         );
         return indices[0] != 0;
      } else if (data.getList(DataType.PURCHASED_BALLOONS).contains(balloon.getName())) {
         player.sendMessage(
                 this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(strings[4]))
         );
         return indices[0] != 0;
      } else if (data.getInteger(DataType.POINTS) < balloon.getPrice()) {
         player.sendMessage(
                 this.plugin
                         .text(
                                 player,
                                 this.plugin
                                         .getMessages(data.getString(DataType.LANG))
                                         .getString(strings[5])
                                         .replace(strings[6], String.valueOf(balloon.getPrice()))
                         )
         );
         return indices[0] != 0;
      } else {
         // Points are taken before the name is recorded, and both writes go straight into the
         // player's HData.
         data.removeInteger(DataType.POINTS, balloon.getPrice());
         data.getList(DataType.PURCHASED_BALLOONS).add(balloon.getName());
         player.sendMessage(
                 this.plugin
                         .text(
                                 player,
                                 this.plugin.getMessages(data.getString(DataType.LANG)).getString(strings[7]).replace(strings[8], balloon.getName())
                         )
         );
         // indices[1] is 1, so a successful purchase returns true.
         return indices[1] != 0;
      }
   }

   static {
      // init must run first, because initStrings sizes its array and picks every slot through
      // indices.
      init();
      initStrings();
   }

   private static boolean isZero(int i) {
      return i == 0;
   }

   // Base64-decodes the input and XORs it with the key characters
   private static String xorString(String s, String key) {
      // The decoded bytes are read as UTF-8 text, and each character is XORed with the key
      // character at position k modulo the key length, so the key repeats. A five-character text
      // with a two-character key uses key characters 0, 1, 0, 1, 0.
      String data = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder builder = new StringBuilder();
      char[] keyChar = key.toCharArray();
      int k = 0;

      for (char c : data.toCharArray()) {
         builder.append((char)(c ^ keyChar[k % keyChar.length]));
         k++;
      }

      return String.valueOf(builder);
   }

   private static void init() {
      indices = new int[19];
      indices[0] = 0;
      indices[1] = 1;
      indices[2] = 2;
      indices[3] = 3;
      indices[4] = 4;
      indices[5] = 5;
      indices[6] = 6;
      indices[7] = 7;
      indices[8] = 8;
      indices[9] = 9;
      indices[10] = 10;
      indices[11] = 11;
      indices[12] = 12;
      indices[13] = 13;
      indices[14] = 14;
      indices[15] = 15;
      indices[16] = 16;
      indices[17] = 17;
      indices[18] = 18;
   }

   private static boolean isLessThan(int a1, int a2) {
      return a1 < a2;
   }

   private static void initStrings() {
      // indices[18] is 18, giving slots 0 to 17, one for each assignment below.
      strings = new String[indices[18]];
      strings[indices[0]] = getDesString("", "");
      strings[indices[1]] = getString("", "");
      strings[indices[2]] = getDesString("", "");
      strings[indices[3]] = getString("", "");
      strings[indices[4]] = getString("", "");
      strings[indices[5]] = xorString("", "");
      strings[indices[6]] = getDesString("", "");
      strings[indices[7]] = xorString("", "");
      strings[indices[8]] = getString("", "");
      strings[indices[9]] = getDesString("", "");
      strings[indices[10]] = getString("", "");
      strings[indices[11]] = getString("", "");
      strings[indices[12]] = xorString("", "");
      strings[indices[13]] = getString("", "");
      strings[indices[14]] = getString("", "");
      strings[indices[15]] = xorString("", "");
      strings[indices[16]] = xorString("", "");
      strings[indices[17]] = getString("", "");
   }

   private static boolean isNonZero(int i) {
      return i != 0;
   }

   // Decrypts a Base64 string with a key derived from the digest of the password
   private static String getString(String s, String p) {
      try {
         SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(p.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         // indices[2] is 2, the value of Cipher.DECRYPT_MODE, so the cipher is set up to decrypt.
         cipher.init(indices[2], key);
         return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         // On any failure the stack trace is printed and null is returned, which leaves that
         // strings slot null.
         e.printStackTrace();
         return null;
      }
   }

   // Decrypts a Base64 string with DES, using the first 8 digest bytes of the password as key
   private static String getDesString(String s, String p) {
      try {
         // indices[8] is 8, so the digest is cut to its first eight bytes, the key length DES
         // takes.
         SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(p.getBytes(StandardCharsets.UTF_8)), indices[8]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(indices[2], key);
         return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
}
