/*
 * Drops anvils on the players in a match after a countdown. execute starts a once-per-second timer
 * that lowers the inherited seconds counter. When the counter falls below 1, each cached arena
 * player gets a title and subtitle in their stored language. A second per-second timer then spawns
 * falling anvils around each player for a set number of waves. A one-shot event cancels its
 * countdown and reports executed; a repeating one restarts the counter and runs the cycle again.
 */
package com.privinex.hskywars.arenas.events;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.ArenaState;
import com.privinex.hskywars.custom.config.HConfiguration;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.cryptomorin.xseries.XMaterial;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class AnvilRain extends MatchEvent implements Cloneable {

    // Message keys, decoded once when the class loads
    private static final String TITLE_KEY = decryptBlowfish("", "");
    /**
     * Read, together with TITLE_KEY, as a message path in each player's language configuration
     * when the rain starts.
     */
    private static final String SUBTITLE_KEY = decryptDes("", "");

    private final int initialSeconds;
    private final int perSecond;
    /**
     * Number of one-second waves per trigger; in every wave perSecond anvils fall around each
     * player.
     */
    private final int duration;
    /**
     * Set only by execute, so cancel relies on execute having run first.
     */
    private BukkitTask bukkitTask;
    private boolean executed;

    private final HSkyWars plugin;

    protected AnvilRain(HSkyWars plugin, boolean reset, int seconds, int perSecond, int duration) {
        super(EventType.ANVILRAIN, reset, seconds);
        this.initialSeconds = seconds;
        this.perSecond = perSecond;
        this.duration = duration;
        this.plugin = plugin;
    }

    @Override
    public AnvilRain clone() {
        // Passes initialSeconds instead of the current count, so the copy starts a full countdown
        // with executed false and no running task.
        return new AnvilRain(plugin, isRepeat(), initialSeconds, perSecond, duration);
    }

    @Override
    public int getInitialSeconds() {
        return initialSeconds;
    }

    @Override
    public boolean executed() {
        return this.executed;
    }

    /**
     * Hashes the key, uses the digest as a Blowfish key, Base64-decodes the input and decrypts it
     * to UTF-8 text; any failure prints the stack trace and returns null.
     */
    private static String decryptBlowfish(String encrypted, String key) {
        try {
            SecretKeySpec sks = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, sks);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like decryptBlowfish, but only the first 8 bytes of the digest are kept, the key
     * length DES uses.
     */
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec sks = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, sks);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void execute(Arena arena) {
        // Runs every 20 ticks, about once a second, starting one second after execute. Example: if
        // getSeconds() is 3, the runs leave 2, 1 and 0, so the third run triggers the rain.
        this.bukkitTask = new BukkitRunnable() {

            @Override
            public void run() {
                setSeconds(getSeconds() - 1);
                if (getSeconds() < 1) {
                    // Cancelling stops only later runs; the rest of this run still sends the
                    // titles and starts the waves, so a one-shot event still fires.
                    if (!isRepeat()) {
                        AnvilRain.this.cancel(arena);
                        executed = true;
                    }
                    // Restarting the counter makes a repeating event wait its full interval again.
                    setSeconds(initialSeconds);
                    arena.getCached().forEach(player -> {
                        HData cachedData = plugin.getGameManager().getData(player);
                        HConfiguration cachedMessages = plugin.getMessages(cachedData.getString(DataType.LANG));
                        // Only the title goes through plugin.text with the player; the subtitle is
                        // sent as read from the language file.
                        plugin.getNmsInterface().sendTitle(player, plugin.text(player, cachedMessages.getString(TITLE_KEY)), cachedMessages.getString(SUBTITLE_KEY),
                                0, 40, 20);
                    });
                    new BukkitRunnable() {

                        // Waves left. Example: duration 3 and perSecond 2 give three waves of two
                        // anvils per player, six per player in all.
                        int task = duration;

                        @Override
                        public void run() {
                            // No further waves spawn once the arena is no longer in the INGAME
                            // state.
                            if (!arena.isArenaState(ArenaState.INGAME) || task < 1) {
                                cancel();
                                return;
                            }

                            Iterator<Player> iterator = arena.getPlayers().iterator();

                            while (iterator.hasNext()) {
                                // The location is copied, and each anvil adds its offset to a
                                // further copy, so offsets never build up across the loop.
                                Location location = iterator.next().getLocation().clone();

                                for (int i = 0; i < perSecond; i++) {
                                    // Each anvil starts up to 3 blocks away on X and Z and 10 to
                                    // 20 blocks up; setDropItem(false) stops it from dropping as
                                    // an item when it cannot land as a block.
                                    location.getWorld().spawnFallingBlock(location.clone().add(ThreadLocalRandom.current().nextDouble(-3.0, 3.0), ThreadLocalRandom.current().nextDouble(10.0, 20.0), ThreadLocalRandom.current().nextDouble(-3.0, 3.0)),
                                            XMaterial.ANVIL.parseMaterial(), (byte) 0).setDropItem(false);
                                }
                            }
                            --task;
                        }
                    }.runTaskTimer(plugin, 20L, 20L);
                }
            }
        }.runTaskTimer(this.plugin, 20L, 20L);
    }

    @Override
    public void cancel(Arena arena) {
        // Stops only the countdown timer; the anvil waves already running go on until their count
        // or the arena state ends them.
        this.bukkitTask.cancel();
    }
}
