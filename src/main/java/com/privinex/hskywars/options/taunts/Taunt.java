/*
 * Builds and broadcasts localized death messages for an arena. execute takes the dying player's
 * last damage cause, picks a template from the taunts map for each viewer's language, fills in the
 * kill count and player name, and then appends either a suffix for the last tagger or one for a
 * killing mob. The static initializer fills the constants index table first and the strings table
 * second, and every strings[constants[n]] lookup depends on that order. The constructor leaves the
 * taunts map empty, and getTaunts returns that same map so entries can be added to it.
 */
package com.privinex.hskywars.options.taunts;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * A single taunt option with a name, a permission flag and a price; its message templates live in
 * the taunts map.
 */
public class Taunt {

    // Index table used to look up the decoded strings
    private static int[] constants;
    // Decoded message keys, placeholders and entity names
    private static String[] strings;

    /**
     * The outer key is a language group chosen by getCauses; the inner key is a lowercase damage
     * cause or a fallback or suffix key; the value is a message template with placeholders.
     */
    private final HashMap<String, HashMap<String, String>> taunts;
    private final HSkyWars plugin;
    private final String name;
    private final boolean permission;
    private final int price;

    static {
        // init_values must run first, because init_strings sizes its array and picks its slots
        // through constants, and the decode helpers read constants[0], [2] and [8].
        init_values();
        init_strings();
    }

    public Taunt(HSkyWars plugin, String name, boolean permission, int price) {
        this.name = name;
        this.plugin = plugin;
        this.permission = permission;
        this.price = price;
        this.taunts = new HashMap<>();
    }

    public boolean isPermission() {
        return permission;
    }

    public String getName() {
        return name;
    }

    public boolean isFree() {
        // A price below 1 selects constants[1], which matches, so prices of 0 or less are free; a
        // price of 1 selects constants[0], giving false.
        return (price < constants[1] ? constants[1] : constants[0]) == constants[1];
    }
    public HashMap<String, HashMap<String, String>> getTaunts() {
        return taunts;
    }

    public int getPrice() {
        return price;
    }

    public void execute(Player player, PlayerDeathEvent e) {
        String cause;
        // The lowercased DamageCause name is used as the template key, so a FALL cause looks up
        // "fall"; with no recorded cause, strings[0] is used instead.
        if (isNotNull(player.getLastDamageCause()) && !isNull((player.getLastDamageCause().getCause())))
            cause = player.getLastDamageCause().getCause().toString().toLowerCase();
        else
            cause = strings[constants[0]];
        Entity entity = null;
        // With no event the entity stays null, so the mob suffix cannot be added.
        if (isNotNull(e))
            entity = plugin.getNmsInterface().getEntityName(e);
        Player lastTagged = null;
        HData data = plugin.getGameManager().getData(player);
        Arena arena = (Arena) data.getObject(DataType.ARENA);

        // lastTagged is set only when the tag record holds an entry, and that entry takes
        // precedence over any mob suffix below.
        if (isNonZero(data.getTagged().containsTagged() ? constants[1] : constants[0]))
            lastTagged = data.getTagged().getLast();

        // A separate message is built for each cached arena player so each one receives it in
        // their own language.
        for (Player p : arena.getCached()) {
            HData d = plugin.getGameManager().getData(p);
            // An unknown cause falls back to the template under strings[1]. The kill count and
            // name inserted are those of the dying player, not of the viewer.
            StringBuilder s = new StringBuilder((getCauses(d.getString(DataType.LANG)).getOrDefault(cause, getCauses(d.getString(DataType.LANG)).get(strings[constants[1]])))
                    .replace(strings[constants[2]], String.valueOf(data.getInteger(DataType.GAME_KILLS))).replace(strings[constants[3]], player.getName()));
            if (isNotNull(lastTagged)) {
                // Defaults to 0 when the tagger is offline, so game data is only read for online
                // taggers.
                int kills = constants[0];
                if (isNonZero(lastTagged.isOnline() ? constants[1] : constants[0])) {
                    kills = plugin.getGameManager().getData(lastTagged).getInteger(DataType.GAME_KILLS);
                }
                s.append(getCauses(d.getString(DataType.LANG)).get(strings[constants[4]]).replace(strings[constants[5]],
                        String.valueOf(kills)).replace(strings[constants[6]], lastTagged.getName()));
            } else if (isNotNull(entity)) {
                // The ternary yields 1 on a match, so the mob suffix is added only when the
                // entity's name differs from strings[7]. The kill placeholder is then filled with
                // "0".
                if (isZero((getEntityName(entity).equalsIgnoreCase(strings[constants[7]]) ? constants[1] : constants[0])))
                    s.append(getCauses(d.getString(DataType.LANG)).get(strings[constants[8]]).replace(strings[constants[9]],
                            String.valueOf(constants[0])).replace(strings[constants[10]], getEntityName(entity)));
            }
            // plugin.text is applied per viewer, using that player, before the message is sent.
            p.sendMessage(plugin.text(p, String.valueOf(s)));
        }
    }

