/*
 * Keeps one lobby sign in the world in step with an arena. A sign is either fixed to one arena, or
 * it rotates through arenas of one type, or through any arena when random is set. update picks or
 * drops the arena, then rewrites the sign's text and the block it hangs on, both from the signs
 * configuration. Configuration keys and placeholders sit in the static strings table, which the
 * static initializer fills after building the constants table it indexes with.
 */
package com.privinex.hskywars.arenas.signs;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.ArenaState;
import com.privinex.hskywars.arenas.ArenaType;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;

public class HSign {

    private final Location location;
    private HSkyWars plugin;
    private final String section;
    // Small integer table: index i holds the value i, except [0] = 1 and [1] = 0
    private static int[] constants;
    // Configuration keys and placeholders, decoded at class load
    private static String[] strings;
    private Arena arena;
    private final ArenaType arenaType;
    private final boolean rotate;
    private final boolean random;

    /**
     * Type sign: rotate is set and random is cleared, so update asks the SignManager for an arena
     * of arenaType. arena stays null until then.
     */
    public HSign(HSkyWars plugin, String section, Location location, ArenaType arenaType) {
        this.location = location;
        this.plugin = plugin;
        this.rotate = (constants[0] != 0);
        this.arenaType = arenaType;
        this.section = section;
        this.random = (constants[1] != 0);
    }

    /**
     * Fixed sign: rotate and random are both cleared, and the type is read from the arena, so the
     * arena must not be null.
     */
    public HSign(HSkyWars plugin, String section, Location location, Arena arena) {
        this.location = location;
        this.plugin = plugin;
        this.rotate = (constants[1] != 0);
        this.arena = arena;
        this.arenaType = arena.getArenaType();
        this.section = section;
        this.random = (constants[1] != 0);
    }

    /**
     * Rotating sign with no type. With random set, update asks for an arena of any type; otherwise
     * it asks by the null arenaType.
     */
    public HSign(HSkyWars plugin, String section, Location location, boolean random) {
        this.location = location;
        this.plugin = plugin;
        this.rotate = (constants[0] != 0);
        this.section = section;
        this.random = random;
        this.arenaType = null;
    }

    private static void initConstants() {
        constants = new int[14];
        constants[0] = " ".length();
        constants[1] = (0x48 ^ 0x5b) & ~(0x3f ^ 0x2c);
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 0x6e ^ 0x6a;
        constants[5] = 92 + 165 - 245 + 156 ^ 79 + 53 - 48 + 89;
        constants[6] = 0x7d ^ 0x1a ^ (0xf4 ^ 0x95);
        constants[7] = 0 + 80 - -45 + 71 ^ 73 + 51 - 114 + 185;
        constants[8] = 0xb ^ 3;
        constants[9] = 0x81 ^ 0x88;
        constants[10] = 0xc8 ^ 0xc2;
        constants[11] = 156 + 142 - 287 + 169 ^ 9 + 175 - 125 + 132;
        constants[12] = 0x16 ^ 0x3b ^ (0x70 ^ 0x51);
        constants[13] = 67 + 28 - 36 + 81 ^ 40 + 21 - -38 + 30;
    }

    static {
        // initStrings indexes the strings array through constants, so initConstants must run
        // first.
        initConstants();
        initStrings();
    }

    public ArenaType getArenaType() {
        return this.arenaType;
    }

    public Location getLocation() {
        return this.location;
    }

    public HSkyWars getPlugin() {
        return this.plugin;
    }

    public void setPlugin(HSkyWars plugin) {
        this.plugin = plugin;
    }

    public boolean isRotate() {
        return this.rotate;
    }

    public boolean isRandom() {
        return this.random;
    }

    public Arena getArena() {
        return this.arena;
    }

    public void setArena(Arena arena) {
        this.arena = arena;
    }

    public String getSection() {
        return this.section;
    }

    /**
     * Does nothing unless the block is one of the three sign materials. Every other path writes
     * either the searching text or the arena text, then calls updateBlock and returns this.
     */
    public HSign update() {
        if (!isNull(this.location.getBlock())) {
            if (isNonZero(this.location.getBlock().getType().equals(Material.SIGN) ? 1 : 0) || isNonZero(this.location.getBlock().getType().equals(Material.WALL_SIGN) ? 1 : 0) || isNonZero(this.location.getBlock().getType().equals(Material.SIGN_POST) ? 1 : 0)) {
                if (isNonZero(this.rotate ? 1 : 0)) {
                    Arena rotateArena;
                    if (isZero(this.random ? 1 : 0)) {
                        rotateArena = this.plugin.getSignManager().getRotateArena(this.arenaType);
                    } else {
                        rotateArena = this.plugin.getSignManager().getRotateArena();
                    }
                    // A new arena is adopted only when arenaUsed reports false, the arena is not
                    // null and the sign holds none. A sign already showing an arena therefore
                    // keeps it.
                    if (isZero(this.plugin.getSignManager().arenaUsed(this, rotateArena) ? 1 : 0) && !isNull(rotateArena) && isNull(this.arena)) {
                        this.arena = rotateArena;
                    }
                }
                if (isNull(this.arena)) {
                    this.searching();
                    this.updateBlock();
                    return this;
                }
                if (isNonZero(this.plugin.getSignManager().arenaUsed(this, this.arena) ? 1 : 0)) {
                    this.searching();
                    this.updateBlock();
                    return this;
                }
                // A rotating sign gives up an arena that has left WAITTING and STARTING. searching
                // then clears the field so the next update can pick another. A fixed sign keeps
                // its arena in any state.
                if (isNonZero(this.rotate ? 1 : 0) && isZero(this.arena.isArenaState(ArenaState.WAITTING) ? 1 : 0) && isZero(this.arena.isArenaState(ArenaState.STARTING) ? 1 : 0)) {
                    this.searching();
                    this.updateBlock();
                    return this;
                }
                this.normal();
                this.updateBlock();
            }
        }
        return this;
    }

