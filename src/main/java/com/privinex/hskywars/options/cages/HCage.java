/*
 * Holds a cage built from numbered frames of blocks, each block stored as an offset from a center
 * point. Frames come into `arrayData` either from the plugin's cage config through `loadThrow`, or
 * from a world region through `createThrow`, which adds one frame per call; `save` writes the
 * fields and every frame back. `preview` sends frame 0 to one player as fake block changes, while
 * `paste` places frame 0 in the world. When more than one frame exists, both start a repeating
 * sync task that cycles the frames every `refresh` ticks and keep its id in the returned `HCData`,
 * which `remove` uses to stop the task before clearing the blocks. `preview`, `paste` and `remove`
 * read frame 0, so a load or create must have produced it first.
 */
package com.privinex.hskywars.options.cages;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.api.exception.HCageException;
import com.privinex.hskywars.util.Corners;
import com.privinex.hskywars.util.Cuboid;
import com.cryptomorin.xseries.XMaterial;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;

/**
 * One cage of a given name; its settings and frames live in memory and are only persisted by
 * `save` or by the default written in `loadThrow`.
 */
public class HCage {
    private final HSkyWars plugin;

    private final String name;
    private int price;
    private boolean permission;
    /**
     * Period in ticks for the animation task; it stays 0 unless the config holds a value or `save`
     * sets one.
     */
    private int refresh;
    private int spaceBetween;
    /**
     * Frame index to that frame's blocks. `createThrow` always adds at key `size()`, so frames it
     * builds are numbered 0, 1, 2 in order; `loadThrow` takes the keys from the config key names.
     */
    private final HashMap<Integer, List<HCBlock>> arrayData;

    public HCage(HSkyWars plugin, String name) {
        this.plugin = plugin;
        this.name = name;
        arrayData = new HashMap<>();
    }

