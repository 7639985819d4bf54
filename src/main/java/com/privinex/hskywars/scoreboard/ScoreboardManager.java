/*
 * Keeps a sidebar scoreboard for each online player and redraws it from the player's language
 * messages and current arena. A board is created on join and dropped on quit or kick. A repeating
 * task runs every 3 ticks and rebuilds every board's lines, then moves the animated title to its
 * next frame. A second task runs every 10 ticks and rebuilds the shared animation string, which
 * the lines substitute into their text. The constructor starts both tasks, so the fields must be
 * set before it ends.
 */
package com.privinex.hskywars.scoreboard;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.ArenaState;
import com.privinex.hskywars.arenas.ArenaType;
import com.privinex.hskywars.arenas.events.EventType;
import com.privinex.hskywars.arenas.events.MatchEvent;
import com.privinex.hskywars.arenas.team.Team;
import com.privinex.hskywars.custom.config.HConfiguration;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.WorldBorder;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class ScoreboardManager implements Listener {

	// Config keys and texts are stored encoded and decoded once when the class loads.
	private static final String[] STRINGS = new String[48];

	static {
		// Each slot is filled by one of three decoders. The two cipher-based decoders print the
		// stack trace and store null when they fail, so any later lookup using that slot gets
		// null.
		STRINGS[0] = decryptXor("", "");
		STRINGS[1] = decryptCipher("", "");
		STRINGS[2] = decryptDes("", "");
		STRINGS[3] = decryptXor("", "");
		STRINGS[4] = decryptCipher("", "");
		STRINGS[5] = decryptCipher("", "");
		STRINGS[6] = decryptDes("", "");
		STRINGS[7] = decryptDes("", "");
		STRINGS[8] = decryptCipher("", "");
		STRINGS[9] = decryptDes("", "");
		STRINGS[10] = decryptDes("", "");
		STRINGS[11] = decryptDes("", "");
		STRINGS[12] = decryptXor("", "");
		STRINGS[13] = decryptXor("", "");
		STRINGS[14] = decryptXor("", "");
		STRINGS[15] = decryptDes("", "");
		STRINGS[16] = decryptCipher("", "");
		STRINGS[17] = decryptXor("", "");
		STRINGS[18] = decryptCipher("", "");
		STRINGS[19] = decryptXor("", "");
		STRINGS[20] = decryptDes("", "");
		STRINGS[21] = decryptXor("", "");
		STRINGS[22] = decryptXor("", "");
		STRINGS[23] = decryptXor("", "");
		STRINGS[24] = decryptXor("", "");
		STRINGS[25] = decryptXor("", "");
		STRINGS[26] = decryptDes("", "");
		STRINGS[27] = decryptDes("", "");
		STRINGS[28] = decryptCipher("", "");
		STRINGS[29] = decryptCipher("", "");
		STRINGS[30] = decryptDes("", "");
		STRINGS[31] = decryptDes("", "");
		STRINGS[32] = decryptDes("", "");
		STRINGS[33] = decryptDes("", "");
		STRINGS[34] = decryptXor("", "");
		STRINGS[35] = decryptXor("", "");
		STRINGS[36] = decryptDes("", "");
		STRINGS[37] = decryptCipher("", "");
		STRINGS[38] = decryptCipher("", "");
		STRINGS[39] = decryptXor("", "");
		STRINGS[40] = decryptDes("", "");
		STRINGS[41] = decryptXor("", "");
		STRINGS[42] = decryptXor("", "");
		STRINGS[43] = decryptCipher("", "");
		STRINGS[44] = decryptCipher("", "");
		STRINGS[45] = decryptDes("", "");
		STRINGS[46] = decryptXor("", "");
		STRINGS[47] = decryptDes("", "");
	}

	/**
	 * Source of settings, per-language messages, text formatting, player data and the scheduler.
	 */
	private final HSkyWars plugin;

	/**
	 * Read only when a board is created and the title is not animated; when null, the player's
	 * language message is used instead.
	 */
	private String title;
	private boolean animatedTitle;

	/**
	 * Rewritten by the 10-tick task and placed into scoreboard lines through getAnimation.
	 */
	private String animation;
	/**
	 * Index into titleFrames, moved forward by updateTitle on every 3-tick run.
	 */
	int currentFrame = 0;

	/**
	 * Entries are added on join and removed on quit or kick; the redraw loops walk a copy of this
	 * map.
	 */
	private final HashMap<Player, ScoreboardUtil> scoreboards;
	private final List<String> titleFrames;

	public HashMap<Player, ScoreboardUtil> getScoreboards() {
		return scoreboards;
	}

	/**
	 * The fields are set before the two tasks start because both tasks read them. Title frames are
	 * loaded only when the animated flag is on and the checked list is not empty.
	 */
	public ScoreboardManager(HSkyWars plugin) {
		animation = STRINGS[0];
		this.plugin = plugin;
		scoreboards = new HashMap<>();
		titleFrames = new ArrayList<>();

		animatedTitle = plugin.getSettings().getBoolean(STRINGS[1]);

		if(animatedTitle && !plugin.getSettings().getStringList(STRINGS[2]).isEmpty()) {
			titleFrames.addAll(plugin.getSettings().getStringList(STRINGS[3]));
		}

		startAnimation();
		start();
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		// The title is set here only when not animated, since updateTitle overwrites an animated
		// title on every run. A title given through setTitle wins over the language message.
		ScoreboardUtil board = new ScoreboardUtil(player, STRINGS[12]);

		if(!animatedTitle) {
			if(title != null) {
				board.setTitle(plugin.text(player, title));
			} else {
				board.setTitle(plugin.text(player, plugin.getMessages(plugin.getGameManager().getData(player).getString(DataType.LANG)).getString(STRINGS[13])));
			}
		}

		// Another join by the same player object replaces the earlier board.
		scoreboards.put(player, board);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns one of three texts. If a border event has run, the remaining time is the setting
	 * minus the seconds since the event began. For example, a setting of 300, a game task of 500
	 * and initial seconds of 350 gives 300 - 150 = 150, shown with the border size cut to an int.
	 * If the event is still pending with at least one second left, a countdown is shown. Otherwise
	 * a default text is shown.
	 */
	private String getMatchState(Arena arena, HConfiguration config) {
		MatchEvent event = arena.getMatchEvent();
		if(event.getEventType().equals(EventType.BORDER) && event.executed()) {
			int time = plugin.getSettings().getInt(STRINGS[4]) - (arena.getArenaTask().getGameTask() - arena.getMatchEvent().getInitialSeconds());

			// Once the border time reaches zero or below, a fixed message replaces the countdown.
			if(time < 1) {
				return config.getString(STRINGS[5]);
			}

			WorldBorder worldBorder = Bukkit.getWorld(arena.getName()).getWorldBorder();
			return config.getString(STRINGS[6]).replace(STRINGS[7], plugin.getUtil().getFormatSeconds(time)).replace(STRINGS[8], String.valueOf((int) worldBorder.getSize()));
		}

		if(event.getSeconds() >= 1 && event.executed() == false) {
			return config.getString(STRINGS[10]).replace(STRINGS[11], plugin.getUtil().getSeconds(event.getSeconds(), false));
		}

		return config.getString(STRINGS[9]);
	}

	public void setAnimatedTitle(boolean animatedTitle) {
		this.animatedTitle = animatedTitle;
	}

	/**
	 * Frames wrap around to the start. With 3 frames the index goes 0, 1, 2, 0. The map is copied
	 * so it can change while the loop runs.
	 */
	private void updateTitle() {
		if(animatedTitle) {
			new HashMap<>(scoreboards).forEach((player, board) -> board.setTitle(plugin.text(player, titleFrames.get(currentFrame))));
			if(currentFrame == titleFrames.size() - 1) {
				currentFrame = 0;
			} else {
				currentFrame = currentFrame + 1;
			}
		}
	}

	public boolean isAnimatedTitle() {
		return animatedTitle;
	}

	public String getTitle() {
		return title;
	}

	public String getAnimation() {
		return animation;
	}

	/**
	 * Every 10 ticks, after a first 10-tick delay, appendValue is added to the string. When the
	 * string has three or more characters it is first reset to resetValue, so it grows and then
	 * restarts in a loop.
	 */
	private void startAnimation() {
		new BukkitRunnable() {

			private final String resetValue = decryptDes("", "");
			private final String appendValue = decryptDes("", "");

			@Override
			public void run() {
				if(animation.length() >= 3) {
					animation = resetValue;
				}
				animation = animation + appendValue;
			}
		}.runTaskTimer(plugin, 10L, 10L);
	}

	/**
	 * No arena gives the lobby lines. The waiting, full and starting states give the waiting
	 * lines, and any other state gives the in-game lines. A line holding a marker is swapped for
	 * its own message, or left out when its condition fails. updateTitle runs after all boards are
	 * redrawn, so the title moves at the same 3-tick rate.
	 */
	private void start() {
		plugin.getServer().getScheduler().runTaskTimer(plugin, () -> {
			new HashMap<>(scoreboards).forEach((player, board) -> {

				List<String> frame = new ArrayList<>();
				HData data = plugin.getGameManager().getData(player);
				HConfiguration config = plugin.getMessages(data.getString(DataType.LANG));

				// A null arena object means the player is not in an arena.
				if(data.getObject(DataType.ARENA) == null) {
					for (String lines : config.getStringList(STRINGS[14])) {
						frame.add(plugin.text(player, lines));
					}
				} else {
					Arena arena = (Arena) data.getObject(DataType.ARENA);

					if(arena.isArenaState(ArenaState.WAITTING) || arena.isArenaState(ArenaState.FULL) || arena.isArenaState(ArenaState.STARTING)) {
						for (String string : config.getStringList(STRINGS[15])) {
							if (string.contains(STRINGS[16])) {
								// Outside private rooms this line is left out, so the board is one
								// line shorter.
								if (arena.isPrivateRoom()) {
									frame.add(plugin.text(player, config.getString(STRINGS[17]).replace(STRINGS[18], arena.getOwner().getName()).replace(STRINGS[19], getAnimation()).replace(STRINGS[20], String.valueOf(arena.getMinPlayers() - arena.getPlayers().size()))));
								}
							} else if (string.contains(STRINGS[21])) {
								// All three messages get the minimum minus the current player
								// count. For example, a minimum of 4 with 2 players gives 2. With
								// 6 players and a minimum of 4 it gives -2.
								if (arena.getPlayers().size() < arena.getMinPlayers() && !arena.isArenaState(ArenaState.STARTING)) {
									frame.add(plugin.text(player, config.getString(STRINGS[22]).replace(STRINGS[23], getAnimation()).replace(STRINGS[24], String.valueOf(arena.getMinPlayers() - arena.getPlayers().size()))));
								} else if (arena.isLobby() && arena.getWaitting() != null) {
									frame.add(plugin.text(player, config.getString(STRINGS[25]).replace(STRINGS[26], getAnimation()).replace(STRINGS[27], String.valueOf(arena.getMinPlayers() - arena.getPlayers().size()))));
								} else {
									frame.add(plugin.text(player, config.getString(STRINGS[28]).replace(STRINGS[29], getAnimation()).replace(STRINGS[30], String.valueOf(arena.getMinPlayers() - arena.getPlayers().size()))));
								}
							} else {
								frame.add(plugin.text(player, string));
							}
						}
					} else {
						for (String string : config.getStringList(STRINGS[31])) {
							if(string.contains(STRINGS[32])) {
								// The end state shows a fixed line. With no event and no end
								// state, the line is left out.
								if(arena.isArenaState(ArenaState.END)) {
									frame.add(plugin.text(player, config.getString(STRINGS[33]).replace(STRINGS[34], getAnimation())));
								} else if(arena.getMatchEvent() != null) {
									MatchEvent event = arena.getMatchEvent();
									// The event name text is looked up by joining a key prefix
									// with the event type's enum name.
									frame.add(plugin.text(player, config.getString(STRINGS[35]).replace(STRINGS[36], getAnimation()).replace(STRINGS[37], config.getString(STRINGS[38] + event.getEventType().toString())).replace(STRINGS[39], getMatchState(arena, config))));
								}
							} else if (string.contains(STRINGS[40])) {
								if (arena.isArenaType(ArenaType.TEAM)) {
									int kills = 0;
									// A player with no team shows 0 kills.
									if (data.getObject(DataType.TEAM) != null) {
										kills = ((Team) data.getObject(DataType.TEAM)).getTeamKills();
									}
									frame.add(plugin.text(player, config.getString(STRINGS[41]).replace(STRINGS[42], getAnimation()).replace(STRINGS[43], String.valueOf(kills))));
								}
							} else if (string.contains(STRINGS[44])) {
								// Outside team arenas both team lines are left out.
								if (arena.isArenaType(ArenaType.TEAM)) {
									int teams_alive = arena.getAliveTeams().size();

									frame.add(plugin.text(player, config.getString(STRINGS[45]).replace(STRINGS[46], getAnimation()).replace(STRINGS[47], String.valueOf(teams_alive))));
								}
							} else {
								frame.add(plugin.text(player, string));
							}
						}
					}
				}

				// Replaces the whole board content with the built lines.
				board.setAll(frame);
			});

			updateTitle();
		}, 3L, 3L);
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		scoreboards.remove(player);
	}

	/**
	 * A kick also removes the board; removing a player who has no entry has no effect.
	 */
	@EventHandler
	public void onKick(PlayerKickEvent event) {
		Player player = event.getPlayer();
		scoreboards.remove(player);
	}

	/**
	 * Decodes the Base64 text as UTF-8, then XORs each character with the key, cycling through the
	 * key by modulo. For example, with a 3-character key the fifth character uses key index 1.
	 */
	private static String decryptXor(String text, String key) {
		String decoded = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : decoded.toCharArray()) {
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

	/**
	 * The key bytes are the digest of the key text. Any failure, such as a bad algorithm or bad
	 * padding, prints the stack trace and returns null.
	 */
	private static String decryptCipher(String text, String key) {
		try {
			SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String text, String key) {
		try {
			// Only the first 8 digest bytes are kept, because a DES key is 8 bytes long.
			SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
