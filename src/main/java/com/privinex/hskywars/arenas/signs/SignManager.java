/*
 * Keeps a map from sign locations to HSign objects, filled from the plugin's sign configuration by
 * reload and refreshed by a repeating task that calls update on every sign. Each configured id
 * becomes an HSign built with a boolean, with an ArenaType read from the config, or with an
 * existing Arena, depending on which stored values are present. An id whose location or arena
 * cannot be resolved is skipped. The rotate methods pick a random arena that is waiting, not full
 * and not held by any loaded sign. The config paths and indices come from two static tables that
 * are filled once in the static initializer, before any instance exists.
 */
package com.privinex.hskywars.arenas.signs;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.ArenaState;
import com.privinex.hskywars.arenas.ArenaType;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;

/**
 * Sign locations are the keys of data, and arenaUsed compares arenas by reference across all
 * loaded signs.
 */
@SuppressWarnings({"ConstantConditions"})
public class SignManager {

    private final HSkyWars plugin;
    // reload replaces all entries, and getData hands out this live map, so changes made through it
    // show up in the next update pass and in arenaUsed.
    private final HashMap<Location, HSign> data;
    private final Random random;

    static {
        // The order matters because initDecodedStrings sizes and indexes its array with the
        // constants table, so initConstants must run first.
        initConstants();
        initDecodedStrings();
    }

    public SignManager(HSkyWars plugin) {
        this.plugin = plugin;
        this.data = new HashMap<>();
        this.random = new Random();
        // reload fills the map before start schedules the updates, so the first pass already sees
        // the loaded signs.
        this.reload();
        this.start();
    }

    private static String[] decodedStrings;
    private static int[] constants;

    // Scans every sign except the given one, which is skipped by identity, for one bound to the
    // same Arena instance. A null arena on either side never matches, so it falls through to the
    // second return.
    public boolean arenaUsed(HSign sign, Arena arena) {
        for (HSign s : this.data.values()) {
            if (s == sign) continue;
            if (arena == null || s.getArena() == null) continue;
            if (s.getArena() == arena) {
                return constants[1] != 0;
            }
        }
        return constants[0] != 0;
    }

    // This is the same scan with no sign excluded, and the rotate methods use it to leave out
    // arenas that any loaded sign already holds.
    public boolean arenaUsed(Arena arena) {
        for (HSign s : this.data.values()) {
            if (s.getArena() == null || arena == null) continue;
            if (s.getArena() == arena) {
                return constants[1] != 0;
            }
        }
        return constants[0] != 0;
    }

    private void start() {
        // Runs on the main server thread after a 5-tick delay and then every 5 ticks. The task id
        // is not kept, so nothing here cancels it.
        this.plugin.getServer().getScheduler().scheduleSyncRepeatingTask(this.plugin, () -> this.data.forEach((location, sign) -> sign.update()), 5, 5);
    }

    public void reload() {
        // Clearing first means a reload drops every sign, even when the section check below
        // returns early.
        this.data.clear();
        if (!this.plugin.getSigns().isConfigurationSection(decodedStrings[constants[0]])) return;
        // Each key under the section is one sign id. Its location, kind and arena are read from
        // paths formed by putting the id between a prefix and a suffix taken from decodedStrings.
        for (String id : this.plugin.getSigns().getConfigurationSection(decodedStrings[constants[1]]).getKeys(constants[0] != 0)) {
            Location loc = this.plugin.getUtil().getLocationFormString(this.plugin.getSigns().getString(decodedStrings[constants[2]] + id + decodedStrings[constants[3]]));
            if (loc == null) continue;
            HSign sign;
            // The first branch wins when its path is set and its value matches ignoring case, the
            // second when the boolean path is true. Otherwise the stored value must name an arena
            // known to the arena manager.
            if (this.plugin.getSigns().isSet(decodedStrings[constants[4]] + id + decodedStrings[constants[5]]) && this.plugin.getSigns().getString(decodedStrings[constants[6]] + id + decodedStrings[constants[7]]).equalsIgnoreCase(decodedStrings[constants[8]])) {
                sign = new HSign(this.plugin, id, loc, constants[1] != 0);
            } else if (this.plugin.getSigns().getBoolean(decodedStrings[constants[9]] + id + decodedStrings[constants[10]])) {
                // valueOf throws IllegalArgumentException when the upper-cased stored name is not
                // an ArenaType constant, and that ends the whole reload loop.
                sign = new HSign(this.plugin, id, loc, ArenaType.valueOf(this.plugin.getSigns().getString(decodedStrings[constants[11]] + id + decodedStrings[constants[12]]).toUpperCase()));
            } else {
                Arena arena = this.plugin.getArenaManager().getArena(this.plugin.getSigns().getString(decodedStrings[constants[13]] + id + decodedStrings[constants[14]]));
                if (arena == null) continue;
                sign = new HSign(this.plugin, id, loc, arena);
            }
            // A later id stored at the same location replaces the earlier sign.
            this.data.put(loc, sign);
        }
    }