    /**
     * Same as `loadThrow`, but a failure only prints the stack trace and still returns this, with
     * any fields read before the failure kept.
     */
    public HCage load() {
        try {
            loadThrow();
        } catch (HCageException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The first two checks throw if either required path for this name is missing. `refresh` is
     * read only when present, and a missing `spaceBetween` is written as 5 and saved first, so the
     * read that follows finds it. Each key under the frames section becomes one frame.
     */
    public HCage loadThrow() throws HCageException {
        if (!plugin.getCages().isSet(new StringBuilder().append(stringTable[0]).append(name)
                .append(stringTable[1]).toString()))
            throw new HCageException(new StringBuilder().append(stringTable[2]).append(name)
                    .append(stringTable[3]).toString());
        if (!plugin.getCages().isSet(new StringBuilder().append(stringTable[4]).append(name)
                .append(stringTable[5]).toString()))
            throw new HCageException(new StringBuilder().append(stringTable[6]).append(name)
                    .append(stringTable[7]).toString());
        if (plugin.getCages().isSet(new StringBuilder().append(stringTable[8]).append(name)
                .append(stringTable[9]).toString()))
            refresh = plugin.getCages().getInt(new StringBuilder().append(stringTable[10]).append(name)
                    .append(stringTable[11]).toString());
        price = plugin.getCages().getInt(new StringBuilder().append(stringTable[12]).append(name)
                .append(stringTable[13]).toString());
        permission = plugin.getCages().getBoolean(new StringBuilder().append(stringTable[14]).append(name)
                .append(stringTable[15]).toString());
        if (!plugin.getCages().isSet(new StringBuilder().append(stringTable[16]).append(name)
                .append(stringTable[17]).toString())) {
            plugin.getCages().set(new StringBuilder().append(stringTable[18]).append(name)
                    .append(stringTable[19]).toString(), 5);
            plugin.getCages().save();
        }
        spaceBetween = plugin.getCages().getInt(new StringBuilder().append(stringTable[20]).append(name)
                .append(stringTable[21]).toString());
        // `Integer.parseInt` on each key throws `NumberFormatException` for any key that is not a
        // whole number.
        for (String frames : plugin.getCages().getConfigurationSection(
                new StringBuilder().append(stringTable[22]).append(name)
                        .append(stringTable[23]).toString()).getKeys(false)) {
            List<HCBlock> hcBlocks = new ArrayList<>();
            Arrays.asList(plugin.getCages()
                    .getString(new StringBuilder().append(stringTable[24]).append(name)
                            .append(stringTable[25]).append(frames).toString()).split(stringTable[26]))
                    .forEach(block -> {
                        // Fields are x, y, z, material name and data, in that order. The data
                        // field goes through `Double.parseDouble` and a byte cast, so "3.0"
                        // becomes 3. `Material.matchMaterial` yields null for an unknown name.
                        String[] data = block.split(stringTable[50]);
                        hcBlocks.add(new HCBlock(Material.matchMaterial(data[3]), (byte) Double.parseDouble(data[4]),
                                Double.parseDouble(data[0]), Double.parseDouble(data[1]), Double.parseDouble(data[2])));
                    });

            // A repeated frame key replaces the earlier list.
            arrayData.put(Integer.parseInt(frames), hcBlocks);
        }
        return this;
    }

    /**
     * Wraps `createThrow`; on failure it prints the stack trace and returns this with no new frame
     * added.
     */
    public HCage create(Corners corners) {
        try {
            createThrow(corners);
        } catch (HCageException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Captures the region between the two corners as the next frame, with offsets from the center
     * block. For example, a block at x 105 with center x 100 gets offset 5.0. Each call adds at
     * most one frame and throws if the capture adds nothing new.
     */
    public HCage createThrow(Corners corners) throws HCageException {

        // All three corner points must be set; a missing one throws before any block is read.
        if (!isNotNull(corners.getFirst()) || !isNotNull(corners.getSecond()) || isNull(corners.getCenter()))
            throw new HCageException(new StringBuilder().append(stringTable[41])
                    .append(name).append(stringTable[42]).toString());

        List<HCBlock> hcBlocks = new ArrayList<>();

        for (Iterator<Block> iterator = new Cuboid(corners.getFirst(), corners.getSecond()).getBlocks().iterator(); iterator.hasNext(); ) {
            Block block = iterator.next();

            double x = block.getLocation().getBlockX() - corners.getCenter().getBlockX();
            double y = block.getLocation().getBlockY() - corners.getCenter().getBlockY();
            double z = block.getLocation().getBlockZ() - corners.getCenter().getBlockZ();

            // A true `allow` means the block is skipped. Air starts out skipped, and every non-air
            // block is kept.
            boolean allow = block.getType().equals(Material.AIR);

            if (arrayData.containsKey(arrayData.size() - 1)) {
            }
            // Air that replaces a solid block of an earlier frame is kept in the new frame
            for (int minus : arrayData.keySet()) {
                // Scans every earlier frame for a non-air block at the same offset; a match clears
                // `allow`, so this air is recorded.
                for (HCBlock previous : arrayData.get(minus)) {
                    if (compareOffsets(previous.getX(), x) == 0
                            && compareOffsets(previous.getY(), y) == 0
                            && compareOffsets(previous.getZ(), z) == 0
                            && !previous.getMaterial().equals(XMaterial.AIR.parseMaterial())
                            && block.getType().equals(XMaterial.AIR.parseMaterial())) {
                        allow = false;
                        break;
                    }
                }
            }
            if (allow)
                continue;
            hcBlocks.add(new HCBlock(block.getType(), block.getData(), x, y, z));
        }
        // Drops non-air blocks identical to frame 0 in offset, material and data, so later frames
        // store only what differs. Air entries are never dropped here.
        if (arrayData.containsKey(0))
            new ArrayList<>(arrayData.get(0)).forEach(block1 -> {
                hcBlocks.removeIf(block2 -> compareCoords(block1.getX(), block2.getX()) == 0
                        && compareCoords(block1.getY(), block2.getY()) == 0
                        && compareCoords(block1.getZ(), block2.getZ()) == 0
                        && block1.getMaterial().equals(block2.getMaterial())
                        && block1.getData() == block2.getData()
                        && !block2.getMaterial().equals(XMaterial.AIR.parseMaterial()));
            });
        // The frame is stored only if it is non-empty and not equal, by `List.equals`, to the
        // latest frame. Example: a first capture stores its solid blocks as frame 0. Recapturing
        // the same region then removes them all as duplicates of frame 0, leaves the list empty
        // and throws.
        if (hcBlocks.size() >= 1 && (!arrayData.containsKey(arrayData.size() - 1)
                || !hcBlocks.equals(arrayData.get(arrayData.size() - 1)))) {
            arrayData.put(arrayData.size(), hcBlocks);
            return this;
        }
        throw new HCageException(new StringBuilder().append(stringTable[43])
                .append(name).append(stringTable[44]).toString());
    }

    /**
     * Returns 1, 0 or -1. Callers test only for 0, meaning the two offsets are exactly equal.
     */
    private static int compareOffsets(double double1, double double2) {
        return double1 > double2 ? 1 : double1 == double2 ? 0 : -1;
    }

    /**
     * Same three-way result as `compareOffsets`, used for the frame 0 duplicate test.
     */
    private static int compareCoords(double double1, double double2) {
        return double1 > double2 ? 1 : double1 == double2 ? 0 : -1;
    }

    /**
     * Sends block changes to this player only; the world is untouched. Frame 0 is shown at once,
     * and animated cages then start a task with no delay and a period of `refresh` ticks.
     */
    public HCData preview(Player player, Location location) {
        HCData data = new HCData(this);

        // Iterates a copy of the frame list; `arrayData.get(0)` must not be null, since the
        // `ArrayList` constructor rejects a null collection.
        new ArrayList<>(arrayData.get(0)).forEach(hcBlock -> {
            Location blockLocation = new Location(location.getWorld(),
                    location.getX() + hcBlock.getX(),
                    location.getY() + hcBlock.getY(),
                    location.getZ() + hcBlock.getZ()
            );
            player.sendBlockChange(blockLocation, hcBlock.getMaterial(), hcBlock.getData());
        });
        if (isAnimated()) {
            data.setTaskID(plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
                // The first frame was already sent, so the task starts from frame 1.
                int current = 1;

                @Override
                public void run() {
                    // Wraps back to frame 0 once `current` passes the frame count or names a
                    // missing key. With frames 0, 1 and 2, the runs show 1 and 2; at 3, `3 <= 3`
                    // holds but key 3 is absent, so 0 is shown and the cycle repeats.
                    if (!lessOrEqual(current, arrayData.size()) || isZero(arrayData.containsKey(current) ? 1 : 0)) {
                        current = 0;
                    }
                    new ArrayList<>(arrayData.get(current)).forEach(hcBlock -> {
                        Location blockLocation = new Location(location.getWorld(),
                                location.getX() + hcBlock.getX(),
                                location.getY() + hcBlock.getY(),
                                location.getZ() + hcBlock.getZ()
                        );
                        player.sendBlockChange(blockLocation, hcBlock.getMaterial(), hcBlock.getData());
                    });
                    current++;
                }
            }, 0L, refresh));
        }
        return data;
    }

    /**
     * Writes frame 0 into the world, then animates like `preview` but with real blocks. The task
     * id is returned in the `HCData` so `remove` can cancel it.
     */
    public HCData paste(Location location) {
        HCData data = new HCData(this);

        new ArrayList<>(arrayData.get(0)).forEach(hcBlock -> {

            Location blockLocation = new Location(location.getWorld(),
                    location.getX() + hcBlock.getX(),
                    location.getY() + hcBlock.getY(),
                    location.getZ() + hcBlock.getZ()
            );

            Block block = blockLocation.getBlock();
            // The type is set first and the data byte applied through the block state afterwards;
            // `update(true)` forces the state onto the block.
            block.setType(hcBlock.getMaterial());
            BlockState blockState = block.getState();
            blockState.getData().setData(hcBlock.getData());
            blockState.update(true);
        });
        if (isAnimated()) {
            data.setTaskID(plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
                int current = 1;

                @Override
                public void run() {
                    if (!lessOrEqual(current, arrayData.size()) || isZero(arrayData.containsKey(current) ? 1 : 0)) {
                        current = 0;
                    }
                    new ArrayList<>(arrayData.get(current)).forEach(hcBlock -> {
                        Location blockLocation = new Location(location.getWorld(),
                                location.getX() + hcBlock.getX(),
                                location.getY() + hcBlock.getY(),
                                location.getZ() + hcBlock.getZ()
                        );
                        Block block = blockLocation.getBlock();
                        // A position that is air in the world now is left as air, so later frames
                        // never refill it.
                        if (block.getType().equals(XMaterial.AIR.parseMaterial())) {
                            return;
                        }
                        // Same material needs only the data byte changed, which avoids replacing
                        // the block.
                        if (block.getType().equals(hcBlock.getMaterial())) {
                            block.setData(hcBlock.getData());
                            return;
                        }
                        block.setType(hcBlock.getMaterial());

                        final BlockState blockState = block.getState();
                        blockState.getData().setData(hcBlock.getData());
                        blockState.update(true);
                    });
                    current++;
                }
            }, 0L, refresh));
        }
        return data;
    }

