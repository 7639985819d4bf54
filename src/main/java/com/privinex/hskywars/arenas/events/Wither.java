/*
 * Runs a timed wither spawn for an arena. execute starts a countdown that runs once per second on
 * the inherited seconds counter. At zero, every cached player gets a localized title and a wither
 * spawns at the arena's spectator location. A non-repeating event cancels its timer and marks
 * itself executed, while a repeating one resets to its initial seconds and spawns again each
 * interval.
 */
package com.privinex.hskywars.arenas.events;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.custom.config.HConfiguration;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.EntityType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class Wither extends MatchEvent implements Cloneable {

    // Message paths of the title and subtitle, stored encrypted
    private static final String TITLE_PATH = decryptBlowfish("IJ1LgNkbpeKPiLs+BHX5/X1DUNwy2yqU", "MpCDw");
    /**
     * The subtitle path is decrypted with DES and the title path with Blowfish, so each uses its
     * own helper below.
     */
    private static final String SUBTITLE_PATH = decryptDes("Gs0tG5iHy1J9hPm6d8pDc/ogJLzL2eyN", "Siaim");

    private final HSkyWars plugin;
    private final int initialSeconds;
    private BukkitTask bukkitTask;
    private boolean executed;

    protected Wither(HSkyWars plugin, boolean repeat, int initialSeconds) {
        super(EventType.WITHER, repeat, initialSeconds);
        this.initialSeconds = initialSeconds;
        this.plugin = plugin;
    }

    @Override
    public void cancel(Arena arena) {
        // Stops the countdown; bukkitTask exists only after execute has run. Withers already
        // spawned stay in the world.
        this.bukkitTask.cancel();
    }

    @Override
    public void execute(Arena arena) {
        this.bukkitTask = ((new BukkitRunnable() {
            public void run() {
                // With initialSeconds 60 and repeat on, the counter goes from 60 down to 0 and one
                // wither spawns every 60 seconds.
                setSeconds(getSeconds() - 1);
                if (getSeconds() < 1) {
                    // Cancelling does not end this run, so a one-time event still sends its titles
                    // and spawns its wither.
                    if (!isRepeat()) {
                        Wither.this.cancel(arena);
                        Wither.this.executed = true;
                    }
                    // Reset so that a repeating event counts the full interval again.
                    setSeconds(initialSeconds);
                    arena.getCached().forEach(player -> {
                        HData data = Wither.this.plugin.getGameManager().getData(player);
                        // Each player's stored language selects the message file for the title
                        // text.
                        HConfiguration messages = Wither.this.plugin.getMessages(data.getString(DataType.LANG));
                        Wither.this.plugin.getNmsInterface().sendTitle(player, Wither.this.plugin.text(player, messages.getString(TITLE_PATH)),
                                messages.getString(SUBTITLE_PATH), 0, 40, 20);
                    });
                    // One wither per firing, spawned in the spectator location's own world.
                    arena.getSpectator().getWorld().spawnEntity(arena.getSpectator(), EntityType.WITHER);
                }
            }
        })).runTaskTimer(this.plugin, 20L, 20L);
    }


    @Override
    public int getInitialSeconds() {
        return this.initialSeconds;
    }

    @Override
    public Wither clone() {
        // The copy starts fresh, with full seconds, no task and executed false.
        return new Wither(plugin, isRepeat(), this.initialSeconds);
    }

    @Override
    public boolean executed() {
        return this.executed;
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            // A DES key is 8 bytes, so the 16-byte MD5 digest is cut to its first 8 bytes.
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // On any failure the path becomes null after the stack trace is printed.
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptBlowfish(String encrypted, String key) {
        try {
            // Blowfish takes the full 16-byte MD5 digest as its key, so no truncation is needed
            // here.
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // As with DES, a failure prints the trace and yields null.
            e.printStackTrace();
            return null;
        }
    }
}
