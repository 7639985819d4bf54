/*
 * Buys a taunt with a player's points when a menu action fires, and fills per-taunt status
 * placeholders in menu text. Both execute and replacement get the player's HData from the game
 * manager and check permission, ownership and points in the same order. Every message key,
 * permission node and placeholder token comes from STRINGS. The static block fills STRINGS once,
 * at class load, through the three private decoders.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.taunts.Taunt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class ActionBuyTaunt implements MenuActionInterface {

   // Encoded texts, decoded once when the class is loaded
   private static final String[] STRINGS = new String[18];

   static {
      // Each slot is filled by one decoder. A decoder that fails leaves null in its slot.
      STRINGS[0] = decodeXorBase64("", "");
      STRINGS[1] = decryptCipher("", "");
      STRINGS[2] = decryptDes("", "");
      STRINGS[3] = decryptCipher("", "");
      STRINGS[4] = decodeXorBase64("", "");
      STRINGS[5] = decryptCipher("", "");
      STRINGS[6] = decodeXorBase64("", "");
      STRINGS[7] = decodeXorBase64("", "");
      STRINGS[8] = decodeXorBase64("", "");
      STRINGS[9] = decryptCipher("", "");
      STRINGS[10] = decodeXorBase64("", "");
      STRINGS[11] = decryptDes("", "");
      STRINGS[12] = decryptDes("", "");
      STRINGS[13] = decryptDes("", "");
      STRINGS[14] = decryptDes("", "");
      STRINGS[15] = decryptCipher("", "");
      STRINGS[16] = decryptCipher("", "");
      STRINGS[17] = decryptCipher("", "");
   }

   private final HSkyWars plugin;

   public ActionBuyTaunt(HSkyWars plugin) {
      this.plugin = plugin;
   }

   /**
    * Runs the first branch whose condition holds, sends the matching localized message, and
    * returns true only when a purchase is made.
    */
   @Override
   public boolean execute(Player player, String value, MenuInterface menu) {
      HData data = plugin.getGameManager().getData(player);

      Taunt taunt = plugin.getTauntManager().getTaunt(value);

      // A permission-gated taunt is refused unless the player holds the general node or the node
      // made of the prefix plus the lowercased taunt id.
      if (taunt.isPermission() && !player.hasPermission(STRINGS[0]) && !player.hasPermission(STRINGS[1] + value.toLowerCase())) {
         player.sendMessage(plugin.text(
            player,
            plugin.getMessages(data.getString(DataType.LANG)).getString(STRINGS[2])
         ));

         return false;
      } else if (taunt.isFree()) {
         player.sendMessage(plugin.text(
            player,
            plugin.getMessages(data.getString(DataType.LANG)).getString(STRINGS[3])
         ));

         return false;
      } else if (data.getList(DataType.PURCHASED_TAUNTS).contains(taunt.getName())) {
         player.sendMessage(plugin.text(
            player, plugin.getMessages(data.getString(DataType.LANG)).getString(STRINGS[4])
         ));

         return false;
      } else if (data.getInteger(DataType.POINTS) < taunt.getPrice()) {
         player.sendMessage(plugin.text(
            player,
            plugin.getMessages(data.getString(DataType.LANG)).getString(STRINGS[5])
               .replace(STRINGS[6], String.valueOf(taunt.getPrice()))
         ));

         return false;
      } else {
         // Points are taken off before the name is added, and both changes act on the HData object
         // held for the player.
         data.removeInteger(DataType.POINTS, taunt.getPrice());
         data.getList(DataType.PURCHASED_TAUNTS).add(taunt.getName());

         player.sendMessage(plugin.text(
            player,
            plugin.getMessages(data.getString(DataType.LANG))
               .getString(STRINGS[7])
               .replace(STRINGS[8], taunt.getName())
         ));

         return true;
      }
   }

   /**
    * Goes through every registered taunt and swaps its placeholder in value for a config text
    * chosen by the same permission, ownership and points checks as execute.
    */
   @Override
   public String replacement(Player player, String value, String baseMessage, MenuInterface menu) {
      HData data = plugin.getGameManager().getData(player);

      for(Taunt taunt : plugin.getTauntManager().getTaunts().values()) {
         // The key is the prefix, then the lowercased taunt name, then the suffix, so each taunt
         // has its own placeholder.
         String key = STRINGS[9] + taunt.getName().toLowerCase() + STRINGS[10];
         String replacement;
         if (taunt.isPermission() && !player.hasPermission(STRINGS[11]) && !player.hasPermission(STRINGS[12] + taunt.getName().toLowerCase())) {
            replacement = menu.getConfig()
               .getString(STRINGS[13]);
         } else if (data.getList(DataType.PURCHASED_TAUNTS).contains(taunt.getName())) {
            replacement = menu.getConfig().getString(STRINGS[14]);
         } else if (data.getInteger(DataType.POINTS) < taunt.getPrice()) {
            // Shows the shortfall rather than the price: with price 500 and 300 points the token
            // becomes "200".
            replacement = menu.getConfig().getString(STRINGS[15])
               .replace(STRINGS[16], String.valueOf(taunt.getPrice() - data.getInteger(DataType.POINTS)));
         } else {
            replacement = menu.getConfig().getString(STRINGS[17]);
         }

         // Each pass works on the output of the pass before it, so all taunts' placeholders are
         // replaced in one string.
         value = value.replace(key, replacement);
      }

      return value;
   }
   /**
    * Base64-decodes the text and decrypts it with DES, using a key made from the first 8 bytes of
    * the password's digest.
    */
   private static String decryptDes(String encoded, String password)
      {
      try
      {
         // DES needs an 8-byte key, so the digest is cut down or padded with zeros to that length.
         byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), 8);
         SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(Cipher.DECRYPT_MODE, keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                  StandardCharsets.UTF_8);
      }
      catch (Exception e)
      {
         // Any failure prints the stack trace and returns null instead of throwing.
         e.printStackTrace();
         return null;
      }
      }
   /**
    * Base64-decodes the text as UTF-8, then XORs each char with the key chars in turn, starting
    * over at the start of the key when it runs out.
    */
   private static String decodeXorBase64(String encoded, String key)
      {
      String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
               StandardCharsets.UTF_8);
      StringBuilder builder = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = 0;
      char[] chars = decoded.toCharArray();
      int length = chars.length;

      for (int i = 0; i < length; ++i)
      {
         char c = chars[i];
         // With a 3-char key, the char at index 4 is XORed with keyChars[1], because 4 % 3 = 1.
         builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         ++keyIndex;
      }

      return String.valueOf(builder);
      }
   /**
    * Like decryptDes, but the whole digest is the key and the algorithm is named by the call's own
    * strings.
    */
   private static String decryptCipher(String encoded, String password)
      {
      try
      {
         byte[] keyBytes = MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8));
         SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(Cipher.DECRYPT_MODE, keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                  StandardCharsets.UTF_8);
      }
      catch (Exception e)
      {
         e.printStackTrace();
         return null;
      }
      }
}
