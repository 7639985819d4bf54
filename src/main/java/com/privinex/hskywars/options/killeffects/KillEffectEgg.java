/*
 * Provides a purchasable kill effect that, when executed, starts an EggBurstTask at the killer's
 * location and supplies the heads it drops. Each instance builds nine custom head items once, from
 * decoded string constants. spawn hands them out in rotation through getItem and throws each one
 * upward. The static block builds intConstants first because initStringConstants sizes and indexes
 * stringConstants with them, and the constructor reads stringConstants, so both must be ready
 * before any instance exists.
 */
package com.privinex.hskywars.options.killeffects;

import com.privinex.hskywars.HSkyWars;

import io.netty.util.internal.ThreadLocalRandom;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class KillEffectEgg implements KillEffect {

   private final String name;
   private final List<ItemStack> items;
   /**
    * Index of the last head handed out. Every burst this instance runs shares it, so the rotation
    * carries on from one kill to the next.
    */
   private int currentHead = 0;
   final HSkyWars plugin;
   private final boolean permission;
   private final int price;
   private static int[] intConstants;
   private static String[] stringConstants;

   static {
      initIntConstants();
      initStringConstants();
   }

   public KillEffectEgg(HSkyWars plugin, boolean permission, int price, String name) {
      this.plugin = plugin;
      this.permission = permission;
      this.price = price;
      this.items = new ArrayList();
      this.name = name;
      // Each head takes a pair of adjacent string constants, here indices 0 and 1, plus a count of
      // intConstants[1], which is 1. The lines that follow step the pair by two, up to 16 and 17.
      this.items.add(plugin.getUtil().getCustomHead(stringConstants[intConstants[0]], stringConstants[intConstants[1]], intConstants[1], null));
      this.items.add(plugin.getUtil().getCustomHead(stringConstants[intConstants[2]], stringConstants[intConstants[3]], intConstants[1], null));
      this.items.add(plugin.getUtil().getCustomHead(stringConstants[intConstants[4]], stringConstants[intConstants[5]], intConstants[1], null));
      this.items.add(plugin.getUtil().getCustomHead(stringConstants[intConstants[6]], stringConstants[intConstants[7]], intConstants[1], null));
      this.items.add(plugin.getUtil().getCustomHead(stringConstants[intConstants[8]], stringConstants[intConstants[9]], intConstants[1], null));
      this.items.add(plugin.getUtil().getCustomHead(stringConstants[intConstants[10]], stringConstants[intConstants[11]], intConstants[1], null));
      this.items.add(plugin.getUtil().getCustomHead(stringConstants[intConstants[12]], stringConstants[intConstants[13]], intConstants[1], null));
      this.items.add(plugin.getUtil().getCustomHead(stringConstants[intConstants[14]], stringConstants[intConstants[15]], intConstants[1], null));
      this.items.add(plugin.getUtil().getCustomHead(stringConstants[intConstants[16]], stringConstants[intConstants[17]], intConstants[1], null));
   }

   @Override
   public boolean isPermission() {
      return this.permission;
   }

   @Override
   public Object execute(final Player player, Player target) {
      // Cloned so the burst stays where the killer stood even if the player moves afterwards.
      final Location location = player.getLocation().clone();
      // The first run comes after 5 ticks, then one every 5 ticks. The returned BukkitTask lets
      // the caller cancel the effect.
      return (new EggBurstTask(this, location)).runTaskTimer(this.plugin, 5L, 5L);
   }

   // Cycles through the heads, wrapping back to the first one
   private ItemStack getItem() {
      // The index is raised before it is read, so with nine heads the first call returns index 1,
      // the eighth returns index 8 and the ninth wraps to 0. A clone of the stored stack is
      // returned rather than the stack itself.
      ++this.currentHead;
      if (isGreaterOrEqual(this.currentHead, this.items.size())) {
         this.currentHead = intConstants[0];
      }

      return this.items.get(this.currentHead).clone();
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public String getType() {
      // intConstants[18] is 18, the last slot of stringConstants.
      return stringConstants[intConstants[18]];
   }

   @Override
   public boolean isFree() {
      // intConstants[1] is 1, so a price of 0 or below counts as free, while a price of 1 does
      // not.
      return isLessThan(this.price, intConstants[1]);
   }

   @Override
   public int getPrice() {
      return this.price;
   }

   final Item spawn(Location location, double x, double z) {
      Item item = location.getWorld().dropItem(location, this.getItem());
      // intConstants[19] is -1 & 0x7fffffff, which is Integer.MAX_VALUE, so players cannot pick up
      // the heads while the effect lasts.
      item.setPickupDelay(intConstants[19]);
      // The upward speed is fixed at 0.5. The caller picks x and z, and EggBurstTask draws each
      // from [-0.25, 0.25).
      item.setVelocity(new Vector(x, 0.5D, z));
      return item;
   }

   private static String decryptDes(String base, String key) {
      try {
         // The key digest is cut to intConstants[8] bytes, which is 8, the DES key length. The
         // cipher mode is intConstants[2], which is 2. Any failure prints the stack trace and
         // returns null.
         SecretKeySpec secretkey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(intConstants[2], secretkey);
         return new String(cipher.doFinal(Base64.getDecoder().decode(base.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   // Base64-decodes the data, then XORs it with the repeating key
   private static String decodeXor(String data, String key) {
      // The decoded bytes are read as UTF-8 text before the XOR, so the key is applied per char,
      // not per byte.
      String base64 = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder temp = new StringBuilder();
      char[] keys = key.toCharArray();
      int kx = intConstants[0];
      char[] chars = base64.toCharArray();
      int length = chars.length;

      for(int index = intConstants[0]; isLessThan(index, length); ++index) {
         char c = chars[index];
         // kx moves in step with index, so a three-char key is used in the order 0,1,2,0,1 across
         // five input chars.
         temp.append((char)(c ^ keys[kx % keys.length]));
         ++kx;
      }

      return String.valueOf(temp);
   }

   private static String decryptDefault(String data, String key) {
      try {
         // Follows the same steps as decryptDes but uses the whole digest as the key. On failure
         // it prints the stack trace and returns null.
         SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(intConstants[2], secretKey);
         return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static void initStringConstants() {
      // intConstants[20] is 19, which covers indices 0 to 18. Each intConstants[i] for i up to 18
      // equals i, so the lines below fill the slots in order.
      stringConstants = new String[intConstants[20]];
      stringConstants[intConstants[0]] = decodeXor("", "");
      stringConstants[intConstants[1]] = decodeXor("", "");
      stringConstants[intConstants[2]] = decryptDefault("", "");
      stringConstants[intConstants[3]] = decryptDes("", "");
      stringConstants[intConstants[4]] = decodeXor("", "");
      stringConstants[intConstants[5]] = decryptDes("", "");
      stringConstants[intConstants[6]] = decryptDefault("", "");
      stringConstants[intConstants[7]] = decodeXor("", "");
      stringConstants[intConstants[8]] = decodeXor("", "");
      stringConstants[intConstants[9]] = decodeXor("", "");
      stringConstants[intConstants[10]] = decryptDefault("", "");
      stringConstants[intConstants[11]] = decryptDefault("", "");
      stringConstants[intConstants[12]] = decryptDefault("", "");
      stringConstants[intConstants[13]] = decodeXor("", "");
      stringConstants[intConstants[14]] = decryptDefault("", "");
      stringConstants[intConstants[15]] = decryptDes("", "");
      stringConstants[intConstants[16]] = decodeXor("", "");
      stringConstants[intConstants[17]] = decodeXor("", "");
      stringConstants[intConstants[18]] = decodeXor("", "");
   }

   private static void initIntConstants() {
      intConstants = new int[21];
      // This evaluates to 0: 0xa9 ^ 0x8c and 0x95 ^ 0xb0 are both 0x25, and x & ~x is 0.
      intConstants[0] = (0xa9 ^ 0x8c) & ~(0x95 ^ 0xb0);
      intConstants[1] = " ".length();
      intConstants[2] = "  ".length();
      intConstants[3] = "   ".length();
      intConstants[4] = 6 ^ 0x36 ^ (0x39 ^ 0xd);
      // + and - bind tighter than ^, so this is 187 ^ 190, which is 5.
      intConstants[5] = 104 + 25 - 98 + 156 ^ 140 + 60 - 113 + 103;
      intConstants[6] = 0xa7 ^ 0xa1;
      intConstants[7] = 40 + 24 - -23 + 70 ^ 66 + 35 - 11 + 64;
      intConstants[8] = 20 + 25 - -91 + 3 ^ 94 + 75 - 44 + 6;
      intConstants[9] = 0x67 ^ 0x6e;
      intConstants[10] = 0x3c ^ 0x36;
      intConstants[11] = 0x79 ^ 0x72;
      intConstants[12] = 0x90 ^ 0x9c;
      intConstants[13] = 0x5a ^ 0x57;
      intConstants[14] = 0xe8 ^ 0x99 ^ 12 + 38 - 30 + 107;
      intConstants[15] = 0x26 ^ 0x44 ^ (0xe1 ^ 0x8c);
      intConstants[16] = 83 + 157 - 207 + 182 ^ 104 + 57 - 144 + 182;
      intConstants[17] = 0x58 ^ 0x38 ^ (0x66 ^ 0x17);
      intConstants[18] = 0x32 ^ 0x20;
      intConstants[19] = -" ".length() & (~0 & 0x7fffffff);
      intConstants[20] = 0x97 ^ 0x84;
   }

   protected double random(double min, double max) {
      // nextDouble falls in [0, 1), so the result lies in [min, max). For example, with -0.25 and
      // 0.25 a draw of 0.5 gives 0.
      return min + ThreadLocalRandom.current().nextDouble() * (max - min);
   }

   private static boolean isLessThan(int x, int y) {
      return x < y;
   }

   private static boolean isGreaterOrEqual(int x, int y) {
      return x >= y;
   }
}
