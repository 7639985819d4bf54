/*
 * Loads one loot table from a chest configuration file and uses it to refill Bukkit inventories.
 * The constructor reads item-count bounds and a name, may rewrite and save the file, then parses
 * two string lists into ChestItem entries for the island and center pools. refill clears an
 * inventory, picks a target count via itemsPerChest, and keeps drawing random pool entries. An
 * entry is placed in a random free slot only if it passes its chance test and siContieneItem finds
 * nothing alike already there. All keys, separators and message fragments come from the static
 * decodedStrings table, indexed through intConstants; both are built in the static initializer
 * before any instance exists.
 */
package com.privinex.hskywars.arenas.chests;

import com.privinex.hskywars.HSkyWars;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class HChest {
    /**
     * Every access goes through an intConstants index, and the array is sized by intConstants[29],
     * so it can only be built after intConstants.
     */
    private static String[] decodedStrings;
    private static int[] intConstants;


    static {
        // The order is required: initDecodedStrings reads intConstants for its array length and
        // every slot index.
        initIntConstants();
        initDecodedStrings();
    }

    /**
     * Both pools are filled only by the constructor and handed out by reference through the
     * getters.
     */
    private final List<ChestItem> islandItems;
    private final List<ChestItem> centerItems;
    /**
     * Bounds for itemsPerChest; getInt yields 0 when a key is absent.
     */
    private final int minItems;
    private final int maxItems;
    /**
     * One generator is shared by pool draws, slot picks and item counts.
     */
    private final Random random = new Random();
    private final String name;

    public HChest(HSkyWars hSkyWars, FileConfiguration file, File chestFile) {
        this.minItems = file.getInt(decodedStrings[intConstants[0]]);
        this.maxItems = file.getInt(decodedStrings[intConstants[1]]);
        this.name = file.getString(decodedStrings[intConstants[2]]);
        this.islandItems = new ArrayList<>();
        this.centerItems = new ArrayList<>();

        // fills in the missing entries from the existing lists and saves the file
        if (isZero(file.isSet(decodedStrings[intConstants[3]]) ? intConstants[1] : intConstants[0])) {
            file.set(decodedStrings[intConstants[4]], file.getStringList(decodedStrings[intConstants[5]]));
            // The end index is half the size of the list under index 8, using integer division.
            // For example, 9 entries give 9 / 2 = 4. The list under index 7 must hold at least
            // that many entries, or subList throws.
            file.set(decodedStrings[intConstants[6]], file.
                    getStringList(decodedStrings[intConstants[7]]).
                    subList(intConstants[0], file.getStringList(decodedStrings[intConstants[8]]).size() / intConstants[2]));
            // In Bukkit, setting null removes the key. A failed save is only printed, and loading
            // continues from the in-memory changes.
            file.set(decodedStrings[intConstants[9]], null);

            try {
                file.save(chestFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Each entry splits into at least three fields. The first, after one replace, is parsed as
        // the chance; the second is split again into two integers; the third goes through as text.
        // A short entry or a non-numeric field throws and aborts the whole constructor.
        file.getStringList(decodedStrings[intConstants[10]]).forEach(data -> {
            String[] split = data.split(decodedStrings[intConstants[22]]);
            String[] split2 = split[intConstants[1]].split(decodedStrings[intConstants[23]]);

            ChestItem chestItem = new ChestItem(
                    this.name,
                    Double.parseDouble(split[intConstants[0]].replace(decodedStrings[intConstants[24]], decodedStrings[intConstants[25]])),
                    Integer.parseInt(split2[intConstants[0]]),
                    Integer.parseInt(split2[intConstants[1]]),
                    split[intConstants[2]]);
            // An entry whose item resolves to null is logged with the entry and chest name and
            // skipped; return leaves only this lambda.
            if (isNull(chestItem.getItem())) {
                hSkyWars.getUtil().console(decodedStrings[intConstants[26]] + data + decodedStrings[intConstants[27]] + this.name + decodedStrings[intConstants[28]]);
                return;
            }
            islandItems.add(chestItem);
        });


        // Same parsing as the island list, but with its own separator and message indices.
        file.getStringList(decodedStrings[intConstants[11]]).forEach(data -> {
            String[] split = data.split(decodedStrings[intConstants[15]]);
            String[] split2 = split[intConstants[1]].split(decodedStrings[intConstants[16]]);

            ChestItem chestItem = new ChestItem(
                    this.name,
                    Double.parseDouble(split[intConstants[0]].replace(decodedStrings[intConstants[17]], decodedStrings[intConstants[18]])),
                    Integer.parseInt(split2[intConstants[0]]),
                    Integer.parseInt(split2[intConstants[1]]),
                    split[intConstants[2]]);
            if (isNull(chestItem.getItem())) {
                hSkyWars.getUtil().console(decodedStrings[intConstants[19]] + data + decodedStrings[intConstants[20]] + this.name + decodedStrings[intConstants[21]]);
                return;
            }
            centerItems.add(chestItem);
        });
    }

    public String getName() {
        return this.name;
    }

    public void refill(Inventory inventory, boolean isIsland, boolean isReset) {
        // Clearing first lets countItems and getAvailableSlot start from an empty inventory.
        inventory.clear();

        // itemsPerChest is called separately each time, so each call is a fresh draw. For an
        // island chest with draws of 4 and 5, the target is 4 + 5 / 2 = 6, or 4 when isReset
        // subtracts two. The other branch uses a single draw.
        int refillItemsAmount = isZero(isIsland ? intConstants[1] : intConstants[0]) ? itemsPerChest() : ((itemsPerChest() + (itemsPerChest() / intConstants[2])) - (isNonZero(isReset ? intConstants[1] : intConstants[0]) ? intConstants[2] : intConstants[0]));

        int tries = intConstants[0];

        // stops after a fixed number of attempts even if the chest is not full
        while (isLessThan(countItems(inventory), Math.min(refillItemsAmount, inventory.getSize())) && !isGreaterThan(tries, intConstants[12])) {

            ChestItem randomObject;
            // The pool is chosen by isReset, not isIsland. An empty pool makes nextInt(0) throw
            // IllegalArgumentException.
            if (isNonZero(isReset ? intConstants[1] : intConstants[0])) {
                randomObject = centerItems.get(random.nextInt(centerItems.size()));
            } else {
                randomObject = islandItems.get(random.nextInt(islandItems.size()));
            }

            // Items are added only if they win their chance roll and nothing alike is already
            // present, which keeps duplicates of a kind out.
            if (isNonZero(randomObject.hasChance() ? intConstants[1] : intConstants[0]) && isZero(siContieneItem(inventory, randomObject.getItem()) ? intConstants[1] : intConstants[0])) {
                inventory.setItem(getAvailableSlot(inventory),
                        randomObject.getItem());
            }
            tries++;
        }
    }

    /**
     * Null and AIR stacks both count as empty.
     */
    private int countItems(Inventory inventory) {
        int i = intConstants[0];
        for (ItemStack content : inventory.getContents()) {
            if (isNotNull(content) && isNotSame(content.getType(), Material.AIR)) {
                i++;
            }
        }
        return i;
    }

    /**
     * Picks random slots and recurses until getItem returns null. At least one null slot must
     * exist, and every miss adds a stack frame.
     */
    private int getAvailableSlot(Inventory inventory) {
        final int random = this.random.nextInt(inventory.getSize());
        if (isNotNull(inventory.getItem(random))) {
            return getAvailableSlot(inventory);
        } else {
            return random;
        }
    }

    /**
     * The result lies in minItems..maxItems inclusive. With min 2 and max 4, nextInt(3) gives
     * 0..2, so the result is 2..4. maxItems below minItems gives nextInt a non-positive bound,
     * which throws.
     */
    private int itemsPerChest() {
        return Math.abs(random.nextInt(this.maxItems - this.minItems + intConstants[1]) + this.minItems);
    }

    /**
     * Scans every slot, skipping null and AIR. It returns true on the first stack that matches in
     * any of three ways.
     */
    private boolean siContieneItem(Inventory inventory, ItemStack itemStack) {
        for (int i = intConstants[0]; isLessThan(i, inventory.getSize()); i++) {
            if (isNotNull(inventory.getItem(i))) {
                if (isNonZero(inventory.getItem(i).getType().equals(Material.AIR) ? intConstants[1] : intConstants[0])) {
                    continue;
                }

                // If both type names split into at least two pieces and their second pieces are
                // equal, the items count as alike even when their Materials differ.
                String[] apdo1 = itemStack.getType().toString().split(decodedStrings[intConstants[13]]);
                String[] apdo2 = inventory.getItem(i).getType().toString().split(decodedStrings[intConstants[14]]);

                if (isGreaterThan(apdo1.length, intConstants[1]) && isGreaterThan(apdo2.length, intConstants[1]) && isNonZero(apdo1[intConstants[1]].equals(apdo2[intConstants[1]]) ? intConstants[1] : intConstants[0])) {
                    return intConstants[1] != 0;
                }
                // Next it checks full ItemStack equality, then the same Material.
                if (isNonZero(inventory.getItem(i).equals(itemStack) ? intConstants[1] : intConstants[0])) {
                    return intConstants[1] != 0;
                }
                if (isNonZero(inventory.getItem(i).getType().equals(itemStack.getType()) ? intConstants[1] : intConstants[0])) {
                    return intConstants[1] != 0;
                }
            }
        }
        return intConstants[0] != 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isGreaterThan(int i, int i1) {
        return i > i1;
    }

    /**
     * A reference comparison suffices here because Material is an enum.
     */
    private static boolean isNotSame(Object object, Object object1) {
        return object != object1;
    }

    private static boolean isLessThan(int i, int i1) {
        return i < i1;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * Returns the live list, so changes made by callers affect later refills.
     */
    public List<ChestItem> getIslandItems() {
        return this.islandItems;
    }

    public List<ChestItem> getCenterItems() {
        return this.centerItems;
    }

    /**
     * Besides serving as indices, some slots are used as values. Slot 1 is one and slot 2 is two,
     * which matches Cipher.DECRYPT_MODE. Slot 8 is the key length passed to Arrays.copyOf, slot 12
     * is the refill attempt cap, and slot 29 is the decodedStrings length.
     */
    private static void initIntConstants() {
        intConstants = new int[30];
        intConstants[0] = (130 ^ 139) & ~(160 ^ 253);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 152 ^ 156;
        intConstants[5] = 68 ^ 65;
        intConstants[6] = 85 ^ 83;
        intConstants[7] = (20 + 39 - 39 + 164) ^ (39 + 11 - -16 + 125);
        intConstants[8] = 137 ^ 166 ^ (139 ^ 172);
        intConstants[9] = 138 ^ 131;
        intConstants[10] = 146 ^ 152;
        intConstants[11] = 129 ^ 171 ^ (170 ^ 139);
        intConstants[12] = -(~5172 & 30270) & (~7168 & 32765);
        intConstants[13] = 117 ^ 121;
        intConstants[14] = 151 ^ 181 ^ (61 ^ 18);
        intConstants[15] = 134 ^ 136;
        intConstants[16] = 251 ^ 173 ^ (44 ^ 117);
        intConstants[17] = 108 ^ 124;
        intConstants[18] = 65 ^ 57 ^ (248 ^ 145);
        intConstants[19] = 121 ^ 107;
        intConstants[20] = (81 + 102 - 39 + 37) ^ (104 + 68 - 83 + 77);
        intConstants[21] = 47 ^ 60 ^ (102 ^ 97);
        intConstants[22] = 127 ^ 106;
        intConstants[23] = 161 ^ 183;
        intConstants[24] = 123 ^ 108;
        intConstants[25] = 220 ^ 196;
        intConstants[26] = 51 ^ 42;
        intConstants[27] = 43 ^ 5 ^ (67 ^ 119);
        intConstants[28] = 66 ^ 22 ^ (200 ^ 135);
        intConstants[29] = 29 ^ 40 ^ (77 ^ 100);
    }

    /**
     * Each slot is filled by one of three decoders. No line assigns through intConstants[12], so
     * that slot stays null. A decoder that returns null also leaves its slot null, which fails
     * later when the value is used as a key or separator.
     */
    private static void initDecodedStrings() {
        decodedStrings = new String[intConstants[29]];
        decodedStrings[intConstants[0]] = decryptDesHashed("", "");
        decodedStrings[intConstants[1]] = xorDecode("", "");
        decodedStrings[intConstants[2]] = decryptDesRaw("", "");
        decodedStrings[intConstants[3]] = decryptDesHashed("", "");
        decodedStrings[intConstants[4]] = decryptDesHashed("", "");
        decodedStrings[intConstants[5]] = decryptDesHashed("", "");
        decodedStrings[intConstants[6]] = decryptDesHashed("", "");
        decodedStrings[intConstants[7]] = xorDecode("", "");
        decodedStrings[intConstants[8]] = decryptDesRaw("", "");
        decodedStrings[intConstants[9]] = decryptDesRaw("", "");
        decodedStrings[intConstants[10]] = xorDecode("", "");
        decodedStrings[intConstants[11]] = xorDecode("", "");
        decodedStrings[intConstants[13]] = xorDecode("", "");
        decodedStrings[intConstants[14]] = decryptDesRaw("", "");
        decodedStrings[intConstants[15]] = xorDecode("", "");
        decodedStrings[intConstants[16]] = xorDecode("", "");
        decodedStrings[intConstants[17]] = decryptDesHashed("", "");
        decodedStrings[intConstants[18]] = decryptDesHashed("", "");
        decodedStrings[intConstants[19]] = decryptDesRaw("", "");
        decodedStrings[intConstants[20]] = decryptDesHashed("", "");
        decodedStrings[intConstants[21]] = decryptDesHashed("", "");
        decodedStrings[intConstants[22]] = decryptDesHashed("", "");
        decodedStrings[intConstants[23]] = decryptDesRaw("", "");
        decodedStrings[intConstants[24]] = decryptDesHashed("", "");
        decodedStrings[intConstants[25]] = decryptDesRaw("", "");
        decodedStrings[intConstants[26]] = xorDecode("", "");
        decodedStrings[intConstants[27]] = decryptDesHashed("", "");
        decodedStrings[intConstants[28]] = xorDecode("", "");
    }

    /**
     * Hashes the key text, truncates the digest to intConstants[8] bytes for a DES key, and
     * decrypts the Base64 ciphertext as UTF-8. Any failure is printed and yields null.
     */
    private static String decryptDesHashed(String cipherText, String secretKey) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = Arrays.copyOf(digest.digest(secretKey.getBytes(StandardCharsets.UTF_8)), intConstants[8]);

            SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], key);

            byte[] decodedBytes = Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like decryptDesHashed, but uses the whole digest as the key without truncation. It
     * also catches every exception and returns null.
     */
    private static String decryptDesRaw(String cipherText, String secretKey) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = md.digest(secretKey.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec key = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], key);

            byte[] encryptedBytes = Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input to a UTF-8 string, then XORs each char with the key, cycling
     * through the key. With a three-char key, the fourth char uses key index 0 again. This method
     * has no catch, so malformed Base64 throws out of the static initializer.
     */
    private static String xorDecode(String encodedString, String key) {
        byte[] decodedBytes = Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8));
        String decodedString = new String(decodedBytes, StandardCharsets.UTF_8);

        StringBuilder decodedStringBuilder = new StringBuilder();
        char[] keyCharArray = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] charArray = decodedString.toCharArray();
        for (int i = intConstants[0]; isLessThan(i, charArray.length); i++) {
            decodedStringBuilder.append((char) (charArray[i] ^
                    keyCharArray[keyIndex % keyCharArray.length]));
            keyIndex += intConstants[1];
        }
        return String.valueOf(decodedStringBuilder);
    }
}