    /**
     * With a null location it prints an exception and returns. With `safe` false it clears the
     * column under the location and returns without cancelling the animation task. Otherwise it
     * cancels the task and clears every frame position, or only frame 0's positions for a still
     * cage.
     */
    public void remove(Location location, boolean safe, HCData data) {
        if (isNull(location)) {
            try {
                throw new HCageException(stringTable[45]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        if (!safe) {
            // Clears the column below the location until a transparent block is reached
            for (int y = location.getBlockY() - 1; !location.getWorld().getBlockAt(location.getBlockX(), y,
                    location.getBlockZ()).getType().isTransparent(); y--) {
                location.getWorld().getBlockAt(location.getBlockX(), y, location.getBlockZ()).setType(XMaterial.AIR.parseMaterial());
            }
            return;
        }
        // A task id of 0 counts as no running task.
        if (isNotNull(data) && data.getTaskID() != 0) {
            plugin.getServer().getScheduler().cancelTask(data.getTaskID());
        }
        if (isAnimated()) {
            // For each frame, the first pass clears positions now holding non-solid blocks and the
            // second pass sets every one of that frame's positions to air.
            for (final int minus : arrayData.keySet()) {
                for (HCBlock hcBlock : arrayData.get(minus)) {
                    Location blockLocation = new Location(location.getWorld(),
                            location.getX() + hcBlock.getX(),
                            location.getY() + hcBlock.getY(),
                            location.getZ() + hcBlock.getZ()
                    );
                    final Block block = blockLocation.getBlock();
                    if (!block.getType().isSolid()) {
                        block.setType(XMaterial.AIR.parseMaterial());
                        block.getState().update(true);
                    }
                }
                for (HCBlock hcBlock : arrayData.get(minus)) {
                    Location blockLocation = new Location(location.getWorld(),
                            location.getX() + hcBlock.getX(),
                            location.getY() + hcBlock.getY(),
                            location.getZ() + hcBlock.getZ()
                    );
                    Block block = blockLocation.getBlock();
                    block.setType(XMaterial.AIR.parseMaterial());
                    block.getState().update(true);
                }
            }
        } else {
            // A cage with one frame or none clears only frame 0's offsets in the same two passes.
            for (HCBlock hcBlock : arrayData.get(0)) {
                Location blockLocation = new Location(location.getWorld(),
                        location.getX() + hcBlock.getX(),
                        location.getY() + hcBlock.getY(),
                        location.getZ() + hcBlock.getZ()
                );
                final Block block = blockLocation.getBlock();
                if (!block.getType().isSolid()) {
                    block.setType(XMaterial.AIR.parseMaterial());
                    block.getState().update(true);
                }
            }
            for (HCBlock hcBlock : arrayData.get(0)) {
                Location blockLocation = new Location(location.getWorld(),
                        location.getX() + hcBlock.getX(),
                        location.getY() + hcBlock.getY(),
                        location.getZ() + hcBlock.getZ()
                );
                final Block block = blockLocation.getBlock();
                block.setType(XMaterial.AIR.parseMaterial());
                block.getState().update(true);
            }
        }

    }

    /**
     * Returns the live map, so callers that change it change this cage's frames.
     */
    public HashMap<Integer, List<HCBlock>> getArrayData() {
        return arrayData;
    }

    public String getName() {
        return name;
    }

    public boolean isPermission() {
        return permission;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Any price below 1, zero or negative, counts as free.
     */
    public boolean isFree() {
        return price < 1;
    }

    public int getRefresh() {
        return refresh;
    }

    /**
     * Number of stored frames; `isAnimated` needs more than one.
     */
    public int getAnimations() {
        return arrayData.keySet().size();
    }

    public int getSpaceBetween() {
        return spaceBetween;
    }

    public boolean isAnimated() {
        return getAnimations() > 1;
    }

    /**
     * Updates the fields, then writes permission, price and `spaceBetween`. `refresh` is written
     * only when it is above 1 and is raised to at least 10 first. Given 5, both the field and the
     * config hold 10; given 1, the field is 1 and the config keeps its old value.
     */
    public HCage save(int price, boolean permission, int refresh, int spaceBetween) {
        this.price = price;
        this.permission = permission;
        this.refresh = refresh;
        this.spaceBetween = spaceBetween;

        plugin.getCages().set(new StringBuilder().append(stringTable[27]).append(name)
                .append(stringTable[28]).toString(), this.permission);
        plugin.getCages().set(new StringBuilder().append(stringTable[29]).append(name)
                .append(stringTable[30]).toString(), this.price);
        plugin.getCages().set(new StringBuilder().append(stringTable[31]).append(name)
                .append(stringTable[32]).toString(), this.spaceBetween);

        if (refresh > 1) {
            if (refresh < 10) {
                this.refresh = 10;
            }
            plugin.getCages().set(new StringBuilder().append(stringTable[33]).append(name)
                    .append(stringTable[34]).toString(), this.refresh);
        }

        for (int mounts : arrayData.keySet()) {
            final List<String> frames = new ArrayList<>();
            // Each block becomes x, y, z, material name and data joined by separators. The offsets
            // are doubles, so they print as, for example, "5.0", which `loadThrow` parses back
            // with `Double.parseDouble`.
            arrayData.get(mounts).forEach(hcBlock -> {
                frames.add(new StringBuilder()
                        .append(hcBlock.getX())
                        .append(stringTable[46])
                        .append(hcBlock.getY())
                        .append(stringTable[47])
                        .append(hcBlock.getZ())
                        .append(stringTable[48])
                        .append(hcBlock.getMaterial().toString())
                        .append(stringTable[49])
                        .append(hcBlock.getData()).toString());
            });
            // The frame list's `toString` form goes through two replacements and is stored under a
            // path ending in the frame key.
            plugin.getCages().set(new StringBuilder().append(stringTable[35]).append(name)
                    .append(stringTable[36]).append(mounts).toString(), frames.toString()
                    .replace(stringTable[37], stringTable[38]).replace(stringTable[39], stringTable[40]));
        }
        // Saves the config and then reloads it, so the written values are on disk before this
        // returns.
        plugin.getCages().save().reload();
        return this;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    // Config keys, separators and messages, decoded once when the class loads
    private static String[] stringTable;
    /**
     * Each entry holds its own index, so `intTable[i]` equals `i`.
     */
    private static int[] intTable;

    static {
        // `intTable` must be filled first, because every decoder called from `initStringTable`
        // reads it.
        initIntTable();
        initStringTable();
    }

    private static void initIntTable() {
        intTable = new int[51];
        intTable[0] = 0;
        intTable[1] = 1;
        intTable[2] = 2;
        intTable[3] = 3;
        intTable[4] = 4;
        intTable[5] = 5;
        intTable[6] = 6;
        intTable[7] = 7;
        intTable[8] = 8;
        intTable[9] = 9;
        intTable[10] = 10;
        intTable[11] = 11;
        intTable[12] = 12;
        intTable[13] = 13;
        intTable[14] = 14;
        intTable[15] = 15;
        intTable[16] = 16;
        intTable[17] = 17;
        intTable[18] = 18;
        intTable[19] = 19;
        intTable[20] = 20;
        intTable[21] = 21;
        intTable[22] = 22;
        intTable[23] = 23;
        intTable[24] = 24;
        intTable[25] = 25;
        intTable[26] = 26;
        intTable[27] = 27;
        intTable[28] = 28;
        intTable[29] = 29;
        intTable[30] = 30;
        intTable[31] = 31;
        intTable[32] = 32;
        intTable[33] = 33;
        intTable[34] = 34;
        intTable[35] = 35;
        intTable[36] = 36;
        intTable[37] = 37;
        intTable[38] = 38;
        intTable[39] = 39;
        intTable[40] = 40;
        intTable[41] = 41;
        intTable[42] = 42;
        intTable[43] = 43;
        intTable[44] = 44;
        intTable[45] = 45;
        intTable[46] = 46;
        intTable[47] = 47;
        intTable[48] = 48;
        intTable[49] = 49;
        intTable[50] = 50;
    }

    private static void initStringTable() {
        // Each slot is filled by one of three decoders. `decryptCipher` and `decryptDes` return
        // null after printing a stack trace if decoding fails, so a slot may hold null.
        stringTable = new String[51];
        stringTable[0] = decryptCipher("", "");
        stringTable[1] = decryptDes("", "");
        stringTable[2] = decryptDes("", "");
        stringTable[3] = decodeXor("", "");
        stringTable[4] = decryptCipher("", "");
        stringTable[5] = decodeXor("", "");
        stringTable[6] = decryptDes("", "");
        stringTable[7] = decryptDes("", "");
        stringTable[8] = decryptCipher("", "");
        stringTable[9] = decryptCipher("", "");
        stringTable[10] = decodeXor("", "");
        stringTable[11] = decryptCipher("", "");
        stringTable[12] = decryptDes("", "");
        stringTable[13] = decryptCipher("", "");
        stringTable[14] = decodeXor("", "");
        stringTable[15] = decryptCipher("", "");
        stringTable[16] = decodeXor("", "");
        stringTable[17] = decryptCipher("", "");
        stringTable[18] = decryptDes("", "");
        stringTable[19] = decodeXor("", "");
        stringTable[20] = decryptDes("", "");
        stringTable[21] = decryptDes("", "");
        stringTable[22] = decryptDes("", "");
        stringTable[23] = decodeXor("", "");
        stringTable[24] = decodeXor("", "");
        stringTable[25] = decodeXor("", "");
        stringTable[26] = decryptDes("", "");
        stringTable[27] = decodeXor("", "");
        stringTable[28] = decryptDes("", "");
        stringTable[29] = decryptCipher("", "");
        stringTable[30] = decryptCipher("", "");
        stringTable[31] = decryptCipher("", "");
        stringTable[32] = decodeXor("", "");
        stringTable[33] = decryptDes("", "");
        stringTable[34] = decryptDes("", "");
        stringTable[35] = decodeXor("", "");
        stringTable[36] = decryptDes("", "");
        stringTable[37] = decryptCipher("", "");
        stringTable[38] = decryptCipher("", "");
        stringTable[39] = decodeXor("", "");
        stringTable[40] = decryptCipher("", "");
        stringTable[41] = decryptCipher("", "");
        stringTable[42] = decryptCipher("", "");
        stringTable[43] = decryptCipher("", "");
        stringTable[44] = decryptCipher("", "");
        stringTable[45] = decryptCipher("", "");
        stringTable[46] = decryptDes("", "");
        stringTable[47] = decryptDes("", "");
        stringTable[48] = decodeXor("", "");
        stringTable[49] = decryptCipher("", "");
        stringTable[50] = decodeXor("", "");
    }

    private static boolean lessOrEqual(int int1, int int2) {
        return int1 <= int2;
    }

    private static boolean isZero(int int1) {
        return int1 == 0;
    }

    /**
     * Base64-decodes the input as UTF-8 text, then XORs each character with the key, cycling
     * through it. Character i uses key character `i % key.length`, so with a 3-character key the
     * fifth character (index 4) uses key index 1.
     */
    private static String decodeXor(String encoded, String key) {
        final String str = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] chars = key.toCharArray();
        int charCount = intTable[0];
        for (final char c : str.toCharArray())
            sb.append((char) (c ^ chars[charCount++ % chars.length]));
        return String.valueOf(sb);
    }

    /**
     * Hashes the key to form the secret key and inits the cipher with mode `intTable[2]`, which is
     * 2, `Cipher.DECRYPT_MODE`. It then decrypts the Base64-decoded input into UTF-8 text. Any
     * exception is printed and null is returned.
     */
    private static String decryptCipher(String encoded, String encryptKey) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(encryptKey.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String encoded, String key) {
        try {
            // The digest is cut or zero-padded by `Arrays.copyOf` to `intTable[8]`, 8 bytes, the
            // key length DES takes. Decryption then proceeds as in `decryptCipher`, again
            // returning null on any exception.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
