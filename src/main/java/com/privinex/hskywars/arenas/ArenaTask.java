/*
 * Runs one arena's match lifecycle as a once-per-second repeating Bukkit task that drives a lobby
 * countdown, a caged pre-start countdown, the match clock and the post-match countdown. start
 * schedules the loop, and each tick branches on the arena state: generalTask counts down in the
 * waiting, starting, full and end states, while gameTask counts up during INGAME. When the lobby
 * countdown hits zero, players are caged at their spawns; when the cage countdown hits zero, votes
 * are applied, players are released and equipped, and the arena moves to INGAME. reset cancels the
 * scheduled loop and restores both counters, and the constructor calls it so a fresh instance
 * starts from the configured values.
 */
package com.privinex.hskywars.arenas;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.api.events.GameRestartEvent;
import com.privinex.hskywars.arenas.events.EventType;
import com.privinex.hskywars.arenas.events.MatchEvent;
import com.privinex.hskywars.arenas.team.Team;
import com.privinex.hskywars.custom.config.HConfiguration;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.balloons.Balloon;
import com.privinex.hskywars.options.balloons.BalloonLocation;
import com.privinex.hskywars.options.cages.HCData;
import com.privinex.hskywars.options.kits.Kit;
import com.privinex.hskywars.options.perks.Perk;
import com.privinex.hskywars.options.perks.PerkLevel;
import com.privinex.hskywars.options.perks.PerkType;
import com.privinex.hskywars.util.CenterMessage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ArenaTask {

	// Encoded strings, decoded once when the class is loaded.
	private static String[] strings;

	static {
		loadStrings();
	}

	private final HSkyWars plugin;

	private final Arena arena;
	private final Random random;

	private final Sound cooldownSound;
	private final Sound startSound;

	/**
	 * Second values on which countdown chat messages, titles and sounds are sent; the level bar is
	 * updated every second regardless.
	 */
	private final List<Integer> countdown;

	/**
	 * Seconds left in the current countdown; the same counter is reused for the lobby, cage and
	 * end countdowns and is reloaded from settings between phases.
	 */
	private int generalTask;
	/**
	 * Seconds elapsed since the arena entered INGAME, incremented once per tick of the loop.
	 */
	private int gameTask;

	/**
	 * Scheduler id of the running loop; 0 means nothing is scheduled, which reset relies on to
	 * skip cancelling.
	 */
	private int taskID = 0;

	private boolean started;

	public int getGeneralTask() {
		return generalTask;
	}

	/**
	 * Maps the health vote to a max-health value: the option at strings[9] gives 40, the one at
	 * strings[10] gives 10, and any other option gives the usual 20.
	 */
	private double getHealth() {
		String vote = arena.getHealthVote().get();
		if (vote.equalsIgnoreCase(strings[9])) {
			return 40.0;
		} else if (vote.equalsIgnoreCase(strings[10])) {
			return 10.0;
		}

		return 20.0;
	}

	/**
	 * Maps the time vote to a world time in ticks: 12000 or 18000 for the options at strings[11]
	 * and strings[12], otherwise 6000, which is noon on the standard 24000-tick day.
	 */
	public long getTime() {
		String vote = arena.getTimeVote().get();
		if (vote.equalsIgnoreCase(strings[11])) {
			return 12000L;
		} else if (vote.equalsIgnoreCase(strings[12])) {
			return 18000L;
		}

		return 6000L;
	}

	/**
	 * Overwrites taskID without cancelling any earlier loop, so reset is what cancels a previous
	 * run before this is called again.
	 */
	public void start() {
		started = true;
		// Runs on the main thread after a 20-tick delay and then every 20 ticks, so each pass is
		// one second and every counter below is in seconds.
		taskID = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
			if (arena.isArenaState(ArenaState.WAITTING) || arena.isArenaState(ArenaState.STARTING) || arena.isArenaState(ArenaState.FULL)) {
				// Counts down once per second for all three pre-game states, so joining or filling
				// the arena does not restart the counter.
				generalTask--;
				// Lobby phase: active while the arena is still flagged as a lobby and has a
				// waiting area; otherwise the cage countdown branch below runs.
				if (arena.isLobby() && arena.getWaitting() != null) {
					// Announces only on listed seconds; for example, with a list of 10, 5 and 1,
					// nothing is sent at 9 or 2.
					if (countdown.contains(generalTask)) {
						arena.getCached().forEach((player) -> {
							HData data = plugin.getGameManager().getData(player);
							HConfiguration messages = plugin.getMessages(data.getString(DataType.LANG));
							player.sendMessage(plugin.text(player, 
									messages.getString(strings[53])
									.replace(strings[54], plugin.getUtil().getSeconds(generalTask))
									.replace(strings[55], plugin.getUtil().formatted(generalTask, data.getString(DataType.LANG)))));
							plugin.getNmsInterface().sendTitle(player, plugin.text(player, messages.getString(strings[56])),plugin.text(player, messages.getString(strings[57])), 0, 20, 20);
							if (cooldownSound != null) {
								player.playSound(player.getLocation(), cooldownSound, 1, 1);
							}
						});
					}
					
					// Shows the remaining seconds in each player's experience level bar.
					arena.getPlayers().forEach((p) -> p.setLevel(generalTask));
					// Placement runs once, since generalTask is reloaded and the lobby flag
					// cleared at the end of this block.
					if (generalTask < 1) {
						for (Player player : arena.getPlayers()) {
							HData data = plugin.getGameManager().getData(player);

							// Solo and ranked players each claim an unused arena spawn, while team
							// players share their team's spawn set.
							Location spawn = null;
							if (!arena.isArenaType(ArenaType.TEAM)) {
								// Marking the spawn used before pasting the cage keeps the next
								// player in this loop from getting the same spawn.
								spawn = arena.getUsableSpawn().setUsed(true).getLocation();
								data.setObject(DataType.ARENA_SPAWN, spawn);
								HCData cageData = plugin.getCagesManager().getCage(data.getString(DataType.CAGE)).paste(spawn.clone());
								// The pasted cage data is stored per player so the later removal
								// can undo exactly this paste.
								arena.getCages().put(player.getUniqueId(), cageData);

								if (data.getString(DataType.BALLOON) != null && plugin.getBalloonManager().getBalloon(data.getString(DataType.BALLOON)) != null) {
									plugin.getBalloonManager().spawn(player, new BalloonLocation(spawn.clone()).getLocation(), plugin.getBalloonManager().getBalloon(data.getString(DataType.BALLOON)));
								}
							} else {
								// Players who did not pick a team are put in a random one here,
								// before the team is read back from their data.
								if (data.getObject(DataType.TEAM) == null) {
									Team team = arena.getRandomTeam();
									data.setObject(DataType.TEAM, team);
									team.getPlayers().add(player);
								}

								Team team = (Team) data.getObject(DataType.TEAM);

								// Rebuilds the team's cached roster from its current players so
								// the cache matches who actually entered the match.
								team.getCached().clear(); // Used for arena cache Players.
          team.getPlayers().forEach((pl) -> team.getCached().add(pl));
          spawn = team.getSpawnUsable(player).clone();                

								// Only the first team member with a valid balloon spawns one;
								// setBalloon then blocks the rest of the team from spawning
								// another.
								if (team.getBalloon() == null && data.getString(DataType.BALLOON) != null && plugin.getBalloonManager().getBalloon(data.getString(DataType.BALLOON)) != null) {
									Balloon balloon = plugin.getBalloonManager().getBalloon(data.getString(DataType.BALLOON));
									plugin.getBalloonManager().spawn(player, new BalloonLocation(spawn.clone()).getLocation(), balloon);
									team.setBalloon(balloon);
								}

								data.setObject(DataType.ARENA_SPAWN, spawn);
								HCData cageData = plugin.getCagesManager().getCage(data.getString(DataType.CAGE)).paste(spawn.clone());
								arena.getCages().put(player.getUniqueId(), cageData);
								// Team players also lose the lobby item at key strings[14], which
								// solo players keep.
								plugin.getItemManager().getDefaultItems().get(strings[14]).remove(player);
							}

							// Adding 0.5 on x and z centres the player on the spawn block, and 0.5
							// on y lifts them off the cage floor.
							player.teleport(spawn.clone().add(0.5, 0.5, 0.5));
							player.setGameMode(GameMode.ADVENTURE);
							player.closeInventory();
							player.updateInventory();
						}

						// Reloads the counter for the cage countdown; the next tick then takes the
						// else branch because setLobby(false) follows.
						generalTask = plugin.getSettings().getInt(strings[15]);
						arena.setLobby(false);
						// Frees the waiting area in the lobby manager now that every player has
						// left it for a spawn.
						plugin.getArenaManager().getArenaLobby().clear(arena.getWaitting());
					}
				} else {
					// Cage countdown: same announce rule as the lobby, but the title and subtitle
					// also carry the seconds and formatted time placeholders.
					if (countdown.contains(generalTask)) {
						arena.getCached().forEach((player) -> {
							HData data = plugin.getGameManager().getData(player);
							HConfiguration messages = plugin.getMessages(data.getString(DataType.LANG));
							player.sendMessage(plugin.text(player, 
									messages.getString(strings[44])
									.replace(strings[45], plugin.getUtil().getSeconds(generalTask))
									.replace(strings[46], plugin.getUtil().formatted(generalTask, data.getString(DataType.LANG)))));
							plugin.getNmsInterface().sendTitle(player,
									plugin.text(player, messages
											.getString(strings[47])
											.replace(strings[48], plugin.getUtil().getSeconds(generalTask))
											.replace(strings[49], plugin.getUtil().formatted(generalTask, data.getString(DataType.LANG)))),
									plugin.text(player, messages
											.getString(strings[50])
											.replace(strings[51], plugin.getUtil().getSeconds(generalTask))
											.replace(strings[52], plugin.getUtil().formatted(generalTask, data.getString(DataType.LANG)))), 0, 20, 20);

							if (cooldownSound != null) {
								player.playSound(player.getLocation(), cooldownSound, 1, 1);
							}
						});
					}

					arena.getPlayers().forEach((p) -> p.setLevel(generalTask));
					if (generalTask < 1) {
						// Fixes the result of every vote first, because health, time, the summary
						// messages and the match event all read the chosen values below.
						arena.getHealthVote().set();
						arena.getChestVotes().set();
						arena.getTimeVote().set();
						arena.getProjectileVote().set();
						arena.getEventVote().set();

						for (Player player : arena.getPlayers()) {
							HData data = plugin.getGameManager().getData(player);
							// Relies on ARENA_SPAWN stored during the lobby phase; the clone keeps
							// the stored location from being changed by the yaw and pitch edits.
							Location spawn = ((Location) data.getObject(DataType.ARENA_SPAWN)).clone();
							plugin.getCagesManager().getCage(data.getString(DataType.CAGE)).remove(spawn.clone(), plugin.getCages().getBoolean(strings[16]), arena.getCages().get(player.getUniqueId()));
							// Copies the player's current facing onto the spawn so the release
							// teleport does not turn them.
							spawn.setYaw(player.getLocation().getYaw());
							spawn.setPitch(player.getLocation().getPitch());

							// Private rooms skip every stat and reward change; other arenas add
							// one game played to the counter for their mode.
							if (!arena.isPrivateRoom()) {
								if (arena.isArenaType(ArenaType.TEAM)) {
									data.addInteger(DataType.TEAM_PLAYED, 1);
								} else if (arena.isArenaType(ArenaType.RANKED)) {
									data.addInteger(DataType.RANKED_PLAYED, 1);
									data.addInteger(DataType.ELO, plugin.getRanks().getInt(strings[17]));
								} else {
									data.addInteger(DataType.SOLO_PLAYED, 1);
								}

								// Points are the configured amount times the player's multiplier,
								// so a setting of 5 with a multiplier of 2 adds 10.
								data.addInteger(DataType.POINTS, plugin.getSettings().getInt(strings[18]) * plugin.getUtil().getPointsMultiplier(player));
								data.addDouble(DataType.EXPERIENCE, plugin.getSettings().getDouble(strings[19]));
							}

							player.teleport(spawn.clone().add(0.5, 0.2, 0.5));
							player.setGameMode(GameMode.SURVIVAL);
							player.closeInventory();
							// Max health must be set before health, since setHealth is then given
							// the new maximum, such as 40 after the double-health vote.
							player.setMaxHealth(getHealth());
							player.setHealth(player.getMaxHealth());
							player.setFoodLevel(20);
							player.setSaturation(0F);
							player.setAllowFlight(false);
							player.setFlying(false);
							player.setExp(0F);
							player.setFireTicks(0);
							player.getEnderChest().clear();

							player.getInventory().clear();
							player.getInventory().setHeldItemSlot(0);

							// Starts the played-time clock at the moment of release rather than
							// while the player was waiting.
							data.startTimePlayed();

							if (data.getString(DataType.KIT) != null && plugin.getKitsManager().getKits().containsKey(data.getString(DataType.KIT))) {
								Kit kit = plugin.getKitsManager().getKit(data.getString(DataType.KIT));
								// A selected kit is given only when it lists this arena's type, so
								// a kit limited to solo is skipped in team games.
								if (kit.getArenaTypes().contains(arena.getArenaType())) {
									kit.build(player);
								}
							}

							HConfiguration messages = plugin.getMessages(data.getString(DataType.LANG));
							// Lines holding the token at strings[21] expand into one line per
							// vote; every other line of the list is sent centred as written.
							for (String message : messages.getStringList(strings[20])) {
								if (message.contains(strings[21])) {
									boolean noVotesChest = true;
									// A vote line is shown when the chosen option differs from the
									// default or has at least one vote, so an unvoted default
									// stays hidden.
									if (!arena.getChestVotes().get().equalsIgnoreCase(arena.getChestVotes().getDefaultVote()) || arena.getChestVotes().getVotes().get(arena.getChestVotes().get()) >= 1) {
										player.sendMessage(CenterMessage.getCenteredMessage(plugin.text(player,
												plugin.getMessages(data.getString(DataType.LANG))
												.getString(strings[22])
												.replace(strings[23], arena.getChestVotes().get())
												.replace(strings[24], String.valueOf(arena.getChestVotes().getVotes().get(arena.getChestVotes().get()))))));
										noVotesChest = false;
									}
									if (!arena.getTimeVote().get().equalsIgnoreCase(arena.getTimeVote().getDefaultVote()) || arena.getTimeVote().getVotes().get(arena.getTimeVote().get()) >= 1) {
										player.sendMessage(CenterMessage.getCenteredMessage(plugin.text(player,
												plugin.getMessages(data.getString(DataType.LANG))
												.getString(strings[25])
												.replace(strings[26], messages.getString(String.valueOf(strings[27] + arena.getTimeVote().get().toUpperCase())))
												.replace(strings[28], String.valueOf(arena.getTimeVote().getVotes().get(arena.getTimeVote().get()))))));
										noVotesChest = false;
									}
									if (!arena.getHealthVote().get().equalsIgnoreCase(arena.getHealthVote().getDefaultVote()) || arena.getHealthVote().getVotes().get(arena.getHealthVote().get()) >= 1) {
										player.sendMessage(CenterMessage.getCenteredMessage(plugin.text(player,
												plugin.getMessages(data.getString(DataType.LANG))
												.getString(strings[29])
												.replace(strings[30], messages.getString(String.valueOf(strings[31] + arena.getHealthVote().get().toUpperCase())))
												.replace(strings[32], String.valueOf(arena.getHealthVote().getVotes().get(arena.getHealthVote().get()))))));
										noVotesChest = false;
									}
									if (!arena.getProjectileVote().get().equalsIgnoreCase(arena.getProjectileVote().getDefaultVote()) || arena.getProjectileVote().getVotes().get(arena.getProjectileVote().get()) >= 1) {
										player.sendMessage(CenterMessage.getCenteredMessage(plugin.text(player,
												plugin.getMessages(data.getString(DataType.LANG))
												.getString(strings[33])
												.replace(strings[34], messages.getString(String.valueOf(strings[35] + arena.getProjectileVote().get().toUpperCase())))
												.replace(strings[36], String.valueOf(arena.getProjectileVote().getVotes().get(arena.getProjectileVote().get()))))));
										noVotesChest = false;
									}
									if (!arena.getEventVote().get().equalsIgnoreCase(arena.getEventVote().getDefaultVote()) || arena.getEventVote().getVotes().get(arena.getEventVote().get()) >= 1) {
										player.sendMessage(CenterMessage.getCenteredMessage(plugin.text(player,
												plugin.getMessages(data.getString(DataType.LANG))
												.getString(strings[37])
												.replace(strings[38], messages.getString(String.valueOf(strings[39] + arena.getEventVote().get().toUpperCase())))
												.replace(strings[40], String.valueOf(arena.getEventVote().getVotes().get(arena.getEventVote().get()))))));
										noVotesChest = false;
									}

									// Sent only when none of the five vote lines was shown.
									if (noVotesChest) {
										player.sendMessage(CenterMessage.getCenteredMessage(plugin.text(player, plugin.getMessages(data.getString(DataType.LANG)).getString(strings[41]))));
									}
								} else {
									player.sendMessage(CenterMessage.getCenteredMessage(plugin.text(player, message)));
								}
							}

							if (startSound != null) {
								player.playSound(player.getLocation(), startSound, 1F, 1F);
							}

							// Recomputed inside the loop, once for each player released.
							arena.setMostWanted(plugin.getGameManager().getMostWanted(arena));
							plugin.getNmsInterface().sendTitle(player,
									plugin.text(player, plugin.getMessages(data.getString(DataType.LANG)).getString(strings[42])),
									getSubtitleStart(data), 0, 40, 20);

							plugin.getNmsInterface().sendActionBar(player, strings[43]);

							// Resistance is rolled once per player at release, using the level
							// recorded in their purchased perks for this perk type.
							if (plugin.getPerkManager().hasPerk(player, PerkType.RESISTANCE_BOOST)) {
								Perk perk = plugin.getPerkManager().getPerk(data.getString(DataType.PERK));
								if (perk.getArenaTypes().contains(arena.getArenaType())) {
									PerkLevel level = perk.getLevel(Integer.parseInt(data.getHasMap(DataType.PURCHASED_PERKS).get(PerkType.RESISTANCE_BOOST.name())));
									// A level with 25 percent gives the effect on a quarter of
									// starts; the duration is seconds times 20 ticks, and
									// amplifier 1 is level II.
									if ((Math.random() * 100D) < level.getPercent()) {
										player.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, level.getSeconds() * 20, 1));
									}
								}
							}
						}

						// Saves each cached player's nametag now and updates it 5 ticks later,
						// after the teleports and inventory changes.
						arena.getCached().forEach((p) -> {
							plugin.getNametagAPI().save(p);
							plugin.getServer().getScheduler().runTaskLater(plugin, () -> plugin.getNametagAPI().update(p), 5L);
						});

						// Sets the clock of the world named after the arena to the voted time.
						Bukkit.getWorld(arena.getName()).setTime(getTime());

						// The arena gets a clone of the registered event, so changes made while it
						// runs do not alter the shared instance.
						MatchEvent matchEvent = getMatchEvent();
						arena.setMatchEvent(matchEvent != null ? matchEvent.clone() : null);
						if (arena.getMatchEvent() != null) {
							arena.getMatchEvent().execute(arena);
						}

						// Set last, so the next tick runs the INGAME branch and gameTask starts
						// counting.
						arena.setArenaState(ArenaState.INGAME);
					}
				}
			} else if (arena.isArenaState(ArenaState.INGAME)) {
				gameTask++;
			} else if (arena.isArenaState(ArenaState.END)) {
				// Post-match countdown, reloaded elsewhere through setGeneralTask or reset.
				generalTask--;        
				if (generalTask < 1) {
					// Fires on each second that the counter is below 1 while the arena is still in
					// END; listeners are expected to move the arena on.
					plugin.getServer().getPluginManager().callEvent(new GameRestartEvent(arena));
				}
			}
		}, 20L, 20L);
	}

	public int getGameTask() {
		return gameTask;
	}

	/**
	 * Converts the event vote to an EventType by upper-casing it, which throws for a name with no
	 * matching constant, and returns the registered event or null when none is registered for that
	 * type.
	 */
	private MatchEvent getMatchEvent() {
		String s = arena.getEventVote().get();
		return plugin.getEventsManager().getArenaEvents().containsKey(EventType.valueOf(s.toUpperCase())) ? plugin.getEventsManager().getArenaEvents().get(EventType.valueOf(s.toUpperCase())) : null;
	}

	/**
	 * Restores the lobby countdown from the setting at strings[13], zeroes the match clock and
	 * cancels the loop only if one was scheduled.
	 */
	public void reset() {
		generalTask = plugin.getSettings().getInt(strings[13]);
		gameTask = 0;
		if (taskID != 0) {
			plugin.getServer().getScheduler().cancelTask(this.taskID);
		}
		started = false;
		taskID = 0;
	}

	/**
	 * Reads the countdown list and both sounds once; a sound name that fails the sound check
	 * leaves its field null, and the loop then plays nothing.
	 */
	public ArenaTask(HSkyWars plugin, Arena arena) {
		this.plugin = plugin;
		this.arena = arena;
		this.countdown = plugin.getSettings().getIntList(strings[0]);

		if (plugin.getNmsInterface().isSound(plugin.getSettings().getString(strings[1]))) {
			this.cooldownSound = Sound.valueOf(plugin.getSettings().getString(strings[2]).toUpperCase());
		} else {
			this.cooldownSound = null;
		}

		if (plugin.getNmsInterface().isSound(plugin.getSettings().getString(strings[3]))) {
			this.startSound = Sound.valueOf(plugin.getSettings().getString(strings[4]).toUpperCase());
		} else {
			this.startSound = null;
		}

		this.random = new Random();
		// Initialises the counters through reset; taskID is still 0 here, so no cancel is
		// attempted.
		reset();
	}

	public void setGeneralTask(int generalTask) {
		this.generalTask = generalTask;
	}

	/**
	 * Picks the start subtitle message by appending a mode suffix for ranked, team or any other
	 * type to the key prefix at strings[8].
	 */
	private String getSubtitleStart(HData data) {
		String mode;

		switch (arena.getArenaType()) {
		case RANKED:
			mode = strings[5];
			break;
		case TEAM:
			mode = strings[6];
			break;
		default:
			mode = strings[7];
			break;
		}

		// Returns the raw message text, which is not passed through plugin.text as the title line
		// is.
		return plugin.getMessages(data.getString(DataType.LANG)).getString(strings[8] + mode);
	}

	public boolean isStarted() {
		return started;
	}

	public int getTaskID() {
		return taskID;
	}

	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}

	/**
	 * Fills all 58 table entries once, each with one of three decoders; a decoder that fails
	 * leaves null in its slot.
	 */
	private static void loadStrings() {
		strings = new String[58];
		strings[0] = xorDecode("", "");
		strings[1] = xorDecode("", "");
		strings[2] = desDecode("", "");
		strings[3] = desDecode("", "");
		strings[4] = cipherDecode("", "");
		strings[5] = cipherDecode("", "");
		strings[6] = cipherDecode("", "");
		strings[7] = desDecode("", "");
		strings[8] = cipherDecode("", "");
		strings[9] = cipherDecode("", "");
		strings[10] = cipherDecode("", "");
		strings[11] = desDecode("", "");
		strings[12] = cipherDecode("", "");
		strings[13] = cipherDecode("", "");
		strings[14] = cipherDecode("", "");
		strings[15] = desDecode("", "");
		strings[16] = xorDecode("", "");
		strings[17] = desDecode("", "");
		strings[18] = xorDecode("", "");
		strings[19] = desDecode("", "");
		strings[20] = cipherDecode("", "");
		strings[21] = xorDecode("", "");
		strings[22] = xorDecode("", "");
		strings[23] = cipherDecode("", "");
		strings[24] = cipherDecode("", "");
		strings[25] = cipherDecode("", "");
		strings[26] = xorDecode("", "");
		strings[27] = cipherDecode("", "");
		strings[28] = desDecode("", "");
		strings[29] = cipherDecode("", "");
		strings[30] = cipherDecode("", "");
		strings[31] = xorDecode("", "");
		strings[32] = xorDecode("", "");
		strings[33] = xorDecode("", "");
		strings[34] = desDecode("", "");
		strings[35] = xorDecode("", "");
		strings[36] = xorDecode("", "");
		strings[37] = xorDecode("", "");
		strings[38] = xorDecode("", "");
		strings[39] = xorDecode("", "");
		strings[40] = desDecode("", "");
		strings[41] = desDecode("", "");
		strings[42] = desDecode("", "");
		strings[43] = cipherDecode("", "");
		strings[44] = desDecode("", "");
		strings[45] = cipherDecode("", "");
		strings[46] = cipherDecode("", "");
		strings[47] = cipherDecode("", "");
		strings[48] = desDecode("", "");
		strings[49] = xorDecode("", "");
		strings[50] = xorDecode("", "");
		strings[51] = xorDecode("", "");
		strings[52] = cipherDecode("", "");
		strings[53] = desDecode("", "");
		strings[54] = desDecode("", "");
		strings[55] = desDecode("", "");
		strings[56] = desDecode("", "");
		strings[57] = desDecode("", "");
	}

	/**
	 * Hashes the key, keeps the first 8 bytes of the digest as a DES key, Base64-decodes the data,
	 * decrypts it and reads the bytes as UTF-8; any exception is printed and null is returned.
	 */
	private static String desDecode(String data, String key) {
		try {
			SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same steps as desDecode, except that the full digest is the key, with the algorithm given by
	 * the string passed to the key spec and cipher factory.
	 */
	private static String cipherDecode(String data, String key) {
		try {
			SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Base64-decodes the data to UTF-8 text, then XORs each character with the key character at
	 * the same position, wrapping around the key, so a 3-character key is reused on the 4th, 7th
	 * and later characters.
	 */
	private static String xorDecode(String data, String key) {
		String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : decoded.toCharArray()) {
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

}
