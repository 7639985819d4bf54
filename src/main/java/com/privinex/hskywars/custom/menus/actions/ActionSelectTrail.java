/*
 * Handles selecting a trail from a menu and fills menu lines with each trail's status for the
 * viewing player. The checks match the taunt action, but a trail is identified by its particle:
 * purchases, the stored TRAIL value, the per-trail permission node and the menu placeholder all
 * use getParticle(), and only the confirmation message shows getName(). execute stops at the first
 * failed check with a message and returns false. replacement picks one of four config strings per
 * trail. The static block fills intConstants and then stringTable, which supplies every key and
 * node used.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.trails.Trail;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ActionSelectTrail implements MenuActionInterface {

   /**
    * Supplies the game manager, the trail manager and the message and text helpers.
    */
   private final HSkyWars plugin;

   public ActionSelectTrail(HSkyWars plugin) {
      this.plugin = plugin;
   }

   /**
    * Returns true only after the particle is stored as the player's TRAIL. Each refusal is
    * reported in the player's LANG message file.
    */
   @Override
   public boolean execute(Player p, String name, MenuInterface menu) {
      HData data = plugin.getGameManager().getData(p);
      Trail trail = plugin.getTrailManager().getTrail(name);

      // A trail needing permission is allowed if the player has the general node or the node
      // ending in the lowercased lookup name. Note that this uses name, not the particle.
      if (trail.isPermission() && !p.hasPermission(stringTable[0]) && !p.hasPermission(stringTable[1] + name.toLowerCase())) {
         p.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(stringTable[2])));
         return false;
      }

      // Ownership is matched against the particle string, so PURCHASED_TRAILS must hold particles,
      // not display names.
      if (!trail.isFree() && !data.getList(DataType.PURCHASED_TRAILS).contains(trail.getParticle())) {
         p.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(stringTable[3])));
         return false;
      }

      // Null means no trail is selected. The match ignores case.
      if (data.getString(DataType.TRAIL) != null && data.getString(DataType.TRAIL).equalsIgnoreCase(trail.getParticle())) {
         p.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(stringTable[4])));
         return false;
      }

      data.setString(DataType.TRAIL, trail.getParticle());
      // The player sees the display name even though the particle is what gets stored.
      p.sendMessage(plugin.text(plugin.getMessages(data.getString(DataType.LANG)).getString(stringTable[5]).replace(stringTable[6], trail.getName())));
      return true;
   }

   /**
    * Every trail's placeholder is keyed by its lowercased particle. The conditions are tested in
    * the same order as in execute, so the first failing condition decides the string shown.
    */
   @Override
   public String replacement(Player p, String line, String menuName, MenuInterface menu) {
      HData data = plugin.getGameManager().getData(p);
      FileConfiguration config = menu.getConfig();

      for (Trail trail : plugin.getTrailManager().getTrails().values()) {
         line = line.replace(stringTable[7] + trail.getParticle().toLowerCase() + stringTable[8],
            trail.isPermission() && !p.hasPermission(stringTable[9]) && !p.hasPermission(stringTable[10] + trail.getParticle().toLowerCase()) ? config.getString(stringTable[11])
               : (!trail.isFree() && !data.getList(DataType.PURCHASED_TRAILS).contains(trail.getParticle()) ? config.getString(stringTable[12])
                  : (data.getString(DataType.TRAIL) != null && data.getString(DataType.TRAIL).equalsIgnoreCase(trail.getParticle()) ? config.getString(stringTable[13])
                     : config.getString(stringTable[14]))));
      }

      return line;
   }

   /**
    * Holds decoded keys, nodes and placeholders; indices 0 to 6 serve execute and 7 to 14 serve
    * replacement.
    */
   private static String[] stringTable;
   /**
    * Supplies the decoders' start index, cipher mode and key length, and the size of stringTable.
    */
   private static int[] intConstants;

   // Fills the string table from its encoded form.
   private static void initStringTable() {
      // The size comes from intConstants, which is one more reason initIntConstants must run
      // first.
      stringTable = new String[intConstants[15]];
      stringTable[0] = decodeXor("", "");
      stringTable[1] = decodeXor("", "");
      stringTable[2] = decryptDes("", "");
      stringTable[3] = decodeXor("", "");
      stringTable[4] = decryptDes("", "");
      stringTable[5] = decodeXor("", "");
      stringTable[6] = decryptWithDigest("", "");
      stringTable[7] = decryptWithDigest("", "");
      stringTable[8] = decryptDes("", "");
      stringTable[9] = decryptWithDigest("", "");
      stringTable[10] = decodeXor("", "");
      stringTable[11] = decryptDes("", "");
      stringTable[12] = decodeXor("", "");
      stringTable[13] = decryptDes("", "");
      stringTable[14] = decodeXor("", "");
   }

   private static void initIntConstants() {
      intConstants = new int[16];
      intConstants[0] = ((0x31 ^ 0x3C) & ~(0x99 ^ 0x94));
      intConstants[1] = " ".length();
      intConstants[2] = "  ".length();
      intConstants[3] = "   ".length();
      intConstants[4] = ((0xFF ^ 0x82 ^ (0xD7 ^ 0xAE)));
      intConstants[5] = (97 + 16 - 58 + 93 ^ 51 + 41 - -41 + 12);
      intConstants[6] = (108 + 56 - 70 + 88 ^ 121 + 147 - 97 + 5);
      intConstants[7] = (0x26 ^ 0x21);
      intConstants[8] = (154 + 85 - 140 + 67 ^ 94 + 50 - -25 + 5);
      intConstants[9] = ((0xEA ^ 0x85 ^ (0xE1 ^ 0x87)));
      intConstants[10] = ((0x76 ^ 0x7C));
      intConstants[11] = ((0x45 ^ 2 ^ (0x62 ^ 0x2E)));
      intConstants[12] = ((0xCC ^ 0xC0));
      intConstants[13] = ((0x26 ^ 0x2B));
      intConstants[14] = ((0x75 ^ 0x7B));
      intConstants[15] = ((0x69 ^ 0x66));
   }

   /**
    * Loop condition helper for decodeXor.
    */
   private static boolean isLessThan(final int n, final int n2) {
      return n < n2;
   }

   /**
    * Decrypts Base64 text s with DES, keyed by a digest of s2 trimmed or zero-padded to
    * intConstants[8] bytes. Any exception is printed and null is returned.
    */
   private static String decryptDes(String s, final String s2) {
      String s3;
      try {
         final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
         final Cipher instance = Cipher.getInstance("DES");
         instance.init(intConstants[2], secretKeySpec);
         s3 = new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
         // The decrypted text replaces the input parameter, which is then returned.
         s = s3;
      } catch (Exception ex) {
         ex.printStackTrace();
         s = null;
      }
      return s;
   }

   /**
    * Uses the full digest of s2 as the key, with the algorithms named in the getInstance calls.
    * Returns null if any step throws.
    */
   private static String decryptWithDigest(final String s, final String s2) {
      String s3;
      try {
         final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
         final Cipher instance = Cipher.getInstance("");
         instance.init(intConstants[2], secretKeySpec);
         s3 = new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception ex) {
         ex.printStackTrace();
         s3 = null;
      }
      return s3;
   }

   /**
    * XOR decode. Each Base64-decoded character is combined with the key character at the same
    * running index modulo the key length, so a short key repeats over the text.
    */
   private static String decodeXor(final String s, final String s2) {
      final int n = intConstants[0];
      final String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      final StringBuilder sb = new StringBuilder();
      final char[] charArray = s2.toCharArray();
      int n2 = n;
      final char[] charArray2 = s3.toCharArray();
      final int length = charArray2.length;
      int n3 = n;
      while (isLessThan(n3, length)) {
         sb.append((char) (charArray2[n3] ^ charArray[n2 % charArray.length]));
         ++n2;
         ++n3;
      }
      return String.valueOf(sb);
   }

   static {
      // Fills intConstants before stringTable, because the table's size and every decoder depend
      // on it.
      initIntConstants();
      initStringTable();
   }

}
