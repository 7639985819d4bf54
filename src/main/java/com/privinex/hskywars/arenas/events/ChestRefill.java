/*
 * Runs a chest-refill countdown for one arena. Each second it updates every arena chest, and when
 * the count runs out it refills and reopens the chests and shows each cached player a title in
 * their own language. execute starts a Bukkit timer that counts down the seconds held by
 * MatchEvent. A one-shot event cancels its task and marks itself executed, while a repeating one
 * restarts from initialSeconds. cancel uses the task stored by execute, so it needs execute to
 * have run first.
 */
package com.privinex.hskywars.arenas.events;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.chests.ChestGame;
import com.privinex.hskywars.custom.config.HConfiguration;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class ChestRefill extends MatchEvent implements Cloneable {

	/**
	 * Language keys filled once at class load. Entry 0 is the title, passed through plugin.text;
	 * entry 1 is the subtitle, used as read.
	 */
	private static String[] messageKeys;

	static {
		messageKeys = new String[2];
		messageKeys[0] = decrypt("", "");
		messageKeys[1] = decrypt("", "");
	}

	private final HSkyWars plugin;
	private BukkitTask bukkitTask;
	/**
	 * Kept apart from the mutable MatchEvent seconds so that each cycle and each clone can restart
	 * from it.
	 */
	private final int initialSeconds;
	private boolean executed;
	
	protected ChestRefill(HSkyWars plugin, boolean repeat, int seconds) {
		super(EventType.REFILL, repeat, seconds);
		this.initialSeconds = seconds;
		this.plugin = plugin;
	}
	
	@Override
	public boolean executed() {
		return executed;
	}

	@Override
	public void execute(Arena arena) {
		// The task starts after 20 ticks and repeats every 20, about once a second at the normal
		// 20 ticks per second.
		this.bukkitTask = new BukkitRunnable() {
			@Override
			public void run() {
				// The count drops before the check, so a start of 60 fires on the 60th run.
				setSeconds(getSeconds() - 1);
				
				arena.getArenaChests().values().forEach(ChestGame::update);
				
				// Any value below 1 matches, so a start of 0 or less fires on the first run.
				if(getSeconds() < 1) {
					if(!isRepeat()) {
						// Cancelling stops later runs but finishes this one, so a one-shot refill
						// still happens exactly once.
						ChestRefill.this.cancel(arena);
						executed = true;
					}
					
					setSeconds(initialSeconds);

					// Chests are refilled before any title is sent.
					arena.getArenaChests().values().forEach(c -> c.refill().update().open(false));

					arena.getCached().forEach(player -> {
						final HData data = plugin.getGameManager().getData(player);
						final HConfiguration lang = plugin.getMessages(data.getString(DataType.LANG));

						// Timings are 0 ticks fade-in, 40 ticks stay and 20 ticks fade-out.
						plugin.getNmsInterface().sendTitle(player,
								plugin.text(player, lang.getString(messageKeys[0])),
								lang.getString(messageKeys[1]), 0, 40, 20);
					});
				}
			}
		}.runTaskTimer(plugin, 20L, 20L);
	}
	
	@Override
	public void cancel(Arena arena) {
		bukkitTask.cancel();
	}
	
	@Override
	public ChestRefill clone() {
		// Returns a new instance with its own countdown and no task, with executed false.
		return new ChestRefill(plugin, this.isRepeat(), this.initialSeconds);
	}
	
	@Override
	public int getInitialSeconds() {
		return initialSeconds;
	}

	// Decodes a Base64 DES-encrypted string; null on failure
	private static String decrypt(String src, String keySTR) {
		try {
			// The DES key is the first 8 bytes of a digest of the key text.
			final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keySTR.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(src.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the stack trace is printed and a messageKeys entry becomes null.
			return null;
		}
	}

}
