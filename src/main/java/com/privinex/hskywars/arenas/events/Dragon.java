/*
 * Runs a dragon countdown for one arena. Each second it lowers the MatchEvent seconds, and at zero
 * it sends every cached player a title in their language, then spawns an ender dragon at the
 * arena's spectator location. A one-shot event cancels its timer and marks itself executed, while
 * a repeating one restarts from initialSeconds. cancel needs execute to have stored the task, and
 * clone builds a fresh instance from the same settings.
 */
package com.privinex.hskywars.arenas.events;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.custom.config.HConfiguration;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bukkit.entity.EnderDragon;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class Dragon extends MatchEvent implements Cloneable {

	/**
	 * Title key at index 0 and subtitle key at index 1, looked up in each player's language
	 * configuration.
	 */
	private static String[] messageKeys;

	static {
		messageKeys = new String[2];
		messageKeys[0] = decrypt("", "");
		messageKeys[1] = decrypt("", "");
	}
	
	private final HSkyWars plugin;
	/**
	 * Null until execute runs.
	 */
	private BukkitTask bukkitTask;
	private final int initialSeconds;
	private boolean executed;
	
	protected Dragon(HSkyWars plugin, boolean repeat, int initialSeconds) {
		super(EventType.DRAGON, repeat, initialSeconds);
		this.initialSeconds = initialSeconds;
		this.plugin = plugin;
	}

	@Override
	public boolean executed() {
		return executed;
	}

	@Override
	public void execute(Arena arena) {
		this.bukkitTask = new BukkitRunnable() {
			@Override
			public void run() {
				// The count drops before the check, so a start of 30 fires on the 30th one-second
				// run.
				setSeconds(getSeconds() - 1);

				if(getSeconds() < 1) {
					if(!isRepeat()) {
						// The rest of this run still completes, so the dragon spawns once even for
						// a one-shot event.
						Dragon.this.cancel(arena);
						executed = true;
					}

					// The count is reset even after a one-shot cancel.
					setSeconds(initialSeconds);

					arena.getCached().forEach(player -> {
						final HData data = plugin.getGameManager().getData(player);
						final HConfiguration lang = plugin.getMessages(data.getString(DataType.LANG));

						plugin.getNmsInterface().sendTitle(player,
								plugin.text(player, lang.getString(messageKeys[0])),
								lang.getString(messageKeys[1]), 0, 40, 20);
					});

					// Players get the title before the dragon appears.
					arena.getSpectator().getWorld().spawn(arena.getSpectator(), EnderDragon.class);
				}
			}
		}.runTaskTimer(plugin, 20L, 20L);
	}
	
	@Override
	public void cancel(Arena arena) {
		bukkitTask.cancel();
	}
	
	@Override
	public Dragon clone() {
		// The copy gets its own countdown, no running task, and executed false.
		return new Dragon(plugin, this.isRepeat(), this.initialSeconds);
	}

	@Override
	public int getInitialSeconds() {
		return initialSeconds;
	}

	// Decodes a Base64 string XOR-ed with the given key
	private static String decrypt(String src, String keySTR) {
		// The Base64 bytes are read as UTF-8 first, so the XOR acts on chars, not raw bytes.
		final String decoded = new String(Base64.getDecoder().decode(src.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder builder = new StringBuilder();
		final char[] key = keySTR.toCharArray();
		int i = 0;
		for (char c : decoded.toCharArray()) {
			// The key repeats cyclically: with a 3-char key, chars 0, 1 and 2 use key chars 0, 1
			// and 2, and char 3 wraps back to key char 0.
			builder.append((char) (c ^ key[i % key.length]));
			i++;
		}
		return String.valueOf(builder);
	}
	
}
