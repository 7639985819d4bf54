package com.privinex.hskywars.custom.config;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.util.xseries.XSound;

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

public class ConfigurationManager {

    private static int[] constants;
    private static String[] strings;
    private final HSkyWars plugin;

    static {
        // Every key and value in this class is read through these two tables, so both must be
        // filled before any instance is built.
        initConstants();
        initStrings();
    }

    public ConfigurationManager(HSkyWars plugin) {
        this.plugin = plugin;
        // The main config loads first, then sounds, then the Spanish and English messages; each
        // step reads its own file from the plugin.
        loadConfig();
        loadSounds();
        loadEspañol();
        loadIngles();
    }

    private static boolean isLessThan(int value, int limit) {
        return value < limit;
    }

    private void loadEspañol() {
        HConfiguration messages = plugin.getMessagesEs();
        // Set as soon as any missing entry is added, so the file is saved once at the end
        int modified = constants[0];
        // Each block tests a single key and, if it is not set, writes a whole group of defaults.
        // Groups whose test key already exists are left untouched, even if some of their other
        // keys are missing, so user edits are never overwritten.
        if (isZero(messages.isSet(strings[constants[0]]) ? 1 : 0)) {
            messages.set(strings[constants[1]], strings[constants[2]]);
            modified = constants[1];
        }
        if (isZero(messages.isSet(strings[constants[3]]) ? 1 : 0)) {
            String path = strings[constants[4]];
            // Multi-line defaults are stored as a list, so the file keeps one entry per line.
            String[] lines = new String[constants[5]];
            lines[constants[0]] = strings[constants[6]];
            lines[constants[1]] = strings[constants[7]];
            lines[constants[2]] = strings[constants[5]];
            lines[constants[3]] = strings[constants[8]];
            lines[constants[4]] = strings[constants[9]];
            lines[constants[6]] = strings[constants[10]];
            lines[constants[7]] = strings[constants[11]];
            // Arrays.asList wraps the array in a fixed-size list; the config receives that list as
            // the value for this path.
            messages.set(path, Arrays.asList(lines));
            messages.set(strings[constants[12]], strings[constants[13]]);
            messages.set(strings[constants[14]], strings[constants[15]]);
            messages.set(strings[constants[16]], strings[constants[17]]);
            messages.set(strings[constants[18]], strings[constants[19]]);
            messages.set(strings[constants[20]], strings[constants[21]]);
            messages.set(strings[constants[22]], strings[constants[23]]);
            messages.set(strings[constants[24]], strings[constants[25]]);
            messages.set(strings[constants[26]], strings[constants[27]]);
            messages.set(strings[constants[28]], strings[constants[29]]);
            messages.set(strings[constants[30]], strings[constants[31]]);
            messages.set(strings[constants[32]], strings[constants[33]]);
            messages.set(strings[constants[34]], strings[constants[35]]);
            messages.set(strings[constants[36]], strings[constants[37]]);
            messages.set(strings[constants[38]], strings[constants[39]]);
            messages.set(strings[constants[40]], strings[constants[41]]);
            messages.set(strings[constants[42]], strings[constants[43]]);
            messages.set(strings[constants[44]], strings[constants[45]]);
            messages.set(strings[constants[46]], strings[constants[47]]);
            modified = constants[1];
        }
        if (isZero(messages.isSet(strings[constants[48]]) ? 1 : 0)) {
            messages.set(strings[constants[49]], strings[constants[50]]);
            messages.set(strings[constants[51]], strings[constants[52]]);
            modified = constants[1];
        }
        if (isZero(messages.isSet(strings[constants[53]]) ? 1 : 0)) {
            messages.set(strings[constants[54]], strings[constants[55]]);
            messages.set(strings[constants[56]], strings[constants[57]]);
            messages.set(strings[constants[58]], strings[constants[59]]);
            messages.set(strings[constants[60]], strings[constants[61]]);
            messages.set(strings[constants[62]], strings[constants[63]]);
            messages.set(strings[constants[64]], strings[constants[65]]);
            messages.set(strings[constants[66]], strings[constants[67]]);
            modified = constants[1];
        }
        if (isZero(messages.isSet(strings[constants[68]]) ? 1 : 0)) {
            messages.set(strings[constants[69]], strings[constants[70]]);
            messages.set(strings[constants[71]], strings[constants[72]]);
            messages.set(strings[constants[73]], strings[constants[74]]);
            messages.set(strings[constants[75]], strings[constants[76]]);
            messages.set(strings[constants[77]], strings[constants[78]]);
            messages.set(strings[constants[79]], strings[constants[80]]);
            modified = constants[1];
        }
        if (isZero(messages.isSet(strings[constants[81]]) ? 1 : 0)) {
            messages.set(strings[constants[82]], strings[constants[83]]);
            messages.set(strings[constants[84]], strings[constants[85]]);
            modified = constants[1];
        }
        if (isZero(messages.isSet(strings[constants[86]]) ? 1 : 0)) {
            messages.set(strings[constants[87]], strings[constants[88]]);
            messages.set(strings[constants[89]], strings[constants[90]]);
            messages.set(strings[constants[91]], strings[constants[92]]);
            messages.set(strings[constants[93]], strings[constants[94]]);
            messages.set(strings[constants[95]], strings[constants[96]]);
            messages.set(strings[constants[97]], strings[constants[98]]);
            messages.set(strings[constants[99]], strings[constants[100]]);
            messages.set(strings[constants[101]], strings[constants[102]]);
            modified = constants[1];
        }
        if (isZero(messages.isSet(strings[constants[103]]) ? 1 : 0)) {
            messages.set(strings[constants[104]], strings[constants[105]]);
            messages.set(strings[constants[106]], strings[constants[107]]);
            messages.set(strings[constants[108]], strings[constants[109]]);
            messages.set(strings[constants[110]], strings[constants[111]]);
            modified = constants[1];
        }
        if (isZero(messages.isSet(strings[constants[112]]) ? 1 : 0)) {
            String path = strings[constants[113]];
            String[] lines = new String[constants[5]];
            lines[constants[0]] = strings[constants[114]];
            lines[constants[1]] = strings[constants[115]];
            lines[constants[2]] = strings[constants[116]];
            lines[constants[3]] = strings[constants[117]];
            lines[constants[4]] = strings[constants[118]];
            lines[constants[6]] = strings[constants[119]];
            lines[constants[7]] = strings[constants[120]];
            messages.set(path, Arrays.asList(lines));
            messages.set(strings[constants[121]], strings[constants[122]]);
            messages.set(strings[constants[123]], strings[constants[124]]);
            messages.set(strings[constants[125]], strings[constants[126]]);
            messages.set(strings[constants[127]], strings[constants[128]]);
            messages.set(strings[constants[129]], strings[constants[130]]);
            messages.set(strings[constants[131]], strings[constants[132]]);
            messages.set(strings[constants[133]], strings[constants[134]]);
            messages.set(strings[constants[135]], strings[constants[136]]);
            messages.set(strings[constants[137]], strings[constants[138]]);
            messages.set(strings[constants[139]], strings[constants[140]]);
            messages.set(strings[constants[141]], strings[constants[142]]);
            messages.set(strings[constants[143]], strings[constants[144]]);
            messages.set(strings[constants[145]], strings[constants[146]]);
            messages.set(strings[constants[147]], strings[constants[148]]);
            messages.set(strings[constants[149]], strings[constants[150]]);
            messages.set(strings[constants[151]], strings[constants[152]]);
            messages.set(strings[constants[153]], strings[constants[154]]);
            modified = constants[1];
        }
        if (isZero(messages.isSet(strings[constants[155]]) ? 1 : 0)) {
            String path = strings[constants[156]];
            String[] lines = new String[constants[3]];
            lines[constants[0]] = strings[constants[157]];
            lines[constants[1]] = strings[constants[158]];
            lines[constants[2]] = strings[constants[159]];
            messages.set(path, Arrays.asList(lines));
            messages.set(strings[constants[160]], strings[constants[161]]);
            messages.set(strings[constants[162]], strings[constants[163]]);
            modified = constants[1];
        }
        if (isZero(messages.isSet(strings[constants[164]]) ? 1 : 0)) {
            messages.set(strings[constants[165]], strings[constants[166]]);
            messages.set(strings[constants[167]], strings[constants[168]]);
            messages.set(strings[constants[169]], strings[constants[170]]);
            messages.set(strings[constants[171]], strings[constants[172]]);
            messages.set(strings[constants[173]], strings[constants[174]]);
            messages.set(strings[constants[175]], strings[constants[176]]);
            messages.set(strings[constants[177]], strings[constants[178]]);
            messages.set(strings[constants[179]], strings[constants[180]]);
            modified = constants[1];
        }
        if (isZero(messages.isSet(strings[constants[181]]) ? 1 : 0)) {
            messages.set(strings[constants[182]], strings[constants[183]]);
            modified = constants[1];
        }
        if (isZero(messages.isSet(strings[constants[184]]) ? 1 : 0)) {
            messages.set(strings[constants[185]], strings[constants[186]]);
            messages.set(strings[constants[187]], strings[constants[188]]);
            messages.set(strings[constants[189]], strings[constants[190]]);
            messages.set(strings[constants[191]], strings[constants[192]]);
            messages.set(strings[constants[193]], strings[constants[194]]);
            modified = constants[1];
        }
        if (isZero(messages.isSet(strings[constants[195]]) ? 1 : 0)) {
            messages.set(strings[constants[196]], strings[constants[197]]);
            modified = constants[1];
        }
        if (isZero(messages.isSet(strings[constants[198]]) ? 1 : 0)) {
            messages.set(strings[constants[199]], strings[constants[200]]);
            messages.set(strings[constants[201]], strings[constants[202]]);
            messages.set(strings[constants[203]], strings[constants[204]]);
            modified = constants[1];
        }
        if (isZero(messages.isSet(strings[constants[205]]) ? 1 : 0)) {
            messages.set(strings[constants[206]], strings[constants[207]]);
            messages.set(strings[constants[208]], strings[constants[209]]);
            messages.set(strings[constants[210]], strings[constants[211]]);
            modified = constants[1];
        }
        if (isZero(messages.isSet(strings[constants[212]]) ? 1 : 0)) {
            messages.set(strings[constants[213]], strings[constants[214]]);
            messages.set(strings[constants[215]], strings[constants[216]]);
            messages.set(strings[constants[217]], strings[constants[218]]);
            messages.set(strings[constants[219]], strings[constants[220]]);
            modified = constants[1];
        }
        // Saving happens at most once per load, and only when at least one group was added, so an
        // up-to-date file is never rewritten.
        if (isNonZero(modified)) {
            messages.save();
            plugin.getUtil().console(strings[constants[221]]);
        }
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private void loadSounds() {
        HConfiguration killsounds = plugin.getKillsounds();
        // The five kill sounds are rewritten only when this entry matches the marker text,
        // ignoring case; any other value keeps the user's choices.
        if (killsounds.getString(strings[constants[444]]).equalsIgnoreCase(strings[constants[445]])) {
            // XSound picks the sound name that matches the running server version, so the stored
            // names stay valid on both older and newer versions.
            killsounds.set(strings[constants[446]], XSound.ENTITY_PLAYER_LEVELUP.parseSound().toString());
            killsounds.set(strings[constants[447]], XSound.ENTITY_LIGHTNING_BOLT_THUNDER.parseSound().toString());
            killsounds.set(strings[constants[448]], XSound.ENTITY_ENDER_DRAGON_GROWL.parseSound().toString());
            killsounds.set(strings[constants[449]], XSound.ENTITY_IRON_GOLEM_HURT.parseSound().toString());
            killsounds.set(strings[constants[450]], XSound.ENTITY_VILLAGER_DEATH.parseSound().toString());
            // The file is reloaded right after saving, so later reads see the values written here.
            killsounds.save().reload();
        }
    }

    /**
     * Copies one file, or a whole directory tree, from file to copied.
     */
    private void copy(File file, File copied) {
        try {
            if (file.isDirectory()) {
                // Uses mkdir, not mkdirs. This works in the recursion because each parent
                // directory is created before its children are visited.
                if (!copied.exists()) {
                    copied.mkdir();
                }
                // list() can return null for an unreadable directory. The exception that follows
                // is caught below and logged as a warning.
                String[] filesList = file.list();
                int n = filesList.length;
                int i = constants[0];
                while (isLessThan(i, n)) {
                    String fileName = filesList[i];
                    // Each child is copied in its own call with its own try block, so one failing
                    // entry is logged and its siblings are still copied.
                    copy(new File(file, fileName), new File(copied, fileName));
                    i = i + 1;
                }
            } else {
                // FileOutputStream replaces any existing target file. Both streams close even when
                // a read or write fails.
                try (InputStream input = new FileInputStream(file);
                     OutputStream output = new FileOutputStream(copied)) {
                    byte[] buffer = new byte[constants[494]];
                    int bytesRead;
                    // read returns -1 at end of stream, which ends the loop. Only the bytes
                    // actually read are written, so a short final chunk is copied exactly.
                    while (isPositive(bytesRead = input.read(buffer))) {
                        output.write(buffer, constants[0], bytesRead);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only logged, never rethrown, so a copy can end partly done without the
            // caller being told.
            plugin.getLogger().log(Level.WARNING, strings[constants[495]] + file.getName() + strings[constants[496]]);
        }
    }

    // Decodes Base64 data encrypted with Blowfish under the MD5 digest of the key
    private static String decrypt(String data, String key) {
        try {
            // The key is the 16-byte MD5 digest of the UTF-8 key text, so a key string of any
            // length gives a key of the same size.
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            // Only the algorithm is named here, so mode and padding are the provider's defaults;
            // data must have been encrypted under those same defaults to decode.
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[2], secretKey);
            // Data is Base64 text; it is decoded to bytes first, and the result is read back as
            // UTF-8.
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, whether bad Base64, a wrong key or bad padding, only prints a stack
            // trace and yields null, so callers must handle a null result.
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }
}
