/*
 * Shrinks the arena world's border after a countdown. execute runs a once-per-second timer that
 * lowers the inherited seconds counter. When it falls below 1, each cached player gets a localized
 * title and subtitle. The border is then set to its full size around the spectator location and
 * made to shrink to its minimum over a set time. A one-shot event cancels its timer and marks
 * itself executed; a repeating one resets the border and shrinks it again on each cycle.
 */
package com.privinex.hskywars.arenas.events;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.custom.config.HConfiguration;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bukkit.Bukkit;
import org.bukkit.WorldBorder;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class Border extends MatchEvent implements Cloneable {

    private final HSkyWars plugin;
    private final int initialSeconds;
    private final int size;
    private final int timeToReduce;
    /**
     * Target border size that the shrink ends at.
     */
    private final int minReduce;
    public int timeToFinish;
    private boolean executed;
    /**
     * Only execute assigns this, so cancel must come after execute.
     */
    private BukkitTask bukkitTask;

    @Override
    public Border clone() {
        // Argument order must match the constructor: size, then minReduce, then timeToReduce.
        return new Border(plugin, isRepeat(), initialSeconds, size, minReduce, timeToReduce);
    }

    protected Border(HSkyWars plugin, boolean reset, int seconds, int size, int minReduce, int timeToReduce) {
        super(EventType.BORDER, reset, seconds);
        this.initialSeconds = seconds;
        this.plugin = plugin;
        this.size = size;
        this.minReduce = minReduce;
        this.timeToReduce = timeToReduce;
    }

    @Override
    public int getInitialSeconds() {
        return this.initialSeconds;
    }

    @Override
    public void cancel(Arena arena) {
        this.bukkitTask.cancel();
    }

    /**
     * Base64-decodes the text and XORs each character with the key, repeating the key from its
     * start once it runs out.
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

    @Override
    public void execute(Arena arena) {
        // Ticks every 20 ticks, about once a second, after a one-second delay; a start of 2
        // triggers on the second run.
        this.bukkitTask = new BukkitRunnable() {

            @Override
            public void run() {
                setSeconds(getSeconds() - 1);
                if (getSeconds() < 1) {
                    // Cancelling stops later runs only; this run still sends the titles and
                    // resizes the border.
                    if (!isRepeat()) {
                        Border.this.cancel(arena);
                        executed = true;
                    }
                    setSeconds(initialSeconds);
                    arena.getCached().forEach(player -> {
                        HData cachedData = plugin.getGameManager().getData(player);
                        HConfiguration cachedMessages = plugin.getMessages(cachedData.getString(DataType.LANG));
                        plugin.getNmsInterface().sendTitle(player, plugin.text(player, cachedMessages.getString(decodeXor("", ""))),
                                cachedMessages.getString(decodeXor("", "")),
                                0, 40, 20);
                    });
                    // Uses the world named after the arena; Bukkit.getWorld returns null when no
                    // loaded world has that name.
                    WorldBorder worldBorder = Bukkit.getWorld(arena.getName()).getWorldBorder();
                    // Snapping to the full size first makes every shrink, repeated ones included,
                    // start from the same size.
                    worldBorder.setSize(size);
                    worldBorder.setCenter(arena.getSpectator().clone());
                    worldBorder.setDamageAmount(1D);
                    // Zero warning distance and time turn off the warning the client shows near
                    // the border.
                    worldBorder.setWarningDistance(0);
                    worldBorder.setWarningTime(0);
                    // Starts a gradual shrink from size to minReduce over timeToReduce seconds.
                    worldBorder.setSize(minReduce, timeToReduce);
                }
            }
        }.runTaskTimer(plugin, 20L, 20L);
    }

    @Override
    public boolean executed() {
        return this.executed;
    }

}
