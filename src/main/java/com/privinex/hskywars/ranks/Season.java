/*
 * Season holds the current season number and a time value, and shows both to players on a hologram
 * whose lines differ per player. The constructor builds the hologram only when the settings give a
 * usable location. getLines turns the player's language-specific message list into text by filling
 * in two placeholders. setSeason and setTime change only the stored fields, so updateHologram must
 * be called afterwards for players to see the new values.
 */
package com.privinex.hskywars.ranks;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.hologram.Hologram;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Season {

    // Configuration keys and placeholders, decoded once at class load
    private static String[] strings;

    static {
        // The static block runs before any constructor, so the constructor and getLines always
        // find the strings array filled.
        initStrings();
    }

    private int season;
    /**
     * getLines divides this value by 1000 and passes the result to formatTime.
     */
    private long time;

    private Hologram hologram;

    @Getter
    private final HSkyWars plugin;

    public long getTime() {
        return time;
    }

    public Season(HSkyWars plugin, int season, long time) {
        this.season = season;
        this.time = time;
        this.plugin = plugin;

        // Without this settings key no hologram is made, so hologram stays null and updateHologram
        // does nothing until createHologram is called.
        if(plugin.getSettings().isSet(strings[0])) {
            final Location loc = plugin.getUtil().getLocationFormString(plugin.getSettings().getString(strings[1]));

            // A location string that cannot be parsed also leaves hologram null.
            if (loc == null)
                return;

            createHologram(loc);
        }
    }

    /**
     * Index 0 is the settings key checked in the constructor and index 1 the key read from there.
     * Index 2 is the message-list key, and 3 and 4 are the season and time placeholders used in
     * getLines. Entries from the two cipher helpers become null if decryption throws.
     */
    private static void initStrings() {
        strings = new String[5];
        strings[0] = decryptDes("", "");
        strings[1] = decryptCipher("", "");
        strings[2] = decodeXor("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decodeXor("", "");
    }

    /**
     * The input is Base64-decoded into a UTF-8 string, and each character is XORed with the key
     * character at the same index modulo the key length. With a key of length 3, the fifth
     * character (index 4) uses key character 4 % 3 = 1.
     */
    private static String decodeXor(String encoded, String key) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : decoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return builder.toString();
    }

    /**
     * The key is the digest of the key string truncated by Arrays.copyOf to 8 bytes, the DES key
     * size. Any exception is printed and null returned.
     */
    private static String decryptDes(String encoded, String key) {
        try {
            final SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike decryptDes, the whole digest is used as the key bytes. Any exception is printed and
     * null is returned.
     */
    private static String decryptCipher(String encoded, String key) {
        try {
            final SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public Hologram getHologram() {
        return hologram;
    }

    public void setHologram(Hologram hologram) {
        this.hologram = hologram;
    }

    public List<String> getLines(final Player p) {
        final List<String> list = new ArrayList<>();
        final HData data = plugin.getGameManager().getData(p);
        for (String str : plugin.getMessages(data.getString(DataType.LANG)).getStringList(strings[2])) {
            // For example, a time of 90500 becomes (int) (90500 / 1000) = 90 before formatTime
            // formats it in the player's language.
            list.add(plugin.text(str.replace(strings[3], String.valueOf(season)).replace(strings[4], plugin.getUtil().formatTime((int) (time / 1000), data.getString(DataType.LANG)))));
        }

        return list;
    }

    public void updateHologram() {
        if(hologram != null) {
            // Lines are rebuilt separately for each online player because getLines depends on that
            // player's language.
            Bukkit.getOnlinePlayers().forEach(p -> hologram.setLines(p, getLines(p)).update(p));
        }
    }

    public void createHologram(final Location location) {
        if(hologram != null) {
            // The old hologram is deleted first, so replacing the field does not leave it shown
            // with nothing referring to it.
            hologram.delete();
        }

        this.hologram = plugin.getHologramManager().createHologram(location, false);
        Bukkit.getOnlinePlayers().forEach(p -> hologram.setLines(p, getLines(p)).update(p));
    }

    public void setTime(long time) {
        this.time = time;
    }
}
