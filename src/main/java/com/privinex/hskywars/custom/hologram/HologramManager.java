/*
 * Builds holograms from a version-specific class found by reflection, registers each one by
 * location and fills its lines per player from language messages and top rankings. The constructor
 * reads the hologram locations from settings lists. An asynchronous timer and the join, death,
 * teleport and world-change handlers call check, which shows or hides each hologram per player by
 * world and range. Top holograms keep a per-player value in their data map: join seeds it and each
 * click moves it on and rebuilds that player's lines, with a short click cooldown. Static int and
 * string tables are filled before any instance exists and supply the indices and keys used
 * throughout.
 */
package com.privinex.hskywars.custom.hologram;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.api.events.HologramClickEvent;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.tops.Top;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class HologramManager implements Listener {
    /**
     * Small ints used as array indices, array sizes and the cipher mode. They are written only by
     * initIntConstants.
     */
    private static int[] intConstants;
    /**
     * Sound played to a player after a top click. It is null when the configured name is not a
     * valid sound, and null turns the sound off.
     */
    private final Sound clickSound;
    /**
     * Holograms from the tops location list. Only these react in onClick, and each carries a
     * per-player map in its data.
     */
    private final List<Hologram> tops;
    /**
     * Stats holograms filled per player on join through getStatsLines. Solo, team and ranked each
     * use their own message key.
     */
    private final List<Hologram> solo;
    private final List<Hologram> ranked;
    private Class<?> hologramClass;
    /**
     * Epoch millisecond, per player, until which further top clicks are ignored.
     */
    private final HashMap<Player, Long> cooldown;
    /**
     * Config paths, message keys and data keys for this class, filled by initLookupStrings.
     */
    private static String[] lookupStrings;
    private final HSkyWars plugin;
    private final List<Hologram> team;
    /**
     * Every hologram built by createHologram, keyed by its location; check walks this map. A later
     * hologram at an equal location replaces the earlier one here, while the earlier one stays in
     * its list.
     */
    private final HashMap<Location, Hologram> holograms;

    static {
        // Order matters: initLookupStrings sizes and indexes its array through intConstants, so
        // the ints must exist first.
        initIntConstants();
        initLookupStrings();
    }

    /**
     * Looks up a string list under a fixed prefix plus str in the player's language messages and
     * passes each line through plugin.text for that player. Placeholders are filled per player, so
     * each player's copy is built separately.
     */
    private List<String> getStatsLines(Player player, String str) {
        ArrayList arrayList = new ArrayList();
        // The player's stored data supplies the language that picks the message set.
        HData gameManager = plugin.getGameManager().getData(player);
        plugin.getMessages(gameManager.getString(DataType.LANG)).
                getStringList(lookupStrings[intConstants[19]] + str).
                forEach(str2 -> {
                    arrayList.add(plugin.text(player, str2));
                });
        return arrayList;
    }

    /**
     * Recomputes visibility at once instead of waiting for the next timer run.
     */
    @EventHandler
    public void onDeath(PlayerDeathEvent playerDeathEvent) {
        check(playerDeathEvent.getEntity());
    }

    public HashMap<Location, Hologram> getHolograms() {
        return holograms;
    }

    // Decodes an embedded string: Base64 text decrypted with DES, key taken from a digest of the second argument
    private static String decryptDes(String str, String str2) {
        try {
            // The key is the digest of str2 cut by Arrays.copyOf to the length in intConstants[8].
            // On any failure the method prints the trace and returns null, and that null is what
            // lands in lookupStrings.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(str2.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    /**
     * Each entry is set once from constant arithmetic. The values are used as indices into
     * lookupStrings, as array sizes and as a cipher mode.
     */
    private static void initIntConstants() {
        intConstants = new int[34];
        intConstants[0] = (14 + 87 - 15 + 79 ^ 39 + 66 - 97 + 135) & (0x5c ^ 0xc ^ (0x1e ^ 0x64) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0xba ^ 0xbe;
        intConstants[5] = 0xce ^ 0x99 ^ (0x4c ^ 0x1e);
        intConstants[6] = 0x2b ^ 0x2d;
        intConstants[7] = 0xa9 ^ 0xae;
        intConstants[8] = 2 + 68 - 55 + 152 ^ 158 + 72 - 193 + 138;
        intConstants[9] = 0x66 ^ 0x6f;
        intConstants[10] = 62 + 29 - 46 + 117 ^ 131 + 92 - 112 + 57;
        intConstants[11] = 0x12 ^ 0x77 ^ (0x44 ^ 0x2a);
        intConstants[12] = 0x89 ^ 0x85;
        intConstants[13] = 0xad ^ 0xa0;
        intConstants[14] = 0xab ^ 0xa5;
        intConstants[15] = 0x62 ^ 0x6d;
        intConstants[16] = 37 + 7 - -20 + 68 ^ 111 + 142 - 167 + 62;
        intConstants[17] = " ".length() ^ (0x27 ^ 0x37);
        intConstants[18] = 0x68 ^ 0x7a;
        intConstants[19] = 0x63 ^ 0x34 ^ (0xfd ^ 0xb9);
        intConstants[20] = 49 + 86 - 126 + 161 ^ 106 + 104 - 71 + 51;
        intConstants[21] = 0x76 ^ 0x63;
        intConstants[22] = 171 + 116 - 172 + 63 ^ 12 + 85 - -47 + 20;
        intConstants[23] = 0x66 ^ 0x6c ^ (0x2c ^ 0x31);
        intConstants[24] = 0x15 ^ 0xd;
        intConstants[25] = 5 ^ 0x1c;
        intConstants[26] = 0x77 ^ 0x6d;
        intConstants[27] = 0x8c ^ 0x97;
        intConstants[28] = 0x9c ^ 0xbf ^ (0x2a ^ 0x15);
        intConstants[29] = 0x2a ^ 0x38 ^ (0x63 ^ 0x6c);
        intConstants[30] = 0x11 ^ 0xf;
        intConstants[31] = 7 ^ 0x18;
        intConstants[32] = 0x9a ^ 0xba;
        intConstants[33] = 0x41 ^ 0x60;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    // Decodes an embedded string: Base64 text decrypted with a key made from a digest of the second argument
    private static String decryptKeyed(String str, String str2) {
        try {
            // Unlike decryptDes, the whole digest is used as key material without cutting it to a
            // length.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(str2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * Resolves the hologram class, then the click sound, then the four location lists, and finally
     * starts the visibility timer. All holograms made here pass through createHologram, so they
     * are also registered in holograms.
     */
    public HologramManager(HSkyWars hSkyWars) {
        plugin = hSkyWars;
        holograms = new HashMap();
        try {
            // The class name is a fixed prefix plus the server's version string. If no such class
            // exists, the error is logged at SEVERE and hologramClass stays null.
            hologramClass = Class.forName(lookupStrings[intConstants[0]] + hSkyWars.getMinecraftVersion());
        } catch (ClassNotFoundException classNotFoundException) {
            plugin.getLogger().log(Level.SEVERE, classNotFoundException.getMessage());
        }
        cooldown = new HashMap();
        // The configured name is checked through the NMS interface before Sound.valueOf, which
        // would throw on an unknown name.
        if (isNonZero(hSkyWars.getNmsInterface().isSound(hSkyWars.getSettings().getString(lookupStrings[intConstants[1]])) ? 1 : 0)) {
            clickSound = Sound.valueOf(hSkyWars.getSettings().getString(lookupStrings[intConstants[2]]).toUpperCase());
        } else {
            clickSound = null;
        }
        solo = new ArrayList();
        // Each string is parsed into a Location. Entries the parser returns null for are skipped,
        // so one bad line drops only that hologram.
        Iterator iterator = hSkyWars.getSettings().getStringList(lookupStrings[intConstants[3]]).iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            Location location;
            String string = (String)iterator.next();
            location = hSkyWars.getUtil().getLocationFormString(string);
            if (isNull(location)) {
                continue;
            }
            solo.add(createHologram(location, intConstants[0] != 0));
        }
        team = new ArrayList();
        iterator = hSkyWars.getSettings().getStringList(lookupStrings[intConstants[4]]).iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            Location location;
            String string = (String)iterator.next();
            location = hSkyWars.getUtil().getLocationFormString(string);
            if (isNull(location)) {
                continue;
            }
            team.add(createHologram(location, intConstants[0] != 0));
        }
        ranked = new ArrayList();
        iterator = hSkyWars.getSettings().getStringList(lookupStrings[intConstants[5]]).iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            Location location;
            String string = (String)iterator.next();
            location = hSkyWars.getUtil().getLocationFormString(string);
            if (isNull(location)) {
                continue;
            }
            ranked.add(createHologram(location, intConstants[0] != 0));
        }
        tops = new ArrayList();
        iterator = hSkyWars.getSettings().getStringList(lookupStrings[intConstants[6]]).iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            Location location;
            String string = (String)iterator.next();
            location = hSkyWars.getUtil().getLocationFormString(string);
            if (isNull(location)) {
                continue;
            }
            // Top holograms are built with a different flag constant from the stats lists.
            Hologram hologram = createHologram(location, intConstants[1] != 0);
            // A fresh map per top hologram holds each player's current choice. onJoin seeds it and
            // onClick reads and advances it.
            hologram.getData().put(lookupStrings[intConstants[7]], new HashMap());
            tops.add(hologram);
        }
        // Starts after 20 ticks and repeats every 20 ticks, about once a second at normal tick
        // rate. It runs off the main thread and rechecks every online player.
        hSkyWars.getServer().getScheduler().runTaskTimerAsynchronously(hSkyWars, () -> Bukkit.getOnlinePlayers().forEach(this::check), 20L, 20L);
    }

    // Shows holograms to players within 60 blocks in the same world and hides them otherwise
    private void check(Player player) {
        // Walks every registered hologram. The render set of each hologram records which players
        // currently have it shown.
        holograms.forEach((location, hologram) -> {
            // For an offline player the player is only dropped from the render set; no delete is
            // sent.
            if (isZero(player.isOnline() ? 1 : 0) && isNonZero(hologram.getRender().contains(player) ? 1 : 0)) {
                hologram.getRender().remove(player);
            } else if (isZero(player.getWorld().equals(hologram.getLocation().getWorld()) ? 1 : 0)) {
                if (isNonZero(hologram.getRender().contains(player) ? 1 : 0)) {
                    hologram.delete(player).getRender().remove(player);
                }
            } else if (isNegative(HologramManager.compareDoubles(player.getLocation().distance(hologram.getLocation()), 60.0)) && isZero(hologram.getRender().contains(player) ? 1 : 0)) {
                hologram.display(player).getRender().add(player);
            } else if (isPositive(HologramManager.compareDoublesNanLess(player.getLocation().distance(hologram.getLocation()), 60.0)) && isNonZero(hologram.getRender().contains(player) ? 1 : 0)) {
                hologram.delete(player).getRender().remove(player);
            }
        });
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * Reacts only to clicks on top holograms. Other holograms fall through with no effect.
     */
    @EventHandler
    public void onClick(HologramClickEvent hologramClickEvent) {
        Player player = hologramClickEvent.getPlayer();
        Hologram hologram = hologramClickEvent.getHologramInterface();
        if (isNonZero(tops.contains(hologram) ? 1 : 0)) {
            // Clicks before the stored deadline are dropped, which limits one player to one change
            // per half second.
            if (isNonZero(cooldown.containsKey(player) ? 1 : 0) && isNegative(Long.compare(System.currentTimeMillis(), cooldown.get(player)))) {
                return;
            }
            // Picks the player's next value by which of two known values the current one matches,
            // with a third value for anything else. The value must already exist (onJoin seeds it)
            // because it is read without a null check.
            if (isNonZero(hologram.getData().containsKey(lookupStrings[intConstants[8]]) ? 1 : 0)) {
                String string;
                string = (String) ((HashMap) hologram.getData().get(lookupStrings[intConstants[9]])).get(player);
                if (isNonZero(string.equalsIgnoreCase(lookupStrings[intConstants[10]]) ? 1 : 0)) {
                    ((HashMap) hologram.getData().get(lookupStrings[intConstants[11]])).put(player, lookupStrings[intConstants[12]]);
                } else if (isNonZero(string.equalsIgnoreCase(lookupStrings[intConstants[13]]) ? 1 : 0)) {
                    ((HashMap) hologram.getData().get(lookupStrings[intConstants[14]])).put(player, lookupStrings[intConstants[15]]);
                } else {
                    ((HashMap) hologram.getData().get(lookupStrings[intConstants[16]])).put(player, lookupStrings[intConstants[17]]);
                }
                // The value is read back after the update, so the new value picks the message list
                // and top key for the rebuilt lines.
                string = (String) ((HashMap) hologram.getData().get(lookupStrings[intConstants[18]])).get(player);
                // Only this player's lines change, and update pushes them to that player alone.
                hologram.setLines(player, getTopLines(player, string)).update(player);
                if (isNotNull(clickSound)) {
                    player.playSound(player.getLocation(), clickSound, 1.0f, 1.0f);
                }
                // The next click from this player is accepted 500 ms from now.
                cooldown.put(player, System.currentTimeMillis() + 500L);
            }
        }
    }

    @EventHandler
    public void changeWorld(PlayerChangedWorldEvent playerChangedWorldEvent) {
        check(playerChangedWorldEvent.getPlayer());
    }

    /**
     * Fills entries 0 to 32 of an array sized by intConstants[33]. Each entry comes from one of
     * three decoders.
     */
    private static void initLookupStrings() {
        lookupStrings = new String[intConstants[33]];
        HologramManager.lookupStrings[intConstants[0]] = HologramManager.decryptDes("", "");
        HologramManager.lookupStrings[intConstants[1]] = HologramManager.decryptXor("", "");
        HologramManager.lookupStrings[intConstants[2]] = HologramManager.decryptDes("", "");
        HologramManager.lookupStrings[intConstants[3]] = HologramManager.decryptDes("", "");
        HologramManager.lookupStrings[intConstants[4]] = HologramManager.decryptDes("", "");
        HologramManager.lookupStrings[intConstants[5]] = HologramManager.decryptXor("", "");
        HologramManager.lookupStrings[intConstants[6]] = HologramManager.decryptKeyed("", "");
        HologramManager.lookupStrings[intConstants[7]] = HologramManager.decryptXor("", "");
        HologramManager.lookupStrings[intConstants[8]] = HologramManager.decryptKeyed("", "");
        HologramManager.lookupStrings[intConstants[9]] = HologramManager.decryptDes("", "");
        HologramManager.lookupStrings[intConstants[10]] = HologramManager.decryptXor("", "");
        HologramManager.lookupStrings[intConstants[11]] = HologramManager.decryptKeyed("", "");
        HologramManager.lookupStrings[intConstants[12]] = HologramManager.decryptKeyed("", "");
        HologramManager.lookupStrings[intConstants[13]] = HologramManager.decryptKeyed("", "");
        HologramManager.lookupStrings[intConstants[14]] = HologramManager.decryptKeyed("", "");
        HologramManager.lookupStrings[intConstants[15]] = HologramManager.decryptDes("", "");
        HologramManager.lookupStrings[intConstants[16]] = HologramManager.decryptKeyed("", "");
        HologramManager.lookupStrings[intConstants[17]] = HologramManager.decryptKeyed("", "");
        HologramManager.lookupStrings[intConstants[18]] = HologramManager.decryptKeyed("", "");
        HologramManager.lookupStrings[intConstants[19]] = HologramManager.decryptXor("", "");
        HologramManager.lookupStrings[intConstants[20]] = HologramManager.decryptKeyed("", "");
        HologramManager.lookupStrings[intConstants[21]] = HologramManager.decryptKeyed("", "");
        HologramManager.lookupStrings[intConstants[22]] = HologramManager.decryptKeyed("", "");
        HologramManager.lookupStrings[intConstants[23]] = HologramManager.decryptKeyed("", "");
        HologramManager.lookupStrings[intConstants[24]] = HologramManager.decryptKeyed("", "");
        HologramManager.lookupStrings[intConstants[25]] = HologramManager.decryptXor("", "");
        HologramManager.lookupStrings[intConstants[26]] = HologramManager.decryptKeyed("", "");
        HologramManager.lookupStrings[intConstants[27]] = HologramManager.decryptKeyed("", "");
        HologramManager.lookupStrings[intConstants[28]] = HologramManager.decryptXor("", "");
        HologramManager.lookupStrings[intConstants[29]] = HologramManager.decryptXor("", "");
        HologramManager.lookupStrings[intConstants[30]] = HologramManager.decryptXor("", "");
        HologramManager.lookupStrings[intConstants[31]] = HologramManager.decryptXor("", "");
        HologramManager.lookupStrings[intConstants[32]] = HologramManager.decryptXor("", "");
    }

    /**
     * Builds a hologram by calling the resolved class's constructor that takes the plugin, a
     * Location and a boolean. If construction succeeds it is registered in holograms; on a
     * reflective failure the trace is printed and null is returned without registering.
     */
    public Hologram createHologram(Location location, boolean bl) {
        Hologram hologram = null;
        try {
            Class<?> clazz = hologramClass;
            Class[] arrclass = new Class[intConstants[3]];
            arrclass[intConstants[0]] = HSkyWars.class;
            arrclass[intConstants[1]] = Location.class;
            arrclass[intConstants[2]] = Boolean.TYPE;
            Constructor<?> constructor = clazz.getConstructor(arrclass);
            Object[] arrobject = new Object[intConstants[3]];
            arrobject[intConstants[0]] = plugin;
            // The clone means later changes to the caller's Location do not move the hologram or
            // change its map key.
            arrobject[intConstants[1]] = location.clone();
            arrobject[intConstants[2]] = bl;
            hologram = (Hologram)constructor.newInstance(arrobject);
        } catch (InvocationTargetException | InstantiationException | NoSuchMethodException | IllegalAccessException reflectiveOperationException) {
            reflectiveOperationException.printStackTrace();
        }
        if (isNotNull(hologram)) {
            holograms.put(hologram.getLocation(), hologram);
        }
        return hologram;
    }

    /**
     * Returns 1, 0 or -1. A NaN on either side gives -1, so check's hide branch skips NaN
     * distances.
     */
    private static int compareDoublesNanLess(double d, double d2) {
        return d > d2 ? 1 : (d == d2 ? 0 : -1);
    }

    @EventHandler(ignoreCancelled = true)
    public void onJoin(PlayerJoinEvent playerJoinEvent) {
        Player player = playerJoinEvent.getPlayer();
        // The current season's hologram is optional; its lines come from the rank manager rather
        // than the message lists used below.
        if (isNotNull(plugin.getRankManager().getSeason().getHologram())) {
            plugin.getRankManager().getSeason().getHologram().setLines(player, plugin.getRankManager().getSeason().getLines(player));
        }
        if (isZero(solo.isEmpty() ? 1 : 0)) {
            solo.forEach(hologram -> {
                hologram.setLines(player, getStatsLines(player, lookupStrings[intConstants[32]]));
            });
        }
        if (isZero(team.isEmpty() ? 1 : 0)) {
            team.forEach(hologram -> {
                hologram.setLines(player, getStatsLines(player, lookupStrings[intConstants[31]]));
            });
        }
        if (isZero(ranked.isEmpty() ? 1 : 0)) {
            ranked.forEach(hologram -> {
                hologram.setLines(player, getStatsLines(player, lookupStrings[intConstants[30]]));
            });
        }
        if (isZero(tops.isEmpty() ? 1 : 0)) {
            // Lines are built from the default top key. The stored choice is written only when
            // absent, so a value already there is kept.
            tops.forEach(hologram -> {
                hologram.setLines(player, getTopLines(player, lookupStrings[intConstants[26]]));
                if (isZero(((HashMap) hologram.getData().get(lookupStrings[intConstants[27]])).containsKey(player) ? 1 : 0)) {
                    ((HashMap) hologram.getData().get(lookupStrings[intConstants[28]])).put(player, lookupStrings[intConstants[29]]);
                }
            });
        }
        // Runs last so that lines are set before any hologram is displayed to the player.
        check(player);
    }

    /**
     * Returns -1, 0 or 1. A NaN on either side gives 1, so check's show branch skips NaN
     * distances.
     */
    private static int compareDoubles(double d, double d2) {
        return d < d2 ? -1 : (d == d2 ? 0 : 1);
    }

    /**
     * str does two jobs: it completes the message key and it selects the ranking list from the top
     * manager.
     */
    private List<String> getTopLines(Player player, String str) {
        ArrayList<String> arrayList = new ArrayList<String>();
        HData hData = plugin.getGameManager().getData(player);
        plugin.getMessages(hData.getString(DataType.LANG)).getStringList(String.valueOf(new StringBuilder().append(lookupStrings[intConstants[20]]).append(str))).forEach(str2 -> {
            // A line that contains the marker is replaced by one line per Top entry. Any other
            // line is kept and filled through plugin.text for the player.
            if (isNonZero(str2.contains(lookupStrings[intConstants[21]]) ? 1 : 0)) {
                Iterator iterator = ((List) plugin.getTopManager().getTops().get(str)).iterator();
                while (isNonZero(iterator.hasNext() ? 1 : 0)) {
                    Top top = (Top) iterator.next();
                    // Each entry's amount, name and position replace their placeholders in a
                    // format string from the player's language. The result goes through
                    // plugin.text without the player.
                    arrayList.add(plugin.text(plugin.getMessages(hData.getString(DataType.LANG)).getString(lookupStrings[intConstants[22]]).replace(lookupStrings[intConstants[23]], String.valueOf(top.getAmount())).replace(lookupStrings[intConstants[24]], top.getName()).replace(lookupStrings[intConstants[25]], String.valueOf(top.getPosition()))));
                }
            } else {
                arrayList.add(plugin.text(player, str2));
            }
        });
        return arrayList;
    }

    /**
     * Base64-decodes str to UTF-8 text, then XORs each char with str2's chars taken in turn. The
     * key index wraps by modulo, so with a three-char key the fifth char (index 4) uses key char
     * 1.
     */
    private static String decryptXor(String str, String str2) {
        String string = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] cArray = str2.toCharArray();
        int n = intConstants[0];
        char[] cArray2 = string.toCharArray();
        int n2 = cArray2.length;
        int n3 = intConstants[0];
        while (HologramManager.isLessThan(n3, n2)) {
            char c = cArray2[n3];
            stringBuilder.append((char)(c ^ cArray[n % cArray.length]));
            "".length();
            ++n;
            ++n3;
            "".length();
        }
        return String.valueOf(stringBuilder);
    }

    private static boolean isNegative(int n) {
        return n < 0;
    }

    @EventHandler
    public void onTeleport(PlayerTeleportEvent playerTeleportEvent) {
        check(playerTeleportEvent.getPlayer());
    }
}
