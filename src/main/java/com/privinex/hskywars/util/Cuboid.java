/*
 * Models an axis-aligned block region in one world, stored as a world name plus inclusive integer
 * bounds. The bounds drive volume, membership tests, block listing, iteration and outlines of the
 * top and bottom edges. The world is looked up by name on each use and loaded if it is absent. A
 * region round-trips through a string-keyed map via serialize and the static deserialize factory.
 * Messages and map keys come from a static string table, and the static initializer must fill that
 * table after the integer table it is sized and indexed by.
 */
package com.privinex.hskywars.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.Validate;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.util.Vector;

public class Cuboid implements Iterable<Block>, ConfigurationSerializable {
    /**
     * Filled once by initStringConstants with exception messages and map keys. A slot filled by
     * one of the cipher-based decoders is null if that decoding threw.
     */
    private static String[] stringConstants;

    /**
     * Serves both as an index table into stringConstants and as plain numeric constants, such as
     * the +1 in getVolume and the -1 passed by the no-argument getEdge.
     */
    private static int[] intConstants;

    /**
     * Kept as a name rather than a World reference, so getWorld can find or load the world again
     * later.
     */
    private String worldName;

    /**
     * The location constructor makes x1, y1 and z1 the minimum corner, but the map constructor
     * stores values as given, so callers needing order use getMinimumPoint and getMaximumPoint.
     */
    private int x1;

    private int y1;

    private int z1;

    private int x2;

    private int y2;

    private int z2;

    /**
     * Reused buffer: getBlocks clears and refills this list on every call.
     */
    private final List<Block> blocks = new ArrayList<>();

    /**
     * Both locations must report the same world UID, otherwise an IllegalArgumentException is
     * thrown. Coordinates are floored to block positions: corners (3.7, 70, -2.2) and (1.1, 64,
     * 5.0) give x 1..3, y 64..70 and z -3..5.
     */
    public Cuboid(Location one, Location two) {
        Validate.notNull(one);
        Validate.notNull(two);
        if (isZero(one.getWorld().getUID().equals(two.getWorld().getUID()) ? 1 : 0))
            throw new IllegalArgumentException(stringConstants[intConstants[1]]);
        this.worldName = one.getWorld().getName();
        this.x1 = Math.min(one.getBlockX(), two.getBlockX());
        this.y1 = Math.min(one.getBlockY(), two.getBlockY());
        this.z1 = Math.min(one.getBlockZ(), two.getBlockZ());
        this.x2 = Math.max(one.getBlockX(), two.getBlockX());
        this.y2 = Math.max(one.getBlockY(), two.getBlockY());
        this.z2 = Math.max(one.getBlockZ(), two.getBlockZ());
    }

    /**
     * Builds a one-block region, since both corners floor to the same block.
     */
    public Cuboid(Location location) {
        this(location, location);
    }

    private Cuboid(Map<String, Object> map) {
        Validate.notNull(map);
        // Each field checks one key slot and reads the next slot, falling back to a table default
        // when the checked key is absent.
        this.worldName = isNonZero(map.containsKey(stringConstants[3]) ? 1 : 0) ? (String) map.get(stringConstants[4]) : stringConstants[5];
        // A present value that is not an Integer throws ClassCastException at this cast, and no
        // min/max ordering is applied here.
        this.x1 = isNonZero(map.containsKey(stringConstants[6]) ? 1 : 0) ? ((Integer)map.get(stringConstants[7])).intValue() : intConstants[0];
        this.y1 = isNonZero(map.containsKey(stringConstants[8]) ? 1 : 0) ? ((Integer)map.get(stringConstants[9])).intValue() : intConstants[0];
        this.z1 = isNonZero(map.containsKey(stringConstants[10]) ? 1 : 0) ? ((Integer)map.get(stringConstants[11])).intValue() : intConstants[0];
        this.x2 = isNonZero(map.containsKey(stringConstants[12]) ? 1 : 0) ? ((Integer)map.get(stringConstants[13])).intValue() : intConstants[0];
        this.y2 = isNonZero(map.containsKey(stringConstants[14]) ? 1 : 0) ? ((Integer)map.get(stringConstants[15])).intValue() : intConstants[0];
        this.z2 = isNonZero(map.containsKey(stringConstants[16]) ? 1 : 0) ? ((Integer)map.get(stringConstants[17])).intValue() : intConstants[0];
    }

