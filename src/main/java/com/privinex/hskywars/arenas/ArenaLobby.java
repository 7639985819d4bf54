/*
 * Captures the non-air blocks of a box as text lines of offset, material and data, saves them to
 * the plugin settings, and later rebuilds or erases them around any location. The capturing
 * constructor scans the box and writes settings at once. The settings-only constructor reads the
 * stored text back into entries. The public clear and paste then replay the entries. Every message
 * and separator comes from the static strings table, filled when the class loads, so all members
 * rely on that table.
 */
package com.privinex.hskywars.arenas;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.api.exception.HArenaException;
import com.privinex.hskywars.util.Cuboid;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

public class ArenaLobby {
    private final HSkyWars plugin;
    /**
     * One line per captured block: x, y and z offsets, then material name, then data value. It
     * stays null when the settings-only constructor fails to load.
     */
    private List<String> entries;
    /**
     * Filled once by initStrings from the static initializer and shared by every instance.
     */
    private static String[] strings;

    /**
     * The first two locations are box corners and the third is the anchor for offsets. Failures
     * are printed here, not thrown, so the object may still be built with an empty list.
     */
    public ArenaLobby(final HSkyWars plugin, final Location location, final Location location2, final Location location3) {
        super();
        this.plugin = plugin;
        this.entries = new ArrayList<String>();
        try {
            this.save(location.clone(), location2.clone(), location3.clone());
        }
        catch (HArenaException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Clones the location so the offset additions in the private overload cannot move the caller's
     * object.
     */
    public void clear(final Location location) {
        try {
            this.clear(location.clone(), false);
        }
        catch (HArenaException exception) {
            exception.printStackTrace();
        }
    }

    public void paste(final Location location) {
        try {
            this.paste(location.clone(), false);
        }
        catch (HArenaException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * entries is not set before load, so if load throws, the field stays null and later clear or
     * paste calls print an HArenaException.
     */
    public ArenaLobby(final HSkyWars plugin) {
        super();
        this.plugin = plugin;
        try {
            this.load();
        }
        catch (HArenaException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Only the three offset fields are read here, so entries with no material still get cleared. A
     * bad number makes Double.parseDouble throw an unchecked exception that the public wrapper
     * does not catch.
     */
    private void clear(final Location location, final boolean b) throws HArenaException {
        if (this.entries == null || this.entries.isEmpty()) {
            throw new HArenaException(strings[20]);
        }
        if (location == null) {
            throw new HArenaException(strings[21]);
        }
        final Iterator<String> iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            if (next instanceof String) {
                final String[] split = ((String)next).split(strings[22]);
                final double double1 = Double.parseDouble(split[0]);
                final double double2 = Double.parseDouble(split[1]);
                final double double3 = Double.parseDouble(split[2]);
                // Offsets are added to a fresh clone each time, so they never pile up across
                // entries.
                final Block block = location.clone().add(double1, double2, double3).getBlock();
                block.setType(Material.AIR);
                // Passing true forces the air state onto the block.
                block.getState().update(true);
            }
        }
    }

    private static void initStrings() {
        strings = new String[23];
        strings[0] = decryptDes("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptXor("", "");
        strings[5] = decryptDes("", "");
        strings[6] = decryptWithDigestKey("", "");
        strings[7] = decryptWithDigestKey("", "");
        strings[8] = decryptXor("", "");
        strings[9] = decryptWithDigestKey("", "");
        strings[10] = decryptXor("", "");
        strings[11] = decryptXor("", "");
        strings[12] = decryptXor("", "");
        strings[13] = decryptXor("", "");
        strings[14] = decryptWithDigestKey("", "");
        strings[15] = decryptDes("", "");
        strings[16] = decryptDes("", "");
        strings[17] = decryptDes("", "");
        strings[18] = decryptXor("", "");
        strings[19] = decryptWithDigestKey("", "");
        strings[20] = decryptXor("", "");
        strings[21] = decryptXor("", "");
        strings[22] = decryptXor("", "");
    }

    private void load() throws HArenaException {
        if (this.plugin.getSettings().getString(strings[11]) == null) {
            throw new HArenaException(strings[12]);
        }
        // Arrays.asList gives a fixed-size list, which this path never grows.
        this.entries = Arrays.asList(this.plugin.getSettings().getString(strings[13]).split(strings[14]));
    }

    private void paste(final Location location, final boolean b) throws HArenaException {
        if (this.entries == null || this.entries.isEmpty()) {
            throw new HArenaException(strings[15]);
        }
        if (location == null) {
            throw new HArenaException(strings[16]);
        }
        for (final Object next : this.entries) {
            if (next instanceof String) {
                final String[] split = ((String)next).split(strings[17]);
                // Entries without position, material and data are skipped
                if (split.length < 5) {
                    continue;
                }
                final double double1 = Double.parseDouble(split[0]);
                final double double2 = Double.parseDouble(split[1]);
                final double double3 = Double.parseDouble(split[2]);
                final Material matchMaterial = Material.matchMaterial(split[3]);
                // The data text is cleaned by a replace before parsing. Byte.parseByte throws an
                // unchecked NumberFormatException for text outside -128 to 127, which escapes the
                // public paste.
                final byte byte1 = Byte.parseByte(split[4].replace(strings[18], strings[19]));
                final Block block = location.clone().add(double1, double2, double3).getBlock();
                // The type is set before the state is taken, so the data byte is applied to the
                // new material.
                block.setType(matchMaterial);
                final BlockState state = block.getState();
                state.getData().setData(byte1);
                // update(true) forces the new type and data onto the block.
                state.update(true);
            }
        }
    }

    /**
     * Appends to the list made in the constructor, so it is meant to be called once per capturing
     * instance.
     */
    private void save(final Location location, final Location location2, final Location location3) throws HArenaException {
        if (location == null || location2 == null || location3 == null) {
            throw new HArenaException(strings[0]);
        }
        // Every non-air block is stored relative to the third location
        final Iterator<Block> iterator = new Cuboid(location.clone(), location2.clone()).getBlocks().iterator();
        while (iterator.hasNext()) {
            final Block block = iterator.next();
            if (block.getType().equals(Material.AIR)) {
                continue;
            }
            // The integer difference is widened to double, so a block at x 105 with the anchor at
            // x 100 is stored as 5.0. This is why the readers parse offsets with
            // Double.parseDouble.
            final double n = block.getLocation().getBlockX() - location3.getBlockX();
            final double n2 = block.getLocation().getBlockY() - location3.getBlockY();
            final double n3 = block.getLocation().getBlockZ() - location3.getBlockZ();
            this.entries.add(new StringBuilder().append(n).append(strings[1]).append(n2).append(strings[2]).append(n3).append(strings[3]).append(block.getType().toString()).append(strings[4]).append(block.getData()).toString());
        }
        // A box of only air throws before any settings are written, leaving stored data unchanged.
        if (this.entries.isEmpty()) {
            throw new HArenaException(strings[5]);
        }
        // The list's printed form is rewritten by two replaces before storing, then the settings
        // are saved to disk right away.
        this.plugin.getSettings().set(strings[6], this.entries.toString().replace(strings[7], strings[8]).replace(strings[9], strings[10]));
        this.plugin.getSettings().save();
    }

    static {
        // Runs at class load, before any constructor or method can read the table.
        initStrings();
    }

    /**
     * The key's digest is cut to its first 8 bytes to fit a DES key. The data is Base64-decoded
     * and then decrypted. Any failure is printed and yields null.
     */
    private static String decryptDes(final String data, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the whole digest as the key. Otherwise it works like decryptDes and also returns null
     * on failure.
     */
    private static String decryptWithDigestKey(final String data, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the data, then XORs each character with the key's characters in turn,
     * wrapping back to the start of the key. With key "ab", the third character is XORed with 'a'
     * again.
     */
    private static String decryptXor(final String data, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (final char c : decoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return builder.toString();
    }
}
