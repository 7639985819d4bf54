/*
 * Runs a timed TNT rain for an arena. execute starts a countdown that runs once per second on the
 * inherited seconds counter. When it reaches zero, every cached player gets a localized title, and
 * a second timer drops primed TNT above each player for a set number of rounds. A non-repeating
 * event stops its countdown and marks itself executed, while a repeating one resets to its initial
 * seconds and fires again each interval.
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
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class Tnt extends MatchEvent implements Cloneable {

    // Message paths of the title and subtitle, stored encrypted
    private static final String TITLE_PATH = decrypt("W0JClo+n1Mbb/x9+0zB/ATRHb97fQzEe", "eytPU");
    private static final String SUBTITLE_PATH = decrypt("dBPw5DH+OyTGa2xVNdpuO18xVVSsp/Af", "ZoFwF");

    private final HSkyWars plugin;
    private boolean executed;
    private BukkitTask bukkitTask;
    /**
     * initialSeconds is restored after each firing, perSecond is the TNT count per player in each
     * drop round, and duration is the number of drop rounds.
     */
    private final int initialSeconds, perSecond, duration;

    protected Tnt(HSkyWars plugin, boolean repeat, int tntSeconds, int perSecond, int duration) {
        super(EventType.TNT, repeat, tntSeconds);
        this.initialSeconds = tntSeconds;
        this.perSecond = perSecond;
        this.duration = duration;
        this.plugin = plugin;
    }

    @Override
    public void cancel(Arena arena) {
        // Stops only the countdown; a drop timer already started keeps running until its own
        // checks end it. bukkitTask is set only by execute, so this needs execute to have run
        // first.
        this.bukkitTask.cancel();
    }

    @Override
    public void execute(Arena arena) {
        this.bukkitTask = ((new BukkitRunnable() {
            public void run() {
                // The timer runs every 20 ticks after a 20-tick delay, so starting at 3 the
                // counter goes 2, 1, 0 and the event fires on the third run.
                setSeconds(getSeconds() - 1);
                if (getSeconds() < 1) {
                    // Cancelling here does not end the current run, so a non-repeating event still
                    // sends its titles and starts its drop once.
                    if (!isRepeat()) {
                        Tnt.this.cancel(arena);
                        Tnt.this.executed = true;
                    }
                    // Reset so that a repeating event waits the full interval again.
                    setSeconds(initialSeconds);
                    arena.getCached().forEach(player -> {
                        HData data = Tnt.this.plugin.getGameManager().getData(player);
                        // Each player's stored language picks the message file; the title goes
                        // through plugin.text with the player, while the subtitle is sent as read.
                        HConfiguration messages = Tnt.this.plugin.getMessages(data.getString(DataType.LANG));
                        Tnt.this.plugin.getNmsInterface().sendTitle(player, Tnt.this.plugin.text(player, messages.getString(TITLE_PATH)),
                                messages.getString(SUBTITLE_PATH), 0, 40, 20);
                    });
                    ((new BukkitRunnable() {
                        // Remaining drop rounds. Each run spawns one round and subtracts one, so a
                        // duration of 5 gives five rounds a second apart.
                        int task = Tnt.this.duration;

                        public void run() {
                            // Ends the drop early if the arena leaves INGAME, or once all rounds
                            // are spent.
                            if (!arena.isArenaState(ArenaState.INGAME) || this.task < 1) {
                                cancel();
                                return;
                            }
                            // TNT falls around arena.getPlayers(), while the titles went to
                            // getCached().
                            Iterator iterator = arena.getPlayers().iterator();
                            while (iterator.hasNext()) {
                                Player player = (Player) iterator.next();
                                Location location = player.getLocation().clone();
                                // Each player gets perSecond TNT at a random offset of under 2
                                // blocks on each horizontal axis and 10 to 20 blocks up, each with
                                // a 50-tick fuse.
                                for (int i = 0; i < Tnt.this.perSecond; i++)
                                    location.getWorld().spawn(location.clone().add(
                                            ThreadLocalRandom.current().nextDouble(-2.0D, 2.0D), ThreadLocalRandom.current().nextDouble(10.0D, 20.0D), ThreadLocalRandom
                                                    .current().nextDouble(-2.0D, 2.0D)), TNTPrimed.class).setFuseTicks(50);
                            }
                            this.task -= 1;
                        }
                    })).runTaskTimer(plugin, 20L, 20L);
                }
            }
        })).runTaskTimer(this.plugin, 20L, 20L);
    }

    @Override
    public int getInitialSeconds() {
        return this.initialSeconds;
    }

    @Override
    public Tnt clone() {
        // Built from the configured values, so the copy has full seconds, no task and executed
        // false.
        return new Tnt(plugin, isRepeat(), this.initialSeconds, this.perSecond, this.duration);
    }

    @Override
    public boolean executed() {
        return this.executed;
    }

    /**
     * Uses the MD5 digest of the key string as a Blowfish key, Base64-decodes the text and
     * decrypts it. Any failure prints the stack trace and returns null.
     */
    private static String decrypt(String encrypted, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