    /**
     * Line i comes from the signs key strings[12] followed by i, passed through plugin.text.
     */
    private void searching() {
        final Sign sign = (Sign)this.location.getBlock().getState();
        for (int i = constants[1]; isLess(i, sign.getLines().length); ++i) {
            sign.setLine(i, this.plugin.text(this.plugin.getSigns().getString(
                    HSign.strings[constants[12]] + i)));
        }
        // Clearing the arena here is what lets a rotating sign move on.
        if (isNonZero(this.rotate ? 1 : 0)) {
            this.arena = null;
        }
        // Sign is a block state snapshot, so the setLine changes reach the world only through
        // update.
        sign.update();
    }

    /**
     * Line i comes from key strings[4] plus i. Five placeholders are then replaced by the maximum
     * players, the current player count, the message for strings[8] plus the arena type, the arena
     * name, and the message for strings[11] plus the arena state.
     */
    private void normal() {
        final Sign sign = (Sign)this.location.getBlock().getState();
        for (int i = constants[1]; isLess(i, sign.getLines().length); ++i) {
            sign.setLine(i, this.plugin.text(this.plugin.getSigns().getString(
                    HSign.strings[constants[4]] + i).replace(HSign.strings[constants[5]],
                    String.valueOf(this.arena.getMaxPlayers())).replace(HSign.strings[constants[6]],
                    String.valueOf(this.arena.getPlayers().size())).replace(
                            HSign.strings[constants[7]], this.plugin.getMessages(null).getString(HSign.strings[constants[8]] +
                            this.arena.getArenaType().toString())).replace(HSign.strings[constants[9]], this.arena.getName()).replace(
                                    HSign.strings[constants[10]], this.plugin.getMessages(null).getString(HSign.strings[constants[11]] +
                                    this.arena.getArenaState().toString()))));
        }
        sign.update();
    }

    private void updateBlock() {
        // Finds the block the sign is attached to through the legacy sign material data.
        final Block block = this.location.getBlock().getRelative(((org.bukkit.material.Sign)(Object)this.location.getBlock().getState().getData()).getAttachedFace());
        String[] array;
        // With no arena, which includes a rotating sign just cleared by searching, the single
        // entry strings[1] is used. Otherwise strings[2] plus the lower-cased state name selects
        // one entry per state.
        if (isNull(this.arena)) {
            array = this.plugin.getSigns().getString(
                    HSign.strings[constants[1]]).split(HSign.strings[constants[0]]);
        } else {
            array = this.plugin.getSigns().getString(
                    HSign.strings[constants[2]] + this.arena.getArenaState().toString().toLowerCase()).split(
                    HSign.strings[constants[3]]);
        }
        // Part 0 is a material name and part 1 a data byte, so parts holding a name and 14 set
        // that material with data 14. A non-numeric second part makes parseByte throw
        // NumberFormatException.
        block.setType(Material.matchMaterial(array[constants[1]]));
        block.setData(Byte.parseByte(array[constants[0]]));
    }

    /**
     * Fills the slots at indices 0 to 12, each through one of the three decoders. A slot filled by
     * decryptCipher or decryptDes is null when that decoder fails.
     */
    private static void initStrings() {
        HSign.strings = new String[constants[13]];
        HSign.strings[constants[1]] = decryptCipher("", "");
        HSign.strings[constants[0]] = decryptDes("", "");
        HSign.strings[constants[2]] = decryptXor("", "");
        HSign.strings[constants[3]] = decryptCipher("", "");
        HSign.strings[constants[4]] = decryptDes("", "");
        HSign.strings[constants[5]] = decryptCipher("", "");
        HSign.strings[constants[6]] = decryptXor("", "");
        HSign.strings[constants[7]] = decryptDes("", "");
        HSign.strings[constants[8]] = decryptXor("", "");
        HSign.strings[constants[9]] = decryptDes("", "");
        HSign.strings[constants[10]] = decryptCipher("", "");
        HSign.strings[constants[11]] = decryptXor("", "");
        HSign.strings[constants[12]] = decryptCipher("", "");
    }

    /**
     * Hashes the key string with MessageDigest, uses the digest as the secret key, then
     * Base64-decodes the input and decrypts it into UTF-8 text. Mode constants[2] is
     * Cipher.DECRYPT_MODE. Any exception is printed and yields null.
     */
    private static String decryptCipher(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(constants[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            // DES takes an 8-byte key, so the digest is cut to constants[8] bytes.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(constants[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input, then XORs each character with the key character at its position
     * modulo the key length. With a 3-character key, characters 0, 1, 2 and 3 use key characters
     * 0, 1, 2 and 0. Unlike the other two decoders, this one catches no exception.
     */
    private static String decryptXor(final String s, final String s2) {
        final String string = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int keyIndex = HSign.constants[1];
        final char[] charArray2 = string.toCharArray();
        for (int length = charArray2.length, i = HSign.constants[1]; isLess(i, length); ++i) {
            sb.append((char)(charArray2[i] ^ charArray[keyIndex % charArray.length]));
            ++keyIndex;
        }
        return String.valueOf(sb);
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }
}
