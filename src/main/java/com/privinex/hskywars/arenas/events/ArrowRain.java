/*
 * Shoots arrows down on the players in a match after a countdown. execute runs a once-per-second
 * timer that lowers the inherited seconds counter. Below 1, it sends each cached arena player a
 * title and subtitle from their language file, then starts a second timer that spawns arrows above
 * every player for a set number of waves. A one-shot event cancels its countdown and marks itself
 * executed; a repeating one resets the counter. clone yields a fresh, idle copy with the same
 * settings.
 */
package com.privinex.hskywars.arenas.events;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.ArenaState;
import com.privinex.hskywars.custom.config.HConfiguration;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Iterator;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class ArrowRain extends MatchEvent implements Cloneable {

    // Message keys, decoded once when the class loads
    private static final String TITLE_KEY = decodeXor("", "");
    /**
     * Like TITLE_KEY, used as a message path in each player's language configuration.
     */
    private static final String SUBTITLE_KEY = decryptCipher("", "");

    private final int initialSeconds;
    private final int perSecond;
    /**
     * Count of one-second waves per trigger, each spawning perSecond arrows around every player.
     */
    private final int duration;
    private boolean executed;
    /**
     * Assigned only in execute, so cancel needs execute to have run first.
     */
    private BukkitTask bukkitTask;

    private final HSkyWars plugin;

    protected ArrowRain(HSkyWars plugin, boolean reset, int seconds, int perSecond, int duration) {
        super(EventType.ARROWRAIN, reset, seconds);
        this.initialSeconds = seconds;
        this.perSecond = perSecond;
        this.duration = duration;
        this.plugin = plugin;
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each character with the key character at
     * the same position, cycling through the key: with a 3-character key, the fourth character
     * uses key character 0 again.
     */
    private static String decodeXor(String encoded, String key) {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int j = 0;

        for (char cred : decoded.toCharArray()) {
            sb.append((char) (cred ^ keyChars[j++ % keyChars.length]));
        }
        return String.valueOf(sb);
    }

    /**
     * Hashes the key, uses the digest as key material for the named cipher, then Base64-decodes
     * and decrypts the input to UTF-8 text; any exception is printed and null is returned.
     */
    private static String decryptCipher(String encrypted, String key) {
        try {
            SecretKeySpec sks = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, sks);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void execute(Arena arena) {
        // Fires every 20 ticks after a 20-tick delay. Example: starting at 4, the runs leave 3, 2,
        // 1, 0, and the fourth run triggers the arrows.
        this.bukkitTask = new BukkitRunnable() {

            @Override
            public void run() {
                setSeconds(getSeconds() - 1);
                if (getSeconds() < 1) {
                    // Cancelling only stops later runs, so this run still sends titles and starts
                    // the waves.
                    if (!isRepeat()) {
                        ArrowRain.this.cancel(arena);
                        executed = true;
                    }
                    // Resets the countdown so a repeating event waits its full interval before the
                    // next rain.
                    setSeconds(initialSeconds);
                    arena.getCached().forEach(player -> {
                        HData cachedData = plugin.getGameManager().getData(player);
                        HConfiguration cachedMessages = plugin.getMessages(cachedData.getString(DataType.LANG));
                        // The title goes through plugin.text with the player; the subtitle is sent
                        // as stored.
                        plugin.getNmsInterface().sendTitle(player, plugin.text(player, cachedMessages.getString(TITLE_KEY)), cachedMessages.getString(SUBTITLE_KEY),
                                0, 40, 20);
                    });
                    new BukkitRunnable() {

                        // Waves remaining. Example: duration 2 and perSecond 5 give ten arrows per
                        // player over two seconds.
                        int task = duration;

                        @Override
                        public void run() {
                            // Ends the waves once the arena leaves INGAME or the count reaches 0.
                            if (!arena.isArenaState(ArenaState.INGAME) || task < 1) {
                                cancel();
                                return;
                            }

                            Iterator<Player> iterator = arena.getPlayers().iterator();

                            while (iterator.hasNext()) {
                                // Copied once per player and again per arrow, so the random
                                // offsets of one arrow do not shift the next.
                                Location location = iterator.next().getLocation().clone();
                                for (int i = 0; i < perSecond; i++) {
                                    // Arrows appear within 3 blocks on X and Z and 10 to 20 blocks
                                    // above the player.
                                    location.getWorld().spawnEntity(location.clone().add(ThreadLocalRandom.current().nextDouble(-3.0, 3.0), ThreadLocalRandom.current().nextDouble(10.0, 20.0), ThreadLocalRandom.current().nextDouble(-3.0, 3.0)),
                                            EntityType.ARROW);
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
        // Stops the countdown only; the arrow waves already running continue until they end on
        // their own.
        this.bukkitTask.cancel();
    }

    @Override
    public ArrowRain clone() {
        // Starts the copy from initialSeconds, not from the current count, with executed false.
        return new ArrowRain(plugin, isRepeat(), initialSeconds, perSecond, duration);
    }

    @Override
    public int getInitialSeconds() {
        return initialSeconds;
    }

    @Override
    public boolean executed() {
        return this.executed;
    }
}
