/*
 * Runs the menu action that shows and sells kill sounds for player points. replacement() walks
 * every sound from the sound manager and swaps each sound's placeholder in menu text for a status
 * line taken from the menu config. execute() checks one sound by id and either sends a refusal
 * message or takes its price from the player's points and records the purchase. Both read
 * per-player state through the game manager's HData. Permission names, placeholders and config and
 * message keys come from a static string table built once when the class loads.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.killsounds.HSound;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class ActionBuySound implements MenuActionInterface {

  /**
   * Table of permission names, placeholders and config and message keys that the two action
   * methods read by fixed index.
   */
  private static String[] obfuscatedString;

  /**
   * Index and size table that the string table setup and both decryption helpers depend on.
   */
  private static int[] obfuscatedInt;
  private final HSkyWars plugin;

  static {
    initIntConstants();
    initStringConstants();
  }

  public ActionBuySound(HSkyWars plugin) {
    this.plugin = plugin;
  }

  private static void initIntConstants() {
    obfuscatedInt = new int[19];
    obfuscatedInt[0] = 0;
    obfuscatedInt[1] = 1;
    obfuscatedInt[2] = 2;
    obfuscatedInt[3] = 3;
    obfuscatedInt[4] = 125 ^ 121;
    obfuscatedInt[5] = 5;
    obfuscatedInt[6] = 0x47 ^ 0x41;
    obfuscatedInt[7] = 37 + 51 - 11 + 55 ^ 56 + 82 - 73 + 66;
    obfuscatedInt[8] = 150 + 34 - 158 + 155 ^ 141 + 29 - 70 + 89;
    obfuscatedInt[9] = 226 ^ 151 ^ (189 ^ 193);
    obfuscatedInt[10] = 72 ^ 70 ^ (193 ^ 197);
    obfuscatedInt[11] = 106 ^ 97;
    obfuscatedInt[12] = 164 + 45 - 204 + 163 ^ 29 + 57 - 70 + 148;
    obfuscatedInt[13] = 9 ^ 85 ^ (0x69 ^ 56);
    obfuscatedInt[14] = 0xE0 ^ 0xA8 ^ (39 ^ 0x61);
    obfuscatedInt[15] = 201 ^ 198;
    obfuscatedInt[16] = 90 ^ 48 ^ (4 ^ 126);
    obfuscatedInt[17] = 21 ^ 4;
    obfuscatedInt[18] = 206 ^ 144 ^ (83 ^ 31);
  }

  // Base64-decodes the data and XORs it with the repeating key.
  private static String xorDecryption(String EncryptedData, String key) {
    // The Base64 bytes are read back as UTF-8 text before XOR, so the key is applied per char, not
    // per byte.
    String Decryptedata = new String(Base64.getDecoder().decode(EncryptedData.getBytes(StandardCharsets.UTF_8)),
        StandardCharsets.UTF_8);
    StringBuilder DecryptedData = new StringBuilder();
    char[] charKey = key.toCharArray();
    int n = 0;
    char[] charDecrypt = Decryptedata.toCharArray();
    for (int i = obfuscatedInt[0], DecryptedData2 = charDecrypt.length; i < DecryptedData2; i++) {
      // The key index wraps with n modulo the key length, so a short key repeats over longer data.
      DecryptedData.append((char) (charDecrypt[i] ^ charKey[n % charKey.length]));
      n++;
    }
    return String.valueOf(DecryptedData);
  }

  // Fills the string table used for permissions, placeholders and config/message keys.
  private static void initStringConstants() {
    // Each slot is set by one of the three helpers, and a failed digest or DES call leaves that
    // slot null.
    obfuscatedString = new String[obfuscatedInt[18]];
    obfuscatedString[obfuscatedInt[0]] = xorDecryption("", "");
    obfuscatedString[obfuscatedInt[1]] = desDecryption("", "");
    obfuscatedString[obfuscatedInt[2]] = digestDecryption("", "");
    obfuscatedString[obfuscatedInt[3]] = digestDecryption("", "");
    obfuscatedString[obfuscatedInt[4]] = desDecryption("", "");
    obfuscatedString[obfuscatedInt[5]] = digestDecryption("", "");
    obfuscatedString[obfuscatedInt[6]] = digestDecryption("", "");
    obfuscatedString[obfuscatedInt[7]] = desDecryption("", "");
    obfuscatedString[obfuscatedInt[8]] = desDecryption("", "");
    obfuscatedString[obfuscatedInt[9]] = xorDecryption("", "");
    obfuscatedString[obfuscatedInt[10]] = digestDecryption("", "");
    obfuscatedString[obfuscatedInt[11]] = xorDecryption("", "");
    obfuscatedString[obfuscatedInt[12]] = digestDecryption("", "");
    obfuscatedString[obfuscatedInt[13]] = digestDecryption("", "");
    obfuscatedString[obfuscatedInt[14]] = desDecryption("", "");
    obfuscatedString[obfuscatedInt[15]] = xorDecryption("", "");
    obfuscatedString[obfuscatedInt[16]] = xorDecryption("", "");
    obfuscatedString[obfuscatedInt[17]] = digestDecryption("", "");
  }

  // Decrypts Base64 data with a key derived from the digest of the given key.
  private static String digestDecryption(String EncryptedData, String key) {

    try {

      MessageDigest sha = MessageDigest.getInstance("");

      byte[] digestOfPassword = sha.digest(key.getBytes(StandardCharsets.UTF_8));

      SecretKeySpec secretKeySpec;
      secretKeySpec = new SecretKeySpec(digestOfPassword, "");

      Cipher cipher;

      cipher = Cipher.getInstance("");
      cipher.init(obfuscatedInt[2], secretKeySpec);

      return new String(cipher.doFinal(Base64.getDecoder()
          .decode(EncryptedData.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (Exception e) {
      // Any failure, such as a bad algorithm name, bad padding or bad Base64, is printed and
      // turned into a null result rather than thrown.
      e.printStackTrace();
      return null;
    }
  }

  // Decrypts Base64 data with DES, using the first 8 bytes of the key's digest.
  private static String desDecryption(String EncryptedData, String key) {
    try {

      MessageDigest sha = MessageDigest.getInstance("");

      byte[] digestOfPassword = sha.digest(key.getBytes(StandardCharsets.UTF_8));

      SecretKeySpec secretKeySpec;
      secretKeySpec = new SecretKeySpec(
          Arrays.copyOf(digestOfPassword, obfuscatedInt[8]), "DES");


      Cipher cipher;

      cipher = Cipher.getInstance("DES");
      cipher.init(obfuscatedInt[2], secretKeySpec);

      return new String(cipher.doFinal(Base64.getDecoder()
          .decode(EncryptedData.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }



  @Override
  public String replacement(Player player, String defText, String key, MenuInterface menu) {
    String lang;
    HData data = this.plugin.getGameManager().getData(player);

    // Every known sound is visited, so each sound's placeholder is replaced even if that sound is
    // locked for this player.
    for (Iterator iterator = this.plugin.getSoundManager().getSounds().values()
        .iterator(); iterator.hasNext(); ) {
      // The raw Iterator returns Object, hence the cast to HSound.
      HSound sound = (HSound) iterator.next();

      // A sound is open when it needs no permission, or the player has the general permission, or
      // the per-sound permission ending in the lowercased play sound.
      if (!sound.isPermission() || player.hasPermission(obfuscatedString[11]) || player
          .hasPermission(obfuscatedString[12] + sound.getPlaySound().toLowerCase())) {
        // Ownership is checked before points, so an owned sound shows its owned text even when the
        // player's points are low.
        if (data.getList(DataType.PURCHASED_SOUNDS).contains(sound.getPlaySound())) {
          lang = menu.getConfig().getString(obfuscatedString[14]);
        } else if (data.getInteger(DataType.POINTS) < sound.getPrice()) {
          // The placeholder gets the shortfall, for example price 500 and 320 points gives "180".
          lang = menu.getConfig().getString(obfuscatedString[15])
              .replace(obfuscatedString[16],
                  sound.getPrice() - data.getInteger(DataType.POINTS) + "");
        } else {
          lang = menu.getConfig().getString(obfuscatedString[17]);
        }
      } else {
        // Locked sounds take this text without any check of points or ownership.
        lang = menu.getConfig().getString(obfuscatedString[13]);
      }
      // The placeholder is built from two fixed parts around the lowercased play sound. Text with
      // no matching placeholder passes through unchanged.
      defText = defText.replace(
          obfuscatedString[9] + sound.getPlaySound().toLowerCase() + obfuscatedString[10], lang);
    }

    return defText;
  }

  @Override
  public boolean execute(Player player, String id, MenuInterface menu) {
    HData data = this.plugin.getGameManager().getData(player);
    HSound sound = this.plugin.getSoundManager().getSound(id);

    // The permission node here uses the lowercased menu id, while replacement() uses the
    // lowercased play sound.
    if (sound.isPermission() && !player.hasPermission(obfuscatedString[0]) && !player.hasPermission(obfuscatedString[1] + id.toLowerCase())) {
      player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(obfuscatedString[2])));
      return obfuscatedInt[0] != 0;
    } else if (sound.isFree()) {
      player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(obfuscatedString[3])));
      return obfuscatedInt[0] != 0;
    } else if (data.getList(DataType.PURCHASED_SOUNDS).contains(sound.getPlaySound())) {
      player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(obfuscatedString[4])));
      return obfuscatedInt[0] != 0;
    } else if (data.getInteger(DataType.POINTS) < sound.getPrice()) {
      player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(obfuscatedString[5]).replace(obfuscatedString[6], sound.getPrice() + "")));
      return obfuscatedInt[0] != 0;
    } else {
      // The price is taken from the points before the sound's play name is added to the purchased
      // list that replacement() and the ownership check read.
      data.removeInteger(DataType.POINTS, sound.getPrice());
      data.getList(DataType.PURCHASED_SOUNDS).add(sound.getPlaySound());
      player.sendMessage(this.plugin.text(player, this.plugin.getMessages(data.getString(DataType.LANG)).getString(obfuscatedString[7]).replace(obfuscatedString[8], sound.getName())));
      return obfuscatedInt[1] != 0;
    }
  }

}
