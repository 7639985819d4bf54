/*
 * Holds one ranked entry: a UUID and name fixed at construction, plus a position and amount that
 * callers change through the generated setters. The text pieces used by toString are built once,
 * when the class loads, by the two private decoding helpers, so every instance shares them.
 */
package com.privinex.hskywars.options.tops;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import lombok.Setter;

public class Top {

    /**
     * Filled only by the static block below. An entry is null when decrypt fails, and
     * StringBuilder.append then writes the text null in its place.
     */
    private static final String[] STRINGS = new String[4];

    static {
        STRINGS[0] = decrypt("", "");
        STRINGS[1] = decrypt("", "");
        STRINGS[2] = xorDecode("", "");
        STRINGS[3] = xorDecode("", "");
    }

    @Getter
    @Setter
    private int amount;

    @Getter
    @Setter
    private int position;

    @Getter
    private final UUID uuid;

    @Getter
    private final String name;

    public Top(UUID uuid, String name, int position, int amount) {
        this.uuid = uuid;
        this.name = name;
        this.position = position;
        this.amount = amount;
    }

    @Override
    public String toString() {
        // Interleaves the shared text pieces with the fields in the order uuid, name, position,
        // amount. The name is closed by a single quote and the whole text by a closing brace.
        return String.valueOf(new StringBuilder().append(STRINGS[0]).append(uuid)
                .append(STRINGS[1]).append(name).append('\'').append(STRINGS[2])
                .append(position).append(STRINGS[3]).append(amount).append('}'));
    }

    // Decrypts a Base64 string with a key derived from the digest of the given key text.
    private static String decrypt(String data, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure in the digest lookup, key setup or decoding ends here, so the caller
            // gets null instead of an exception.
            e.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 string and XORs each character with the repeating key.
    private static String xorDecode(String data, String key) {
        // The key repeats by index modulo its length: with a 3-character key, the fifth character
        // is XORed with keyChars[4 % 3], the second key character. A non-empty decoded text
        // therefore needs a non-empty key, or the modulo throws ArithmeticException.
        String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = decoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            builder.append((char) (chars[index] ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }
}
