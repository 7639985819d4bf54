/*
 * Turns one configured loot entry into an ItemStack template and then hands out copies of it. The
 * constructor splits the entry string into parts, and loadItem reads the first part as the
 * material and optional data value and each later part as a key/value option for name, lore or an
 * enchantment. hasChance rolls the stored percentage and getItem clones the template with a random
 * amount between min and max; the two are separate calls and neither triggers the other. Both rely
 * on the static ints and strings tables, which the static initializer fills before any instance is
 * built.
 */
package com.privinex.hskywars.arenas.chests;

import com.privinex.hskywars.util.ItemBuilder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public class ChestItem {

    private final String chest;
    private final String[] path;
    /**
     * Shared by every getItem call on this entry for amount rolls; hasChance builds its own Random
     * instead.
     */
    private final Random random;

    /**
     * Template loaded in the constructor; null when the material could not be matched, in which
     * case getItem tries loading again.
     */
    private ItemStack item;
    private double chance;
    private int min;
    private int max;

    public ChestItem(String chest, double chance, int min, int max, String path) {
        this.chest = chest;
        // Each piece becomes one entry of path: index 0 is the material, the rest are options read
        // by loadItem.
        this.path = path.split(strings[ints[0]]);
        this.random = new Random();
        this.chance = chance;
        this.min = min;
        this.max = max;

        // Loading runs in the constructor, so a bad material is reported as soon as the entry is
        // created.
        this.item = this.loadItem();
    }

    public String getChest() {
        return this.chest;
    }

    // The first path entry is the material (optionally with data value), the rest are name, lore and enchantment options.
    private ItemStack loadItem() {
        String[] split = this.path[ints[0]].split(strings[ints[1]]);

        // An unknown material logs a red console message naming the raw entry and the chest, and
        // yields null rather than throwing.
        if (isNull(Material.matchMaterial(split[ints[0]]))) {
            Bukkit.getConsoleSender().sendMessage(String.valueOf(new StringBuilder().append(
                    ChatColor.RED).append(strings[ints[2]]).append(
                    this.path[ints[0]]).append(strings[ints[3]]).append(
                    this.chest).append(strings[ints[4]])));

            return null;
        }

        final ItemStack item;

        // Exactly two parts means a data value follows the material, and Short.parseShort throws
        // NumberFormatException if it is not a number; any other count uses data value 0. The
        // stack amount is 1 here because getItem sets the real amount later.
        if (isEqual(split.length, ints[2])) {
            item = new ItemStack(Material.matchMaterial(split[ints[0]]), ints[1], Short.parseShort(split[ints[1]]));
        } else {
            item = new ItemStack(Material.matchMaterial(split[ints[0]]), ints[1], (short) ints[0]);
        }

        ItemBuilder itemBuilder = new ItemBuilder(item);

        if (isAtLeast(this.path.length, ints[1])) {
            for (int i = ints[1]; isLessThan(i, this.path.length); ++i) {
                // Each option splits into a key at index 0 and a value at index 1; an option
                // without a separator has no index 1 and throws when its key matches.
                String[] options = this.path[i].split(strings[ints[5]]);

                // Key checks are not exclusive: the same option is tested against the name key,
                // the lore key and every enchantment name in turn.
                if (isNonZero(options[ints[0]].equalsIgnoreCase(strings[ints[6]]) ? 1 : 0)) {
                    // One marker in the value is replaced with another, then color codes written
                    // with character 38 are turned into colors.
                    itemBuilder.setName(ChatColor.translateAlternateColorCodes((char) ints[7], options[ints[1]].replace(strings[ints[8]], strings[ints[9]])));
                }

                if (isNonZero(options[ints[0]].equalsIgnoreCase(strings[ints[10]]) ? 1 : 0)) {
                    // The lore value is split again, so one option can add several lore lines in
                    // order.
                    Arrays.asList(options[ints[1]].split(strings[ints[11]])).forEach(itemBuilder::addLoreLine);
                }

                for (Enchantment enchantment : Enchantment.values()) {
                    // Enchantment names match case-insensitively and the first match ends the
                    // scan; the option value is parsed as the level.
                    if (isNonZero(enchantment.getName().equalsIgnoreCase(options[ints[0]]) ? 1 : 0)) {
                        itemBuilder.addUnsafeEnchantment(enchantment, Integer.parseInt(options[ints[1]]));
                        break;
                    }
                }
            }
        }

        return itemBuilder.build();
    }

    // Chance is a percentage; rolls against 10000 to allow two decimal places.
    public boolean hasChance() {
        // nextInt(10000) gives 0 to 9999, compared with chance times 100; for chance 12.5 the roll
        // must be below 1250, so 1250 of the 10000 values pass, which is 12.5%. A chance of 0
        // never passes and 100 or more always passes.
        return isNegative(compareDouble(new Random().nextInt(ints[12]), this.chance * 100));
    }

    public ItemStack getItem() {
        // Retries the load, so an entry whose template failed is checked again and logs again each
        // time it still fails.
        if (isNull(this.item))
            this.item = loadItem();

        if (isNull(this.item))
            return null;

        // nextInt(max - min + 1) gives 0 to max - min, and adding min shifts it to min..max; with
        // min 2 and max 5 the bound is 4 and the amount is 2 to 5. If max is below min the bound
        // is zero or less and nextInt throws IllegalArgumentException.
        int random = Math.abs(this.random.nextInt(this.max - this.min + ints[1]) + this.min);
        // Cloning keeps the shared template unchanged when the amount is set.
        final ItemStack item = this.item.clone();

        item.setAmount(random);

        return item;
    }

    public void setChance(double chance) {
        this.chance = chance;
    }

    public double getChance() {
        return this.chance;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMin() {
        return this.min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMax() {
        return this.max;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isNull(Object anObject) {
        return anObject == null;
    }

    private static boolean isNegative(int n) {
        return n < 0;
    }

    /**
     * Base64-decodes the first argument and decrypts it in mode 2, which is Cipher.DECRYPT_MODE,
     * with a key made from the digest of the second argument; any failure prints the stack trace
     * and returns null.
     */
    private static String decryptDefault(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String string, String string2) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            // The digest is cut to ints[9], which is 8 bytes, the key length DES expects.
            SecretKeySpec secretKeySpec = new SecretKeySpec(java.util.Arrays.copyOf(messageDigest.digest(string2.getBytes(StandardCharsets.UTF_8)), ints[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    /**
     * Base64-decodes the first argument and XORs each character with the key characters in a
     * repeating cycle; with a three-character key, character index 4 uses key index 1 because 4 %
     * 3 is 1.
     */
    private static String decodeXor(String string, String string2) {
        String string3 = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = string2.toCharArray();
        int n = ints[0];
        char[] charArray2 = string3.toCharArray();
        int n2 = charArray2.length;
        int n3 = ints[0];
        while (isLessThan(n3, n2)) {
            stringBuilder.append((char) (charArray2[n3] ^ charArray[n % charArray.length]));
            ++n;
            ++n3;
        }
        return String.valueOf(stringBuilder);
    }

    private static int compareDouble(double number1, double number2) {
        // Returns -1, 0 or 1 like a comparator; hasChance only checks for -1.
        return number1 < number2 ? -1 : number1 == number2 ? 0 : 1;
    }

    private static boolean isLessThan(int first, int second) {
        return first < second;
    }

    private static boolean isAtLeast(int first, int second) {
        return first >= second;
    }

    /**
     * Lookup table used in place of literal numbers: ints[0] to ints[6] equal their index, ints[7]
     * is 38, ints[8] to ints[11] are 7 to 10, ints[12] is 10000 and ints[13] is 11.
     */
    private static int[] ints;
    private static String[] strings;

    static {
        // initInts must run first because initStrings sizes its array with ints[13], which is 11,
        // and the helpers it calls index ints.
        initInts();
        initStrings();
    }

    private static void initInts() {
        ints = new int[14];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 2;
        ints[3] = 3;
        ints[4] = 4;
        ints[5] = 5;
        ints[6] = 6;
        ints[7] = 38;
        ints[8] = 7;
        ints[9] = 8;
        ints[10] = 9;
        ints[11] = 10;
        ints[12] = 10000;
        ints[13] = 11;
    }

    private static void initStrings() {
        strings = new String[ints[13]];
        strings[0] = decryptDefault("", "");
        strings[1] = decryptDefault("", "");
        strings[2] = decodeXor("", "");
        strings[3] = decryptDefault("", "");
        strings[4] = decryptDes("", "");
        strings[5] = decodeXor("", "");
        strings[6] = decodeXor("", "");
        strings[7] = decodeXor("", "");
        strings[8] = decryptDes("", "");
        strings[9] = decodeXor("", "");
        strings[10] = decryptDefault("", "");
    }
}
