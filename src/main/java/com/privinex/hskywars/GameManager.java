/*
 * Holds per-player session state for the game (arena setup, loaded data records, arena menus, edit
 * corners, previews, editing and hologram-removal lists, cage edits), along with the lobby spawn,
 * preview and cosmetic locations. The constructor reads two settings flags and three locations
 * from config. The getters return the live collections, so every caller reads and changes the same
 * shared state. getData creates and loads a player's record the first time it is asked for. The
 * static block fills the int and string tables at class load, before any constructor runs, and the
 * constructor and connect read keys and messages from those tables.
 */
package com.privinex.hskywars;

import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.ArenaType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.cages.HCageEdit;
import com.privinex.hskywars.util.Corners;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class GameManager {

    private final HSkyWars plugin;
    private final HashMap<Player, Arena> setup;
    private final HashMap<Player, HData> data;
    private final HashMap<Player, ArenaType> arenasMenu;
    private final HashMap<Player, Corners> editWaitting;
    private final HashMap<Player, Object> inPreview;
    private final List<Player> editing;
    private final List<Player> hologramsRemove;
    private final HashMap<Player, HCageEdit> cages;
    private final boolean bungeemode;
    private final boolean teamBalancer;
    private Location spawn;
    private Location previewLocation;
    private Location cosmeticLocation;

    /**
     * Reads both final flags and the three starting locations once. Only the locations can be
     * replaced later, through their setters. The ss table is filled by the static block before
     * this runs.
     */
    public GameManager(HSkyWars plugin) {
        this.plugin = plugin;
        this.setup = new HashMap<>();
        this.data = new HashMap<>();
        this.arenasMenu = new HashMap<>();
        this.editWaitting = new HashMap<>();
        this.inPreview = new HashMap<>();
        this.editing = new ArrayList<>();
        this.hologramsRemove = new ArrayList<>();
        this.cages = new HashMap<>();
        this.bungeemode = this.plugin.getSettings().getBoolean(ss[0]);
        this.spawn = this.plugin.getUtil().getLocationFormString(this.plugin.getConfig().getString(ss[1]));
        this.previewLocation = this.plugin.getUtil().getLocationFormString(this.plugin.getConfig().getString(ss[2]));
        this.cosmeticLocation = this.plugin.getUtil().getLocationFormString(this.plugin.getConfig().getString(ss[3]));
        this.teamBalancer = this.plugin.getSettings().getBoolean(ss[4]);
    }

    /**
     * Writes two UTF fields, a fixed subchannel value and then the target server name, and sends
     * the bytes on a plugin channel through the player. If an IOException occurs, the player gets
     * a red chat message that includes the server name and the exception text.
     */
    public void connect(Player player, String server) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(b);
            out.writeUTF(ss[5]);
            out.writeUTF(server);
            player.sendPluginMessage(this.plugin, ss[6], b.toByteArray());
            b.close();
            out.close();
        } catch (IOException ex) {
            player.sendMessage(ChatColor.RED + ss[7] + server + ss[8] + ex.getMessage());
        }
    }

    /**
     * On the first request the record is stored before it is loaded. A lookup made while loading
     * therefore finds this record and does not create a second one. Later calls return the cached
     * record.
     */
    public HData getData(Player player) {
        if(!this.data.containsKey(player)) {
            this.data.put(player, new HData(this.plugin, player));
            this.plugin.getDatabaseInterface().load(this.plugin.getGameManager().getData(player));
        }
        return this.data.get(player);
    }

    public boolean isTeamBalancer() {
        return this.teamBalancer;
    }

    /**
     * Returns null unless the arena has at least i[2] = 2 players. Otherwise it shuffles a copy of
     * the player list and picks a random index, so each player is equally likely. With 3 players,
     * nextInt(3) gives 0, 1 or 2.
     */
    public Player getMostWanted(Arena arena) {
        if(!arena.getPlayers().isEmpty() && arena.getPlayers().size() >= i[2]) {
            List<Player> players = new ArrayList<>(arena.getPlayers());
            Collections.shuffle(players);
            Player player = players.get(new Random().nextInt(players.size()));
            if(arena.getSpectators().contains(player) && !arena.getPlayers().contains(player)) {
                return getMostWanted(arena);
            }
            return player;
        }
        return null;
    }

    /**
     * This getter and the ones below return the fields themselves, not copies, so changes made
     * through them change this manager's state.
     */
    public List<Player> getEditing() {
        return this.editing;
    }

    public HashMap<Player, Object> getInPreview() {
        return this.inPreview;
    }

    public HashMap<Player, HCageEdit> getCages() {
        return this.cages;
    }

    public List<Player> getHologramsRemove() {
        return this.hologramsRemove;
    }

    public HashMap<Player, HData> getData() {
        return this.data;
    }

    public HashMap<Player, Corners> getEditWaitting() {
        return this.editWaitting;
    }

    public HashMap<Player, Arena> getSetup() {
        return this.setup;
    }

    public HashMap<Player, ArenaType> getArenasMenu() {
        return this.arenasMenu;
    }

    public boolean isBungeemode() {
        return this.bungeemode;
    }

    public Location getSpawn() {
        return this.spawn;
    }

    public Location getPreviewLocation() {
        return this.previewLocation;
    }

    public void setSpawn(Location spawn) {
        this.spawn = spawn;
    }

    public void setPreviewLocation(Location previewLocation) {
        this.previewLocation = previewLocation;
    }

    public Location getCosmeticLocation() {
        return this.cosmeticLocation;
    }

    public void setCosmeticLocation(Location cosmeticLocation) {
        this.cosmeticLocation = cosmeticLocation;
    }

    // Encrypted string table, decoded at class load
    private static String[] ss;
    private static int[] i;

    static {

        GameManager.initInts();
        GameManager.initStrings();
    }

    /**
     * Sets i[k] = k for k from 0 to 9. The other methods use these as indexes and constants: i[9]
     * = 9 is the string table size, i[8] = 8 is the DES key length in bytes, and i[2] = 2 matches
     * Cipher.DECRYPT_MODE.
     */
    private static void initInts() {

        i = new int[10];

        i[0] = 0;
        i[1] = 1;
        i[2] = 2;
        i[3] = 3;
        i[4] = 4;
        i[5] = 5;
        i[6] = 6;
        i[7] = 7;
        i[8] = 8;
        i[9] = 9;
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each character with a key character chosen
     * by position modulo the key length, so the key repeats. With a 3-character key, positions 0,
     * 1, 2, 3 use key characters 0, 1, 2, 0.
     */
    private static String decryptXor(String decrypt, final String key) {
        decrypt = new String(Base64.getDecoder().decode(decrypt.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decryptB = new StringBuilder();
        final char[] chars = key.toCharArray();
        int n = GameManager.i[0];
        for (final char c : decrypt.toCharArray()) {
            decryptB.append((char) (c ^ chars[n % chars.length]));
            ++n;
        }
        return String.valueOf(decryptB);
    }

    /**
     * Hashes the key, keeps the first 8 digest bytes as the DES key, and decrypts the
     * Base64-decoded input. Any exception is printed and the method returns null, so a table slot
     * filled by this method can be null.
     */
    private static String decryptDes(String decrypt, final String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), GameManager.i[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(GameManager.i[2], secretKey);
            decrypt = new String(cipher.doFinal(Base64.getDecoder().decode(decrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            decrypt = null;
        }
        return decrypt;
    }

    /**
     * Unlike decryptDes, this method uses the whole digest as the key and takes the cipher named
     * by its argument. It fails the same way, returning null after printing the stack trace.
     */
    private static String decryptCipherDefault(String decrypt, final String key) {
        try {
            final SecretKeySpec ss = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher c = Cipher.getInstance("");
            c.init(GameManager.i[2], ss);
            decrypt = new String(c.doFinal(Base64.getDecoder().decode(decrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            decrypt = null;
        }
        return decrypt;
    }

    /**
     * Fills the nine slots 0 to 8 that the constructor and connect read. Slot 0 and slot 4 are
     * settings keys, slots 1 to 3 are location config keys, and slots 5 to 8 are used by connect.
     */
    private static void initStrings() {
        GameManager.ss = new String[GameManager.i[9]];
        GameManager.ss[GameManager.i[0]] = GameManager.decryptXor("", "");
        GameManager.ss[GameManager.i[1]] = GameManager.decryptDes("", "");
        GameManager.ss[GameManager.i[2]] = GameManager.decryptDes("", "");
        GameManager.ss[GameManager.i[3]] = GameManager.decryptCipherDefault("", "");
        GameManager.ss[GameManager.i[4]] = GameManager.decryptDes("", "");
        GameManager.ss[GameManager.i[5]] = GameManager.decryptDes("", "");
        GameManager.ss[GameManager.i[6]] = GameManager.decryptXor("", "");
        GameManager.ss[GameManager.i[7]] = GameManager.decryptDes("", "");
        GameManager.ss[GameManager.i[8]] = GameManager.decryptCipherDefault("", "");
    }
}