    /**
     * Passes -1 for all four arguments.
     */
    public List<Vector> getEdge() {
        return getEdge(intConstants[26], intConstants[26], intConstants[26], intConstants[26]);
    }

    /**
     * Emits only the horizontal edges of the top and bottom faces. For x 0..2 and z 0..1 it adds
     * 3×4 + 2×4 = 20 vectors, and each corner appears twice.
     */
    public List<Vector> getEdge(int minY, int maxY, int parts, int allYs) {
        Location minCorner = getMinimumPoint();
        Location maxCorner = getMaximumPoint();
        int xmin = minCorner.getBlockX(), xmax = maxCorner.getBlockX();
        int zmin = minCorner.getBlockZ(), zmax = maxCorner.getBlockZ();
        // Serves only as the ArrayList capacity hint and as the guard for the early empty return
        // below.
        int area = (xmax - xmin) * intConstants[4] + (zmax - zmin) * intConstants[4];
        area += intConstants[4];
        List<Vector> vectors = new ArrayList<>(area);
        if (isNonPositive(area))
            return vectors;
        // Top edges use the maximum Y and bottom edges the minimum Y; no vertical edges are added.
        int y = maxCorner.getBlockY();
        int x = xmin;
        while (isLessOrEqual(x, xmax)) {
            vectors.add(new Vector(x, y, zmin));
            vectors.add(new Vector(x, y, zmax));
            vectors.add(new Vector(x, minCorner.getBlockY(), zmin));
            vectors.add(new Vector(x, minCorner.getBlockY(), zmax));
            x++;
        }
        int z = zmin;
        while (isLessOrEqual(z, zmax)) {
            vectors.add(new Vector(xmin, y, z));
            vectors.add(new Vector(xmin, minCorner.getBlockY(), z));
            vectors.add(new Vector(xmax, y, z));
            vectors.add(new Vector(xmax, minCorner.getBlockY(), z));
            z++;
        }
        return vectors;
    }

    /**
     * X and Z are compared as floored block coordinates but Y as the raw double. With x2 = y2 =
     * 64, a location at X 64.5 passes while one at Y 64.5 fails.
     */
    public boolean isInRegion(Location location) {
        return (
                isGreaterOrEqual(location.getBlockX(), x1) && isLessOrEqual(location.getBlockX(), x2) &&
                        isNonNegative(compareDoublesLessFirstAlt(location.getY(), y1)) && isNonPositive(compareDoublesGreaterFirst(location.getY(), y2)) &&
                        isGreaterOrEqual(location.getBlockZ(), z1) && isLessOrEqual(location.getBlockZ(), z2));
    }

    public static Cuboid createFromLocationRadius(Location location, double radius) {
        return createFromLocationRadius(location, radius, radius, radius);
    }

    /**
     * Every radius must be zero or positive, otherwise an IllegalArgumentException is thrown. If
     * all are zero the result is the single block at the location. Otherwise the corners are
     * location ± radius, and the constructor floors them: centre (10.5, 64, 10.5) with radius 2
     * gives x and z 8..12, y 62..66.
     */
    public static Cuboid createFromLocationRadius(Location location, double radiusX, double radiusY, double radiusZ) {
        Validate.notNull(location);
        if (isNonNegative(compareDoublesLessFirst(radiusX, 0.0)) && isNonNegative(compareDoublesLessFirst(radiusY, 0.0)) && !isNegative(compareDoublesLessFirst(radiusZ, 0.0)))
            return (isNonPositive(compareDoublesGreaterFirstAlt(radiusX, 0.0)) && isNonPositive(compareDoublesGreaterFirstAlt(radiusY, 0.0)) && !isPositive(compareDoublesGreaterFirstAlt(radiusZ, 0.0))) ? new Cuboid(location) : new Cuboid(location.clone().subtract(radiusX, radiusY, radiusZ), location.clone().add(radiusX, radiusY, radiusZ));
        throw new IllegalArgumentException(stringConstants[intConstants[25]]);
    }

    /**
     * Every method that builds a Location or fetches blocks goes through here, so any of them can
     * load the named world.
     */
    public World getWorld() {
        World world = Bukkit.getServer().getWorld(this.worldName);
        if (isNull(world))
            world = Bukkit.getServer().createWorld(WorldCreator.name(this.worldName));
        return world;
    }

