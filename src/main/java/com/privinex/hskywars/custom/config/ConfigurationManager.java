/*
 * Fills in default entries for the plugin's settings, kill-sound and two message configurations,
 * and saves each configuration that gained entries. A static initializer first builds an integer
 * table and then a string table whose entries come from three decoding helpers; every
 * configuration path, default value and console message is later read as
 * stringTable[indexTable[k]], so both tables must exist before any instance method runs. The
 * constructor calls four loaders in sequence, and each one checks a guard path (set or not, or
 * holding a given value), writes defaults when the check fails, raises a local flag, and saves
 * once at the end if the flag was raised. Apart from the small entries indexTable[0] to [8], which
 * several methods share as sizes, positions, flags and a key length, the tables are consumed in
 * slices: [0] to [221] by loadEspañol, [222] to [443] by loadIngles, [444] to [450] by loadSounds,
 * [451] to [493] by loadConfig, [494] to [496] by copy, and [497] sizes the string table.
 */
package com.privinex.hskywars.custom.config;

import com.privinex.hskywars.HSkyWars;
import com.cryptomorin.xseries.XSound;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.logging.Level;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Apart from the plugin reference, the class keeps no per-instance state; the two static tables
 * are built once when the class is initialized and are shared by every instance, so creating a
 * second manager re-runs the loaders but does not rebuild or re-decode anything.
 */
public class ConfigurationManager {

    /**
     * Integer constants read by index throughout the class: array lengths, list positions, the
     * cipher mode, the DES key length, the copy buffer size, the change-flag values and, above
     * all, the indices into stringTable. It has 498 slots, so every indexTable[k] read elsewhere
     * must keep k below 498, and changing one slot changes what every reader of that slot gets.
     */
    private static int[] indexTable;
    /**
     * Decoded strings used as configuration paths, default values and console or log text. Its
     * length is indexTable[497], so that value must be larger than every indexTable[k] that is
     * used as a string index; otherwise filling the table throws ArrayIndexOutOfBoundsException
     * during class initialization and the class cannot be loaded.
     */
    private static String[] stringTable;
    /**
     * Single source of the configuration objects (settings, kill sounds and the two message
     * configurations), the console helper and the logger; the constructor takes it as given and
     * never replaces it.
     */
    private final HSkyWars plugin;

    static {
        // The order of these two calls is required: initConfigStrings reads indexTable for the
        // string table's length and for every slot it writes, and its decoders read indexTable for
        // the cipher mode, key length and loop start. With the calls swapped, indexTable would
        // still be null and class initialization would fail with a NullPointerException wrapped in
        // ExceptionInInitializerError.
        initLookupTable();
        initConfigStrings();
    }

    /**
     * Construction has side effects: all four loaders run at once, and each may write new entries
     * into its configuration object and call save on it. The loaders touch four different
     * configuration objects and none reads what another wrote, so their order here only fixes the
     * order of the console messages.
     */
    public ConfigurationManager(HSkyWars plugin) {
        this.plugin = plugin;
        loadConfig();
        loadSounds();
        loadEspañol();
        loadIngles();
    }

    /**
     * Strict comparison used as the loop guard in copy and decodeBase64Xor; for a length of 3,
     * isLessThan(2, 3) is true and isLessThan(3, 3) is false, so the loop visits indices up to 2
     * and never reads past the end.
     */
    private static boolean isLessThan(int value, int limit) {
        return value < limit;
    }

    /**
     * Runs 17 guarded groups over the configuration returned by getMessagesEs. Each group tests
     * one guard path with isSet and, only when that path is absent, writes its whole set of
     * entries; the guard path and the written paths come from different slots, so a present guard
     * skips the entire group even if some of its other entries are missing from the file. Strings
     * are taken from indexTable[0] to [221], plus the small shared entries used as list sizes and
     * positions.
     */
    private void loadEspañol() {
        // All reads and writes in this method go to this one object, and it is saved at most once,
        // at the end, no matter how many groups ran.
        HConfiguration messages = plugin.getMessagesEs();
        // Set as soon as any missing entry is added, so the file is saved once at the end
        int modified = indexTable[0];
        // isSet gives a boolean that is turned into 1 or 0 and passed to isZero, so the block runs
        // exactly when the guard path is not set: isSet false gives 0, isZero(0) is true, and the
        // defaults are written.
        if (isZero(messages.isSet(stringTable[indexTable[0]]) ? 1 : 0)) {
            messages.set(stringTable[indexTable[1]], stringTable[indexTable[2]]);
            modified = indexTable[1];
        }
        // Guarded by slot 3, this is the largest group: one list-valued entry built from seven
        // strings, followed by 18 plain path/value pairs taken from the consecutive slot pairs
        // indexTable[12]/[13] through [46]/[47].
        if (isZero(messages.isSet(stringTable[indexTable[3]]) ? 1 : 0)) {
            String path = stringTable[indexTable[4]];
            // The list length comes from indexTable[5], and the positions written below are
            // addressed through the shared entries indexTable[0] to [7] rather than literal
            // indices, so changing any of those small entries also moves positions in every list
            // built this way in both message loaders.
            String[] lines = new String[indexTable[5]];
            lines[indexTable[0]] = stringTable[indexTable[6]];
            lines[indexTable[1]] = stringTable[indexTable[7]];
            lines[indexTable[2]] = stringTable[indexTable[5]];
            lines[indexTable[3]] = stringTable[indexTable[8]];
            lines[indexTable[4]] = stringTable[indexTable[9]];
            lines[indexTable[6]] = stringTable[indexTable[10]];
            lines[indexTable[7]] = stringTable[indexTable[11]];
            // Arrays.asList wraps the array without copying it, so the value stored under path is
            // a fixed-size list backed by lines; lines is not touched again after this call, so
            // the stored list stays as built.
            messages.set(path, Arrays.asList(lines));
            // Each call below stores one default under one path; the path comes from the even slot
            // and the value from the odd slot that follows it, for example indexTable[12] for the
            // path and indexTable[13] for its value.
            messages.set(stringTable[indexTable[12]], stringTable[indexTable[13]]);
            messages.set(stringTable[indexTable[14]], stringTable[indexTable[15]]);
            messages.set(stringTable[indexTable[16]], stringTable[indexTable[17]]);
            messages.set(stringTable[indexTable[18]], stringTable[indexTable[19]]);
            messages.set(stringTable[indexTable[20]], stringTable[indexTable[21]]);
            messages.set(stringTable[indexTable[22]], stringTable[indexTable[23]]);
            messages.set(stringTable[indexTable[24]], stringTable[indexTable[25]]);
            messages.set(stringTable[indexTable[26]], stringTable[indexTable[27]]);
            messages.set(stringTable[indexTable[28]], stringTable[indexTable[29]]);
            messages.set(stringTable[indexTable[30]], stringTable[indexTable[31]]);
            messages.set(stringTable[indexTable[32]], stringTable[indexTable[33]]);
            messages.set(stringTable[indexTable[34]], stringTable[indexTable[35]]);
            messages.set(stringTable[indexTable[36]], stringTable[indexTable[37]]);
            messages.set(stringTable[indexTable[38]], stringTable[indexTable[39]]);
            messages.set(stringTable[indexTable[40]], stringTable[indexTable[41]]);
            messages.set(stringTable[indexTable[42]], stringTable[indexTable[43]]);
            messages.set(stringTable[indexTable[44]], stringTable[indexTable[45]]);
            messages.set(stringTable[indexTable[46]], stringTable[indexTable[47]]);
            modified = indexTable[1];
        }
        // Guard slot 48; when absent, two pairs are written, slots 49/50 and 51/52.
        if (isZero(messages.isSet(stringTable[indexTable[48]]) ? 1 : 0)) {
            messages.set(stringTable[indexTable[49]], stringTable[indexTable[50]]);
            messages.set(stringTable[indexTable[51]], stringTable[indexTable[52]]);
            modified = indexTable[1];
        }
        // Guard slot 53; when absent, seven pairs from slots 54/55 through 66/67 are written.
        if (isZero(messages.isSet(stringTable[indexTable[53]]) ? 1 : 0)) {
            messages.set(stringTable[indexTable[54]], stringTable[indexTable[55]]);
            messages.set(stringTable[indexTable[56]], stringTable[indexTable[57]]);
            messages.set(stringTable[indexTable[58]], stringTable[indexTable[59]]);
            messages.set(stringTable[indexTable[60]], stringTable[indexTable[61]]);
            messages.set(stringTable[indexTable[62]], stringTable[indexTable[63]]);
            messages.set(stringTable[indexTable[64]], stringTable[indexTable[65]]);
            messages.set(stringTable[indexTable[66]], stringTable[indexTable[67]]);
            modified = indexTable[1];
        }
        // Guard slot 68; when absent, six pairs from slots 69/70 through 79/80 are written.
        if (isZero(messages.isSet(stringTable[indexTable[68]]) ? 1 : 0)) {
            messages.set(stringTable[indexTable[69]], stringTable[indexTable[70]]);
            messages.set(stringTable[indexTable[71]], stringTable[indexTable[72]]);
            messages.set(stringTable[indexTable[73]], stringTable[indexTable[74]]);
            messages.set(stringTable[indexTable[75]], stringTable[indexTable[76]]);
            messages.set(stringTable[indexTable[77]], stringTable[indexTable[78]]);
            messages.set(stringTable[indexTable[79]], stringTable[indexTable[80]]);
            modified = indexTable[1];
        }
        // Guard slot 81; when absent, two pairs, slots 82/83 and 84/85, are written.
        if (isZero(messages.isSet(stringTable[indexTable[81]]) ? 1 : 0)) {
            messages.set(stringTable[indexTable[82]], stringTable[indexTable[83]]);
            messages.set(stringTable[indexTable[84]], stringTable[indexTable[85]]);
            modified = indexTable[1];
        }
        // Guard slot 86; when absent, eight pairs from slots 87/88 through 101/102 are written.
        if (isZero(messages.isSet(stringTable[indexTable[86]]) ? 1 : 0)) {
            messages.set(stringTable[indexTable[87]], stringTable[indexTable[88]]);
            messages.set(stringTable[indexTable[89]], stringTable[indexTable[90]]);
            messages.set(stringTable[indexTable[91]], stringTable[indexTable[92]]);
            messages.set(stringTable[indexTable[93]], stringTable[indexTable[94]]);
            messages.set(stringTable[indexTable[95]], stringTable[indexTable[96]]);
            messages.set(stringTable[indexTable[97]], stringTable[indexTable[98]]);
            messages.set(stringTable[indexTable[99]], stringTable[indexTable[100]]);
            messages.set(stringTable[indexTable[101]], stringTable[indexTable[102]]);
            modified = indexTable[1];
        }
        // Guard slot 103; when absent, four pairs from slots 104/105 through 110/111 are written.
        if (isZero(messages.isSet(stringTable[indexTable[103]]) ? 1 : 0)) {
            messages.set(stringTable[indexTable[104]], stringTable[indexTable[105]]);
            messages.set(stringTable[indexTable[106]], stringTable[indexTable[107]]);
            messages.set(stringTable[indexTable[108]], stringTable[indexTable[109]]);
            messages.set(stringTable[indexTable[110]], stringTable[indexTable[111]]);
            modified = indexTable[1];
        }
        // Guard slot 112; this group has the same shape as the one guarded by slot 3: a list of
        // indexTable[5] entries filled at the positions indexTable[0] to [4], [6] and [7] from
        // slots 114 to 120, then 17 plain pairs from slots 121/122 through 153/154.
        if (isZero(messages.isSet(stringTable[indexTable[112]]) ? 1 : 0)) {
            String path = stringTable[indexTable[113]];
            String[] lines = new String[indexTable[5]];
            lines[indexTable[0]] = stringTable[indexTable[114]];
            lines[indexTable[1]] = stringTable[indexTable[115]];
            lines[indexTable[2]] = stringTable[indexTable[116]];
            lines[indexTable[3]] = stringTable[indexTable[117]];
            lines[indexTable[4]] = stringTable[indexTable[118]];
            lines[indexTable[6]] = stringTable[indexTable[119]];
            lines[indexTable[7]] = stringTable[indexTable[120]];
            messages.set(path, Arrays.asList(lines));
            messages.set(stringTable[indexTable[121]], stringTable[indexTable[122]]);
            messages.set(stringTable[indexTable[123]], stringTable[indexTable[124]]);
            messages.set(stringTable[indexTable[125]], stringTable[indexTable[126]]);
            messages.set(stringTable[indexTable[127]], stringTable[indexTable[128]]);
            messages.set(stringTable[indexTable[129]], stringTable[indexTable[130]]);
            messages.set(stringTable[indexTable[131]], stringTable[indexTable[132]]);
            messages.set(stringTable[indexTable[133]], stringTable[indexTable[134]]);
            messages.set(stringTable[indexTable[135]], stringTable[indexTable[136]]);
            messages.set(stringTable[indexTable[137]], stringTable[indexTable[138]]);
            messages.set(stringTable[indexTable[139]], stringTable[indexTable[140]]);
            messages.set(stringTable[indexTable[141]], stringTable[indexTable[142]]);
            messages.set(stringTable[indexTable[143]], stringTable[indexTable[144]]);
            messages.set(stringTable[indexTable[145]], stringTable[indexTable[146]]);
            messages.set(stringTable[indexTable[147]], stringTable[indexTable[148]]);
            messages.set(stringTable[indexTable[149]], stringTable[indexTable[150]]);
            messages.set(stringTable[indexTable[151]], stringTable[indexTable[152]]);
            messages.set(stringTable[indexTable[153]], stringTable[indexTable[154]]);
            modified = indexTable[1];
        }
        // Guard slot 155; the list here has length indexTable[3], which is "   ".length(), that is
        // 3, and its three positions indexTable[0], [1] and [2] are filled from slots 157 to 159
        // before two plain pairs are written.
        if (isZero(messages.isSet(stringTable[indexTable[155]]) ? 1 : 0)) {
            String path = stringTable[indexTable[156]];
            String[] lines = new String[indexTable[3]];
            lines[indexTable[0]] = stringTable[indexTable[157]];
            lines[indexTable[1]] = stringTable[indexTable[158]];
            lines[indexTable[2]] = stringTable[indexTable[159]];
            messages.set(path, Arrays.asList(lines));
            messages.set(stringTable[indexTable[160]], stringTable[indexTable[161]]);
            messages.set(stringTable[indexTable[162]], stringTable[indexTable[163]]);
            modified = indexTable[1];
        }
        // Guard slot 164; when absent, eight pairs from slots 165/166 through 179/180 are written.
        if (isZero(messages.isSet(stringTable[indexTable[164]]) ? 1 : 0)) {
            messages.set(stringTable[indexTable[165]], stringTable[indexTable[166]]);
            messages.set(stringTable[indexTable[167]], stringTable[indexTable[168]]);
            messages.set(stringTable[indexTable[169]], stringTable[indexTable[170]]);
            messages.set(stringTable[indexTable[171]], stringTable[indexTable[172]]);
            messages.set(stringTable[indexTable[173]], stringTable[indexTable[174]]);
            messages.set(stringTable[indexTable[175]], stringTable[indexTable[176]]);
            messages.set(stringTable[indexTable[177]], stringTable[indexTable[178]]);
            messages.set(stringTable[indexTable[179]], stringTable[indexTable[180]]);
            modified = indexTable[1];
        }
        // Guard slot 181; a single pair, slots 182/183, is written when it is absent.
        if (isZero(messages.isSet(stringTable[indexTable[181]]) ? 1 : 0)) {
            messages.set(stringTable[indexTable[182]], stringTable[indexTable[183]]);
            modified = indexTable[1];
        }
        // Guard slot 184; when absent, five pairs from slots 185/186 through 193/194 are written.
        if (isZero(messages.isSet(stringTable[indexTable[184]]) ? 1 : 0)) {
            messages.set(stringTable[indexTable[185]], stringTable[indexTable[186]]);
            messages.set(stringTable[indexTable[187]], stringTable[indexTable[188]]);
            messages.set(stringTable[indexTable[189]], stringTable[indexTable[190]]);
            messages.set(stringTable[indexTable[191]], stringTable[indexTable[192]]);
            messages.set(stringTable[indexTable[193]], stringTable[indexTable[194]]);
            modified = indexTable[1];
        }
        // Guard slot 195; a single pair, slots 196/197, is written when it is absent.
        if (isZero(messages.isSet(stringTable[indexTable[195]]) ? 1 : 0)) {
            messages.set(stringTable[indexTable[196]], stringTable[indexTable[197]]);
            modified = indexTable[1];
        }
        // Guard slot 198; when absent, three pairs from slots 199/200 through 203/204 are written.
        if (isZero(messages.isSet(stringTable[indexTable[198]]) ? 1 : 0)) {
            messages.set(stringTable[indexTable[199]], stringTable[indexTable[200]]);
            messages.set(stringTable[indexTable[201]], stringTable[indexTable[202]]);
            messages.set(stringTable[indexTable[203]], stringTable[indexTable[204]]);
            modified = indexTable[1];
        }
        // Guard slot 205; when absent, three pairs from slots 206/207 through 210/211 are written.
        if (isZero(messages.isSet(stringTable[indexTable[205]]) ? 1 : 0)) {
            messages.set(stringTable[indexTable[206]], stringTable[indexTable[207]]);
            messages.set(stringTable[indexTable[208]], stringTable[indexTable[209]]);
            messages.set(stringTable[indexTable[210]], stringTable[indexTable[211]]);
            modified = indexTable[1];
        }
        // Guard slot 212 opens the last group; its four pairs end at slot 220, so slot 221, used
        // for the console message below, is the last string this method reads.
        if (isZero(messages.isSet(stringTable[indexTable[212]]) ? 1 : 0)) {
            messages.set(stringTable[indexTable[213]], stringTable[indexTable[214]]);
            messages.set(stringTable[indexTable[215]], stringTable[indexTable[216]]);
            messages.set(stringTable[indexTable[217]], stringTable[indexTable[218]]);
            messages.set(stringTable[indexTable[219]], stringTable[indexTable[220]]);
            modified = indexTable[1];
        }
        // The file is saved only when at least one group ran, so an up-to-date file is never
        // rewritten; after saving, the console helper prints the text from slot 221.
        if (isNonZero(modified)) {
            messages.save();
            plugin.getUtil().console(stringTable[indexTable[221]]);
        }
    }

