/*
 * Handles a menu action that lets a player buy a kill effect with points, and fills menu text
 * placeholders with each kill effect's purchase state. execute looks up the player's data and the
 * named effect, then checks permission, free status, ownership and points in that order, sending a
 * localized message and returning false at the first failure. On success it deducts the price,
 * records the effect as purchased and returns true. replacement walks every registered kill effect
 * and substitutes a state string from the menu config. Both methods take message keys, permission
 * nodes and placeholders from a static string table built once at class load.
 */
package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.killeffects.KillEffect;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class ActionBuyKillEffect implements MenuActionInterface {

    /**
     * Source of the game manager, kill effect manager and per-language message sets used by both
     * methods.
     */
    private final HSkyWars plugin;

    public ActionBuyKillEffect(HSkyWars plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean execute(Player player, String text, MenuInterface menuInterface) {

        HData playerData = this.plugin.getGameManager().getData(player);
        // The action text doubles as the kill effect key and, lowercased, as the suffix of the
        // per-effect permission node.
        KillEffect killEffect = this.plugin.getKillEffectManager().getKillEffect(text);

        // Only effects flagged as permission-gated are checked, and the player passes with either
        // the general node or the per-effect node.
        if (killEffect.isPermission() && !player.hasPermission(lookupStrings[0]) && !player.hasPermission(lookupStrings[1] + text.toLowerCase())) {
            player.sendMessage(this.plugin.text(player, this.plugin.getMessages(playerData.getString(DataType.LANG)).getString(lookupStrings[2])));
            return false;
        }

        // Free effects cannot be bought, so the action stops here before any ownership or points
        // check.
        if (killEffect.isFree()) {
            player.sendMessage(this.plugin.text(player, this.plugin.getMessages(playerData.getString(DataType.LANG)).getString(lookupStrings[3])));
            return false;
        }

        // Ownership is matched on the effect's type, so an effect already in the list is never
        // charged for or added twice.
        if (playerData.getList(DataType.PURCHASED_KILLEFFECTS).contains(killEffect.getType())) {
            player.sendMessage(this.plugin.text(player, this.plugin.getMessages(playerData.getString(DataType.LANG)).getString(lookupStrings[4])));
            return false;
        }

        // Strict less-than lets a player with exactly the price buy it; with 100 points and a
        // price of 150 the purchase is refused and the price placeholder becomes 150.
        if (playerData.getInteger(DataType.POINTS) < killEffect.getPrice()) {
            player.sendMessage(this.plugin.text(player, this.plugin.getMessages(playerData.getString(DataType.LANG)).getString(lookupStrings[5]).replace(lookupStrings[6], String.valueOf(killEffect.getPrice()))));
            return false;
        }

        // Points are removed and the effect recorded only after every check above has passed.
        playerData.removeInteger(DataType.POINTS, killEffect.getPrice());
        playerData.getList(DataType.PURCHASED_KILLEFFECTS).add(killEffect.getType());
        player.sendMessage(this.plugin.text(player, this.plugin.getMessages(playerData.getString(DataType.LANG)).getString(lookupStrings[7]).replace(lookupStrings[8], killEffect.getName())));
        return true;
    }

    private static String[] lookupStrings;
    private static int[] intConstants;
    
    static {
        // Must run before the strings are built, because decrypt reads entries of intConstants
        // while filling lookupStrings.
        initIntConstants();
        initLookupStrings();
    }
    
    private static void initLookupStrings() {
        // Indices 0 to 8 are read by execute and 9 to 17 by replacement.
        lookupStrings = new String[18 ];
        lookupStrings[0 ] = decryptHashedDes("", "");
        lookupStrings[1 ] = decodeXor("", "");
        lookupStrings[2 ] = decryptHashedDes("", "");
        lookupStrings[3 ] = decryptHashedDes("", "");
        lookupStrings[4 ] = decodeXor("", "");
        lookupStrings[5 ] = decodeXor("", "");
        lookupStrings[6 ] = decryptHashedDes("", "");
        lookupStrings[7 ] = decryptHashedDes("", "");
        lookupStrings[8 ] = decryptDes("", "");
        lookupStrings[9 ] = decodeXor("", "");
        lookupStrings[10] = decryptDes("", "");
        lookupStrings[11] = decryptDes("", "");
        lookupStrings[12] = decodeXor("", "");
        lookupStrings[13] = decodeXor("", "");
        lookupStrings[14] = decodeXor("", "");
        lookupStrings[15] = decryptDes("", "");
        lookupStrings[16] = decodeXor("", "");
        lookupStrings[17] = decodeXor("", "");
    }
    
    // Base64-decodes the text, then XORs it with the repeating key
    private static String decodeXor(String s, String key) {
        // The decoded bytes are read as UTF-8 characters, and i advances with j so each character
        // takes the next key character, wrapping around; a decoded text of four characters with
        // key "xy" uses x, y, x, y.
        String s2 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int i = 0 ;
        final char[] charArray2 = s2.toCharArray();
        for (int length = charArray2.length, j = 0 ; j < length; ++j) {
            sb.append((char)(charArray2[j] ^ charArray[i % charArray.length]));
            ++i;
        }
        return String.valueOf(sb);
    }
    
    private static String decryptHashedDes(String text, String keyphrase) { return decrypt(text, keyphrase, true); }
    
    private static String decryptDes(String text, String keyphrase) { return decrypt(text, keyphrase, false); }
    
    /**
     * The flag selects the key: true uses the whole digest of the keyphrase, false truncates it to
     * the length in intConstants[8] for DES. Any exception is printed and null is returned, so
     * that table entry becomes null.
     */
    private static String decrypt(final String s, final String s2, final boolean b) {
        try {
            SecretKeySpec secretKeySpec;
            if (b) {
                secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            } else {
                secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            }
            final Cipher instance = Cipher.getInstance(b ? "" : "DES");
            instance.init(intConstants[2], secretKeySpec);
            // The ciphertext is Base64-decoded before decryption and the result is read as UTF-8.
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Fills nineteen entries, of which only indices 2 and 8 are read in this class, both by
     * decrypt.
     */
    private static void initIntConstants() { (intConstants = new int[19])[0] = ((0x6B ^ 0x5F) & ~(0x7C ^ 0x48)); intConstants[1] = " ".length(); intConstants[2] = "  ".length(); intConstants[3] = "   ".length(); intConstants[4] = (0xBB ^ 0xBF); intConstants[5] = (0x26 ^ 0x23); intConstants[6] = (0x28 ^ 0x44 ^ (0x60 ^ 0xA)); intConstants[7] = (0xE4 ^ 0x91 ^ (0xD4 ^ 0xA6)); intConstants[8] = (27 + 30 - 50 + 135 ^ 98 + 112 - 116 + 40); intConstants[9] = (0xCF ^ 0xC6); intConstants[10] = (0x34 ^ 0x3E); intConstants[11] = (0xA8 ^ 0xA3); intConstants[12] = (0xFF ^ 0xC7 ^ (0x35 ^ 0x1)); intConstants[13] = (0x6C ^ 0x61); intConstants[14] = (0x2C ^ 0x2A ^ (0x8 ^ 0x0)); intConstants[15] = (0xAE ^ 0xA1); intConstants[16] = (0x22 ^ 0x32); intConstants[17] = (0x9E ^ 0x8F); intConstants[18] = (130 + 146 - 157 + 52 ^ 24 + 11 - 9 + 159); }
    
    /**
     * Each pass replaces on the text left by the previous pass, so the placeholders of all kill
     * effects are filled in a single call.
     */
    @Override
	public String replacement(Player player, String text, String thing, MenuInterface menu) {

        HData playerData = this.plugin.getGameManager().getData(player);

        for (KillEffect killEffect : this.plugin.getKillEffectManager().getKillEffects().values()) {

            String finalText = text;
            // The placeholder wraps the lowercased effect type between a fixed prefix and suffix.
            String holder = lookupStrings[9] + killEffect.getType().toLowerCase() + lookupStrings[10];
            String value;

            // States are chosen in priority order: locked, owned, short on points, buyable. With
            // 40 points and a price of 100 the short-on-points text shows 60, the amount still
            // missing.
            if (killEffect.isPermission() && !player.hasPermission(lookupStrings[11]) && !player.hasPermission(lookupStrings[12] + killEffect.getType().toLowerCase())) {
                value = menu.getConfig().getString(lookupStrings[13]);
            } else if (playerData.getList(DataType.PURCHASED_KILLEFFECTS).contains(killEffect.getType())) {
                value = menu.getConfig().getString(lookupStrings[14]);
            } else if (playerData.getInteger(DataType.POINTS) < killEffect.getPrice()) {
                value = menu.getConfig().getString(lookupStrings[15]).replace(lookupStrings[16], String.valueOf(killEffect.getPrice() - playerData.getInteger(DataType.POINTS)));
            } else {
                value = menu.getConfig().getString(lookupStrings[17]);
            }

            text = finalText.replace(holder, value);
        }

        return text;
    }

}