    public int getVolume() {
        // Bounds are inclusive, so x 0..2 counts 3 blocks. The product is int arithmetic and wraps
        // for very large regions.
        return (this.x2 - this.x1 + intConstants[1]) * (this.y2 - this.y1 + intConstants[1]) * (this.z2 - this.z1 + intConstants[1]);
    }

    /**
     * Returns the shared buffer itself, so a later call also rewrites any list an earlier call
     * returned. The order is x outermost, then y, then z innermost.
     */
    public List<Block> getBlocks() {
        this.blocks.clear();
        World world = getWorld();
        int x = this.x1;
        while (isLessOrEqual(x, this.x2)) {
            int y = this.y1;
            while (isLessOrEqual(y, this.y2)) {
                int z = this.z1;
                while (isLessOrEqual(z, this.z2)) {
                    this.blocks.add(world.getBlockAt(x, y, z));
                    z++;
                }
                y++;
            }
            x++;
        }
        return this.blocks;
    }

    public Location getMinimumPoint() {
        // min/max keeps this correct for map-built regions whose corners may be stored in either
        // order.
        return new Location(getWorld(), Math.min(this.x1, this.x2), Math.min(this.y1, this.y2), Math.min(this.z1, this.z2));
    }

    public Location getMaximumPoint() {
        return new Location(getWorld(), Math.max(this.x1, this.x2), Math.max(this.y1, this.y2), Math.max(this.z1, this.z2));
    }

    public Map<String, Object> serialize() {
        // Keys come from slots 18 to 24 of the string table.
        Map<String, Object> map = new HashMap<>();
        map.put(stringConstants[18], this.worldName);
        map.put(stringConstants[19], this.x1);
        map.put(stringConstants[20], this.y1);
        map.put(stringConstants[21], this.z1);
        map.put(stringConstants[22], this.x2);
        map.put(stringConstants[23], this.y2);
        map.put(stringConstants[24], this.z2);
        return map;
    }

    @Override
    public ListIterator<Block> iterator() {
        // Iterates the live buffer, so calling getBlocks or iterator again mid-loop changes the
        // list under the iterator, and ArrayList iterators then fail with
        // ConcurrentModificationException.
        return getBlocks().listIterator();
    }

    public static Cuboid deserialize(Map<String, Object> map) {
        // Bukkit's configuration serialization locates this static deserialize(Map) method by name
        // to rebuild instances.
        return new Cuboid(map);
    }

    /**
     * These int predicates each wrap a single comparison and are used in place of inline operators
     * throughout the class.
     */
    private static boolean isZero(int value) {
        return (value == 0);
    }

    private static boolean isLess(int first, int second) {
        return (first < second);
    }

    private static boolean isNonZero(int value) {
        return (value != 0);
    }

    private static boolean isNonNegative(int value) {
        return (value >= 0);
    }

    private static boolean isNegative(int value) {
        return (value < 0);
    }

    private static boolean isPositive(int value) {
        return (value > 0);
    }

    private static boolean isNonPositive(int value) {
        return (value <= 0);
    }

    private static boolean isLessOrEqual(int first, int second) {
        return (first <= second);
    }

    private static boolean isGreaterOrEqual(int first, int second) {
        return (first >= second);
    }

    private static boolean isNull(Object object) {
        return (object == null);
    }

    /**
     * Returns -1, 0 or 1; compareDoublesLessFirstAlt gives the same results with the operands
     * written in swapped order.
     */
    private static int compareDoublesLessFirst(double first, double second) {
        return ((first < second) ? -1 : ((first == second) ? 0 : 1));
    }

    /**
     * Differs from compareDoublesLessFirst only when the operands are neither less, greater nor
     * equal (NaN), where this one yields -1 instead of 1.
     */
    private static int compareDoublesGreaterFirst(double first, double second) {
        return ((first > second) ? 1 : ((first == second) ? 0 : -1));
    }

    private static int compareDoublesLessFirstAlt(double first, double second) {
        return ((second > first) ? -1 : ((second == first) ? 0 : 1));
    }

    private static int compareDoublesGreaterFirstAlt(double first, double second) {
        return ((second < first) ? 1 : ((second == first) ? 0 : -1));
    }

    static {
        // Must run first: initStringConstants sizes its array and picks every slot through
        // intConstants.
        initIntConstants();
        initStringConstants();
    }

