/*
 * Loads one kit from a plugin configuration and later equips a player with it. The constructor
 * reads the price, the permission flag and the name, and narrows the allowed arena types when a
 * list is set. It then walks each key of an items section and turns that item's material, data
 * value, amount, leather color, display name, durability, lore and enchantments into an ItemStack
 * through ItemBuilder. build copies those stacks onto a player and routes armor by material-name
 * suffix. The static initializer fills intConstants before configPaths, because every config key
 * and suffix is looked up through intConstants indexes.
 */
package com.privinex.hskywars.options.kits;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.ArenaType;
import com.privinex.hskywars.util.ItemBuilder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Kit {
   /**
    * Read once in the constructor and exposed through isPermission; nothing in this class checks
    * it.
    */
   private final boolean permission;
   /**
    * Table of small integers used as loop starts, array sizes, a Cipher mode and indexes into
    * configPaths; it must be filled before initConfigPaths runs.
    */
   private static int[] intConstants;
   /**
    * Stacks built once in the constructor, one per item key, in the order the items section
    * returns its keys; build clones each one, so giving the kit never shares these stacks with an
    * inventory.
    */
   private final List<ItemStack> contents;
   private final int price;
   private final String name;
   /**
    * Defaults to RANKED, SOLO and TEAM; the configured list replaces it when one is set, keeping
    * only names that match an ArenaType.
    */
   private final List<ArenaType> arenaTypes;
   /**
    * Config keys and key suffixes; the constructor joins a prefix, the item key and a suffix into
    * full paths, and build reads the armor suffixes from here.
    */
   private static String[] configPaths;

   // Base64-decodes the text, then XORs each char with the repeating key
   private static String xorDecode(String encoded, String key) {
      String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder builder = new StringBuilder();
      char[] keyChars = key.toCharArray();
      // The key position advances with every output char and is independent of where the loop
      // starts.
      int keyIndex = intConstants[0];
      char[] chars = decoded.toCharArray();
      int length = chars.length;

      for(int i = intConstants[0]; isLessThan(i, length); ++i) {
         char c = chars[i];
         // The modulo repeats the key: with a three-char key, the fifth char (position 4) is XORed
         // with key char 1.
         builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         ++keyIndex;
      }

      return String.valueOf(builder);
   }

   public String getName() {
      return this.name;
   }

   /**
    * Comparison wrapper used in place of < throughout the class.
    */
   private static boolean isLessThan(int left, int right) {
      return left < right;
   }

   /**
    * Hashes the key with MessageDigest, uses the whole digest as the secret key and decrypts the
    * Base64 payload; any failure is printed and yields null, so a configPaths slot filled this way
    * can end up null.
    */
   private static String decryptWithKey(String encoded, String key) {
      try {
         MessageDigest digest = MessageDigest.getInstance("");
         byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
         SecretKeySpec spec = new SecretKeySpec(keyBytes, "");
         Cipher cipher = Cipher.getInstance("");
         // Mode value two is Cipher.DECRYPT_MODE.
         cipher.init(intConstants[2], spec);
         byte[] data = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
         return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public List<ItemStack> getContents() {
      return this.contents;
   }

   /**
    * Each call adds fresh clones, so building twice for the same player adds the non-armor items
    * twice, while armor slots are simply overwritten.
    */
   public void build(Player player) {
      // Armor pieces go to their slots by material name suffix, everything else into the inventory
      this.contents.forEach((stack) -> {
         if (isNonZero(stack.getType().name().endsWith(configPaths[intConstants[44]]) ? 1 : 0)) {
            player.getInventory().setHelmet(stack.clone());
         } else if (isNonZero(stack.getType().name().endsWith(configPaths[intConstants[45]]) ? 1 : 0)) {
            player.getInventory().setChestplate(stack.clone());
         } else if (isNonZero(stack.getType().name().endsWith(configPaths[intConstants[46]]) ? 1 : 0)) {
            player.getInventory().setLeggings(stack.clone());
         } else if (isNonZero(stack.getType().name().endsWith(configPaths[intConstants[47]]) ? 1 : 0)) {
            player.getInventory().setBoots(stack.clone());
         } else {
            PlayerInventory inventory = player.getInventory();
            // addItem takes varargs, so a one-element array carries the single clone; the map of
            // leftovers that addItem returns is ignored, so items that do not fit are lost.
            ItemStack[] stacks = new ItemStack[intConstants[1]];
            stacks[intConstants[0]] = stack.clone();
            inventory.addItem(stacks);
         }

      });
   }

   /**
    * Fills the 49 slots; slots 1 to 3 are the lengths of one, two and three spaces, and the others
    * are evaluated from bitwise and arithmetic expressions.
    */
   private static void initIntConstants() {
      intConstants = new int[49];
      // 0x30 masked by its own complement gives zero, which the class uses as its first index, its
      // starting count and its false value.
      intConstants[0] = (0x12 ^ 0x22) & ~(0xba ^ 0x8a);
      intConstants[1] = " ".length();
      intConstants[2] = "  ".length();
      intConstants[3] = "   ".length();
      intConstants[4] = 24 + 122 - 99 + 102 ^ 131 + 121 - 173 + 66;
      intConstants[5] = 0xbd ^ 0xa6 ^ (0x64 ^ 0x7a);
      intConstants[6] = 0x75 ^ 0x73;
      intConstants[7] = 0x27 ^ 0x3a ^ (0x2f ^ 0x35);
      intConstants[8] = 0x90 ^ 0x98;
      intConstants[9] = 84 + 64 - 128 + 157 ^ 13 + 4 - -160 + 7;
      intConstants[10] = 0x6d ^ 0x67;
      intConstants[11] = 0 ^ 0xd ^ (0x5b ^ 0x5d);
      intConstants[12] = 190 + 26 - 199 + 188 ^ 71 + 33 - 62 + 151;
      intConstants[13] = 0x7d ^ 0x70;
      intConstants[14] = 0x26 ^ 0x28;
      intConstants[15] = 199 + 194 - 218 + 26 ^ 55 + 132 - 144 + 155;
      intConstants[16] = 0x46 ^ 0x56;
      intConstants[17] = 0x34 ^ 0x71 ^ (0xef ^ 0xbb);
      intConstants[18] = 0x62 ^ 0x70;
      intConstants[19] = 0x43 ^ 0x52 ^ "  ".length();
      intConstants[20] = 0x2b ^ 0x3f;
      intConstants[21] = 0x2b ^ 0x3e;
      intConstants[22] = 0x59 ^ 0x4f;
      intConstants[23] = 0xc ^ 0x1b;
      intConstants[24] = 133 + 178 - 233 + 107 ^ 78 + 3 - 3 + 83;
      intConstants[25] = 0x31 ^ 0x28;
      intConstants[26] = 0x30 ^ 0x68 ^ (0x7e ^ 0x3c);
      intConstants[27] = 0x9a ^ 0x81;
      intConstants[28] = 0xd8 ^ 0xc4;
      intConstants[29] = 0x87 ^ 0x9a;
      intConstants[30] = 0x3b ^ 0x25;
      intConstants[31] = 0x12 ^ 0x60 ^ (0x2b ^ 0x46);
      intConstants[32] = 0x69 ^ 0x49;
      intConstants[33] = 0x1d ^ 0x3d ^ " ".length();
      intConstants[34] = 0x30 ^ 0x12;
      intConstants[35] = 0x70 ^ 0x53;
      intConstants[36] = 151 + 89 - 78 + 28 ^ 112 + 121 - 141 + 62;
      intConstants[37] = 0xd5 ^ 0xc7 ^ (0x31 ^ 6);
      intConstants[38] = 0xbe ^ 0x98;
      intConstants[39] = 0x5d ^ 0x46 ^ (0x3b ^ 7);
      intConstants[40] = 9 ^ 0x2e ^ (0x15 ^ 0x1a);
      intConstants[41] = 0x44 ^ 0x6d;
      intConstants[42] = 0x55 ^ 0x7f;
      intConstants[43] = 0xd8 ^ 0x8e ^ (0xc2 ^ 0xbf);
      intConstants[44] = 0xad ^ 0x81;
      intConstants[45] = 0x93 ^ 0xbe;
      intConstants[46] = 21 + 145 - 47 + 39 ^ 41 + 6 - -76 + 53;
      intConstants[47] = 0x1c ^ 0x33;
      intConstants[48] = 0x54 ^ 0x64;
   }

   /**
    * Turns the 1 or 0 that callers derive from a boolean back into a boolean.
    */
   private static boolean isNonZero(int value) {
      return value != 0;
   }

   /**
    * A price below one counts as free: a price of 0 selects one, whose low bit makes the result
    * true, while a price of 50 selects slot 0, which is zero, and gives false.
    */
   public boolean isFree() {
      int free;
      if (isLessThan(this.price, intConstants[1])) {
         free = intConstants[1];
      } else {
         free = intConstants[0];
      }

      return (free & 1) != 0;
   }

   /**
    * Works like decryptWithKey, but Arrays.copyOf cuts or zero-pads the digest to intConstants[8]
    * bytes before it builds the DES key; failures are printed and return null.
    */
   private static String decryptDes(String encoded, String key) {
      try {
         MessageDigest digest = MessageDigest.getInstance("");
         byte[] hash = digest.digest(key.getBytes(StandardCharsets.UTF_8));
         byte[] keyBytes = Arrays.copyOf(hash, intConstants[8]);
         SecretKeySpec spec = new SecretKeySpec(keyBytes, "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(intConstants[2], spec);
         byte[] data = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
         return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public int getPrice() {
      return this.price;
   }

   public boolean isPermission() {
      return this.permission;
   }

   /**
    * Returns the live list, so changes made by callers affect this kit.
    */
   public List<ArenaType> getArenaTypes() {
      return this.arenaTypes;
   }

   private static boolean isEqual(int left, int right) {
      return left == right;
   }

   /**
    * Upper-cases the name first, so a lower-case config value such as solo still matches; valueOf
    * throws on an unknown name, and the catch turns that into false, as it does for the
    * NullPointerException a null entry would raise.
    */
   private boolean isArenaType(String type) {
      try {
         ArenaType.valueOf(type.toUpperCase());
         return intConstants[1] != 0;
      } catch (Exception e) {
         return intConstants[0] != 0;
      }
   }

   /**
    * The plugin supplies the text formatter and the color and number helpers used while building
    * the items.
    */
   public Kit(HSkyWars plugin, FileConfiguration config) {
      this.price = config.getInt(configPaths[intConstants[0]]);
      this.permission = config.getBoolean(configPaths[intConstants[1]]);
      this.name = config.getString(configPaths[intConstants[2]]);
      this.contents = new ArrayList<>();
      // A mutable copy, so the configured list can replace the defaults through clear and add.
      this.arenaTypes = new ArrayList<>(Arrays.asList(ArenaType.RANKED, ArenaType.SOLO, ArenaType.TEAM));
      if (isNonZero(config.isSet(configPaths[intConstants[3]]) ? 1 : 0)) {
         // Once the list key is set, the defaults are dropped, so a list holding only unknown
         // names leaves the kit with no arena types.
         this.arenaTypes.clear();
         config.getStringList(configPaths[intConstants[4]]).forEach((type) -> {
            if (isNonZero(this.isArenaType(type) ? 1 : 0)) {
               this.arenaTypes.add(ArenaType.valueOf(type.toUpperCase()));
            }

         });
      }

      // getKeys(false) lists only the direct children of the items section, one per item; a
      // missing section makes getConfigurationSection return null and the constructor throw.
      Iterator iterator = config.getConfigurationSection(configPaths[intConstants[5]]).getKeys(intConstants[0] != 0).iterator();

      // The outer loop runs once: when the iterator is exhausted the inner loop ends and the
      // return leaves the constructor.
      while(true) {
         while(isNonZero(iterator.hasNext() ? 1 : 0)) {
            String key = (String)iterator.next();

            ItemBuilder builder;
            // With a data value set, the stack starts at amount one with that value parsed by
            // Short.parseShort, which throws on non-numeric text; matchMaterial returns null for
            // an unknown material name.
            if (isNonZero(config.isSet(String.valueOf((new StringBuilder()).append(configPaths[intConstants[6]]).append(key).append(configPaths[intConstants[7]]))) ? 1 : 0)) {
               builder = new ItemBuilder(new ItemStack(Material.matchMaterial(config.getString(String.valueOf((new StringBuilder()).append(configPaths[intConstants[8]]).append(key).append(configPaths[intConstants[9]])))), intConstants[1], Short.parseShort(config.getString(String.valueOf((new StringBuilder()).append(configPaths[intConstants[10]]).append(key).append(configPaths[intConstants[11]]))))));
            } else {
               builder = new ItemBuilder(new ItemStack(Material.matchMaterial(config.getString(String.valueOf((new StringBuilder()).append(configPaths[intConstants[12]]).append(key).append(configPaths[intConstants[13]]))))));
            }

            // An explicit amount replaces the default amount the stack was created with.
            if (isNonZero(config.isSet(String.valueOf((new StringBuilder()).append(configPaths[intConstants[14]]).append(key).append(configPaths[intConstants[15]]))) ? 1 : 0)) {
               builder.setAmount(config.getInt(String.valueOf((new StringBuilder()).append(configPaths[intConstants[16]]).append(key).append(configPaths[intConstants[17]]))));
            }

            // Of the two color settings this one runs first, so when both are set the RGB value
            // below wins.
            if (isNonZero(config.isSet(String.valueOf((new StringBuilder()).append(configPaths[intConstants[18]]).append(key).append(configPaths[intConstants[19]]))) ? 1 : 0)) {
               builder.setLeatherArmorColor(plugin.getUtil().stringToColor(config.getString(String.valueOf((new StringBuilder()).append(configPaths[intConstants[20]]).append(key).append(configPaths[intConstants[21]])))));
            }

            // The value is split by a configured separator and must give exactly three parts; a
            // wrong part count, or any part that is not numeric, leaves that channel at 0, so a
            // malformed value yields black, and Color.fromRGB throws for channels outside 0 to
            // 255.
            if (isNonZero(config.isSet(String.valueOf((new StringBuilder()).append(configPaths[intConstants[22]]).append(key).append(configPaths[intConstants[23]]))) ? 1 : 0)) {
               String[] rgb = config.getString(String.valueOf((new StringBuilder()).append(configPaths[intConstants[24]]).append(key).append(configPaths[intConstants[25]]))).split(configPaths[intConstants[26]]);
               int red = intConstants[0];
               int green = intConstants[0];
               int blue = intConstants[0];
               if (isEqual(rgb.length, intConstants[3])) {
                  if (isNonZero(plugin.getUtil().isNumeric(rgb[intConstants[0]]) ? 1 : 0)) {
                     red = Integer.parseInt(rgb[intConstants[0]]);
                  }

                  if (isNonZero(plugin.getUtil().isNumeric(rgb[intConstants[1]]) ? 1 : 0)) {
                     green = Integer.parseInt(rgb[intConstants[1]]);
                  }

                  if (isNonZero(plugin.getUtil().isNumeric(rgb[intConstants[2]]) ? 1 : 0)) {
                     blue = Integer.parseInt(rgb[intConstants[2]]);
                  }
               }

               builder.setLeatherArmorColor(Color.fromRGB(red, green, blue));
            }

            if (isNonZero(config.isSet(String.valueOf((new StringBuilder()).append(configPaths[intConstants[27]]).append(key).append(configPaths[intConstants[28]]))) ? 1 : 0)) {
               // The display name is passed through plugin.text before it is set.
               builder.setName(plugin.text(config.getString(String.valueOf((new StringBuilder()).append(configPaths[intConstants[29]]).append(key).append(configPaths[intConstants[30]])))));
            }

            if (isNonZero(config.isSet(String.valueOf((new StringBuilder()).append(configPaths[intConstants[31]]).append(key).append(configPaths[intConstants[32]]))) ? 1 : 0)) {
               // The int is cast to short, so a value above 32767 wraps to a negative durability.
               builder.setDurability((short)config.getInt(String.valueOf((new StringBuilder()).append(configPaths[intConstants[33]]).append(key).append(configPaths[intConstants[34]]))));
            }

            if (isNonZero(config.isSet(String.valueOf((new StringBuilder()).append(configPaths[intConstants[35]]).append(key).append(configPaths[intConstants[36]]))) ? 1 : 0)) {
               // Lore lines are added in list order, each passed through plugin.text.
               config.getStringList(String.valueOf((new StringBuilder()).append(configPaths[intConstants[37]]).append(key).append(configPaths[intConstants[38]]))).forEach((line) -> {
                  builder.addLoreLine(plugin.text(line));
               });
            }

            if (isNonZero(config.isSet(String.valueOf((new StringBuilder()).append(configPaths[intConstants[39]]).append(key).append(configPaths[intConstants[40]]))) ? 1 : 0)) {
               // Each entry is split by a configured separator; the first part names the
               // enchantment and the second gives its level.
               Iterator enchantIterator = config.getStringList(String.valueOf((new StringBuilder()).append(configPaths[intConstants[41]]).append(key).append(configPaths[intConstants[42]]))).iterator();

               // Like the outer loop, this loop runs once: after the last entry the stack is built
               // and added, and the break moves on to the next item key.
               while(true) {
                  while(isNonZero(enchantIterator.hasNext() ? 1 : 0)) {
                     String[] parts = ((String)enchantIterator.next()).split(configPaths[intConstants[43]]);
                     // Entries need an enchantment name and a level
                     if (!isLessThan(parts.length, intConstants[2])) {
                        Enchantment[] enchantments = Enchantment.values();
                        int count = enchantments.length;
                        int index = intConstants[0];

                        // Linear search over every registered enchantment by its Bukkit name,
                        // ignoring case; unknown names are skipped, but a non-numeric level throws
                        // NumberFormatException out of the constructor.
                        while(isLessThan(index, count)) {
                           Enchantment enchantment = enchantments[index];
                           if (isNonZero(enchantment.getName().equalsIgnoreCase(parts[intConstants[0]]) ? 1 : 0)) {
                              // The unsafe variant accepts levels above the normal maximum and
                              // enchantments that do not fit the item.
                              builder.addUnsafeEnchantment(enchantment, Integer.parseInt(parts[intConstants[1]]));
                              break;
                           }

                           ++index;
                        }
                     }
                  }

                  this.contents.add(builder.build());
                  break;
               }
            } else {
               // Items without enchantments are built and added here, so each branch adds exactly
               // one stack per item key.
               this.contents.add(builder.build());
            }
         }

         return;
      }
   }

   static {
      // Order matters: initConfigPaths indexes intConstants, so the integers must exist first.
      initIntConstants();
      initConfigPaths();
   }

   private static void initConfigPaths() {
      // The array length comes from intConstants[48]; each slot is filled by one of the three
      // decoders, and the two cipher-based decoders leave null in a slot when decryption fails.
      configPaths = new String[intConstants[48]];
      configPaths[intConstants[0]] = xorDecode("", "");
      configPaths[intConstants[1]] = xorDecode("", "");
      configPaths[intConstants[2]] = decryptDes("", "");
      configPaths[intConstants[3]] = xorDecode("", "");
      configPaths[intConstants[4]] = decryptWithKey("", "");
      configPaths[intConstants[5]] = decryptWithKey("", "");
      configPaths[intConstants[6]] = decryptDes("", "");
      configPaths[intConstants[7]] = decryptWithKey("", "");
      configPaths[intConstants[8]] = decryptWithKey("", "");
      configPaths[intConstants[9]] = decryptWithKey("", "");
      configPaths[intConstants[10]] = decryptDes("", "");
      configPaths[intConstants[11]] = decryptWithKey("", "");
      configPaths[intConstants[12]] = decryptWithKey("", "");
      configPaths[intConstants[13]] = decryptDes("", "");
      configPaths[intConstants[14]] = xorDecode("", "");
      configPaths[intConstants[15]] = decryptDes("", "");
      configPaths[intConstants[16]] = xorDecode("", "");
      configPaths[intConstants[17]] = decryptDes("", "");
      configPaths[intConstants[18]] = xorDecode("", "");
      configPaths[intConstants[19]] = decryptDes("", "");
      configPaths[intConstants[20]] = xorDecode("", "");
      configPaths[intConstants[21]] = decryptDes("", "");
      configPaths[intConstants[22]] = xorDecode("", "");
      configPaths[intConstants[23]] = xorDecode("", "");
      configPaths[intConstants[24]] = xorDecode("", "");
      configPaths[intConstants[25]] = decryptWithKey("", "");
      configPaths[intConstants[26]] = decryptWithKey("", "");
      configPaths[intConstants[27]] = decryptDes("", "");
      configPaths[intConstants[28]] = decryptDes("", "");
      configPaths[intConstants[29]] = decryptDes("", "");
      configPaths[intConstants[30]] = xorDecode("", "");
      configPaths[intConstants[31]] = xorDecode("", "");
      configPaths[intConstants[32]] = decryptWithKey("", "");
      configPaths[intConstants[33]] = xorDecode("", "");
      configPaths[intConstants[34]] = xorDecode("", "");
      configPaths[intConstants[35]] = xorDecode("", "");
      configPaths[intConstants[36]] = decryptDes("", "");
      configPaths[intConstants[37]] = decryptWithKey("", "");
      configPaths[intConstants[38]] = xorDecode("", "");
      configPaths[intConstants[39]] = xorDecode("", "");
      configPaths[intConstants[40]] = decryptDes("", "");
      configPaths[intConstants[41]] = decryptWithKey("", "");
      configPaths[intConstants[42]] = decryptWithKey("", "");
      configPaths[intConstants[43]] = xorDecode("", "");
      configPaths[intConstants[44]] = decryptDes("", "");
      configPaths[intConstants[45]] = xorDecode("", "");
      configPaths[intConstants[46]] = decryptDes("", "");
      configPaths[intConstants[47]] = xorDecode("", "");
   }

}
