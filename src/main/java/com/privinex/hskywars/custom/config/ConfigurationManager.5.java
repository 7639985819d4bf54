package com.privinex.hskywars.custom.config;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.util.xseries.XSound;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Manages the configuration settings for the HSkyWars plugin.
 *
 * <p>This class is responsible for loading, modifying, and saving the plugin's configuration files.
 */
public class ConfigurationManager {

  // The main plugin instance.
  private final HSkyWars plugin;

  // Decoded string constants.
  private static String[] stringTable;
  // Integer constants used as indices and flags.
  private static int[] indexTable;

  /**
   * Loads and updates the plugin's configuration settings. If certain settings are not found or are
   * invalid, they are set to their default values and the configuration file is saved.
   */
  public void loadConfig() {
    // Set to indexTable[1] by any branch below that writes a value; the file is saved only if
    // isNonZero(changed) at the end.
    int changed = indexTable[0];
    HConfiguration config = this.plugin.getSettings();

    // Each sound setting is reset to its default when it is missing or holds a rejected value.
    if (!isNotNull(config.getString(stringTable[indexTable[451]]))
        || isNonZero(
            config
                .getString(stringTable[indexTable[452]])
                .equalsIgnoreCase(stringTable[indexTable[453]])
                    ? 1
                    : 0)) {
      // The default is stored as the name of the XSound constant resolved for the running server
      // version, not as the XSound name itself.
      config.set(
          stringTable[indexTable[454]], XSound.UI_BUTTON_CLICK.parseSound().toString());
      changed = indexTable[1];
    }

    // The remaining sound checks follow the same rule as the first one, each with its own keys and
    // default.
    if (!isNotNull(config.getString(stringTable[indexTable[455]]))
        || isNonZero(
            config
                .getString(stringTable[indexTable[456]])
                .equalsIgnoreCase(stringTable[indexTable[457]])
                    ? 1
                    : 0)) {
      config.set(
          stringTable[indexTable[458]], XSound.ENTITY_PLAYER_LEVELUP.parseSound().toString());
      changed = indexTable[1];
    }

    if (!isNotNull(config.getString(stringTable[indexTable[459]]))
        || isNonZero(
            config
                .getString(stringTable[indexTable[460]])
                .equalsIgnoreCase(stringTable[indexTable[461]])
                    ? 1
                    : 0)) {
      config.set(stringTable[indexTable[462]], XSound.BLOCK_NOTE_BLOCK_BASS.parseSound().toString());
      changed = indexTable[1];
    }

    if (!isNotNull(config.getString(stringTable[indexTable[463]]))
        || isNonZero(
            config
                .getString(stringTable[indexTable[464]])
                .equalsIgnoreCase(stringTable[indexTable[465]])
                    ? 1
                    : 0)) {
      config.set(
          stringTable[indexTable[466]],
          XSound.BLOCK_NOTE_BLOCK_PLING.parseSound().toString());
      changed = indexTable[1];
    }

    if (!isNotNull(config.getString(stringTable[indexTable[467]]))
        || isNonZero(
            config
                    .getString(stringTable[indexTable[468]])
                    .equalsIgnoreCase(stringTable[indexTable[469]])
                ? 1
                : 0)) {
      config.set(
          stringTable[indexTable[470]],
          XSound.BLOCK_NOTE_BLOCK_HAT.parseSound().toString());
      changed = indexTable[1];
    }

    if (!isNotNull(config.getString(stringTable[indexTable[471]]))
        || isNonZero(
            config
                    .getString(stringTable[indexTable[472]])
                    .equalsIgnoreCase(stringTable[indexTable[473]])
                ? 1
                : 0)) {
      config.set(
          stringTable[indexTable[474]],
          XSound.ENTITY_PLAYER_ATTACK_STRONG.parseSound().toString());
      changed = indexTable[1];
    }

    if (!isNotNull(config.getString(stringTable[indexTable[475]]))
        || isNonZero(
            config
                .getString(stringTable[indexTable[476]])
                .equalsIgnoreCase(stringTable[indexTable[477]])
                    ? 1
                    : 0)) {
      config.set(
          stringTable[indexTable[478]],
          XSound.ENTITY_ENDER_DRAGON_GROWL.parseSound().toString());
      changed = indexTable[1];
    }

    // Set default values for the following settings if they are not set.
    if (isZero(config.isSet(stringTable[indexTable[479]]) ? 1 : 0)) {
      // These four keys are written only when the key tested above is unset; if that key exists,
      // the other three are not checked, even when missing.
      config.set(stringTable[indexTable[480]], Boolean.valueOf(indexTable[1] != 0));
      config.set(stringTable[indexTable[481]], stringTable[indexTable[482]]);
      config.set(stringTable[indexTable[483]], stringTable[indexTable[484]]);
      config.set(stringTable[indexTable[485]], stringTable[indexTable[486]]);
      changed = indexTable[1];
    }

    if (isZero(config.isSet(stringTable[indexTable[487]]) ? 1 : 0)) {
      config.set(stringTable[indexTable[488]], stringTable[indexTable[489]]);
      changed = indexTable[1];
    }

    if (isZero(config.isSet(stringTable[indexTable[490]]) ? 1 : 0)) {
      config.set(stringTable[indexTable[491]], stringTable[indexTable[492]]);
      changed = indexTable[1];
    }

    // Save the configuration file if any changes were made.
    if (isNonZero(changed)) {
      // Saving comes before the console message, so the message appears only if save() returns
      // normally.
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
    String decodedInput =
        new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)),
            StandardCharsets.UTF_8);
    StringBuilder output = new StringBuilder();
    final char[] keyArray = key.toCharArray();
    // keyIndex and i start from the same value and advance together, so the key repeats over the
    // text. With a 3-char key, char 4 uses key char 4 % 3 = 1.
    int keyIndex = indexTable[0];

    for (int i = indexTable[0], n = decodedInput.length(); isLessThan(i, n); i++) {
      // The XOR is applied to UTF-16 chars after UTF-8 decoding, not to raw bytes. An empty key
      // makes the modulo throw ArithmeticException.
      output.append((char) (decodedInput.charAt(i) ^ keyArray[keyIndex % keyArray.length]));
      keyIndex++;
    }

    return String.valueOf(output);
  }
}