    private static void initStringConstants() {
        // Sized from intConstants[27], giving 26 slots; each is filled by one of three decoding
        // routines.
        stringConstants = new String[intConstants[27]];
        stringConstants[intConstants[0]] = decryptDesDefault("", "");
        stringConstants[intConstants[1]] = decryptXor("", "");
        stringConstants[intConstants[2]] = decryptDesTruncatedKey("", "");
        stringConstants[intConstants[3]] = decryptDesDefault("", "");
        stringConstants[intConstants[4]] = decryptDesDefault("", "");
        stringConstants[intConstants[5]] = decryptXor("", "");
        stringConstants[intConstants[6]] = decryptDesTruncatedKey("", "");
        stringConstants[intConstants[7]] = decryptDesTruncatedKey("", "");
        stringConstants[intConstants[8]] = decryptXor("", "");
        stringConstants[intConstants[9]] = decryptDesDefault("", "");
        stringConstants[intConstants[10]] = decryptDesDefault("", "");
        stringConstants[intConstants[11]] = decryptDesTruncatedKey("", "");
        stringConstants[intConstants[12]] = decryptXor("", "");
        stringConstants[intConstants[13]] = decryptDesTruncatedKey("", "");
        stringConstants[intConstants[14]] = decryptDesTruncatedKey("", "");
        stringConstants[intConstants[15]] = decryptXor("", "");
        stringConstants[intConstants[16]] = decryptDesDefault("", "");
        stringConstants[intConstants[17]] = decryptDesDefault("", "");
        stringConstants[intConstants[18]] = decryptDesTruncatedKey("", "");
        stringConstants[intConstants[19]] = decryptDesDefault("", "");
        stringConstants[intConstants[20]] = decryptXor("", "");
        stringConstants[intConstants[21]] = decryptDesTruncatedKey("", "");
        stringConstants[intConstants[22]] = decryptXor("", "");
        stringConstants[intConstants[23]] = decryptXor("", "");
        stringConstants[intConstants[24]] = decryptDesDefault("", "");
        stringConstants[intConstants[25]] = decryptXor("", "");
    }

    private static String decryptDesDefault(String encoded, String key) {
        try {
            // Hashes the key, uses the full digest as the secret key and opens the cipher in mode
            // 2, which is Cipher.DECRYPT_MODE. The input is then Base64-decoded and decrypted, and
            // the result read as UTF-8.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            // Any failure is printed and turned into null, so the matching table slot stays null
            // instead of aborting class loading.
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptDesTruncatedKey(String encoded, String key) {
        try {
            // The digest is cut to the length in intConstants[8] to fit the DES key size.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input and XORs it with the repeating key characters.
    private static String decryptXor(String encoded, String key) {
        // The bytes are turned into UTF-8 text before XOR, so the key is applied per char, not per
        // byte.
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int i = 0;
        char[] decodedChars = decoded.toCharArray();
        int j = decodedChars.length;
        int k = 0;
        while (isLess(k, j))
            stringBuilder.append((char)(decodedChars[k++] ^ keyChars[i++ % keyChars.length]));
        return String.valueOf(stringBuilder);
    }

    private static void initIntConstants() {
        // 28 slots, set once; several are written as XORs of two literals, but every value is
        // fixed at load time.
        intConstants = new int[28];
        intConstants[0] = (0x7e ^ 0x54) & (0x79 ^ 0x53 ^ 0xFFFFFFFF);
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = (0x43 ^ 0x47);
        intConstants[5] = 5;
        intConstants[6] = 6;
        intConstants[7] = 0x54 ^ 0x53;
        intConstants[8] = (0xC8 ^ 0xC0);
        intConstants[9] = (0x40 ^ 0x49);
        intConstants[10] = (0x14 ^ 0x1E);
        intConstants[11] = 11;
        intConstants[12] = 12;
        intConstants[13] = 13;
        intConstants[14] = 14;
        intConstants[15] = (0x61 ^ 0x6E);
        intConstants[16] = (0x51 ^ 0x41);
        intConstants[17] = 17;
        intConstants[18] = 18;
        intConstants[19] = 19;
        intConstants[20] = (0x54 ^ 0x40);
        intConstants[21] = 21;
        intConstants[22] = 22;
        intConstants[23] = 23;
        intConstants[24] = 24;
        intConstants[25] = 25;
        // The argument used by the no-argument getEdge overload.
        intConstants[26] = -1;
        // Sets the length of the string table.
        intConstants[27] = 26;
    }
}