    /**
     * Maps an entity type to a name from strings slots 14 to 29; any type not listed falls to slot
     * 30.
     */
    private String getEntityName(Entity entity) {
        switch (entity.getType()) {
            case VILLAGER:
                return strings[constants[14]];
            case SILVERFISH:
                return strings[constants[15]];
            case SPIDER:
                return strings[constants[16]];
            case ENDERMAN:
                return strings[constants[17]];
            case WITHER:
                return strings[constants[18]];
            case ZOMBIE:
                return strings[constants[19]];
            case SKELETON:
                return strings[constants[20]];
            case PIG_ZOMBIE:
                return strings[constants[21]];
            case IRON_GOLEM:
                return strings[constants[22]];
            case WOLF:
                return strings[constants[23]];
            case CAVE_SPIDER:
                return strings[constants[24]];
            case BLAZE:
                return strings[constants[25]];
            case SLIME:
                return strings[constants[26]];
            case WITCH:
                return strings[constants[27]];
            case MAGMA_CUBE:
                return strings[constants[28]];
            case CREEPER:
                return strings[constants[29]];
            default:
                return strings[constants[30]];
        }
    }

    /**
     * A lang equal to strings[11], ignoring case, selects the map under strings[12]; a null or any
     * other lang selects the map under strings[13].
     */
    private HashMap<String, String> getCauses(String lang) {
        return (isNotNull(lang) && isNonZero(lang.equalsIgnoreCase(strings[constants[11]]) ? constants[1] : constants[0])) ?
                taunts.get(strings[constants[12]]) : taunts.get(strings[constants[13]]);
    }

    /**
     * Small predicates for the conditions in execute, where booleans are first turned into 1 or 0
     * through constants so that isZero and isNonZero can test them.
     */
    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }
    private static boolean isNonZero(int value) {
        return value != 0;
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String decodeXor(String input, String key) {
        // The Base64 bytes are read as UTF-8 text, and each char is then XORed with the key char
        // at j modulo the key length. The key repeats, so with a 3-char key, index 4 uses key char
        // 1.
        String bt = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int j = constants[0];
        char[] string = bt.toCharArray();
        int length = string.length;

        for (int i = constants[0]; isLessThan(i, length); i++, j++) {
            sb.append((char) (string[i] ^ keyChars[j % keyChars.length]));
        }

        return String.valueOf(sb);
    }

    // Decrypts Base64 input with a key derived from the digest of the given key string
    private static String decryptCipher(String input, String key) {
        try {
            // The digest of the key string supplies the raw key bytes. Mode constants[2] equals
            // Cipher.DECRYPT_MODE. On any exception the stack trace is printed and null is
            // returned, so that strings slot ends up null.
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String input, String key) {
        try {
            // The digest is cut or zero-padded to constants[8], which is 8 bytes, the key length
            // DES expects. Failures return null, as in decryptCipher.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    private static void init_values() {
        // Each slot holds its own index, so strings[constants[n]] always reads strings[n] for n
        // from 0 to 31.
        constants = new int[32];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 2;
        constants[3] = 3;
        constants[4] = 4;
        constants[5] = 5;
        constants[6] = 6;
        constants[7] = 7;
        constants[8] = 8;
        constants[9] = 9;
        constants[10] = 10;
        constants[11] = 11;
        constants[12] = 12;
        constants[13] = 13;
        constants[14] = 14;
        constants[15] = 15;
        constants[16] = 16;
        constants[17] = 17;
        constants[18] = 18;
        constants[19] = 19;
        constants[20] = 20;
        constants[21] = 21;
        constants[22] = 22;
        constants[23] = 23;
        constants[24] = 24;
        constants[25] = 25;
        constants[26] = 26;
        constants[27] = 27;
        constants[28] = 28;
        constants[29] = 29;
        constants[30] = 30;
        constants[31] = 31;
    }

    private static void init_strings() {
        // The array has constants[31] slots, which is 31, covering indices 0 to 30, the highest of
        // which getEntityName reads. Each slot is filled by exactly one of the three decode
        // helpers.
        strings = new String[constants[31]];
        strings[constants[0]] = decodeXor("", "");
        strings[constants[1]] = decryptDes("", "");
        strings[constants[2]] = decodeXor("", "");
        strings[constants[3]] = decryptDes("", "");
        strings[constants[4]] = decryptCipher("", "");
        strings[constants[5]] = decodeXor("", "");
        strings[constants[6]] = decryptDes("", "");
        strings[constants[7]] = decryptDes("", "");
        strings[constants[8]] = decodeXor("", "");
        strings[constants[9]] = decryptDes("", "");
        strings[constants[10]] = decryptCipher("", "");
        strings[constants[11]] = decryptCipher("", "");
        strings[constants[12]] = decryptCipher("", "");
        strings[constants[13]] = decryptDes("", "");
        strings[constants[14]] = decodeXor("", "");
        strings[constants[15]] = decryptDes("", "");
        strings[constants[16]] = decryptDes("", "");
        strings[constants[17]] = decryptDes("", "");
        strings[constants[18]] = decryptCipher("", "");
        strings[constants[19]] = decryptCipher("", "");
        strings[constants[20]] = decryptDes("", "");
        strings[constants[21]] = decryptCipher("", "");
        strings[constants[22]] = decryptDes("", "");
        strings[constants[23]] = decryptDes("", "");
        strings[constants[24]] = decryptCipher("", "");
        strings[constants[25]] = decryptCipher("", "");
        strings[constants[26]] = decryptCipher("", "");
        strings[constants[27]] = decodeXor("", "");
        strings[constants[28]] = decodeXor("", "");
        strings[constants[29]] = decryptCipher("", "");
        strings[constants[30]] = decodeXor("", "");
    }
}