    /**
     * Turns an int flag into a condition; it serves the change flags at the end of each loader
     * and, in loadConfig, the 1 or 0 produced from an equalsIgnoreCase result.
     */
    private static boolean isNonZero(int value) {
        return value != 0;
    }

    /**
     * In loadConfig it is always negated, so !isNotNull(x) is true exactly when getString returned
     * null, meaning the sound setting is missing.
     */
    private static boolean isNotNull(Object value) {
        return value != null;
    }

    /**
     * Unlike the other loaders, this one is triggered by a value rather than a missing path: it
     * reads the string at slot 444 and, only when it matches the constant in slot 445 while
     * ignoring case, overwrites five sound paths (slots 446 to 450). String.equalsIgnoreCase
     * returns false for a null argument, so a missing path at slot 444 leaves the configuration
     * untouched and nothing is saved.
     */
    private void loadSounds() {
        HConfiguration killsounds = plugin.getKillsounds();
        if (stringTable[indexTable[445]].equalsIgnoreCase(killsounds.getString(stringTable[indexTable[444]]))) {
            // Each XSound constant is resolved through parseSound to the running server's sound
            // and stored as its toString text, so the written names are the ones this server
            // resolves rather than fixed strings.
            killsounds.set(stringTable[indexTable[446]], XSound.ENTITY_PLAYER_LEVELUP.parseSound().toString());
            killsounds.set(stringTable[indexTable[447]], XSound.ENTITY_LIGHTNING_BOLT_THUNDER.parseSound().toString());
            killsounds.set(stringTable[indexTable[448]], XSound.ENTITY_ENDER_DRAGON_GROWL.parseSound().toString());
            killsounds.set(stringTable[indexTable[449]], XSound.ENTITY_IRON_GOLEM_HURT.parseSound().toString());
            killsounds.set(stringTable[indexTable[450]], XSound.ENTITY_VILLAGER_DEATH.parseSound().toString());
            // Saving is chained straight into reload on the object that save returns, and there is
            // no change flag here because the guard above already ensures this only runs when the
            // five sounds were just written.
            killsounds.save().reload();
        }
    }

    /**
     * Copies a file, or a whole directory tree, from file to copied. Directories are recreated and
     * each child is copied by a recursive call; regular files are streamed through a byte buffer.
     * Every call catches its own exceptions, so a failure in one child is logged and skips only
     * that child's subtree, while its siblings are still copied.
     */
    private void copy(File file, File copied) {
        try {
            if (file.isDirectory()) {
                // mkdir creates only the last level, so the parent of copied must already exist;
                // its boolean result is not checked, and if the directory cannot be created, the
                // children fail when their output streams open and each failure is logged on its
                // own.
                if (!copied.exists()) {
                    copied.mkdir();
                }
                // File.list returns null when the path cannot be listed; in that case reading
                // length throws, and the catch below logs a warning for this directory only.
                String[] filesList = file.list();
                int n = filesList.length;
                int i = indexTable[0];
                // Children are visited in the order File.list returns them, from indexTable[0] up
                // to but not including n.
                while (isLessThan(i, n)) {
                    String fileName = filesList[i];
                    // The child keeps its name under the target directory, so the copied tree
                    // mirrors the source tree level by level.
                    copy(new File(file, fileName), new File(copied, fileName));
                    i = i + 1;
                }
            } else {
                // try-with-resources closes both streams even when a read or write throws; the
                // input is opened first, so a source that cannot be opened fails before the target
                // file is created, and FileOutputStream replaces any existing content of the
                // target.
                try (InputStream input = new FileInputStream(file);
                     OutputStream output = new FileOutputStream(copied)) {
                    // The buffer length is indexTable[494]; that slot is not filled with a string,
                    // so it serves only as this size.
                    byte[] buffer = new byte[indexTable[494]];
                    int bytesRead;
                    // read returns -1 at end of stream, which ends the loop; with a 4-byte buffer
                    // and a 10-byte file, for example, the reads return 4, 4, 2 and then -1, so
                    // the loop body runs three times.
                    while (isPositive(bytesRead = input.read(buffer))) {
                        // Only the first bytesRead bytes are written, starting at offset
                        // indexTable[0], so the short last read (2 bytes in the example above)
                        // does not repeat stale bytes left in the buffer from the previous read.
                        output.write(buffer, indexTable[0], bytesRead);
                    }
                }
            }
        } catch (Exception e) {
            // The message is the slot 495 text, then the file name, then the slot 496 text; the
            // exception itself is not passed to the logger, so its type and stack trace do not
            // appear in the log.
            plugin.getLogger().log(Level.WARNING, stringTable[indexTable[495]] + file.getName() + stringTable[indexTable[496]]);
        }
    }