    public HashMap<Location, HSign> getData() {
        return data;
    }

    // Returns null when no arena passes the filter. Shuffling and then taking a random index both
    // randomize the choice, and the result is still a uniform pick.
    public Arena getRotateArena() {
        List<Arena> arenas = new ArrayList<>();
        this.plugin.getArenaManager().getArenas().values().forEach(arena -> {
            if (!arenaUsed(arena) && arena.isArenaState(ArenaState.WAITTING) && arena.getPlayers().size() < arena.getMaxPlayers()) {
                arenas.add(arena);
            }
        });
        if (arenas.isEmpty()) return null;
        Collections.shuffle(arenas);
        return arenas.get(this.random.nextInt(arenas.size()));
    }

    // Uses the same filter as the method above, plus a match on the requested ArenaType.
    public Arena getRotateArena(ArenaType type) {
        List<Arena> arenas = new ArrayList<>();
        this.plugin.getArenaManager().getArenas().values().forEach(arena -> {
            if (!arenaUsed(arena) && arena.isArenaType(type) && arena.isArenaState(ArenaState.WAITTING) && arena.getPlayers().size() < arena.getMaxPlayers()) {
                arenas.add(arena);
            }
        });
        if (arenas.isEmpty()) return null;
        Collections.shuffle(arenas);
        return arenas.get(this.random.nextInt(arenas.size()));
    }

    // Base64-decodes the data and XORs it with the repeating key
    private static String xorDecode(String data, String key) {
        // Each decoded char is XORed with the key char at the same position modulo the key length,
        // with the index starting at constants[0].
        String decodedData = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decryptedData = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int i = constants[0];
        for (char c : decodedData.toCharArray()) {
            decryptedData.append((char) (c ^ keyChars[i % keyChars.length]));
            i++;
        }
        return String.valueOf(decryptedData);
    }

    // Hashes the key with MessageDigest, uses the digest bytes as the cipher key and
    // Base64-decodes the input before decrypting. Any exception is printed and null is returned.
    private static String decryptCipher(String encryptedString, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String encryptedString, String key) {
        try {
            // Arrays.copyOf cuts or zero-pads the digest to constants[8] bytes before the DES key
            // is built.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initConstants() {
        // The sixteen entries come from XOR and length expressions. They serve as indices into
        // decodedStrings and, where compared with zero, as boolean values.
        constants = new int[16];
        constants[0] = (0x67 ^ 0x69) & ~(0x66 ^ 0x68);
        constants[1] = " ".length();
        constants[2] = 0x62 ^ 0x60;
        constants[3] = "   ".length();
        constants[4] = 5 ^ 1;
        constants[5] = 0x64 ^ 0x30 ^ (0x53 ^ 2);
        constants[6] = 0x8d ^ 0x8b;
        constants[7] = 0x6a ^ 0x6d;
        constants[8] = 156 + 89 - 163 + 122 ^ 119 + 33 - -37 + 7;
        constants[9] = 0xbb ^ 0xb4 ^ (0x8d ^ 0x8b);
        constants[10] = 0xb9 ^ 0xb3;
        constants[11] = 0xbd ^ 0xb6;
        constants[12] = 0x63 ^ 0x33 ^ (0xc ^ 0x50);
        constants[13] = 0x12 ^ 0x1f;
        constants[14] = 0x4d ^ 0x43;
        constants[15] = 0x5e ^ 0x14 ^ (0x3e ^ 0x7b);
    }

    private static void initDecodedStrings() {
        // The array length is constants[15]. The fifteen assignments below fill the slots chosen
        // by constants[0] through constants[14], and a decoder that fails leaves null in its slot.
        decodedStrings = new String[constants[15]];
        decodedStrings[constants[0]] = decryptCipher("", "");
        decodedStrings[constants[1]] = decryptDes("", "");
        decodedStrings[constants[2]] = xorDecode("", "");
        decodedStrings[constants[3]] = decryptDes("", "");
        decodedStrings[constants[4]] = xorDecode("", "");
        decodedStrings[constants[5]] = decryptCipher("", "");
        decodedStrings[constants[6]] = xorDecode("", "");
        decodedStrings[constants[7]] = decryptCipher("", "");
        decodedStrings[constants[8]] = xorDecode("", "");
        decodedStrings[constants[9]] = decryptCipher("", "");
        decodedStrings[constants[10]] = decryptCipher("", "");
        decodedStrings[constants[11]] = decryptDes("", "");
        decodedStrings[constants[12]] = decryptCipher("", "");
        decodedStrings[constants[13]] = decryptDes("", "");
        decodedStrings[constants[14]] = decryptDes("", "");
    }
}
