/*
 * Grants players a reward when they reach certain levels. reload parses entries from a settings
 * list into a map keyed by level, and the constructor calls it once. rewardLevel looks up the
 * player's current level in that map and adds the amount to their HData points or experience. A
 * static initializer builds the number table before the text table, which holds the settings key
 * and the two separators used in parsing.
 */
package com.privinex.hskywars.custom.objects;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class RewardManager {

    /**
     * Keyed by level, so a later entry for the same level replaces an earlier one.
     */
    private final HashMap<Integer, Reward> levelReward;
    private final HSkyWars plugin;

    public RewardManager(HSkyWars plugin) {
        this.plugin = plugin;
        this.levelReward = new HashMap<>();

        reload();
    }

    public void reload() {
        // Each entry holds a level and a type/amount pair
        for (String str : plugin.getSettings().getStringList(stringConstants[0])) {
            // split[0] is the level and split[1] is a type/amount pair; for level 5, type points
            // and amount 100, key 5 maps to Reward(POINTS, 5, 100.0). A malformed entry throws and
            // stops the remaining entries from loading.
            final String[] split = str.split(stringConstants[1]);
            String[] splitType = split[1].split(stringConstants[2]);
            levelReward.put(Integer.parseInt(split[0]), new Reward(RewardType.valueOf(splitType[0].toUpperCase()), Integer.parseInt(split[0]), Double.parseDouble(splitType[1])));
        }
    }

    public void rewardLevel(Player player) {
        final HData data = plugin.getGameManager().getData(player);

        // Only an exact match on the current level grants anything; levels with no entry are
        // skipped.
        if (levelReward.containsKey(data.getInteger(DataType.LEVEL))) {
            final Reward reward = levelReward.get(data.getInteger(DataType.LEVEL));

            // Points are whole numbers, so the amount is truncated, and 12.7 adds 12. Types other
            // than POINTS and EXPERIENCE add nothing.
            if (reward.getRewardType().equals(RewardType.POINTS))
                data.addInteger(DataType.POINTS, (int) reward.getReward());
            else if (reward.getRewardType().equals(RewardType.EXPERIENCE))
                data.addDouble(DataType.EXPERIENCE, reward.getReward());
        }
    }

    /**
     * Returns the live map, so changes made by a caller affect later rewards.
     */
    public HashMap<Integer, Reward> getLevelReward() {
        return levelReward;
    }

    /**
     * Hashes the key, keeps the first intConstants[4] bytes as a DES key and decrypts the Base64
     * data; any exception is printed and null is returned.
     */
    private static String decryptDes(String encryptedData, String secretKey) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            final byte[] keyBytes = digest.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(keyBytes, intConstants[4]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            final byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    private static String[] stringConstants;
    private static int[] intConstants;

    static {
        // The string table's size and indexes come from intConstants, so initInts has to run
        // first.
        initInts();
        initStrings();
    }

    private static void initInts() {
        intConstants = new int[5];
        intConstants[0] = (0x14 ^ 0x36) & ~(0x4f ^ 0x6d);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 160 + 152 - 197 + 65 ^ 22 + 71 - 8 + 103;
    }

    private static void initStrings() {
        // Three slots, one for each string that reload reads.
        stringConstants = new String[intConstants[3]];
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
        stringConstants[intConstants[2]] = decryptDes("", "");
    }

}