    // Decodes Base64 data encrypted with Blowfish under the MD5 digest of the key
    private static String decrypt(String data, String key) {
        try {
            // The key string is hashed with MD5 into a 16-byte digest, which is used whole as the
            // Blowfish key, so key strings of any length give a key of the same size.
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            // Naming only the algorithm leaves mode and padding to the provider's defaults; data
            // encrypted with a different mode or padding would not decrypt here.
            Cipher cipher = Cipher.getInstance("Blowfish");
            // indexTable[2] is "  ".length(), that is 2, which is the value of
            // Cipher.DECRYPT_MODE, so the cipher is set up to decrypt.
            cipher.init(indexTable[2], secretKey);
            // The input is turned into UTF-8 bytes, decoded from Base64, decrypted, and the
            // resulting plaintext bytes are read back as UTF-8 text.
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as bad Base64, wrong padding or a wrong key, prints a stack trace
            // and returns null, so the matching stringTable slot ends up null instead of stopping
            // class initialization.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loop guard for the read loop in copy: it rejects the -1 end-of-stream marker as well as
     * zero.
     */
    private static boolean isPositive(int value) {
        return value > 0;
    }

    /**
     * Allocates the string table with indexTable[497] slots and fills each slot addressed by
     * indexTable[0] to [496], except [494], with the result of one of three decoders. The decoder
     * called for a slot must match how that slot's data was produced. decrypt and decryptDes
     * return null on failure, but decodeBase64Xor does not catch exceptions, so a bad input for it
     * aborts class initialization.
     */
    private static void initConfigStrings() {
        stringTable = new String[indexTable[497]];
        // Slots reached through indexTable[0] to [221] hold the paths, values and console text
        // read by loadEspañol.
        stringTable[indexTable[0]] = decryptDes("", "");
        stringTable[indexTable[1]] = decodeBase64Xor("", "");
        stringTable[indexTable[2]] = decodeBase64Xor("", "");
        stringTable[indexTable[3]] = decryptDes("", "");
        stringTable[indexTable[4]] = decrypt("", "");
        // Slots 6 and 7 are filled before slot 5; each assignment stands alone and depends on no
        // other slot, so the order in which slots are filled has no effect on the result.
        stringTable[indexTable[6]] = decrypt("", "");
        stringTable[indexTable[7]] = decrypt("", "");
        stringTable[indexTable[5]] = decrypt("", "");
        stringTable[indexTable[8]] = decodeBase64Xor("", "");
        stringTable[indexTable[9]] = decodeBase64Xor("", "");
        stringTable[indexTable[10]] = decrypt("", "");
        stringTable[indexTable[11]] = decrypt("", "");
        stringTable[indexTable[12]] = decryptDes("", "");
        stringTable[indexTable[13]] = decryptDes("", "");
        stringTable[indexTable[14]] = decodeBase64Xor("", "");
        stringTable[indexTable[15]] = decodeBase64Xor("", "");
        stringTable[indexTable[16]] = decodeBase64Xor("", "");
        stringTable[indexTable[17]] = decodeBase64Xor("", "");
        stringTable[indexTable[18]] = decrypt("", "");
        stringTable[indexTable[19]] = decrypt("", "");
        stringTable[indexTable[20]] = decrypt("", "");
        stringTable[indexTable[21]] = decodeBase64Xor("", "");
        stringTable[indexTable[22]] = decodeBase64Xor("", "");
        stringTable[indexTable[23]] = decodeBase64Xor("", "");
        stringTable[indexTable[24]] = decodeBase64Xor("", "");
        stringTable[indexTable[25]] = decodeBase64Xor("", "");
        stringTable[indexTable[26]] = decrypt("", "");
        stringTable[indexTable[27]] = decryptDes("", "");
        stringTable[indexTable[28]] = decodeBase64Xor("", "");
        stringTable[indexTable[29]] = decodeBase64Xor("", "");
        stringTable[indexTable[30]] = decodeBase64Xor("", "");
        stringTable[indexTable[31]] = decrypt("", "");
        stringTable[indexTable[32]] = decodeBase64Xor("", "");
        stringTable[indexTable[33]] = decodeBase64Xor("", "");
        stringTable[indexTable[34]] = decrypt("", "");
        stringTable[indexTable[35]] = decodeBase64Xor("", "");
        stringTable[indexTable[36]] = decodeBase64Xor("", "");
        stringTable[indexTable[37]] = decrypt("", "");
        stringTable[indexTable[38]] = decodeBase64Xor("", "");
        stringTable[indexTable[39]] = decodeBase64Xor("", "");
        stringTable[indexTable[40]] = decodeBase64Xor("", "");
        stringTable[indexTable[41]] = decodeBase64Xor("", "");
        stringTable[indexTable[42]] = decryptDes("", "");
        stringTable[indexTable[43]] = decodeBase64Xor("", "");
        stringTable[indexTable[44]] = decodeBase64Xor("", "");
        stringTable[indexTable[45]] = decryptDes("", "");
        stringTable[indexTable[46]] = decrypt("", "");
        stringTable[indexTable[47]] = decrypt("", "");
        stringTable[indexTable[48]] = decryptDes("", "");
        stringTable[indexTable[49]] = decodeBase64Xor("", "");
        stringTable[indexTable[50]] = decodeBase64Xor("", "");
        stringTable[indexTable[51]] = decodeBase64Xor("", "");
        stringTable[indexTable[52]] = decodeBase64Xor("", "");
        stringTable[indexTable[53]] = decryptDes("", "");
        stringTable[indexTable[54]] = decodeBase64Xor("", "");
        stringTable[indexTable[55]] = decryptDes("", "");
        stringTable[indexTable[56]] = decodeBase64Xor("", "");
        stringTable[indexTable[57]] = decodeBase64Xor("", "");
        stringTable[indexTable[58]] = decodeBase64Xor("", "");
        stringTable[indexTable[59]] = decryptDes("", "");
        stringTable[indexTable[60]] = decodeBase64Xor("", "");
        stringTable[indexTable[61]] = decodeBase64Xor("", "");
        stringTable[indexTable[62]] = decryptDes("", "");
        stringTable[indexTable[63]] = decodeBase64Xor("", "");
        stringTable[indexTable[64]] = decryptDes("", "");
        stringTable[indexTable[65]] = decrypt("", "");
        stringTable[indexTable[66]] = decrypt("", "");
        stringTable[indexTable[67]] = decrypt("", "");
        stringTable[indexTable[68]] = decodeBase64Xor("", "");
        stringTable[indexTable[69]] = decodeBase64Xor("", "");
        stringTable[indexTable[70]] = decodeBase64Xor("", "");
        stringTable[indexTable[71]] = decrypt("", "");
        stringTable[indexTable[72]] = decryptDes("", "");
        stringTable[indexTable[73]] = decryptDes("", "");
        stringTable[indexTable[74]] = decodeBase64Xor("", "");
        stringTable[indexTable[75]] = decryptDes("", "");
        stringTable[indexTable[76]] = decryptDes("", "");
        stringTable[indexTable[77]] = decrypt("", "");
        stringTable[indexTable[78]] = decrypt("", "");
        stringTable[indexTable[79]] = decodeBase64Xor("", "");
        stringTable[indexTable[80]] = decrypt("", "");
        stringTable[indexTable[81]] = decrypt("", "");
        stringTable[indexTable[82]] = decodeBase64Xor("", "");
        stringTable[indexTable[83]] = decodeBase64Xor("", "");
        stringTable[indexTable[84]] = decrypt("", "");
        stringTable[indexTable[85]] = decodeBase64Xor("", "");
        stringTable[indexTable[86]] = decodeBase64Xor("", "");
        stringTable[indexTable[87]] = decodeBase64Xor("", "");
        stringTable[indexTable[88]] = decrypt("", "");
        stringTable[indexTable[89]] = decryptDes("", "");
        stringTable[indexTable[90]] = decodeBase64Xor("", "");
        stringTable[indexTable[91]] = decrypt("", "");
        stringTable[indexTable[92]] = decrypt("", "");
        stringTable[indexTable[93]] = decrypt("", "");
        stringTable[indexTable[94]] = decodeBase64Xor("", "");
        stringTable[indexTable[95]] = decryptDes("", "");
        stringTable[indexTable[96]] = decodeBase64Xor("", "");
        stringTable[indexTable[97]] = decryptDes("", "");
        stringTable[indexTable[98]] = decodeBase64Xor("", "");
        stringTable[indexTable[99]] = decodeBase64Xor("", "");
        stringTable[indexTable[100]] = decodeBase64Xor("", "");
        stringTable[indexTable[101]] = decodeBase64Xor("", "");
        stringTable[indexTable[102]] = decryptDes("", "");
        stringTable[indexTable[103]] = decrypt("", "");
        stringTable[indexTable[104]] = decryptDes("", "");
        stringTable[indexTable[105]] = decryptDes("", "");
        stringTable[indexTable[106]] = decodeBase64Xor("", "");
        stringTable[indexTable[107]] = decodeBase64Xor("", "");
        stringTable[indexTable[108]] = decrypt("", "");
        stringTable[indexTable[109]] = decodeBase64Xor("", "");
        stringTable[indexTable[110]] = decryptDes("", "");
        stringTable[indexTable[111]] = decodeBase64Xor("", "");
        stringTable[indexTable[112]] = decryptDes("", "");
        stringTable[indexTable[113]] = decodeBase64Xor("", "");
        stringTable[indexTable[114]] = decryptDes("", "");
        stringTable[indexTable[115]] = decryptDes("", "");
        stringTable[indexTable[116]] = decrypt("", "");
        stringTable[indexTable[117]] = decodeBase64Xor("", "");
        stringTable[indexTable[118]] = decrypt("", "");
        stringTable[indexTable[119]] = decodeBase64Xor("", "");
        stringTable[indexTable[120]] = decryptDes("", "");
        stringTable[indexTable[121]] = decodeBase64Xor("", "");
        stringTable[indexTable[122]] = decrypt("", "");
        stringTable[indexTable[123]] = decodeBase64Xor("", "");
        stringTable[indexTable[124]] = decodeBase64Xor("", "");
        stringTable[indexTable[125]] = decryptDes("", "");
        stringTable[indexTable[126]] = decryptDes("", "");
        stringTable[indexTable[127]] = decryptDes("", "");
        stringTable[indexTable[128]] = decryptDes("", "");
        stringTable[indexTable[129]] = decrypt("", "");
        stringTable[indexTable[130]] = decodeBase64Xor("", "");
        stringTable[indexTable[131]] = decrypt("", "");
        stringTable[indexTable[132]] = decodeBase64Xor("", "");
        stringTable[indexTable[133]] = decrypt("", "");
        stringTable[indexTable[134]] = decryptDes("", "");
        stringTable[indexTable[135]] = decodeBase64Xor("", "");
        stringTable[indexTable[136]] = decrypt("", "");
        stringTable[indexTable[137]] = decrypt("", "");
        stringTable[indexTable[138]] = decrypt("", "");
        stringTable[indexTable[139]] = decryptDes("", "");
        stringTable[indexTable[140]] = decryptDes("", "");
        stringTable[indexTable[141]] = decodeBase64Xor("", "");
        stringTable[indexTable[142]] = decryptDes("", "");
        stringTable[indexTable[143]] = decodeBase64Xor("", "");
        stringTable[indexTable[144]] = decrypt("", "");
        stringTable[indexTable[145]] = decryptDes("", "");
        stringTable[indexTable[146]] = decrypt("", "");
        stringTable[indexTable[147]] = decrypt("", "");
        stringTable[indexTable[148]] = decodeBase64Xor("", "");
        stringTable[indexTable[149]] = decryptDes("", "");
        stringTable[indexTable[150]] = decryptDes("", "");
        stringTable[indexTable[151]] = decrypt("", "");
        stringTable[indexTable[152]] = decryptDes("", "");
        stringTable[indexTable[153]] = decodeBase64Xor("", "");
        stringTable[indexTable[154]] = decryptDes("", "");
        stringTable[indexTable[155]] = decodeBase64Xor("", "");
        stringTable[indexTable[156]] = decrypt("", "");
        stringTable[indexTable[157]] = decrypt("", "");
        stringTable[indexTable[158]] = decryptDes("", "");
        stringTable[indexTable[159]] = decrypt("", "");
        stringTable[indexTable[160]] = decrypt("", "");
        stringTable[indexTable[161]] = decodeBase64Xor("", "");
        stringTable[indexTable[162]] = decodeBase64Xor("", "");
        stringTable[indexTable[163]] = decryptDes("", "");
        stringTable[indexTable[164]] = decodeBase64Xor("", "");
        stringTable[indexTable[165]] = decodeBase64Xor("", "");
        stringTable[indexTable[166]] = decodeBase64Xor("", "");
        stringTable[indexTable[167]] = decryptDes("", "");
        stringTable[indexTable[168]] = decodeBase64Xor("", "");
        stringTable[indexTable[169]] = decryptDes("", "");
        stringTable[indexTable[170]] = decrypt("", "");
        stringTable[indexTable[171]] = decodeBase64Xor("", "");
        stringTable[indexTable[172]] = decrypt("", "");
        stringTable[indexTable[173]] = decryptDes("", "");
        stringTable[indexTable[174]] = decrypt("", "");
        stringTable[indexTable[175]] = decodeBase64Xor("", "");
        stringTable[indexTable[176]] = decrypt("", "");
        stringTable[indexTable[177]] = decryptDes("", "");
        stringTable[indexTable[178]] = decodeBase64Xor("", "");
        stringTable[indexTable[179]] = decrypt("", "");
        stringTable[indexTable[180]] = decryptDes("", "");
        stringTable[indexTable[181]] = decodeBase64Xor("", "");
        stringTable[indexTable[182]] = decodeBase64Xor("", "");
        stringTable[indexTable[183]] = decodeBase64Xor("", "");
        stringTable[indexTable[184]] = decodeBase64Xor("", "");
        stringTable[indexTable[185]] = decryptDes("", "");
        stringTable[indexTable[186]] = decryptDes("", "");
        stringTable[indexTable[187]] = decodeBase64Xor("", "");
        stringTable[indexTable[188]] = decryptDes("", "");
        stringTable[indexTable[189]] = decryptDes("", "");
        stringTable[indexTable[190]] = decrypt("", "");
        stringTable[indexTable[191]] = decrypt("", "");
        stringTable[indexTable[192]] = decryptDes("", "");
        stringTable[indexTable[193]] = decryptDes("", "");
        stringTable[indexTable[194]] = decryptDes("", "");
        stringTable[indexTable[195]] = decodeBase64Xor("", "");
        stringTable[indexTable[196]] = decrypt("", "");
        stringTable[indexTable[197]] = decodeBase64Xor("", "");
        stringTable[indexTable[198]] = decodeBase64Xor("", "");
        stringTable[indexTable[199]] = decrypt("", "");
        stringTable[indexTable[200]] = decrypt("", "");
        stringTable[indexTable[201]] = decodeBase64Xor("", "");
        stringTable[indexTable[202]] = decryptDes("", "");
        stringTable[indexTable[203]] = decrypt("", "");
        stringTable[indexTable[204]] = decodeBase64Xor("", "");
        stringTable[indexTable[205]] = decodeBase64Xor("", "");
        stringTable[indexTable[206]] = decodeBase64Xor("", "");
        stringTable[indexTable[207]] = decryptDes("", "");
        stringTable[indexTable[208]] = decodeBase64Xor("", "");
        stringTable[indexTable[209]] = decodeBase64Xor("", "");
        stringTable[indexTable[210]] = decodeBase64Xor("", "");
        stringTable[indexTable[211]] = decodeBase64Xor("", "");
        stringTable[indexTable[212]] = decodeBase64Xor("", "");
        stringTable[indexTable[213]] = decodeBase64Xor("", "");
        stringTable[indexTable[214]] = decodeBase64Xor("", "");
        stringTable[indexTable[215]] = decryptDes("", "");
        stringTable[indexTable[216]] = decrypt("", "");
        stringTable[indexTable[217]] = decodeBase64Xor("", "");
        stringTable[indexTable[218]] = decrypt("", "");
        stringTable[indexTable[219]] = decrypt("", "");
        stringTable[indexTable[220]] = decodeBase64Xor("", "");
        stringTable[indexTable[221]] = decryptDes("", "");
        // From indexTable[222] onwards, the slots up to [443] hold the paths, values and console
        // text read by loadIngles.
        stringTable[indexTable[222]] = decodeBase64Xor("", "");
        stringTable[indexTable[223]] = decodeBase64Xor("", "");
        stringTable[indexTable[224]] = decryptDes("", "");
        stringTable[indexTable[225]] = decrypt("", "");
        stringTable[indexTable[226]] = decrypt("", "");
        stringTable[indexTable[227]] = decryptDes("", "");
        stringTable[indexTable[228]] = decodeBase64Xor("", "");
        stringTable[indexTable[229]] = decryptDes("", "");
        stringTable[indexTable[230]] = decodeBase64Xor("", "");
        stringTable[indexTable[231]] = decodeBase64Xor("", "");
        stringTable[indexTable[232]] = decrypt("", "");
        stringTable[indexTable[233]] = decodeBase64Xor("", "");
        stringTable[indexTable[234]] = decrypt("", "");
        stringTable[indexTable[235]] = decryptDes("", "");
        stringTable[indexTable[236]] = decryptDes("", "");
        stringTable[indexTable[237]] = decrypt("", "");
        stringTable[indexTable[238]] = decrypt("", "");
        stringTable[indexTable[239]] = decodeBase64Xor("", "");
        stringTable[indexTable[240]] = decodeBase64Xor("", "");
        stringTable[indexTable[241]] = decryptDes("", "");
        stringTable[indexTable[242]] = decrypt("", "");
        stringTable[indexTable[243]] = decrypt("", "");
        stringTable[indexTable[244]] = decodeBase64Xor("", "");
        stringTable[indexTable[245]] = decrypt("", "");
        stringTable[indexTable[246]] = decrypt("", "");
        stringTable[indexTable[247]] = decodeBase64Xor("", "");
        stringTable[indexTable[248]] = decodeBase64Xor("", "");
        stringTable[indexTable[249]] = decrypt("", "");
        stringTable[indexTable[250]] = decryptDes("", "");
        stringTable[indexTable[251]] = decrypt("", "");
        stringTable[indexTable[252]] = decodeBase64Xor("", "");
        stringTable[indexTable[253]] = decryptDes("", "");
        stringTable[indexTable[254]] = decodeBase64Xor("", "");
        stringTable[indexTable[255]] = decryptDes("", "");
        stringTable[indexTable[256]] = decodeBase64Xor("", "");
        stringTable[indexTable[257]] = decodeBase64Xor("", "");
        stringTable[indexTable[258]] = decryptDes("", "");
        stringTable[indexTable[259]] = decrypt("", "");
        stringTable[indexTable[260]] = decryptDes("", "");
        stringTable[indexTable[261]] = decrypt("", "");
        stringTable[indexTable[262]] = decodeBase64Xor("", "");
        stringTable[indexTable[263]] = decrypt("", "");
        stringTable[indexTable[264]] = decryptDes("", "");
        stringTable[indexTable[265]] = decrypt("", "");
        stringTable[indexTable[266]] = decryptDes("", "");
        stringTable[indexTable[267]] = decodeBase64Xor("", "");
        stringTable[indexTable[268]] = decrypt("", "");
        stringTable[indexTable[269]] = decryptDes("", "");
        stringTable[indexTable[270]] = decryptDes("", "");
        stringTable[indexTable[271]] = decrypt("", "");
        stringTable[indexTable[272]] = decodeBase64Xor("", "");
        stringTable[indexTable[273]] = decrypt("", "");
        stringTable[indexTable[274]] = decodeBase64Xor("", "");
        stringTable[indexTable[275]] = decrypt("", "");
        stringTable[indexTable[276]] = decryptDes("", "");
        stringTable[indexTable[277]] = decryptDes("", "");
        stringTable[indexTable[278]] = decodeBase64Xor("", "");
        stringTable[indexTable[279]] = decrypt("", "");
        stringTable[indexTable[280]] = decodeBase64Xor("", "");
        stringTable[indexTable[281]] = decrypt("", "");
        stringTable[indexTable[282]] = decrypt("", "");
        stringTable[indexTable[283]] = decryptDes("", "");
        stringTable[indexTable[284]] = decrypt("", "");
        stringTable[indexTable[285]] = decrypt("", "");
        stringTable[indexTable[286]] = decryptDes("", "");
        stringTable[indexTable[287]] = decrypt("", "");
        stringTable[indexTable[288]] = decryptDes("", "");
        stringTable[indexTable[289]] = decodeBase64Xor("", "");
        stringTable[indexTable[290]] = decodeBase64Xor("", "");
        stringTable[indexTable[291]] = decrypt("", "");
        stringTable[indexTable[292]] = decodeBase64Xor("", "");
        stringTable[indexTable[293]] = decodeBase64Xor("", "");
        stringTable[indexTable[294]] = decodeBase64Xor("", "");
        stringTable[indexTable[295]] = decodeBase64Xor("", "");
        stringTable[indexTable[296]] = decryptDes("", "");
        stringTable[indexTable[297]] = decodeBase64Xor("", "");
        stringTable[indexTable[298]] = decrypt("", "");
        stringTable[indexTable[299]] = decrypt("", "");
        stringTable[indexTable[300]] = decodeBase64Xor("", "");
        stringTable[indexTable[301]] = decryptDes("", "");
        stringTable[indexTable[302]] = decrypt("", "");
        stringTable[indexTable[303]] = decrypt("", "");
        stringTable[indexTable[304]] = decrypt("", "");
        stringTable[indexTable[305]] = decryptDes("", "");
        stringTable[indexTable[306]] = decodeBase64Xor("", "");
        stringTable[indexTable[307]] = decrypt("", "");
        stringTable[indexTable[308]] = decodeBase64Xor("", "");
        stringTable[indexTable[309]] = decodeBase64Xor("", "");
        stringTable[indexTable[310]] = decodeBase64Xor("", "");
        stringTable[indexTable[311]] = decodeBase64Xor("", "");
        stringTable[indexTable[312]] = decodeBase64Xor("", "");
        stringTable[indexTable[313]] = decrypt("", "");
        stringTable[indexTable[314]] = decryptDes("", "");
        stringTable[indexTable[315]] = decrypt("", "");
        stringTable[indexTable[316]] = decrypt("", "");
        stringTable[indexTable[317]] = decryptDes("", "");
        stringTable[indexTable[318]] = decodeBase64Xor("", "");
        stringTable[indexTable[319]] = decrypt("", "");
        stringTable[indexTable[320]] = decrypt("", "");
        stringTable[indexTable[321]] = decryptDes("", "");
        stringTable[indexTable[322]] = decryptDes("", "");
        stringTable[indexTable[323]] = decrypt("", "");
        stringTable[indexTable[324]] = decodeBase64Xor("", "");
        stringTable[indexTable[325]] = decryptDes("", "");
        stringTable[indexTable[326]] = decrypt("", "");
        stringTable[indexTable[327]] = decrypt("", "");
        stringTable[indexTable[328]] = decrypt("", "");
        stringTable[indexTable[329]] = decodeBase64Xor("", "");
        stringTable[indexTable[330]] = decodeBase64Xor("", "");
        stringTable[indexTable[331]] = decodeBase64Xor("", "");
        stringTable[indexTable[332]] = decodeBase64Xor("", "");
        stringTable[indexTable[333]] = decrypt("", "");
        stringTable[indexTable[334]] = decryptDes("", "");
        stringTable[indexTable[335]] = decryptDes("", "");
        stringTable[indexTable[336]] = decodeBase64Xor("", "");
        stringTable[indexTable[337]] = decryptDes("", "");
        stringTable[indexTable[338]] = decodeBase64Xor("", "");
        stringTable[indexTable[339]] = decodeBase64Xor("", "");
        stringTable[indexTable[340]] = decryptDes("", "");
        stringTable[indexTable[341]] = decrypt("", "");
        stringTable[indexTable[342]] = decodeBase64Xor("", "");
        stringTable[indexTable[343]] = decryptDes("", "");
        stringTable[indexTable[344]] = decryptDes("", "");
        stringTable[indexTable[345]] = decryptDes("", "");
        stringTable[indexTable[346]] = decryptDes("", "");
        stringTable[indexTable[347]] = decryptDes("", "");
        stringTable[indexTable[348]] = decryptDes("", "");
        stringTable[indexTable[349]] = decryptDes("", "");
        stringTable[indexTable[350]] = decryptDes("", "");
        stringTable[indexTable[351]] = decodeBase64Xor("", "");
        stringTable[indexTable[352]] = decryptDes("", "");
        stringTable[indexTable[353]] = decodeBase64Xor("", "");
        stringTable[indexTable[354]] = decodeBase64Xor("", "");
        stringTable[indexTable[355]] = decrypt("", "");
        stringTable[indexTable[356]] = decrypt("", "");
        stringTable[indexTable[357]] = decrypt("", "");
        stringTable[indexTable[358]] = decryptDes("", "");
        stringTable[indexTable[359]] = decodeBase64Xor("", "");
        stringTable[indexTable[360]] = decrypt("", "");
        stringTable[indexTable[361]] = decodeBase64Xor("", "");
        stringTable[indexTable[362]] = decrypt("", "");
        stringTable[indexTable[363]] = decrypt("", "");
        stringTable[indexTable[364]] = decryptDes("", "");
        stringTable[indexTable[365]] = decodeBase64Xor("", "");
        stringTable[indexTable[366]] = decryptDes("", "");
        stringTable[indexTable[367]] = decrypt("", "");
        stringTable[indexTable[368]] = decrypt("", "");
        stringTable[indexTable[369]] = decodeBase64Xor("", "");
        stringTable[indexTable[370]] = decryptDes("", "");
        stringTable[indexTable[371]] = decrypt("", "");
        stringTable[indexTable[372]] = decodeBase64Xor("", "");
        stringTable[indexTable[373]] = decryptDes("", "");
        stringTable[indexTable[374]] = decrypt("", "");
        stringTable[indexTable[375]] = decodeBase64Xor("", "");
        stringTable[indexTable[376]] = decryptDes("", "");
        stringTable[indexTable[377]] = decrypt("", "");
        stringTable[indexTable[378]] = decryptDes("", "");
        stringTable[indexTable[379]] = decodeBase64Xor("", "");
        stringTable[indexTable[380]] = decodeBase64Xor("", "");
        stringTable[indexTable[381]] = decrypt("", "");
        stringTable[indexTable[382]] = decryptDes("", "");
        stringTable[indexTable[383]] = decryptDes("", "");
        stringTable[indexTable[384]] = decryptDes("", "");
        stringTable[indexTable[385]] = decrypt("", "");
        stringTable[indexTable[386]] = decryptDes("", "");
        stringTable[indexTable[387]] = decryptDes("", "");
        stringTable[indexTable[388]] = decryptDes("", "");
        stringTable[indexTable[389]] = decodeBase64Xor("", "");
        stringTable[indexTable[390]] = decrypt("", "");
        stringTable[indexTable[391]] = decryptDes("", "");
        stringTable[indexTable[392]] = decodeBase64Xor("", "");
        stringTable[indexTable[393]] = decodeBase64Xor("", "");
        stringTable[indexTable[394]] = decodeBase64Xor("", "");
        stringTable[indexTable[395]] = decryptDes("", "");
        stringTable[indexTable[396]] = decodeBase64Xor("", "");
        stringTable[indexTable[397]] = decrypt("", "");
        stringTable[indexTable[398]] = decrypt("", "");
        stringTable[indexTable[399]] = decryptDes("", "");
        stringTable[indexTable[400]] = decrypt("", "");
        stringTable[indexTable[401]] = decryptDes("", "");
        stringTable[indexTable[402]] = decryptDes("", "");
        stringTable[indexTable[403]] = decrypt("", "");
        stringTable[indexTable[404]] = decrypt("", "");
        stringTable[indexTable[405]] = decryptDes("", "");
        stringTable[indexTable[406]] = decryptDes("", "");
        stringTable[indexTable[407]] = decrypt("", "");
        stringTable[indexTable[408]] = decrypt("", "");
        stringTable[indexTable[409]] = decodeBase64Xor("", "");
        stringTable[indexTable[410]] = decrypt("", "");
        stringTable[indexTable[411]] = decrypt("", "");
        stringTable[indexTable[412]] = decrypt("", "");
        stringTable[indexTable[413]] = decodeBase64Xor("", "");
        stringTable[indexTable[414]] = decodeBase64Xor("", "");
        stringTable[indexTable[415]] = decodeBase64Xor("", "");
        stringTable[indexTable[416]] = decryptDes("", "");
        stringTable[indexTable[417]] = decryptDes("", "");
        stringTable[indexTable[418]] = decodeBase64Xor("", "");
        stringTable[indexTable[419]] = decrypt("", "");
        stringTable[indexTable[420]] = decrypt("", "");
        stringTable[indexTable[421]] = decrypt("", "");
        stringTable[indexTable[422]] = decryptDes("", "");
        stringTable[indexTable[423]] = decryptDes("", "");
        stringTable[indexTable[424]] = decrypt("", "");
        stringTable[indexTable[425]] = decodeBase64Xor("", "");
        stringTable[indexTable[426]] = decrypt("", "");
        stringTable[indexTable[427]] = decrypt("", "");
        stringTable[indexTable[428]] = decryptDes("", "");
        stringTable[indexTable[429]] = decodeBase64Xor("", "");
        stringTable[indexTable[430]] = decrypt("", "");
        stringTable[indexTable[431]] = decryptDes("", "");
        stringTable[indexTable[432]] = decodeBase64Xor("", "");
        stringTable[indexTable[433]] = decrypt("", "");
        stringTable[indexTable[434]] = decodeBase64Xor("", "");
        stringTable[indexTable[435]] = decodeBase64Xor("", "");
        stringTable[indexTable[436]] = decrypt("", "");
        stringTable[indexTable[437]] = decrypt("", "");
        stringTable[indexTable[438]] = decrypt("", "");
        stringTable[indexTable[439]] = decrypt("", "");
        stringTable[indexTable[440]] = decryptDes("", "");
        stringTable[indexTable[441]] = decryptDes("", "");
        stringTable[indexTable[442]] = decryptDes("", "");
        stringTable[indexTable[443]] = decrypt("", "");
        // Slots 444 to 450 are read by loadSounds: 444 is the path that is checked, 445 the value
        // compared against it, and 446 to 450 the five sound paths.
        stringTable[indexTable[444]] = decrypt("", "");
        stringTable[indexTable[445]] = decryptDes("", "");
        stringTable[indexTable[446]] = decryptDes("", "");
        stringTable[indexTable[447]] = decodeBase64Xor("", "");
        stringTable[indexTable[448]] = decrypt("", "");
        stringTable[indexTable[449]] = decryptDes("", "");
        stringTable[indexTable[450]] = decrypt("", "");
        // Slots 451 to 493 are read by loadConfig, for the seven sound checks, the three plain
        // default groups and its console message.
        stringTable[indexTable[451]] = decrypt("", "");
        stringTable[indexTable[452]] = decrypt("", "");
        stringTable[indexTable[453]] = decodeBase64Xor("", "");
        stringTable[indexTable[454]] = decryptDes("", "");
        stringTable[indexTable[455]] = decodeBase64Xor("", "");
        stringTable[indexTable[456]] = decryptDes("", "");
        stringTable[indexTable[457]] = decodeBase64Xor("", "");
        stringTable[indexTable[458]] = decodeBase64Xor("", "");
        stringTable[indexTable[459]] = decryptDes("", "");
        stringTable[indexTable[460]] = decodeBase64Xor("", "");
        stringTable[indexTable[461]] = decryptDes("", "");
        stringTable[indexTable[462]] = decrypt("", "");
        stringTable[indexTable[463]] = decrypt("", "");
        stringTable[indexTable[464]] = decodeBase64Xor("", "");
        stringTable[indexTable[465]] = decrypt("", "");
        stringTable[indexTable[466]] = decryptDes("", "");
        stringTable[indexTable[467]] = decodeBase64Xor("", "");
        stringTable[indexTable[468]] = decryptDes("", "");
        stringTable[indexTable[469]] = decodeBase64Xor("", "");
        stringTable[indexTable[470]] = decodeBase64Xor("", "");
        stringTable[indexTable[471]] = decryptDes("", "");
        stringTable[indexTable[472]] = decodeBase64Xor("", "");
        stringTable[indexTable[473]] = decryptDes("", "");
        stringTable[indexTable[474]] = decodeBase64Xor("", "");
        stringTable[indexTable[475]] = decryptDes("", "");
        stringTable[indexTable[476]] = decrypt("", "");
        stringTable[indexTable[477]] = decryptDes("", "");
        stringTable[indexTable[478]] = decrypt("", "");
        stringTable[indexTable[479]] = decryptDes("", "");
        stringTable[indexTable[480]] = decrypt("", "");
        stringTable[indexTable[481]] = decryptDes("", "");
        stringTable[indexTable[482]] = decodeBase64Xor("", "");
        stringTable[indexTable[483]] = decrypt("", "");
        stringTable[indexTable[484]] = decrypt("", "");
        stringTable[indexTable[485]] = decrypt("", "");
        stringTable[indexTable[486]] = decryptDes("", "");
        stringTable[indexTable[487]] = decryptDes("", "");
        stringTable[indexTable[488]] = decrypt("", "");
        stringTable[indexTable[489]] = decodeBase64Xor("", "");
        stringTable[indexTable[490]] = decodeBase64Xor("", "");
        stringTable[indexTable[491]] = decrypt("", "");
        stringTable[indexTable[492]] = decodeBase64Xor("", "");
        stringTable[indexTable[493]] = decryptDes("", "");
        // Slot 494 is skipped because indexTable[494] is used only as the copy buffer size; slots
        // 495 and 496 give the text placed before and after the file name in the copy warning.
        stringTable[indexTable[495]] = decryptDes("", "");
        stringTable[indexTable[496]] = decrypt("", "");
    }

    /**
     * Works like decrypt but with DES: the key string is hashed with MessageDigest, the digest is
     * cut or zero-padded to indexTable[8] bytes by Arrays.copyOf, and that becomes the DES key.
     * Failures print a stack trace and return null, just as in decrypt.
     */
    private static String decryptDes(String str, String str2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(str2.getBytes(StandardCharsets.UTF_8)), indexTable[8]), "DES");
            Cipher instance = Cipher.getInstance("DES");
            // indexTable[2] is 2, the value of Cipher.DECRYPT_MODE, so this cipher decrypts too;
            // the input goes through the same Base64, decrypt and UTF-8 steps as in decrypt.
            instance.init(indexTable[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Fills the table of integer constants that the rest of the class reads by index.
    private static void initLookupTable() {
        // The length 498 matches the highest index read anywhere in the class, [497]; reading any
        // slot beyond that throws ArrayIndexOutOfBoundsException.
        indexTable = new int[498];
        indexTable[0] = (0x1C ^ 0x4E ^ (0 ^ 0x68)) & (0xEC ^ 0xA0 ^ (0x1C ^ 0x6A) ^ -" ".length());
        // The string-length entries are easy to read: indexTable[1] is 1, used as the "changed"
        // flag value and as a list position; indexTable[2] is 2, the decrypt mode and a list
        // position; indexTable[3] is 3, the length of the three-item message lists.
        indexTable[1] = " ".length();
        indexTable[2] = "  ".length();
        indexTable[3] = "   ".length();
        // Each of the remaining entries is an int expression made only of literals and string
        // lengths, so the table is the same on every run, and each value is fixed by its
        // expression alone, never by another slot.
        indexTable[4] = 0x35 ^ 0x42 ^ (0xC7 ^ 0xB4);
        indexTable[5] = 0x81 ^ 0x86;
        indexTable[6] = 0xA5 ^ 0xA0;
        indexTable[7] = 0x62 ^ 0x64;
        indexTable[8] = 138 + 185 - 133 + 15 ^ 5 + 170 - 96 + 118;
        indexTable[9] = 0xCB ^ 0x9C ^ (0x9F ^ 0xC1);
        indexTable[10] = 0x3D ^ 0x6C ^ (0x3E ^ 0x65);
        indexTable[11] = 93 + 61 - 129 + 164 ^ 67 + 32 - -47 + 36;
        indexTable[12] = 0x78 ^ 0x74;
        indexTable[13] = 0x5A ^ 0x57;
        indexTable[14] = 0xF0 ^ 0x86 ^ (0x16 ^ 0x6E);
        indexTable[15] = 0x85 ^ 0x8A;
        indexTable[16] = 0x33 ^ 0x23;
        indexTable[17] = 0x2D ^ 0x23 ^ (0x12 ^ 0xD);
        indexTable[18] = 0x1F ^ 0xD;
        indexTable[19] = 0x7E ^ 0x6D;
        indexTable[20] = 8 + 133 - 112 + 135 ^ 139 + 135 - 115 + 17;
        indexTable[21] = 0x27 ^ 0x32;
        indexTable[22] = 0xED ^ 0x85 ^ (0x2D ^ 0x53);
        indexTable[23] = 15 + 55 - 28 + 119 ^ 25 + 131 - 72 + 98;
        indexTable[24] = 0xDC ^ 0xC1 ^ (0x31 ^ 0x34);
        indexTable[25] = 4 + 0 - -139 + 0 ^ 4 + 8 - -55 + 83;
        indexTable[26] = 59 + 133 - 48 + 39 ^ 151 + 165 - 171 + 28;
        indexTable[27] = 0xAB ^ 0xB0;
        indexTable[28] = 0xDB ^ 0xC7;
        indexTable[29] = 126 + 94 - 208 + 142 ^ 126 + 108 - 193 + 94;
        indexTable[30] = 33 + 18 - -60 + 61 ^ 125 + 88 - 90 + 55;
        indexTable[31] = 0xB0 ^ 0xAF;
        indexTable[32] = 0x8C ^ 0xAC;
        indexTable[33] = 0x71 ^ 0x14 ^ (0xEE ^ 0xAA);
        indexTable[34] = 126 + 62 - 167 + 148 ^ 135 + 73 - 151 + 82;
        indexTable[35] = 130 + 52 - 168 + 160 ^ 111 + 103 - 176 + 103;
        indexTable[36] = 9 ^ 0x2D;
        indexTable[37] = 0x2B ^ 0xE;
        indexTable[38] = 0x4D ^ 0x6B;
        indexTable[39] = 136 + 141 - 184 + 83 ^ 62 + 127 - 111 + 73;
        indexTable[40] = 0xD ^ 0x25;
        indexTable[41] = 0x92 ^ 0xBB;
        indexTable[42] = 2 ^ 0x28;
        indexTable[43] = 0x26 ^ 0xD;
        indexTable[44] = 0x19 ^ 0x36 ^ "   ".length();
        indexTable[45] = 58 + 114 - 33 + 48 ^ 86 + 144 - 85 + 5;
        indexTable[46] = 0xA6 ^ 0x88;
        indexTable[47] = 35 + 67 - -26 + 47 ^ 90 + 32 - 98 + 104;
        indexTable[48] = 0x59 ^ 0x69;
        indexTable[49] = 0xBF ^ 0x8E;
        indexTable[50] = 0x10 ^ 0x1F ^ (0x9F ^ 0xA2);
        indexTable[51] = 0xA2 ^ 0x91;
        indexTable[52] = 0x5E ^ 0x6A;
        indexTable[53] = 105 + 98 - 56 + 3 ^ 19 + 109 - 108 + 143;
        indexTable[54] = 0x27 ^ 0x4E ^ (0xDF ^ 0x80);
        indexTable[55] = 42 + 108 - 46 + 59 ^ 139 + 124 - 126 + 11;
        indexTable[56] = 0x2A ^ 4 ^ (0x54 ^ 0x42);
        indexTable[57] = 0x28 ^ 0x3C ^ (0xE8 ^ 0xC5);
        indexTable[58] = 0x4A ^ 0x70;
        indexTable[59] = 0x97 ^ 0x90 ^ (0x9E ^ 0xA2);
        indexTable[60] = 0xA9 ^ 0x95;
        indexTable[61] = 152 + 26 - 77 + 72 ^ 109 + 133 - 198 + 100;
        indexTable[62] = 122 + 83 - 189 + 117 ^ 105 + 104 - 182 + 160;
        indexTable[63] = 82 + 150 - 139 + 81 ^ 4 + 38 - -88 + 15;
        indexTable[64] = 0x6C ^ 0x2C;
        indexTable[65] = 89 + 38 - 69 + 160 ^ 145 + 24 - 91 + 77;
        indexTable[66] = 0x1C ^ 0x5E;
        indexTable[67] = 0x66 ^ 2 ^ (0xB0 ^ 0x97);
        indexTable[68] = 0x24 ^ 0x60;
        indexTable[69] = 0x16 ^ 0x53;
        indexTable[70] = 0x5E ^ 0x18;
        indexTable[71] = 0x67 ^ 0x4F ^ (0xC0 ^ 0xAF);
        indexTable[72] = 0xED ^ 0xA5;
        indexTable[73] = 8 + 138 - 118 + 227 ^ 121 + 165 - 128 + 24;
        indexTable[74] = 0xCA ^ 0x80;
        indexTable[75] = 0x1C ^ 0x57;
        indexTable[76] = 0x6E ^ 0x22;
        indexTable[77] = 0x3E ^ 0x73;
        indexTable[78] = 86 + 121 - 192 + 184 ^ 29 + 53 - -19 + 36;
        indexTable[79] = 0x1F ^ 0x39 ^ (0x1E ^ 0x77);
        indexTable[80] = 0x75 ^ 0x25;
        indexTable[81] = 28 + 88 - -80 + 14 ^ 117 + 43 - 155 + 126;
        indexTable[82] = 72 + 88 - 15 + 94 ^ 163 + 128 - 262 + 160;
        indexTable[83] = 0x5B ^ 8;
        indexTable[84] = 0x52 ^ 6;
        indexTable[85] = 0xE8 ^ 0xC0 ^ (0xF9 ^ 0x84);
        indexTable[86] = 0xE1 ^ 0xB7;
        indexTable[87] = 0x65 ^ 0x41 ^ (0xB0 ^ 0xC3);
        indexTable[88] = 0x6D ^ 0x1B ^ (0x93 ^ 0xBD);
        indexTable[89] = 0x3C ^ 0x65;
        indexTable[90] = 130 + 158 - 237 + 147 ^ 117 + 70 - 133 + 102;
        indexTable[91] = 18 + 17 - 4 + 96 ^ (0xBF ^ 0x9B);
        indexTable[92] = 0x96 ^ 0x88 ^ (0xEB ^ 0xA9);
        indexTable[93] = 0xC6 ^ 0x9B;
        indexTable[94] = 113 + 10 - -41 + 76 ^ 118 + 121 - 123 + 58;
        indexTable[95] = 0x75 ^ 0x4C ^ (0x2B ^ 0x4D);
        indexTable[96] = 0x19 ^ 4 ^ (0x37 ^ 0x4A);
        indexTable[97] = 0x6C ^ 0x44 ^ (0x2B ^ 0x62);
        indexTable[98] = 0x23 ^ 0x41;
        indexTable[99] = 0x1F ^ 0x7C;
        indexTable[100] = 0x2C ^ 0x48;
        indexTable[101] = 0xFE ^ 0x9B;
        indexTable[102] = 2 ^ 0x64;
        indexTable[103] = 0xC6 ^ 0xA1;
        indexTable[104] = 1 ^ 0x15 ^ (0x75 ^ 9);
        indexTable[105] = 0x7B ^ 0x12;
        indexTable[106] = "   ".length() ^ (0x62 ^ 0xB);
        indexTable[107] = 0x21 ^ 0x6B ^ (0x65 ^ 0x44);
        indexTable[108] = 0x77 ^ 0x1B;
        indexTable[109] = 0 ^ 0x6D;
        indexTable[110] = 0xD0 ^ 0xBE;
        indexTable[111] = 213 + 3 - 103 + 134 ^ 73 + 2 - 42 + 119;
        indexTable[112] = 0x29 ^ 0x59;
        indexTable[113] = 0x5B ^ 1 ^ (0x32 ^ 0x19);
        indexTable[114] = 0x1D ^ 0x6F;
        indexTable[115] = 0x62 ^ 0x15 ^ (0x6A ^ 0x6E);
        indexTable[116] = 0x2B ^ 0x5F;
        indexTable[117] = 0x70 ^ 5;
        indexTable[118] = 0x2B ^ 0x30 ^ (0x5B ^ 0x36);
        indexTable[119] = 0x45 ^ 0x32;
        indexTable[120] = 62 + 88 - 97 + 172 ^ 55 + 88 - 126 + 136;
        indexTable[121] = 0x65 ^ 0x1C;
        indexTable[122] = 0xF9 ^ 0x81 ^ "  ".length();
        indexTable[123] = 0xED ^ 0x96;
        indexTable[124] = 0x4F ^ 0x33;
        indexTable[125] = 0x1F ^ 0x62;
        indexTable[126] = 0x63 ^ 0x1D;
        // Some entries from here on add and subtract sub-expressions; in Java, ^ binds more
        // loosely than + and -, so in a form like a + b ^ c + d both sums are computed before the
        // XOR.
        indexTable[127] = (0x11 ^ 0x65) + (0x3F ^ 0x4F) - (89 + 109 - 6 + 23) + (0xD ^ 0x7F);
        indexTable[128] = 34 + 112 - 142 + 124;
        indexTable[129] = " ".length() + (0x3A ^ 0x5A) - (0x9C ^ 0xA5) + (0xEE ^ 0xB7);
        indexTable[130] = (5 ^ 0x5E) + (0xF5 ^ 0x85) - (0x65 ^ 0x14) + (0x96 ^ 0xBE);
        indexTable[131] = 26 + 92 - 28 + 41;
        indexTable[132] = (0x4D ^ 0x7E) + (0xEE ^ 0xAB) - (0x62 ^ 0xA) + (2 ^ 0x76);
        indexTable[133] = 108 + 76 - 152 + 101;
        indexTable[134] = (6 ^ 0xC) + (0x57 ^ 0x32) - (0xD5 ^ 0xB0) + (0x7F ^ 3);
        indexTable[135] = 83 + 79 - 102 + 75;
        indexTable[136] = 76 + 52 - 67 + 75;
        indexTable[137] = 110 + 28 - 84 + 83;
        indexTable[138] = 25 + 94 - 63 + 71 + (0x67 ^ 0x54) - (0 ^ 0x50) + (0xEE ^ 0xC6);
        indexTable[139] = (0xD0 ^ 0x8B) + (0x2C ^ 0x50) - (133 + 91 - 128 + 85) + (0xAD ^ 0xC4);
        indexTable[140] = 1 + 84 - 51 + 96 + (131 + 21 - 144 + 125) - (143 + 3 - 114 + 172) + (0xFE ^ 0xAF);
        indexTable[141] = (0x1F ^ 0x2C) + (0x59 ^ 0x25) - (0x23 ^ 0x11) + (0x4F ^ 0x5F);
        indexTable[142] = 129 + 27 - 145 + 131;
        indexTable[143] = 98 + 51 - 9 + 3;
        indexTable[144] = (0xB ^ 0x54) + (4 ^ 0x7E) - (159 + 151 - 208 + 71) + (0xF8 ^ 0x9C);
        indexTable[145] = 132 + 96 - 141 + 58;
        indexTable[146] = 6 + 40 - 0 + 100;
        indexTable[147] = 25 + 144 - 112 + 90;
        indexTable[148] = 1 + 78 - -50 + 19;
        indexTable[149] = (0x19 ^ 0x42) + (0x2A ^ 0x5D) - (0x12 ^ 0x46) + (8 ^ 0x1F);
        indexTable[150] = 71 + 58 - 5 + 26;
        indexTable[151] = 91 + 30 - 118 + 148;
        indexTable[152] = 139 + 75 - 170 + 108;
        indexTable[153] = 117 + 115 - 96 + 17;
        indexTable[154] = 49 + 6 - -44 + 42 + (0xDF ^ 0x97) - (10 + 49 - -10 + 62) + (0x6A ^ 0x22);
        indexTable[155] = (0xC9 ^ 0xB9) + (0x1C ^ 0x15) - (0x62 ^ 0x10) + (85 + 146 - 164 + 81);
        indexTable[156] = (0xD6 ^ 0x9C) + (94 + 108 - 198 + 140) - (0xD9 ^ 0x9A) + (0xC2 ^ 0xC7);
        indexTable[157] = 94 + 86 - 98 + 75;
        indexTable[158] = 131 + 151 - 152 + 28;
        indexTable[159] = 71 + 77 - 41 + 52;
        indexTable[160] = (0x19 ^ 0x17) + (0x68 ^ 0xB) - (0x79 ^ 0x5E) + (0x4D ^ 0x1B);
        indexTable[161] = 54 + 125 - 73 + 55;
        indexTable[162] = (0x33 ^ 0x7F) + (0 + 46 - -101 + 1) - (136 + 84 - 107 + 63) + (0x1B ^ 0x69);
        indexTable[163] = (0x12 ^ 0x66) + (0x37 ^ 2) - (0xE5 ^ 0x9D) + (0xB4 ^ 0xC6);
        indexTable[164] = 138 + 147 - 280 + 153 + (0x12 ^ 0x73) - (86 + 33 - 60 + 170) + (69 + 59 - 3 + 13);
        indexTable[165] = (0x9F ^ 0x84) + (26 + 72 - -31 + 2) - (0xDF ^ 0xA1) + (104 + 20 - 99 + 108);
        indexTable[166] = (0x70 ^ 0x62) + (0x55 ^ 0x43) - (0x53 ^ 0x72) + (51 + 153 - 159 + 114);
        indexTable[167] = 4 + 65 - 20 + 78 + (0x10 ^ 0x55) - (0x2E ^ 0x16) + (0x10 ^ 0xB);
        indexTable[168] = 95 + 148 - 192 + 117;
        indexTable[169] = 68 + 167 - 216 + 150;
        indexTable[170] = 124 + 151 - 158 + 53;
        indexTable[171] = 48 + 67 - 82 + 105 + (0x46 ^ 0x50) - (0x2C ^ 0x2B) + (0xB3 ^ 0xA1);
        indexTable[172] = (0xBF ^ 0xAB) + (0xFF ^ 0xBF) - -(0xCC ^ 0xC7) + (0 ^ 0x4D);
        indexTable[173] = 141 + 167 - 200 + 65;
        indexTable[174] = 95 + 2 - 2 + 79;
        indexTable[175] = (0xE5 ^ 0xB3) + (135 + 51 - 185 + 145) - (154 + 93 - 209 + 121) + (0x49 ^ 0x2F);
        indexTable[176] = 28 + 8 - -8 + 110 + (0x7B ^ 0x36) - (60 + 184 - 74 + 49) + (42 + 157 - 35 + 0);
        indexTable[177] = 134 + 62 - 49 + 30;
        indexTable[178] = 158 + 173 - 221 + 68;
        indexTable[179] = (0x41 ^ 0x33) + (0x3E ^ 7) - (0x5C ^ 0x1D) + (0x59 ^ 0x10);
        indexTable[180] = (0x4A ^ 0x51) + (57 + 96 - 116 + 131) - (0x49 ^ 0x3C) + (0x10 ^ 0x76);
        indexTable[181] = 82 + 166 - 93 + 16 + (0x19 ^ 0x5C) - (55 + 33 - 75 + 116) + (0xE1 ^ 0xA7);
        indexTable[182] = 26 + 148 - 91 + 67 + (0x40 ^ 0x52) - (0xF6 ^ 0xA2) + (0x67 ^ 5);
        indexTable[183] = 53 + 139 - 96 + 87;
        indexTable[184] = 97 + 37 - 28 + 33 + (0x21 ^ 6) - (30 + 108 - 53 + 49) + (19 + 71 - 4 + 54);
        indexTable[185] = 47 + 104 - 12 + 46;
        indexTable[186] = (0xB8 ^ 0xA6) + (134 + 53 - 167 + 117) - (0x35 ^ 0x45) + (73 + 63 - 64 + 59);
        indexTable[187] = 133 + 110 - 227 + 171;
        indexTable[188] = 172 + 151 - 244 + 109;
        indexTable[189] = 149 + 40 - 110 + 110;
        indexTable[190] = 176 + 63 - 236 + 187;
        indexTable[191] = 111 + 93 - 30 + 17;
        indexTable[192] = 64 + 163 - 202 + 155 + (151 + 159 - 148 + 8) - (~0x4200 & 0x434e) + (113 + 101 - 123 + 85);
        indexTable[193] = 57 + 51 - 97 + 182;
        indexTable[194] = (0x7F ^ 0x49) + (0x4B ^ 7) - (0xC9 ^ 0xA0) + (85 + 45 - 10 + 49);
        indexTable[195] = 166 + 39 - 119 + 109;
        indexTable[196] = (0x46 ^ 0x17) + (0x35 ^ 0x48) - (7 ^ 0x16) + (0x5D ^ 0x5A);
        indexTable[197] = 0 + 48 - -66 + 83;
        indexTable[198] = 63 + 111 - 153 + 126 + (92 + 136 - 168 + 92) - (108 + 155 - 160 + 103) + (0xF2 ^ 0x9B);
        indexTable[199] = 89 + 134 - 128 + 104;
        indexTable[200] = 132 + 152 - 171 + 87;
        indexTable[201] = 163 + 15 - 150 + 173;
        indexTable[202] = 96 + 59 - -31 + 10 + (0x6C ^ 8) - (96 + 104 - 155 + 144) + (0xC5 ^ 0x9A);
        indexTable[203] = 128 + 33 - 23 + 65;
        indexTable[204] = 76 + 50 - 53 + 114 + (0xFA ^ 0x99) - (113 + 153 - 135 + 52) + (0xC0 ^ 0xA5);
        indexTable[205] = 11 + 52 - -79 + 53 + (0xF4 ^ 0x92) - (207 + 203 - 370 + 174) + (0x1A ^ 0x60);
        indexTable[206] = (0x5B ^ 0x3C) + (0x60 ^ 0x4A) - -(0xBE ^ 0x9B) + (0xDC ^ 0xC4);
        indexTable[207] = 191 + 202 - 246 + 60;
        indexTable[208] = (0x6D ^ 0x13) + (0x91 ^ 0xC6) - (120 + 68 - 125 + 103) + (31 + 8 - 36 + 158);
        indexTable[209] = 159 + 8 - 96 + 138;
        indexTable[210] = 24 + 9 - -121 + 56;
        indexTable[211] = (0xA ^ 0x39) + (0x27 ^ 0x4A) - -(0x57 ^ 0x76) + (0x5C ^ 0x4E);
        indexTable[212] = 192 + 165 - 269 + 120 + (90 + 79 - 61 + 80) - (~0x3E85 & 0x3FDF) + (55 + 109 - 47 + 45);
        indexTable[213] = 59 + 12 - 49 + 146 + (20 + 42 - 50 + 174) - (97 + 182 - 152 + 68) + (0x9D ^ 0xAB);
        indexTable[214] = 8 + 155 - -36 + 15;
        indexTable[215] = (0x27 ^ 0x52) + (111 + 57 - 48 + 66) - (112 + 181 - 114 + 35) + (0xED ^ 0x93);
        indexTable[216] = (0x39 ^ 0x26) + (0x68 ^ 0x47) - (0xAD ^ 0x95) + (46 + 128 - 104 + 124);
        indexTable[217] = (0x7B ^ 0x2C) + (0x73 ^ 0x59) - -(0xBB ^ 0x97) + (0x5B ^ 0x77);
        indexTable[218] = 128 + 82 - 184 + 133 + (0xF ^ 0x5B) - (101 + 103 - 84 + 7) + (0xDB ^ 0xBD);
        indexTable[219] = 93 + 147 - 153 + 132;
        indexTable[220] = 73 + 208 - 109 + 48;
        indexTable[221] = 207 + 169 - 175 + 20;
        indexTable[222] = (0x87 ^ 0xC5) + (17 + 52 - -85 + 12) - (0x8C ^ 0xC3) + (0x42 ^ 7);
        indexTable[223] = 85 + 64 - 46 + 120;
        indexTable[224] = (0x62 ^ 0x50) + (113 + 140 - 57 + 12) - (86 + 44 - 5 + 41) + (13 + 118 - 12 + 13);
        indexTable[225] = 8 + 151 - 36 + 102;
        indexTable[226] = 140 + 196 - 204 + 94;
        indexTable[227] = 188 + 225 - 240 + 54;
        indexTable[228] = 193 + 62 - 92 + 65;
        indexTable[229] = 93 + 48 - -52 + 36;
        indexTable[230] = (0x2A ^ 0x1B) + (23 + 56 - -18 + 61) - (50 + 124 - 98 + 57) + (114 + 30 - 47 + 59);
        indexTable[231] = (0x57 ^ 0x31) + (0x24 ^ 0x16) - -(0x5F ^ 0x68) + (0 ^ 0x18);
        indexTable[232] = 15 + 72 - 49 + 194;
        indexTable[233] = 171 + 101 - 271 + 183 + (67 + 51 - -80 + 12) - (~0x1080 & 0x11AC) + (26 + 137 - 83 + 59);
        indexTable[234] = 227 + 132 - 235 + 110;
        indexTable[235] = 78 + 234 - 165 + 88;
        indexTable[236] = (0xA6 ^ 0xAB) + (83 + 166 - 81 + 7) - (0x4C ^ 0x44) + (0x93 ^ 0xAB);
        indexTable[237] = (0xF ^ 0x5A) + (116 + 181 - 77 + 2) - (141 + 18 - 21 + 12) + (0xE9 ^ 0xB9);
        indexTable[238] = 9 + 159 - 142 + 139 + (0xE3 ^ 0xC0) - -(0x37 ^ 0x26) + (0xA1 ^ 0xB4);
        indexTable[239] = (0x98 ^ 0xBA) + (0x26 ^ 6) - (0x36 ^ 0x2A) + (66 + 71 - -16 + 48);
        indexTable[240] = 45 + 110 - -59 + 7 + (42 + 92 - 26 + 63) - (143 + 140 - 279 + 234) + (3 ^ 0x55);
        indexTable[241] = 27 + 51 - -87 + 76;
        indexTable[242] = 19 + 129 - 95 + 189;
        indexTable[243] = 19 + 87 - 7 + 144;
        indexTable[244] = 187 + 34 - 101 + 124;
        indexTable[245] = 158 + 4 - 138 + 221;
        indexTable[246] = (0x68 ^ 0x3D) + (6 + 151 - 138 + 151) - (0x7A ^ 0x58) + (0x1A ^ 3);
        indexTable[247] = (0x2C ^ 0x68) + (53 + 65 - -77 + 19) - (0xEA ^ 0x84) + (0x8C ^ 0xC7);
        indexTable[248] = 52 + 139 - -53 + 4;
        indexTable[249] = 229 + 179 - 359 + 200;
        indexTable[250] = 125 + 83 - 131 + 87 + (0x4B ^ 0xB) - (155 + 57 - 196 + 150) + (88 + 100 - 7 + 7);
        indexTable[251] = 14 + 31 - -6 + 200;
        indexTable[252] = 22 + 202 - 129 + 157;
        indexTable[253] = 207 + 46 - 36 + 36;
        indexTable[254] = (0x1A ^ 0x7A) + (0x5B ^ 0x51) - (0x4C ^ 0x40) + (155 + 125 - 222 + 102);
        indexTable[255] = (0x77 ^ 0x40) + (143 + 59 - 64 + 45) - (67 + 192 - 109 + 61) + (170 + 6 - -15 + 37);
        // Entries from here on use complement and negation masks: ~x & y keeps the bits of y that
        // are not set in x, for example ~0x0F & 0xFF is 0xF0, and -(a) & b masks the
        // two's-complement negation, for example -(0x10) & 0xFF is also 0xF0.
        indexTable[256] = -(~0x249 & 0x36DF) & (~0x6A & 0x35FF);
        indexTable[257] = -(~0x1100 & 0x77DF) & (~0x1820 & 0x7FFF);
        indexTable[258] = -(~0x560 & 0x5FFD) & (~0x41 & 0x5BDF);
        indexTable[259] = ~0x3CFC & 0x3DFF;
        indexTable[260] = -(~0x88 & 0x5EFB) & (~0x2001 & 0x7F77);
        indexTable[261] = -(~0x4600 & 0x769B) & (~0x4C60 & 0x7DFF);
        indexTable[262] = ~0x2679 & 0x277F;
        indexTable[263] = ~0x5C08 & 0x5D0F;
        indexTable[264] = -(~0x40A0 & 0x7EB6) & (~0xC2 & 0x3FDF);
        indexTable[265] = ~0x680 & 0x789;
        indexTable[266] = -(~0x5921 & 0x7F77) & (~0x58A0 & 0x7FFF);
        indexTable[267] = -(~0x1E & 0xE5F) & (~0x2004 & 0x2F4F);
        indexTable[268] = -(~0x685 & 0x3EF7) & (~0x4402 & 0x7D7F);
        indexTable[269] = -(~0x1014 & 0x1C97) & (~0x3070 & 0x3DFF);
        indexTable[270] = ~0x2E70 & 0x2F7E;
        indexTable[271] = -(~0x80 & 0x7EB1) & (~0x40 & 0x7F7F);
        indexTable[272] = -(~0x508A & 0x76EE) & (~0x4080 & 0x67F3);
        indexTable[273] = ~0x1E04 & 0x1F15;
        indexTable[274] = ~0x488 & 0x59A;
        indexTable[275] = ~0x382C & 0x393F;
        indexTable[276] = ~0x4EAB & 0x4FBF;
        indexTable[277] = -(~0x24DE & 0x36FF) & (~0x6CC0 & 0x7FF5);
        indexTable[278] = ~0x6280 & 0x6396;
        indexTable[279] = -(~0x5294 & 0x7EFD) & (~0x1000 & 0x3D7F);
        indexTable[280] = ~0x70C0 & 0x71D8;
        indexTable[281] = ~0x5282 & 0x539B;
        indexTable[282] = -(~0x4218 & 0x7EFD) & (~0x4001 & 0x7DFF);
        indexTable[283] = -(~0x88 & 0x7E8D) & (~0xE0 & 0x7FFF);
        indexTable[284] = ~0x34E0 & 0x35FC;
        indexTable[285] = -(~0x398 & 0x7BD9) & (~0x622 & 0x7F7F);
        indexTable[286] = ~0x5C41 & 0x5D5F;
        indexTable[287] = ~0x3C20 & 0x3D3F;
        indexTable[288] = -(~0x500 & 0x3F47) & (~0x4019 & 0x7B7F);
        indexTable[289] = ~0x4450 & 0x4571;
        indexTable[290] = ~0x568C & 0x57AE;
        indexTable[291] = -(~0x426 & 0x6E2F) & (~0x4C0 & 0x6FEB);
        indexTable[292] = -(~0xF01 & 0x5F55) & (~0x600 & 0x5777);
        indexTable[293] = -(~0x434 & 0x5C7F) & (~0x2600 & 0x7F6F);
        indexTable[294] = -(~0x6032 & 0x74BB) & (~0x6040 & 0x75EE);
        indexTable[295] = ~0xE08 & 0xF2F;
        indexTable[296] = -(~0x3128 & 0x7DFF) & (~0x3201 & 0x7FFF);
        indexTable[297] = -(~0x6758 & 0x77DF) & (~0xC50 & 0x1DFF);
        indexTable[298] = -(~0x3042 & 0x3ED3) & (~0x1044 & 0x1FFE);
        indexTable[299] = -(~0x26 & 0x32E7) & (~0x400 & 0x37EB);
        indexTable[300] = ~0x2813 & 0x293F;
        indexTable[301] = ~0x74D2 & 0x75FF;
        indexTable[302] = -(~0x47AD & 0x77EF) & (~0x690 & 0x37FF);
        indexTable[303] = -(~0x240E & 0x7E4F) & (~0x2490 & 0x7FFF);
        indexTable[304] = -(~0x17D & 0x5FFF) & (~6 & 0x5FB7);
        indexTable[305] = ~0x4488 & 0x45B9;
        indexTable[306] = ~0x1E81 & 0x1FB3;
        indexTable[307] = -(~0x12B2 & 0x36B7) & (~0x5080 & 0x75B7);
        indexTable[308] = ~0x3042 & 0x3176;
        indexTable[309] = ~0x52CA & 0x53FF;
        indexTable[310] = ~0x4881 & 0x49B7;
        indexTable[311] = -(~0x116 & 0x67DF) & (~0x800 & 0x6FFF);
        indexTable[312] = -(~0x20C8 & 0x66CD) & (~0x42 & 0x477E);
        indexTable[313] = ~0x642 & 0x77B;
        indexTable[314] = -(~0x2C3A & 0x6CFF) & (~0x3800 & 0x79FE);
        indexTable[315] = ~0x24C0 & 0x25FB;
        indexTable[316] = ~0x5A02 & 0x5B3E;
        indexTable[317] = -(~0x5520 & 0x7FE3) & (~0x1400 & 0x3FFF);
        indexTable[318] = ~0x6AC1 & 0x6BFF;
        indexTable[319] = ~0x7C00 & 0x7D3F;
        indexTable[320] = -(~0x39A & 0x2BBF) & (~0x283 & 0x2BE7);
        indexTable[321] = -(~0x516A & 0x75FF) & (~0xA08 & 0x2FDD);
        indexTable[322] = ~0x5830 & 0x5972;
        indexTable[323] = ~0xBC & 0x1FF;
        indexTable[324] = -(~0x210E & 0x3BAF) & (~0x6408 & 0x7FEC);
        indexTable[325] = -(~0x122 & 0x732B) & (~0x4B0 & 0x77FD);
        indexTable[326] = -(~0x4580 & 0x5FBA) & (~0x6400 & 0x7F7F);
        indexTable[327] = ~0x3CB8 & 0x3DFF;
        indexTable[328] = -(~0x3118 & 0x7F9F) & (~0x3001 & 0x7FCF);
        indexTable[329] = -(~0x4902 & 0x4B23) & (~0x1800 & 0x1B69);
        indexTable[330] = ~0xC35 & 0xD7F;
        indexTable[331] = -(~0x614C & 0x775D) & (~0x6024 & 0x777F);
        indexTable[332] = ~0x1613 & 0x175F;
        indexTable[333] = ~0x22B0 & 0x23FD;
        indexTable[334] = ~0x3091 & 0x31DF;
        indexTable[335] = -(~0x2944 & 0x7B75) & (~0x880 & 0x5BFF);
        indexTable[336] = -(~0x1C88 & 0x3E8C) & (~0x4004 & 0x6357);
        indexTable[337] = ~0x5A0C & 0x5B5D;
        indexTable[338] = -(~0x6E26 & 0x7EAF) & (~0x6404 & 0x75DE);
        indexTable[339] = -(~0x15C & 0x1B7D) & (~0x4400 & 0x5F73);
        indexTable[340] = -(~0x7210 & 0x7699) & (~0x5022 & 0x55FE);
        indexTable[341] = -(~0x3900 & 0x7DA9) & (~0x2000 & 0x65FD);
        indexTable[342] = -(~0x209 & 0x42AB) & (~0x1E08 & 0x5FFF);
        indexTable[343] = -(~0x842 & 0x1CEB) & (~0x6200 & 0x77FF);
        indexTable[344] = -(~0x168 & 0x31EF) & (~0x4C00 & 0x7DDE);
        indexTable[345] = -(~0x4760 & 0x77E7) & (~0x420 & 0x35FF);
        indexTable[346] = -(~0x1210 & 0x7E15) & (~0x1021 & 0x7D7F);
        indexTable[347] = -(~0x2984 & 0x7FA5) & (~0x2884 & 0x7FFF);
        indexTable[348] = -(~0x234C & 0x6BEE) & (~0x2602 & 0x6FFF);
        indexTable[349] = -(~0x100 & 0x7BA3) & (~0 & 0x7BFF);
        indexTable[350] = ~0x6680 & 0x67DE;
        indexTable[351] = ~0x2A20 & 0x2B7F;
        indexTable[352] = -(~0x1940 & 0x1FDD) & (~0x1802 & 0x1FFE);
        indexTable[353] = -(~0x2726 & 0x7F3F) & (~0x84 & 0x59FD);
        indexTable[354] = ~0x4E85 & 0x4FE7;
        indexTable[355] = ~0x169C & 0x17FF;
        indexTable[356] = -(~0x3A63 & 0x7AF7) & (~0x2008 & 0x61FF);
        indexTable[357] = ~0x3C82 & 0x3DE7;
        indexTable[358] = ~0x4410 & 0x4576;
        indexTable[359] = -(~0x60 & 0x38F1) & (~0x4408 & 0x7DFF);
        indexTable[360] = -(~0x3928 & 0x7D3C) & (~0xA84 & 0x4FFF);
        indexTable[361] = -(~0x6300 & 0x7791) & (~0x2A04 & 0x3FFD);
        indexTable[362] = ~0x7A80 & 0x7BEA;
        indexTable[363] = ~0x814 & 0x97F;
        indexTable[364] = ~0x7482 & 0x75EE;
        indexTable[365] = ~0x5680 & 0x57ED;
        indexTable[366] = -(~0x436 & 0x6EB7) & (~0x1010 & 0x7BFE);
        indexTable[367] = -(~0x150C & 0x3D9D) & (~0x5400 & 0x7DFF);
        indexTable[368] = -(~0x1014 & 0x3A9D) & (~0x405 & 0x2FFD);
        indexTable[369] = -(~0x762 & 0x1FEB) & (~0x400 & 0x1DF9);
        indexTable[370] = -(~0x2390 & 0x7F9E) & (~0x2200 & 0x7F7F);
        indexTable[371] = ~0x2288 & 0x23FB;
        indexTable[372] = -(~0x70EC & 0x78EF) & (~0x4008 & 0x497E);
        indexTable[373] = ~0x2080 & 0x21F5;
        indexTable[374] = ~0x3808 & 0x397E;
        indexTable[375] = ~0x4280 & 0x43F7;
        indexTable[376] = -(~0x5016 & 0x7C1E) & (~0x280 & 0x2FFF);
        indexTable[377] = -(~0x4360 & 0x5FE1) & (~0x2006 & 0x3DFF);
        indexTable[378] = -(~0x858 & 0x1EDD) & (~0x4800 & 0x5FFE);
        indexTable[379] = -(~0x7E & 0x2CFF) & (~0x4 & 0x2DFF);
        indexTable[380] = -(~0x656 & 0x56D7) & (~0xC03 & 0x5DFF);
        indexTable[381] = ~0x5082 & 0x51FF;
        indexTable[382] = -(~0x5F0 & 0x5FF1) & (~0x2400 & 0x7F7E);
        indexTable[383] = -(~0x4060 & 0x6C61) & (~0x1000 & 0x3D7F);
        indexTable[384] = -(~0x144 & 0x3975) & (~0x400 & 0x3DB0);
        indexTable[385] = -(~0x5200 & 0x765F) & (~0x220 & 0x27FF);
        indexTable[386] = -(~0x320 & 0x3775) & (~0x221 & 0x37F7);
        indexTable[387] = -(0x3B ^ 0x26) & (~0x1860 & 0x19FF);
        indexTable[388] = -(~0x5B82 & 0x7BEE) & (~0x400 & 0x25EF);
        indexTable[389] = ~0x1A7A & 0x1BFF;
        indexTable[390] = ~0x4258 & 0x43DE;
        indexTable[391] = ~0x4230 & 0x43B7;
        indexTable[392] = -(~0x2008 & 0x3E7D) & (~0x2002 & 0x3FFE);
        indexTable[393] = ~0x44 & 0x1CD;
        indexTable[394] = -(~0x684 & 0x4ED6) & (~0x424 & 0x4DFF);
        indexTable[395] = -(~0x1B86 & 0x7FC7) & (~0x1034 & 0x75FF);
        indexTable[396] = -(~0x710D & 0x797F) & (~0x3202 & 0x3BFF);
        indexTable[397] = -(~0x2080 & 0x60C1) & (~0x3200 & 0x73CD);
        indexTable[398] = -(~0x322 & 0x1B23) & (~0x6671 & 0x7FFF);
        indexTable[399] = -(~0x4B24 & 0x5F65) & (~0x4220 & 0x57EF);
        indexTable[400] = ~0x3007 & 0x3197;
        indexTable[401] = -(~0x1190 & 0x1FBD) & (~0x40 & 0xFFD);
        indexTable[402] = ~0x5C2D & 0x5DBF;
        indexTable[403] = -(~0xC0 & 0x5EE9) & (~0x2000 & 0x7FBB);
        indexTable[404] = ~0x126B & 0x13FF;
        indexTable[405] = ~0x1248 & 0x13DD;
        indexTable[406] = ~0x5601 & 0x5797;
        indexTable[407] = ~0x5600 & 0x5797;
        indexTable[408] = -(~0x2318 & 0x2F7B) & (~4 & 0xDFE);
        indexTable[409] = ~0x4024 & 0x41BD;
        indexTable[410] = -(~0x4101 & 0x5F67) & (~0x2000 & 0x3FFF);
        indexTable[411] = -(~0x200 & 0x4E65) & (~0x3200 & 0x7FFF);
        indexTable[412] = ~0x5A03 & 0x5B9F;
        indexTable[413] = ~0x7000 & 0x719D;
        indexTable[414] = -(~0x3014 & 0x7676) & (~0x2800 & 0x6FFF);
        indexTable[415] = ~0x3020 & 0x31BF;
        indexTable[416] = -(~0x4905 & 0x6F55) & (~0x5800 & 0x7FEF);
        indexTable[417] = ~0x301C & 0x31BD;
        indexTable[418] = -(~0x5800 & 0x7856) & (~0x5C08 & 0x7DFF);
        indexTable[419] = ~0x6258 & 0x63FB;
        indexTable[420] = -(~0x3D3 & 0x7FD7) & (~0x208 & 0x7FAF);
        indexTable[421] = -(~0x5800 & 0x5C09) & (~0x4A50 & 0x4FFD);
        indexTable[422] = ~0x3C59 & 0x3DFF;
        indexTable[423] = -(~0x4A4 & 0x3CFD) & (~0x200 & 0x3BFF);
        indexTable[424] = ~3 & 0x1AB;
        indexTable[425] = -(~0x6128 & 0x793F) & (~0x2440 & 0x3DFF);
        indexTable[426] = ~0x5451 & 0x55FB;
        indexTable[427] = -(~0x908 & 0x2F5D) & (~0x4000 & 0x67FF);
        indexTable[428] = ~0x5843 & 0x59EF;
        indexTable[429] = ~0x1600 & 0x17AD;
        indexTable[430] = ~0x411 & 0x5BF;
        indexTable[431] = ~0x5E10 & 0x5FBF;
        indexTable[432] = ~0x6402 & 0x65B2;
        indexTable[433] = -(~0x10 & 0x6E5F) & (~0 & 0x6FFF);
        indexTable[434] = -(~0x5B8 & 0x3FFE) & (~0x4008 & 0x7BFF);
        indexTable[435] = ~0x244 & 0x3F7;
        indexTable[436] = ~0x2A41 & 0x2BF5;
        indexTable[437] = -(~0xCB4 & 0x2EF7) & (~0xC08 & 0x2FFF);
        indexTable[438] = ~0x1240 & 0x13F6;
        indexTable[439] = -(~0x1412 & 0x1C1B) & (~0x4440 & 0x4DFF);
        indexTable[440] = -(~0x4800 & 0x5E43) & (~0x804 & 0x1FFE);
        indexTable[441] = -(~0x93C & 0x6B7D) & (~0x402 & 0x67FB);
        indexTable[442] = -(~0x5611 & 0x5E57) & (~0x7000 & 0x79FF);
        indexTable[443] = -(~0x4118 & 0x7F5D) & (~0 & 0x3FFF);
        indexTable[444] = -(~0x29A4 & 0x6FA7) & (~0x3800 & 0x7FBE);
        indexTable[445] = -(~0x4CD0 & 0x7ED3) & (~0x4840 & 0x7BFF);
        indexTable[446] = -(~0x1996 & 0x5BD7) & (~0x2401 & 0x67FF);
        indexTable[447] = ~0x2C40 & 0x2DFF;
        indexTable[448] = -(~0x68 & 0x3E7D) & (~0x402B & 0x7FFF);
        indexTable[449] = ~0x4018 & 0x41D9;
        indexTable[450] = ~0x830 & 0x9F2;
        indexTable[451] = ~0x5A20 & 0x5BE3;
        indexTable[452] = ~0x2000 & 0x21C4;
        indexTable[453] = ~0x583A & 0x59FF;
        indexTable[454] = ~0x1E21 & 0x1FE7;
        indexTable[455] = ~0x7C20 & 0x7DE7;
        indexTable[456] = ~0x2832 & 0x29FA;
        indexTable[457] = -(~0x2488 & 0x7CBF) & (~0x400 & 0x5DFF);
        indexTable[458] = -(~0x4D9 & 0x7CDF) & (~0x420 & 0x7DEF);
        indexTable[459] = -(~0x284 & 0x5EA5) & (~0x2214 & 0x7FFF);
        indexTable[460] = ~0x423 & 0x5EF;
        indexTable[461] = ~0x3412 & 0x35DF;
        indexTable[462] = ~0x1220 & 0x13EE;
        indexTable[463] = -(~0x2178 & 0x2979) & (~0x3210 & 0x3BDF);
        indexTable[464] = -(~0x1134 & 0x7537) & (~0x20D & 0x67DF);
        indexTable[465] = ~0x662A & 0x67FB;
        indexTable[466] = ~0x400D & 0x41DF;
        indexTable[467] = -(~0x2024 & 0x7825) & (~0x242C & 0x7DFF);
        indexTable[468] = ~0x2C29 & 0x2DFD;
        indexTable[469] = -(~0x1114 & 0x751F) & (~0x1A20 & 0x7FFF);
        indexTable[470] = ~0x2629 & 0x27FF;
        indexTable[471] = ~0x7E28 & 0x7FFF;
        indexTable[472] = -(~0x11BD & 0x7DBF) & (~0x1004 & 0x7DDD);
        indexTable[473] = ~0xE04 & 0xFDD;
        indexTable[474] = ~0x1400 & 0x15DA;
        indexTable[475] = -(~0x34A & 0x6F4F) & (~0 & 0x6DDF);
        indexTable[476] = ~1 & 0x1DD;
        indexTable[477] = -(~0x3100 & 0x7F21) & (~0x1000 & 0x5FFD);
        indexTable[478] = ~0x4C01 & 0x4DDF;
        indexTable[479] = ~0x5400 & 0x55DF;
        indexTable[480] = -(~0x1A0 & 0x5BB7) & (~1 & 0x5BF7);
        indexTable[481] = ~0x7602 & 0x77E3;
        indexTable[482] = -(~0x490 & 0x7E96) & (~8 & 0x7BEF);
        indexTable[483] = ~0x5208 & 0x53EB;
        indexTable[484] = ~0x1A03 & 0x1BE7;
        indexTable[485] = ~0x6400 & 0x65E5;
        indexTable[486] = ~0x5E01 & 0x5FE7;
        indexTable[487] = ~0x808 & 0x9EF;
        indexTable[488] = -(~0x1128 & 0x132E) & (~0x7810 & 0x7BFD);
        indexTable[489] = -(~0xBB0 & 0x6BB7) & (~0x1600 & 0x77EF);
        indexTable[490] = ~0x5405 & 0x55EF;
        indexTable[491] = -(~0x10A & 0x531F) & (~0x2400 & 0x77FF);
        indexTable[492] = -(~0x23C8 & 0x73DA) & (~0x600 & 0x57FD);
        indexTable[493] = -(~0x6820 & 0x7E33) & (~0x2800 & 0x3FFF);
        // This entry is the copy buffer length read by copy, not a string index.
        indexTable[494] = ~0x5BC3 & 0x5FC3;
        indexTable[495] = -(~0x145 & 0x3B57) & (~0x400 & 0x3FFF);
        indexTable[496] = -(~0x520 & 0x2D31) & (~0x4400 & 0x6DFF);
        // This entry is the stringTable length, so it must be larger than every value in
        // indexTable[0] to [496] that is used as a string index.
        indexTable[497] = -(~0x10F0 & 0x7EFD) & (~2 & 0x6FFE);
    }

    // Adds every missing English message key and saves the file if anything was added.
    private void loadIngles() {
        // Same flag scheme as in loadEspañol: it starts at indexTable[0] and becomes
        // indexTable[1], that is 1, once any group writes, which lets the isNonZero test at the
        // end decide whether to save.
        int save = indexTable[0];
        // The configuration returned by getMessagesEn; every guard, write and the final save in
        // this method go to this one object.
        HConfiguration config = this.plugin.getMessagesEn();
        // The 17 groups below match the groups in loadEspañol one for one in shape (1, list plus
        // 18, 2, 7, 6, 2, 8, 4, list plus 17, three-item list plus 2, 8, 1, 5, 1, 3, 3, 4
        // entries), each using its own slots from 222 to 443. Here guard slot 222 controls the
        // single pair 223/224.
        if (isZero(config.isSet(stringTable[indexTable[222]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[223]], stringTable[indexTable[224]]);
            save = indexTable[1];
        }
        // Guard slot 225; the list stored at the slot 226 path is filled at the positions
        // indexTable[0] to [4], [6] and [7] from slots 227 to 233 in order, then 18 plain pairs
        // from slots 234/235 through 268/269 are written.
        if (isZero(config.isSet(stringTable[indexTable[225]]) ? 1 : 0)) {
            String path = stringTable[indexTable[226]];
            String[] lines = new String[indexTable[5]];
            lines[indexTable[0]] = stringTable[indexTable[227]];
            lines[indexTable[1]] = stringTable[indexTable[228]];
            lines[indexTable[2]] = stringTable[indexTable[229]];
            lines[indexTable[3]] = stringTable[indexTable[230]];
            lines[indexTable[4]] = stringTable[indexTable[231]];
            lines[indexTable[6]] = stringTable[indexTable[232]];
            lines[indexTable[7]] = stringTable[indexTable[233]];
            // The list handed to set is the fixed-size Arrays.asList view over lines; the array is
            // not used after this point.
            config.set(path, Arrays.asList(lines));
            config.set(stringTable[indexTable[234]], stringTable[indexTable[235]]);
            config.set(stringTable[indexTable[236]], stringTable[indexTable[237]]);
            config.set(stringTable[indexTable[238]], stringTable[indexTable[239]]);
            config.set(stringTable[indexTable[240]], stringTable[indexTable[241]]);
            config.set(stringTable[indexTable[242]], stringTable[indexTable[243]]);
            config.set(stringTable[indexTable[244]], stringTable[indexTable[245]]);
            config.set(stringTable[indexTable[246]], stringTable[indexTable[247]]);
            config.set(stringTable[indexTable[248]], stringTable[indexTable[249]]);
            config.set(stringTable[indexTable[250]], stringTable[indexTable[251]]);
            config.set(stringTable[indexTable[252]], stringTable[indexTable[253]]);
            config.set(stringTable[indexTable[254]], stringTable[indexTable[255]]);
            config.set(stringTable[indexTable[256]], stringTable[indexTable[257]]);
            config.set(stringTable[indexTable[258]], stringTable[indexTable[259]]);
            config.set(stringTable[indexTable[260]], stringTable[indexTable[261]]);
            config.set(stringTable[indexTable[262]], stringTable[indexTable[263]]);
            config.set(stringTable[indexTable[264]], stringTable[indexTable[265]]);
            config.set(stringTable[indexTable[266]], stringTable[indexTable[267]]);
            config.set(stringTable[indexTable[268]], stringTable[indexTable[269]]);
            save = indexTable[1];
        }
        // Guard slot 270; when absent, two pairs, slots 271/272 and 273/274, are written.
        if (isZero(config.isSet(stringTable[indexTable[270]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[271]], stringTable[indexTable[272]]);
            config.set(stringTable[indexTable[273]], stringTable[indexTable[274]]);
            save = indexTable[1];
        }
        // Guard slot 275; when absent, seven pairs from slots 276/277 through 288/289 are written.
        if (isZero(config.isSet(stringTable[indexTable[275]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[276]], stringTable[indexTable[277]]);
            config.set(stringTable[indexTable[278]], stringTable[indexTable[279]]);
            config.set(stringTable[indexTable[280]], stringTable[indexTable[281]]);
            config.set(stringTable[indexTable[282]], stringTable[indexTable[283]]);
            config.set(stringTable[indexTable[284]], stringTable[indexTable[285]]);
            config.set(stringTable[indexTable[286]], stringTable[indexTable[287]]);
            config.set(stringTable[indexTable[288]], stringTable[indexTable[289]]);
            save = indexTable[1];
        }
        // Guard slot 290; when absent, six pairs from slots 291/292 through 301/302 are written.
        if (isZero(config.isSet(stringTable[indexTable[290]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[291]], stringTable[indexTable[292]]);
            config.set(stringTable[indexTable[293]], stringTable[indexTable[294]]);
            config.set(stringTable[indexTable[295]], stringTable[indexTable[296]]);
            config.set(stringTable[indexTable[297]], stringTable[indexTable[298]]);
            config.set(stringTable[indexTable[299]], stringTable[indexTable[300]]);
            config.set(stringTable[indexTable[301]], stringTable[indexTable[302]]);
            save = indexTable[1];
        }
        // Guard slot 303; when absent, two pairs, slots 304/305 and 306/307, are written.
        if (isZero(config.isSet(stringTable[indexTable[303]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[304]], stringTable[indexTable[305]]);
            config.set(stringTable[indexTable[306]], stringTable[indexTable[307]]);
            save = indexTable[1];
        }
        // Guard slot 308; when absent, eight pairs from slots 309/310 through 323/324 are written.
        if (isZero(config.isSet(stringTable[indexTable[308]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[309]], stringTable[indexTable[310]]);
            config.set(stringTable[indexTable[311]], stringTable[indexTable[312]]);
            config.set(stringTable[indexTable[313]], stringTable[indexTable[314]]);
            config.set(stringTable[indexTable[315]], stringTable[indexTable[316]]);
            config.set(stringTable[indexTable[317]], stringTable[indexTable[318]]);
            config.set(stringTable[indexTable[319]], stringTable[indexTable[320]]);
            config.set(stringTable[indexTable[321]], stringTable[indexTable[322]]);
            config.set(stringTable[indexTable[323]], stringTable[indexTable[324]]);
            save = indexTable[1];
        }
        // Guard slot 325; when absent, four pairs from slots 326/327 through 332/333 are written.
        if (isZero(config.isSet(stringTable[indexTable[325]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[326]], stringTable[indexTable[327]]);
            config.set(stringTable[indexTable[328]], stringTable[indexTable[329]]);
            config.set(stringTable[indexTable[330]], stringTable[indexTable[331]]);
            config.set(stringTable[indexTable[332]], stringTable[indexTable[333]]);
            save = indexTable[1];
        }
        // Guard slot 334; a seven-position list built from slots 336 to 342 goes under the slot
        // 335 path, followed by 17 plain pairs from slots 343/344 through 375/376.
        if (isZero(config.isSet(stringTable[indexTable[334]]) ? 1 : 0)) {
            String path = stringTable[indexTable[335]];
            String[] lines = new String[indexTable[5]];
            lines[indexTable[0]] = stringTable[indexTable[336]];
            lines[indexTable[1]] = stringTable[indexTable[337]];
            lines[indexTable[2]] = stringTable[indexTable[338]];
            lines[indexTable[3]] = stringTable[indexTable[339]];
            lines[indexTable[4]] = stringTable[indexTable[340]];
            lines[indexTable[6]] = stringTable[indexTable[341]];
            lines[indexTable[7]] = stringTable[indexTable[342]];
            config.set(path, Arrays.asList(lines));
            config.set(stringTable[indexTable[343]], stringTable[indexTable[344]]);
            config.set(stringTable[indexTable[345]], stringTable[indexTable[346]]);
            config.set(stringTable[indexTable[347]], stringTable[indexTable[348]]);
            config.set(stringTable[indexTable[349]], stringTable[indexTable[350]]);
            config.set(stringTable[indexTable[351]], stringTable[indexTable[352]]);
            config.set(stringTable[indexTable[353]], stringTable[indexTable[354]]);
            config.set(stringTable[indexTable[355]], stringTable[indexTable[356]]);
            config.set(stringTable[indexTable[357]], stringTable[indexTable[358]]);
            config.set(stringTable[indexTable[359]], stringTable[indexTable[360]]);
            config.set(stringTable[indexTable[361]], stringTable[indexTable[362]]);
            config.set(stringTable[indexTable[363]], stringTable[indexTable[364]]);
            config.set(stringTable[indexTable[365]], stringTable[indexTable[366]]);
            config.set(stringTable[indexTable[367]], stringTable[indexTable[368]]);
            config.set(stringTable[indexTable[369]], stringTable[indexTable[370]]);
            config.set(stringTable[indexTable[371]], stringTable[indexTable[372]]);
            config.set(stringTable[indexTable[373]], stringTable[indexTable[374]]);
            config.set(stringTable[indexTable[375]], stringTable[indexTable[376]]);
            save = indexTable[1];
        }
        // Guard slot 377; a list of length indexTable[3], that is 3, built from slots 379 to 381
        // goes under the slot 378 path, followed by two plain pairs.
        if (isZero(config.isSet(stringTable[indexTable[377]]) ? 1 : 0)) {
            String path = stringTable[indexTable[378]];
            String[] lines = new String[indexTable[3]];
            lines[indexTable[0]] = stringTable[indexTable[379]];
            lines[indexTable[1]] = stringTable[indexTable[380]];
            lines[indexTable[2]] = stringTable[indexTable[381]];
            config.set(path, Arrays.asList(lines));
            config.set(stringTable[indexTable[382]], stringTable[indexTable[383]]);
            config.set(stringTable[indexTable[384]], stringTable[indexTable[385]]);
            save = indexTable[1];
        }
        // Guard slot 386; when absent, eight pairs from slots 387/388 through 401/402 are written.
        if (isZero(config.isSet(stringTable[indexTable[386]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[387]], stringTable[indexTable[388]]);
            config.set(stringTable[indexTable[389]], stringTable[indexTable[390]]);
            config.set(stringTable[indexTable[391]], stringTable[indexTable[392]]);
            config.set(stringTable[indexTable[393]], stringTable[indexTable[394]]);
            config.set(stringTable[indexTable[395]], stringTable[indexTable[396]]);
            config.set(stringTable[indexTable[397]], stringTable[indexTable[398]]);
            config.set(stringTable[indexTable[399]], stringTable[indexTable[400]]);
            config.set(stringTable[indexTable[401]], stringTable[indexTable[402]]);
            save = indexTable[1];
        }
        // Guard slot 403; a single pair, slots 404/405, is written when it is absent.
        if (isZero(config.isSet(stringTable[indexTable[403]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[404]], stringTable[indexTable[405]]);
            save = indexTable[1];
        }
        // Guard slot 406; when absent, five pairs from slots 407/408 through 415/416 are written.
        if (isZero(config.isSet(stringTable[indexTable[406]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[407]], stringTable[indexTable[408]]);
            config.set(stringTable[indexTable[409]], stringTable[indexTable[410]]);
            config.set(stringTable[indexTable[411]], stringTable[indexTable[412]]);
            config.set(stringTable[indexTable[413]], stringTable[indexTable[414]]);
            config.set(stringTable[indexTable[415]], stringTable[indexTable[416]]);
            save = indexTable[1];
        }
        // Guard slot 417; a single pair, slots 418/419, is written when it is absent.
        if (isZero(config.isSet(stringTable[indexTable[417]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[418]], stringTable[indexTable[419]]);
            save = indexTable[1];
        }
        // Guard slot 420; when absent, three pairs from slots 421/422 through 425/426 are written.
        if (isZero(config.isSet(stringTable[indexTable[420]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[421]], stringTable[indexTable[422]]);
            config.set(stringTable[indexTable[423]], stringTable[indexTable[424]]);
            config.set(stringTable[indexTable[425]], stringTable[indexTable[426]]);
            save = indexTable[1];
        }
        // Guard slot 427; when absent, three pairs from slots 428/429 through 432/433 are written.
        if (isZero(config.isSet(stringTable[indexTable[427]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[428]], stringTable[indexTable[429]]);
            config.set(stringTable[indexTable[430]], stringTable[indexTable[431]]);
            config.set(stringTable[indexTable[432]], stringTable[indexTable[433]]);
            save = indexTable[1];
        }
        // Guard slot 434 opens the last group, whose four pairs run through slot 442, leaving slot
        // 443 for the console message.
        if (isZero(config.isSet(stringTable[indexTable[434]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[435]], stringTable[indexTable[436]]);
            config.set(stringTable[indexTable[437]], stringTable[indexTable[438]]);
            config.set(stringTable[indexTable[439]], stringTable[indexTable[440]]);
            config.set(stringTable[indexTable[441]], stringTable[indexTable[442]]);
            save = indexTable[1];
        }
        // The configuration is saved once, and only if some group wrote defaults; the slot 443
        // text is then printed through the plugin's console helper.
        if (isNonZero(save)) {
            config.save();
            this.plugin.getUtil().console(stringTable[indexTable[443]]);
        }
    }

    /**
     * Used with the boolean-to-int pattern cond ? 1 : 0 so that isZero(...) is true exactly when
     * the wrapped condition is false, for example when isSet reports a path as missing.
     */
    private static boolean isZero(int value) {
        return value == 0;
    }

    /**
      * Loads and updates the plugin's configuration settings. If certain settings are not found or are
      * invalid, they are set to their default values and the configuration file is saved.
      */
    public void loadConfig() {
        // The change flag starts at indexTable[0] and is set to indexTable[1], that is 1, by any
        // block below that writes a default, so several writes still lead to a single save.
        int changed = indexTable[0];
        // Every check and write in this method goes to the settings object, which is separate from
        // the message and kill-sound configurations.
        HConfiguration config = this.plugin.getSettings();

        // Each sound setting is reset to its default when it is missing or holds a rejected value.
        if (!isNotNull(config.getString(stringTable[indexTable[451]]))
                || isNonZero(
                        config
                                .getString(stringTable[indexTable[452]])
                                .equalsIgnoreCase(stringTable[indexTable[453]])
                                        ? 1
                                        : 0)) {
            // The condition tests slot 451 for null, and otherwise compares the string at slot 452
            // with the slot 453 constant ignoring case; || stops early, so the comparison runs
            // only when the first getString returned a value. When either case holds, the slot 454
            // path is set to the UI button click sound as resolved by XSound.
            config.set(
                    stringTable[indexTable[454]], XSound.UI_BUTTON_CLICK.parseSound().toString());
            // Raising the flag here, rather than saving right away, means all seven sound checks
            // and the three default groups together cause at most one save.
            changed = indexTable[1];
        }

        // The second sound check uses slots 455 (null check), 456 and 457 (comparison) and 458
        // (path written).
        if (!isNotNull(config.getString(stringTable[indexTable[455]]))
                || isNonZero(
                        config
                                .getString(stringTable[indexTable[456]])
                                .equalsIgnoreCase(stringTable[indexTable[457]])
                                        ? 1
                                        : 0)) {
            // The default for this setting is the player level-up sound, stored as the toString
            // text of parseSound's result.
            config.set(
                    stringTable[indexTable[458]], XSound.ENTITY_PLAYER_LEVELUP.parseSound().toString());
            changed = indexTable[1];
        }

        // The third sound check uses slots 459, 460 with 461, and 462 for the written path.
        if (!isNotNull(config.getString(stringTable[indexTable[459]]))
                || isNonZero(
                        config
                                .getString(stringTable[indexTable[460]])
                                .equalsIgnoreCase(stringTable[indexTable[461]])
                                        ? 1
                                        : 0)) {
            // The default here is the note-block bass sound, resolved for the running server
            // version.
            config.set(stringTable[indexTable[462]], XSound.BLOCK_NOTE_BLOCK_BASS.parseSound().toString());
            changed = indexTable[1];
        }

        // The fourth sound check uses slots 463, 464 with 465, and 466 for the written path.
        if (!isNotNull(config.getString(stringTable[indexTable[463]]))
                || isNonZero(
                        config
                                .getString(stringTable[indexTable[464]])
                                .equalsIgnoreCase(stringTable[indexTable[465]])
                                        ? 1
                                        : 0)) {
            // The default here is the note-block pling sound.
            config.set(
                    stringTable[indexTable[466]],
                    XSound.BLOCK_NOTE_BLOCK_PLING.parseSound().toString());
            changed = indexTable[1];
        }

        // The fifth sound check uses slots 467, 468 with 469, and 470 for the written path.
        if (!isNotNull(config.getString(stringTable[indexTable[467]]))
                || isNonZero(
                        config
                                        .getString(stringTable[indexTable[468]])
                                        .equalsIgnoreCase(stringTable[indexTable[469]])
                                ? 1
                                : 0)) {
            // The default here is the note-block hat sound.
            config.set(
                    stringTable[indexTable[470]],
                    XSound.BLOCK_NOTE_BLOCK_HAT.parseSound().toString());
            changed = indexTable[1];
        }

        // The sixth sound check uses slots 471, 472 with 473, and 474 for the written path.
        if (!isNotNull(config.getString(stringTable[indexTable[471]]))
                || isNonZero(
                        config
                                        .getString(stringTable[indexTable[472]])
                                        .equalsIgnoreCase(stringTable[indexTable[473]])
                                ? 1
                                : 0)) {
            // The default here is the strong player-attack sound.
            config.set(
                    stringTable[indexTable[474]],
                    XSound.ENTITY_PLAYER_ATTACK_STRONG.parseSound().toString());
            changed = indexTable[1];
        }

        // The seventh and last sound check uses slots 475, 476 with 477, and 478 for the written
        // path.
        if (!isNotNull(config.getString(stringTable[indexTable[475]]))
                || isNonZero(
                        config
                                .getString(stringTable[indexTable[476]])
                                .equalsIgnoreCase(stringTable[indexTable[477]])
                                        ? 1
                                        : 0)) {
            // The default here is the ender dragon growl sound, which loadSounds also writes among
            // its kill sounds.
            config.set(
                    stringTable[indexTable[478]],
                    XSound.ENTITY_ENDER_DRAGON_GROWL.parseSound().toString());
            changed = indexTable[1];
        }

        // Set default values for the following settings if they are not set.
        if (isZero(config.isSet(stringTable[indexTable[479]]) ? 1 : 0)) {
            // indexTable[1] is 1, so indexTable[1] != 0 is true and the value stored is
            // Boolean.TRUE, a boolean and not a string; the remaining three entries of this group,
            // guarded by slot 479, are plain strings.
            config.set(stringTable[indexTable[480]], Boolean.valueOf(indexTable[1] != 0));
            config.set(stringTable[indexTable[481]], stringTable[indexTable[482]]);
            config.set(stringTable[indexTable[483]], stringTable[indexTable[484]]);
            config.set(stringTable[indexTable[485]], stringTable[indexTable[486]]);
            changed = indexTable[1];
        }

        // Guard slot 487; a single pair, slots 488/489, is written when it is absent.
        if (isZero(config.isSet(stringTable[indexTable[487]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[488]], stringTable[indexTable[489]]);
            changed = indexTable[1];
        }

        // Guard slot 490; a single pair, slots 491/492, is written when it is absent.
        if (isZero(config.isSet(stringTable[indexTable[490]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[491]], stringTable[indexTable[492]]);
            changed = indexTable[1];
        }

        // Save the configuration file if any changes were made.
        if (isNonZero(changed)) {
            // The save happens only after every check above, so one call to loadConfig writes the
            // settings at most once, and the slot 493 text is printed afterwards.
            config.save();
            plugin.getUtil().console(stringTable[indexTable[493]]);
        }
    }

    /**
      * Decodes a string that has been Base64 encoded and then XORed with a key.
      *
      * @param input The Base64 encoded string.
      * @param key The XOR key.
      * @return The decoded string.
      */
    private static String decodeBase64Xor(String input, String key) {
        // The input's UTF-8 bytes are decoded from Base64 and read back as UTF-8 text before the
        // XOR step, so the XOR works on UTF-16 chars, not raw bytes. Invalid Base64 throws
        // IllegalArgumentException, which this method does not catch.
        String decodedInput =
                new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)),
                        StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        // The key is used as a repeating char sequence; keyIndex advances once per output char and
        // is reduced modulo the key length at each use.
        final char[] keyArray = key.toCharArray();
        int keyIndex = indexTable[0];

        for (int i = indexTable[0], n = decodedInput.length(); isLessThan(i, n); i++) {
            // With the key "ab" and four decoded chars, keyIndex % 2 runs 0, 1, 0, 1, so the chars
            // are XORed with 'a', 'b', 'a', 'b'; since XOR undoes itself, applying the same key
            // again gives back the decoded text.
            output.append((char) (decodedInput.charAt(i) ^ keyArray[keyIndex % keyArray.length]));
            keyIndex++;
        }

        // String.valueOf on a StringBuilder returns its toString text, the fully XORed result.
        return String.valueOf(output);
    }
}
