/*
 * Models one SkyWars match room: it loads its layout from a YAML configuration, takes players in
 * and out, places them at spawns with cages and balloons, drives the lobby countdown through
 * ArenaTask, decides winners, and rebuilds the world for the next round. The expected order is
 * constructor, then load(), which creates every collection and the votes and sets WAITTING;
 * addPlayer and removePlayer then move the state between WAITTING, STARTING, FULL, INGAME and END;
 * restart() returns it to WAITTING. Per-player state is kept in HData (current arena, team, spawn,
 * cage, language), while the arena itself holds player lists, pasted cages keyed by UUID, teams
 * keyed by spawn position, and the vote objects. All literal keys and message paths come from a
 * static string table filled once when the class is initialised.
 */
package com.privinex.hskywars.arenas;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.api.events.GameJoinEvent;
import com.privinex.hskywars.api.events.GameLeaveEvent;
import com.privinex.hskywars.api.events.GameSoloWinEvent;
import com.privinex.hskywars.api.events.GameTeamWinEvent;
import com.privinex.hskywars.arenas.chests.ChestGame;
import com.privinex.hskywars.arenas.events.MatchEvent;
import com.privinex.hskywars.arenas.team.Team;
import com.privinex.hskywars.custom.config.HConfiguration;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.listeners.SpectatorListener;
import com.privinex.hskywars.options.balloons.Balloon;
import com.privinex.hskywars.options.balloons.BalloonLocation;
import com.privinex.hskywars.options.cages.HCData;
import com.privinex.hskywars.options.kits.Kit;
import com.cryptomorin.xseries.XMaterial;
import com.privinex.spigot.party.Party;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Arena {

    /**
     * Filled once by initStringTable in the static initialiser; every configuration path, message
     * key and separator in this class is read from it by index, so an index change here shifts
     * what every caller reads.
     */
    private static String[] stringTable;
    /**
     * Index table whose entries are set in initIntTable; most slots hold their own index, except
     * slots 0 to 10 (for example slot 2 holds 0, slot 3 holds 1, slot 1 holds 2), so expressions
     * such as intTable[3] != 0 evaluate to true and intTable[2] != 0 to false.
     */
    private static int[] intTable;

    private final HSkyWars plugin;
    @Getter
    private final String name;
    @Getter
    private final String gameID;

    /**
     * Player count at which addPlayer moves the room to STARTING; load() overwrites the default of
     * 8 with the configured value.
     */
    @Getter @Setter
    private int minPlayers = 8;
    /**
     * Capacity; load() sets it to the number of spawns, or spawns times team size for TEAM arenas,
     * e.g. 8 spawns with teamSize 2 gives 16.
     */
    @Getter @Setter
    private int maxPlayers;
    /**
     * Players per team, read only for TEAM arenas; also the cap getRandomTeam uses when the team
     * balancer is off.
     */
    @Getter @Setter
    private int teamSize = 2;
    @Getter @Setter
    private ArenaType arenaType = ArenaType.SOLO;
    /**
     * Scheduler id of the repeating action-bar task started in addPlayer; 0 means no task is
     * running, which the task itself restores when it cancels.
     */
    @Getter @Setter
    private int waitingTask;
    @Getter @Setter
    private ArenaState arenaState;
    /**
     * Only set by the private-room constructor; a non-null owner makes isPrivateRoom true.
     */
    @Getter
    private Player owner;
    /**
     * Everyone attached to the room who receives broadcasts, sounds and mutual visibility;
     * players, by contrast, are the ones counted toward min and max sizes and toward checkWin.
     */
    @Getter
    private List<Player> cached;
    @Getter
    private List<Player> players, spectators;
    /**
     * Cages pasted for each player, kept so removePlayer can hand the same HCData back to the cage
     * manager and restart can cancel their tasks.
     */
    @Getter
    private HashMap<UUID, HCData> cages;
    @Getter
    private HashMap<Player, Long> invulnerable;
    @Getter
    private HashMap<Player, List<Entity>> mobFriends;
    @Getter
    private HashMap<Player, HashMap<String, ItemStack[]>> lastInventory;
    @Getter
    private List<ArenaSpawn> spawnpoints;
    /**
     * Teams keyed by spawn position; restart looks the spawn back up with team.getIdentifier() as
     * a list index, so positions must match list indexes.
     */
    @Getter
    private HashMap<Integer, Team> arenaTeams;
    /**
     * The explicit isStarted, setLobby, setVotes and setKits methods below take the place of the
     * generated ones for those names.
     */
    @Getter @Setter
    private boolean kits = true, votes = true, started = false, whitelist = true, lobby = false;
    /**
     * spectator is always set by load(); waitting is only set when lobby mode is on, a waiting
     * location is configured and the arena manager has a lobby structure to paste.
     */
    @Getter @Setter
    private Location spectator, waitting;
    /**
     * Loaded by loadSounds; each may stay null when its setting is not a recognised sound, and
     * every playback site checks for null first.
     */
    private Sound quitSound, joinSound, cancelStartSound;
    @Getter @Setter
    private MatchEvent matchEvent;
    @Getter
    private ArenaTask arenaTask;
    /**
     * Each vote is rebuilt in load() with its option list and is reset in restart().
     */
    @Getter
    private ArenaVote chestVotes, projectileVote, healthVote, timeVote, eventVote;
    @Getter
    private HashMap<Location, ChestGame> arenaChests;
    @Getter
    private List<Location> placedChest;
    @Getter
    private List<String> whitelisted, banned;
    /**
     * Created in load(); used by getRandomTeam when it draws from its candidate list.
     */
    private Random random;
    /**
     * Recomputed through the game manager whenever the current holder leaves an INGAME match.
     */
    @Getter @Setter
    private Player mostWanted;
    /**
     * Null for an arena built with the first constructor until save() creates or loads its file.
     */
    @Getter
    private FileConfiguration config;

    /**
     * Builds an arena that is not yet backed by a file: it stays in LOADING, its votes take
     * defaults from the chest manager and the plugin settings, and its collections are only
     * created by a later load().
     */
    public Arena(final HSkyWars plugin, final String name) {
        this.name = name;
        this.plugin = plugin;
        this.spawnpoints = new ArrayList<>();
        this.players = new ArrayList<>();
        this.arenaState = ArenaState.LOADING;
        this.chestVotes = new ArenaVote(this, Arena.stringTable[Arena.intTable[0]], this.plugin.getChestManager().getDefaultChest().getName());
        this.timeVote = new ArenaVote(this, Arena.stringTable[Arena.intTable[10]], this.plugin.getSettings().getString(Arena.stringTable[Arena.intTable[4]]));
        this.healthVote = new ArenaVote(this, Arena.stringTable[11], this.plugin.getSettings().getString(Arena.stringTable[12]));
        this.projectileVote = new ArenaVote(this, Arena.stringTable[13], this.plugin.getSettings().getString(Arena.stringTable[14]));
        this.eventVote = new ArenaVote(this, Arena.stringTable[15], this.plugin.getSettings().getString(Arena.stringTable[16]));
        // The game id is a prefix from the string table, one of two strings chosen by whether
        // fewer than 10 arenas exist, then the current arena count; e.g. with 3 arenas the count
        // part is 3 and the first alternative is used.
        final StringBuilder builder = new StringBuilder().append(Arena.stringTable[17]);
        String s;
        if (Arena.isLess(this.plugin.getArenaManager().getArenas().size(), Arena.intTable[4])) {
            s = Arena.stringTable[18];
        } else {
            s = Arena.stringTable[19];
        }
        this.gameID = String.valueOf(builder.append(s).append(this.plugin.getArenaManager().getArenas().size()));
        this.loadSounds();
    }

    /**
     * Builds an arena from an existing configuration; load() must be called afterwards to read it.
     */
    public Arena(final HSkyWars plugin, final String name, final FileConfiguration config) {
        this.name = name;
        this.plugin = plugin;
        this.config = config;
        final StringBuilder builder = new StringBuilder().append(Arena.stringTable[Arena.intTable[2]]);
        String s;
        // Here the count is taken as size + 1 on both the comparison and the appended number, e.g.
        // with 9 arenas the value 10 is not below 10, so the second alternative is used and 10 is
        // appended.
        if (Arena.isLess(this.plugin.getArenaManager().getArenas().size() + Arena.intTable[3], Arena.intTable[4])) {
            s = Arena.stringTable[Arena.intTable[3]];
        } else {
            s = Arena.stringTable[Arena.intTable[1]];
        }
        this.gameID = String.valueOf(builder.append(s).append(this.plugin.getArenaManager().getArenas().size() + 1));
        this.loadSounds();
    }

    /**
     * Builds a private room from a template arena: it shares the template's configuration and
     * records the owner, which makes isPrivateRoom true.
     */
    public Arena(final HSkyWars plugin, final Player owner, final Arena arena) {
        this.plugin = plugin;
        this.config = arena.getConfig();
        this.owner = owner;
        // The room name is the template name plus the current room count, e.g. template Sky with 2
        // rooms already open gives Sky2; restart later uses this name as the world name.
        this.name = String.valueOf(new StringBuilder().append(arena.getName()).append(this.plugin.getRoomManager().getRooms().size()));
        this.plugin.getUtil().console(String.valueOf(new StringBuilder().append(Arena.stringTable[Arena.intTable[5]]).append(this.name).append(Arena.stringTable[Arena.intTable[6]])));
        final StringBuilder builder = new StringBuilder().append(Arena.stringTable[Arena.intTable[7]]);
        String s;
        // Same two-way choice as the other constructors, but counted over rooms instead of arenas.
        if (Arena.isLess(this.plugin.getRoomManager().getRooms().size(), Arena.intTable[4])) {
            s = Arena.stringTable[Arena.intTable[8]];
        } else {
            s = Arena.stringTable[Arena.intTable[9]];
        }
        // gameID is computed from the room count read before this room is added to the room
        // manager.
        this.gameID = String.valueOf(builder.append(s).append(this.plugin.getRoomManager().getRooms().size()));
        this.loadSounds();
    }

    public boolean isStarted() {
        return this.started;
    }

    /**
     * Throws if arenaState is null, which does not occur after any constructor or load() since
     * each sets it.
     */
    public boolean isArenaState(final ArenaState arenaState) {
        return this.arenaState.equals(arenaState);
    }

    public boolean isArenaType(final ArenaType arenaType) {
        return this.arenaType.equals(arenaType);
    }

    /**
     * Because intTable[3] is 1 and intTable[2] is 0, this returns true exactly when an owner was
     * given.
     */
    public boolean isPrivateRoom() {
        return Arena.isNotNull(this.owner) ? Arena.intTable[3] != 0 : Arena.intTable[2] != 0;
    }

    /**
     * Writes the arena's editable settings to its YAML file and returns the arena for chaining; it
     * does not touch the player lists or the running match.
     */
    public Arena save() {
        // An arena built with the first constructor has no configuration yet, so one is created
        // from a file in a data-folder subdirectory named after the arena.
        if (Arena.isNull(this.config)) {
            final File file = new File(this.plugin.getDataFolder(), String.valueOf(new StringBuilder().append(Arena.stringTable[82]).append(File.separator).append(this.name).append(Arena.stringTable[83])));
            // The file is created empty when missing; a failed creation only prints the stack
            // trace, and loading then proceeds with whatever file exists.
            if (Arena.isZero(file.exists() ? 1 : 0)) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.config = YamlConfiguration.loadConfiguration(file);
        }
        this.config.set(Arena.stringTable[84], this.minPlayers);
        this.config.set(Arena.stringTable[85], this.arenaType.toString());
        // For TEAM arenas a team size below 2 (intTable[1]) records a SOLO type value under a
        // separate key instead of the size; sizes of 2 or more are stored.
        if (this.arenaType.equals(ArenaType.TEAM)) {
            if (Arena.isLess(this.teamSize, Arena.intTable[1])) {
                this.config.set(Arena.stringTable[86], ArenaType.SOLO.toString());
            }
            else this.config.set(Arena.stringTable[87], this.teamSize);
        }
        this.config.set(Arena.stringTable[88], this.lobby);
        this.config.set(Arena.stringTable[89], this.votes);
        this.config.set(Arena.stringTable[90], this.kits);
        // The spectator location is written unconditionally through the location-to-string helper,
        // whereas the waiting location below is only written when set.
        this.config.set(Arena.stringTable[91], this.plugin.getUtil().getStringFormLocation(this.spectator));
        if (Arena.isNotNull(this.waitting)) {
            this.config.set(Arena.stringTable[92], this.plugin.getUtil().getStringFormLocation(this.waitting));
        }
        // Each spawn is serialised as its position, then a separator, then the location string;
        // load() reads the position back from the first split part and the location from the
        // second.
        final List<String> list = new ArrayList<String>();
        this.spawnpoints.forEach(arenaSpawn -> list.add(String.valueOf(new StringBuilder().append(arenaSpawn.getPosition()).append(Arena.stringTable[101]).append(this.plugin.getUtil().getStringFormLocation(arenaSpawn.getLocation())))));
        this.config.set(Arena.stringTable[93], list);
        // Only each vote's default option is persisted, not its current tallies.
        this.config.set(Arena.stringTable[94], this.chestVotes.getDefaultVote());
        this.config.set(Arena.stringTable[95], this.timeVote.getDefaultVote());
        this.config.set(Arena.stringTable[96], this.healthVote.getDefaultVote());
        this.config.set(Arena.stringTable[97], this.projectileVote.getDefaultVote());
        this.config.set(Arena.stringTable[98], this.eventVote.getDefaultVote());
        try {
            // Saves to a path built from separate table entries than the one used when the file
            // was first created above; I/O errors are printed and the arena is still returned.
            this.config.save(new File(this.plugin.getDataFolder(), String.valueOf(new StringBuilder().append(Arena.stringTable[99]).append(File.separator).append(this.name).append(Arena.stringTable[100]))));
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return this;
    }

    /**
     * Joins a player to the room, or tells them why they cannot join; every path returns this. On
     * success it saves and clears their inventory, places them at a spawn or waiting point, pastes
     * their cage, hands out lobby items, informs the room, may start or shorten the countdown, and
     * fires GameJoinEvent.
     */
    public Arena addPlayer(final Player player) {
        final HData gameData = this.plugin.getGameManager().getData(player);
        // RANKED rooms refuse players under the rank manager's required level unless they hold the
        // bypass permission from the string table.
        if (this.arenaType.equals(ArenaType.RANKED) && Arena.isLess(gameData.getInteger(DataType.LEVEL), this.plugin.getRankManager().getLevelRequired()) && Arena.isZero(player.hasPermission(Arena.stringTable[64]) ? 1 : 0)) {
            player.sendMessage(this.plugin.text(player, this.plugin.getMessages(gameData.getString(DataType.LANG)).getString(Arena.stringTable[65])));
            return this;
        }
        // LOADING, INGAME and END each have their own refusal message; only WAITTING, STARTING and
        // FULL reach the capacity check below.
        if (Arena.isNonZero(this.isArenaState(ArenaState.LOADING) ? 1 : 0)) {
            player.sendMessage(this.plugin.text(player, this.plugin.getMessages(gameData.getString(DataType.LANG)).getString(Arena.stringTable[66])));
            return this;
        }
        if (Arena.isNonZero(this.isArenaState(ArenaState.INGAME) ? 1 : 0)) {
            player.sendMessage(this.plugin.text(player, this.plugin.getMessages(gameData.getString(DataType.LANG)).getString(Arena.stringTable[67])));
            return this;
        }
        if (Arena.isNonZero(this.isArenaState(ArenaState.END) ? 1 : 0)) {
            player.sendMessage(this.plugin.text(player, this.plugin.getMessages(gameData.getString(DataType.LANG)).getString(Arena.stringTable[68])));
            return this;
        }
        // Joining requires both a state other than FULL and a player count below maxPlayers;
        // otherwise the full-room message in the else branch is sent.
        if (Arena.isZero(this.isArenaState(ArenaState.FULL) ? 1 : 0) && !Arena.isGreaterOrEqual(this.players.size(), this.maxPlayers)) {
            // A player already attached to this arena (matched by name) is left untouched; one
            // attached to another arena is first removed from it, which also restores their saved
            // inventory there before it is saved again below.
            if (Arena.isNotNull(gameData.getObject(DataType.ARENA))) {
                final Arena arena = (Arena) gameData.getObject(DataType.ARENA);
                if (Arena.isNonZero(arena.getName().equals(this.name) ? 1 : 0)) {
                    return this;
                }
                arena.removePlayer(player);
            }
            // Party checks only apply when global parties are on and the player is in a party.
            if (Arena.isNonZero(this.plugin.isGlobalParty() ? 1 : 0) && Arena.isNonZero(this.plugin.getPartyAPI().isInParty(player.getName()) ? 1 : 0)) {
                final Party party = this.plugin.getPartyAPI().getParty(player.getName());
                // Refuses when the party leader is offline, or when this player is not the leader
                // and the leader is not already among this room's players, so members can only
                // follow a leader who joined first.
                if (!Arena.isNotNull(Bukkit.getPlayer(party.getLeader())) || (Arena.isZero(party.isLeader(player.getName()) ? 1 : 0) && Arena.isZero(this.players.contains(Bukkit.getPlayer(party.getLeader())) ? 1 : 0))) {
                    player.sendMessage(this.plugin.text(player, this.plugin.getMessages(gameData.getString(DataType.LANG)).getString(Arena.stringTable[70])));
                    return this;
                }
                // The whole party must fit in the free slots, e.g. maxPlayers 12 with 9 players
                // leaves 3 slots, so a party of 4 is refused.
                if (Arena.isGreater(party.getMembers().size(), this.maxPlayers - this.players.size())) {
                    player.sendMessage(this.plugin.text(player, this.plugin.getMessages(gameData.getString(DataType.LANG)).getString(Arena.stringTable[71])));
                    return this;
                }
            }
            // The inventory is saved before the clears further down; removePlayer restores it with
            // load().
            gameData.getInventoryData().save(player);
            // Both lists are guarded against duplicates, since a player may rejoin without having
            // been removed.
            if (Arena.isZero(this.players.contains(player) ? 1 : 0)) {
                this.players.add(player);
            }
            if (Arena.isZero(this.cached.contains(player) ? 1 : 0)) {
                this.cached.add(player);
            }
            // Records this arena in the player's data; the other-arena check at the top of a later
            // join relies on it.
            gameData.setObject(DataType.ARENA, this);
            Location clone;
            // Spawn selection: lobby mode with a waiting location sends everyone to the waiting
            // point without a cage; TEAM arenas outside lobby mode use the team's spawn; all other
            // cases, including TEAM in lobby mode with no waiting location, take the next free
            // solo spawn.
            if (Arena.isNonZero(this.lobby ? 1 : 0) && Arena.isNotNull(this.waitting)) {
                clone = this.waitting;
            }
            else if (Arena.isNonZero(this.arenaType.equals(ArenaType.TEAM) ? 1 : 0) && Arena.isZero(this.lobby ? 1 : 0)) {
                Team team;
                // A team assigned earlier is reused; otherwise one is picked by getRandomTeam and
                // the player is added to both its players and cached lists.
                if (Arena.isNull(gameData.getObject(DataType.TEAM))) {
                    team = this.getRandomTeam();
                    gameData.setObject(DataType.TEAM, team);
                    team.getPlayers().add(player);
                    team.getCached().add(player);
                }
                else {
                    team = (Team) gameData.getObject(DataType.TEAM);
                }
                // Cloned so later offsets applied to the location do not move the team's stored
                // spawn.
                clone = team.getSpawnUsable(player).clone();
                // A team gets at most one balloon: the first member with a valid balloon choice
                // spawns it and it is stored on the team.
                if (Arena.isNull(team.getBalloon()) && Arena.isNotNull(gameData.getString(DataType.BALLOON)) && Arena.isNotNull(this.plugin.getBalloonManager().getBalloon(gameData.getString(DataType.BALLOON)))) {
                    final Balloon balloon = this.plugin.getBalloonManager().getBalloon(gameData.getString(DataType.BALLOON));
                    this.plugin.getBalloonManager().spawn(player, new BalloonLocation(clone.clone()).getLocation(), balloon);
                    team.setBalloon(balloon);
                }
                // The spawn is saved in the player's data so removePlayer can free it and remove
                // the cage pasted at it.
                gameData.setObject(DataType.ARENA_SPAWN, clone);
                // The cage from the player's selection is pasted at the spawn, and its HCData is
                // kept under the player's UUID for removal and task cancellation later.
                final HCData hcData = this.plugin.getCagesManager().getCage(gameData.getString(DataType.CAGE)).paste(clone.clone());
                this.cages.put(player.getUniqueId(), hcData);
                // Only the team's cached members are told about the new teammate, in their own
                // language.
                team.getCached().forEach(player3 -> {
                    final HData data = this.plugin.getGameManager().getData(player3);
                    player3.sendMessage(this.plugin.text(player3, this.plugin.getMessages(data.getString(DataType.LANG)).getString(Arena.stringTable[122]).replace(Arena.stringTable[123], player.getName())));
                });
            }
            else {
                // Claims the spawn by marking it used (intTable[3] != 0 is true) before anything
                // else can pick it; getUsableSpawn then skips it for the next joiner.
                clone = this.getUsableSpawn().setUsed(Arena.intTable[3] != 0).getLocation().clone();
                gameData.setObject(DataType.ARENA_SPAWN, clone);
                final HCData hcData2 = this.plugin.getCagesManager().getCage(gameData.getString(DataType.CAGE)).paste(clone.clone());
                this.cages.put(player.getUniqueId(), hcData2);
                // Solo balloons are spawned per player whenever the chosen balloon exists, unlike
                // the one-per-team rule above.
                if (Arena.isNotNull(gameData.getString(DataType.BALLOON)) && Arena.isNotNull(this.plugin.getBalloonManager().getBalloon(gameData.getString(DataType.BALLOON)))) {
                    this.plugin.getBalloonManager().spawn(player, new BalloonLocation(clone.clone()).getLocation(), this.plugin.getBalloonManager().getBalloon(gameData.getString(DataType.BALLOON)));
                }
            }
            // The action-bar task is started only when none is running and fewer than 2 players
            // are cached, which covers the first player to arrive.
            if (Arena.isZero(this.waitingTask) && Arena.isLess(this.cached.size(), Arena.intTable[1])) {
                // Runs on the main thread every 10 ticks with no initial delay; each run shows
                // every cached player their current kit choice.
                this.waitingTask = this.plugin.getServer().getScheduler().scheduleSyncRepeatingTask(this.plugin, () -> {
                    // Keeps running only while someone is cached and the room is in a pre-game
                    // state; otherwise it cancels itself and resets waitingTask to 0 so a later
                    // join can start a new one.
                    if (Arena.isZero(this.cached.isEmpty() ? 1 : 0) && Arena.isZero(this.isArenaState(ArenaState.INGAME) ? 1 : 0) && Arena.isZero(this.isArenaState(ArenaState.END) ? 1 : 0) && Arena.isZero(this.isArenaState(ArenaState.LOADING) ? 1 : 0)) {
                        this.cached.forEach(player2 -> {
                            final HData data = this.plugin.getGameManager().getData(player2);
                            final HConfiguration messages = this.plugin.getMessages(data.getString(DataType.LANG));
                            String actionBar;
                            // A kit line is shown only when a kit is chosen, differs from the
                            // table's special value, and exists in the kit manager; any other case
                            // shows the generic message.
                            if (Arena.isNotNull(data.getString(DataType.KIT)) && Arena.isZero(data.getString(DataType.KIT).equalsIgnoreCase(Arena.stringTable[116]) ? 1 : 0) && Arena.isNonZero(this.plugin.getKitsManager().getKits().containsKey(data.getString(DataType.KIT)) ? 1 : 0)) {
                                final Kit kit = this.plugin.getKitsManager().getKit(data.getString(DataType.KIT));
                                // Kits not offered for this arena type get a separate message that
                                // still names the kit.
                                if (Arena.isNonZero(kit.getArenaTypes().contains(this.arenaType) ? 1 : 0)) {
                                    actionBar = messages.getString(Arena.stringTable[118]).replace(Arena.stringTable[119], kit.getName());
                                }
                                else {
                                    actionBar = messages.getString(Arena.stringTable[120]).replace(Arena.stringTable[121], kit.getName());
                                }
                            }
                            else {
                                actionBar = messages.getString(Arena.stringTable[117]);
                            }
                            this.plugin.getNmsInterface().sendActionBar(player2, this.plugin.text(player2, actionBar));
                        });
                    }
                    else {
                        this.plugin.getServer().getScheduler().cancelTask(this.waitingTask);
                        this.waitingTask = Arena.intTable[2];
                    }
                }, 0L, 10L);
            }
            // Resets the player to a neutral lobby state: no flight, full food (intTable[20] is
            // 20), level and experience zero, no fire, cleared ender chest, inventory and armour,
            // full 20 health.
            player.setGameMode(GameMode.ADVENTURE);
            player.setFlying(Arena.intTable[2] != 0);
            player.setAllowFlight(Arena.intTable[2] != 0);
            player.setFoodLevel(Arena.intTable[20]);
            player.setLevel(Arena.intTable[2]);
            player.setExp(0.0f);
            player.setFireTicks(Arena.intTable[2]);
            player.getEnderChest().clear();
            player.getInventory().clear();
            player.getInventory().setHeldItemSlot(Arena.intTable[2]);
            player.getInventory().setArmorContents(null);
            // Collision and item pickup are both enabled, since intTable[3] is 1.
            player.spigot().setCollidesWithEntities(Arena.intTable[3] != 0);
            this.plugin.getNmsInterface().removeArrows(player);
            player.setCanPickupItems(Arena.intTable[3] != 0);
            player.setMaxHealth(20.0);
            player.setHealth(20.0);
            player.setSaturation(0.0f);
            player.closeInventory();
            // The extra 0.5 on each axis moves the player from the block corner to the centre of
            // the spawn block and slightly above it.
            player.teleport(clone.clone().add(0.5, 0.5, 0.5));
            // The newcomer is already in cached, so this loop also shows them to themselves; each
            // other cached player and the newcomer become visible to each other.
            this.cached.forEach(player4 -> {
                player.showPlayer(player4);
                player4.showPlayer(player);
            });
            // The kit selector item is given only when kits are enabled, and the vote item only
            // when votes are enabled outside RANKED rooms.
            if (Arena.isNonZero(this.kits ? 1 : 0)) {
                this.plugin.getItemManager().getDefaultItems().get(Arena.stringTable[72]).setItem(player);
            }
            if (Arena.isNonZero(this.votes ? 1 : 0) && Arena.isZero(this.arenaType.equals(ArenaType.RANKED) ? 1 : 0)) {
                this.plugin.getItemManager().getDefaultItems().get(Arena.stringTable[73]).setItem(player);
            }
            // The team selector item is only useful in lobby mode, where TEAM players are not yet
            // assigned a spawn.
            if (Arena.isNonZero(this.arenaType.equals(ArenaType.TEAM) ? 1 : 0) && Arena.isNonZero(this.isLobby() ? 1 : 0) && Arena.isNotNull(this.waitting)) {
                this.plugin.getItemManager().getDefaultItems().get(Arena.stringTable[74]).setItem(player);
            }
            // This item is handed out to every joining player regardless of settings.
            this.plugin.getItemManager().getDefaultItems().get(Arena.stringTable[75]).setItem(player);
            // The join message and sound go to every cached player, including the player who just
            // joined.
            this.cached.forEach(player5 -> {
                final HData data = this.plugin.getGameManager().getData(player5);
                player5.sendMessage(this.plugin.text(player5, this.plugin.getMessages(data.getString(DataType.LANG)).getString(Arena.stringTable[114]).replace(Arena.stringTable[115], player.getName())));
                if (Arena.isNotNull(this.joinSound)) {
                    player5.playSound(player5.getLocation(), this.joinSound, 1.0f, 1.0f);
                }
            });
            // Countdown handling applies only before the match has started.
            if (Arena.isZero(this.started ? 1 : 0)) {
                // Reaching minPlayers starts the countdown once; the STARTING check stops a second
                // start while it runs, e.g. with minPlayers 8 the eighth player triggers it and
                // the ninth does not.
                if (Arena.isGreaterOrEqual(this.players.size(), this.minPlayers) && Arena.isZero(this.isArenaState(ArenaState.STARTING) ? 1 : 0)) {
                    this.setArenaState(ArenaState.STARTING);
                    this.cached.forEach(player6 -> {
                        final HData data = this.plugin.getGameManager().getData(player6);
                        player6.sendMessage(this.plugin.text(player6, this.plugin.getMessages(data.getString(DataType.LANG)).getString(Arena.stringTable[111]).replace(Arena.stringTable[112], this.plugin.getUtil().getSeconds(this.arenaTask.getGeneralTask())).replace(Arena.stringTable[113], this.plugin.getUtil().formatted(this.arenaTask.getGeneralTask(), data.getString(DataType.LANG)))));
                    });
                    this.arenaTask.start();
                }
                // Filling the room shortens the countdown only if it is still above a settings
                // threshold, e.g. at 60 seconds left with a threshold of 10 it is set to the
                // second settings value; the state then becomes FULL, which blocks further joins.
                if (Arena.isGreaterOrEqual(this.players.size(), this.maxPlayers) && Arena.isGreater(this.arenaTask.getGeneralTask(), this.plugin.getSettings().getInt(Arena.stringTable[76]))) {
                    this.setArenaState(ArenaState.FULL);
                    this.arenaTask.setGeneralTask(this.plugin.getSettings().getInt(Arena.stringTable[77]));
                    this.cached.forEach(player7 -> {
                        final HData data = this.plugin.getGameManager().getData(player7);
                        player7.sendMessage(this.plugin.text(player7, this.plugin.getMessages(data.getString(DataType.LANG)).getString(Arena.stringTable[108]).replace(Arena.stringTable[109], this.plugin.getUtil().getSeconds(this.arenaTask.getGeneralTask())).replace(Arena.stringTable[110], this.plugin.getUtil().formatted(this.arenaTask.getGeneralTask(), data.getString(DataType.LANG)))));
                    });
                }
            }
            // Fired only on a successful join; refusals return earlier without an event.
            this.plugin.getServer().getPluginManager().callEvent(new GameJoinEvent(player, this));
        }
        else {
            player.sendMessage(this.plugin.text(player, this.plugin.getMessages(gameData.getString(DataType.LANG)).getString(Arena.stringTable[69])));
        }
        return this;
    }

    /**
     * Picks the team for a player who has none; addPlayer calls it after adding the player to
     * players, so that count already includes them.
     */
    public Team getRandomTeam() {
        if (Arena.isNonZero(this.plugin.getGameManager().isTeamBalancer() ? 1 : 0)) {
            // Balancer target is players per team rounded down, at least 1, e.g. 6 players over 4
            // teams gives 1, so the first team in the map's iteration order with no players is
            // returned.
            int n = Math.abs(this.players.size() / this.arenaTeams.size());
            if (Arena.isLess(n, Arena.intTable[3])) {
                n = Arena.intTable[3];
            }
            final List<Team> list = new ArrayList<Team>();
            // Teams are visited in HashMap iteration order, not spawn order.
            final Iterator<Team> iterator = this.arenaTeams.values().iterator();
            while (Arena.isNonZero(iterator.hasNext() ? 1 : 0)) {
                final Team team = iterator.next();
                if (Arena.isLess(team.getPlayers().size(), n)) {
                    return team;
                }
            }
            // When no team is below the target, the first team that is not full is returned.
            if (Arena.isNonZero(list.isEmpty() ? 1 : 0)) {
                for (final Team team2 : this.arenaTeams.values()) {
                    if (Arena.isZero(team2.isFull() ? 1 : 0)) {
                        return team2;
                    }
                }
            }
            return list.get(this.random.nextInt(list.size()));
        }
        // Without the balancer, the first team in iteration order with fewer than teamSize players
        // is chosen; null is returned when all are at capacity.
        for (final Team team3 : this.arenaTeams.values()) {
            if (Arena.isLess(team3.getPlayers().size(), this.teamSize)) {
                return team3;
            }
        }
        return null;
    }

    /**
     * Detaches a player from the room in any state: updates lists and teams, records a death and
     * checks for a winner if the match was running, cancels or rolls back the countdown and frees
     * the spawn before the match, then resets their data, sends them away, restores their
     * inventory and fires GameLeaveEvent.
     */
    public Arena removePlayer(final Player player) {
        final HData gameData = this.plugin.getGameManager().getData(player);
        // Removing from cached first means the quit broadcast below does not reach the leaving
        // player.
        this.cached.remove(player);
        if (Arena.isNonZero(this.isArenaType(ArenaType.TEAM) ? 1 : 0) && Arena.isNotNull(gameData.getObject(DataType.TEAM))) {
            final Team team = (Team) gameData.getObject(DataType.TEAM);
            team.getPlayers().remove(player);
            team.getCached().remove(player);
        }
        // Membership is captured before removal so death stats and win checks only apply to
        // someone who was actively playing.
        final boolean contains = this.players.contains(player);
        this.players.remove(player);
        // Deaths are counted per mode: TEAM, RANKED or SOLO, each by one (intTable[3]).
        if (Arena.isNonZero(this.isArenaState(ArenaState.INGAME) ? 1 : 0) && Arena.isNonZero(contains ? 1 : 0)) {
            final Team team2 = (Team) gameData.getObject(DataType.TEAM);
            if (Arena.isNonZero(this.isArenaType(ArenaType.TEAM) ? 1 : 0)) {
                gameData.addInteger(DataType.TEAM_DEATHS, Arena.intTable[3]);
                // A pending revive entry for this player on their team is destroyed with a reason
                // string from the table.
                if (Arena.isNonZero(team2.getTeamRevived().containsKey(player.getUniqueId()) ? 1 : 0)) {
                    team2.getTeamRevived().get(player.getUniqueId()).destroy(Arena.stringTable[78]);
                }
            }
            else if (Arena.isNonZero(this.isArenaType(ArenaType.RANKED) ? 1 : 0)) {
                gameData.addInteger(DataType.RANKED_DEATHS, Arena.intTable[3]);
            }
            else {
                gameData.addInteger(DataType.SOLO_DEATHS, Arena.intTable[3]);
            }
            // Any mob companions spawned for the player are removed from the world along with
            // their map entry.
            if (Arena.isNonZero(this.getMobFriends().containsKey(player) ? 1 : 0)) {
                this.mobFriends.get(player).forEach(Entity::remove);
                this.getMobFriends().remove(player);
            }
            // If the leaver was the most wanted player, a new one is chosen from those remaining.
            if (Arena.isNonZero(this.mostWanted.equals(player) ? 1 : 0)) {
                this.mostWanted = this.plugin.getGameManager().getMostWanted(this);
            }
            // Runs the player's selected taunt with no second player.
            this.plugin.getTauntManager().getTaunt(gameData.getString(DataType.TAUNT)).execute(player, null);
            gameData.stopTimePlayed(this.getArenaType());
            // checkWin runs after the player left players and their team, so a departure that
            // leaves one player or one team ends the match.
            this.checkWin(player);
        }
        // The countdown and spawn handling below only apply to pre-game states.
        if (Arena.isNonZero(this.isArenaState(ArenaState.WAITTING) ? 1 : 0) || Arena.isNonZero(this.isArenaState(ArenaState.FULL) ? 1 : 0) || Arena.isNonZero(this.isArenaState(ArenaState.STARTING) ? 1 : 0)) {
            // With started set and fewer than 2 players left (intTable[1]), the countdown is reset
            // and the room returns to WAITTING.
            if (Arena.isNonZero(this.started ? 1 : 0) && Arena.isLess(this.players.size(), Arena.intTable[1])) {
                this.arenaTask.reset();
                this.cached.forEach(player2 -> {
                    final HData data = this.plugin.getGameManager().getData(player2);
                    // The message states how many more players are needed, e.g. minPlayers 8 with
                    // 6 remaining shows 2.
                    player2.sendMessage(this.plugin.text(player2, this.plugin.getMessages(data.getString(DataType.LANG)).getString(Arena.stringTable[106]).replace(Arena.stringTable[107], String.valueOf(this.minPlayers - this.players.size()))));
                    if (Arena.isNotNull(this.cancelStartSound)) {
                        player2.playSound(player2.getLocation(), this.cancelStartSound, 1.0f, 1.0f);
                    }
                });
                this.setArenaState(ArenaState.WAITTING);
            }
            // Before the start, dropping below minPlayers while the countdown task is active
            // cancels it and returns to WAITTING.
            if (Arena.isLess(this.players.size(), this.minPlayers) && Arena.isNonZero(this.arenaTask.getTaskID()) && Arena.isZero(this.started ? 1 : 0)) {
                this.arenaTask.reset();
                this.cached.forEach(player3 -> {
                    final HData data = this.plugin.getGameManager().getData(player3);
                    player3.sendMessage(this.plugin.text(player3, this.plugin.getMessages(data.getString(DataType.LANG)).getString(Arena.stringTable[104]).replace(Arena.stringTable[105], String.valueOf(this.minPlayers - this.players.size()))));
                    if (Arena.isNotNull(this.cancelStartSound)) {
                        player3.playSound(player3.getLocation(), this.cancelStartSound, 1.0f, 1.0f);
                    }
                });
                this.setArenaState(ArenaState.WAITTING);
            }
            // A spawn is freed only when the player actually took one, not when they waited at the
            // lobby location.
            if (Arena.isNotNull(gameData.getObject(DataType.ARENA_SPAWN)) && (Arena.isZero(this.lobby ? 1 : 0) || Arena.isNull(this.waitting))) {
                final Location location = (Location) gameData.getObject(DataType.ARENA_SPAWN);
                // TEAM arenas drop the location from the team's spawn list; other arenas mark the
                // matching ArenaSpawn unused so getUsableSpawn can hand it out again.
                if (Arena.isNonZero(this.isArenaType(ArenaType.TEAM) ? 1 : 0) && Arena.isNotNull(gameData.getObject(DataType.TEAM))) {
                    ((Team) gameData.getObject(DataType.TEAM)).getSpawns().remove(location);
                }
                else {
                    this.getUsingSpawn(location).setUsed(Arena.intTable[2] != 0);
                }
                // The cage is removed using the HCData stored at join time.
                this.plugin.getCagesManager().getCage(gameData.getString(DataType.CAGE)).remove(location.clone(), Arena.intTable[3] != 0, this.cages.get(player.getUniqueId()));
            }
            // Remaining cached players are told who left and hear the quit sound when one is
            // configured.
            this.cached.forEach(player4 -> {
                final HData data = this.plugin.getGameManager().getData(player4);
                player4.sendMessage(this.plugin.text(player4, this.plugin.getMessages(data.getString(DataType.LANG)).getString(Arena.stringTable[102]).replace(Arena.stringTable[103], player.getName())));
                if (Arena.isNotNull(this.quitSound)) {
                    player4.playSound(player4.getLocation(), this.quitSound, 1.0f, 1.0f);
                }
            });
        }
        // Spectator cleanup and everything after it run in every state.
        SpectatorListener.getInstance().getSpectator().remove(player);
        this.spectators.remove(player);
        // Game data is reset before teleporting, clearing the arena, team and spawn entries set at
        // join.
        gameData.resetGame();
        // In bungee mode the player is connected to a server named in settings; otherwise they go
        // to the configured spawn.
        if (Arena.isNonZero(this.plugin.getGameManager().isBungeemode() ? 1 : 0)) {
            this.plugin.getGameManager().connect(player, this.plugin.getSettings().getString(Arena.stringTable[79]));
        }
        else {
            player.teleport(this.plugin.getGameManager().getSpawn());
        }
        // The inventory saved in addPlayer is restored after the player has left the arena world.
        gameData.getInventoryData().load(player);
        this.plugin.getBalloonManager().remove(player);
        this.plugin.getServer().getPluginManager().callEvent(new GameLeaveEvent(player, this));
        return this;
    }

    /**
     * Finds the spawn whose stored location equals the given one; returns null when none matches.
     */
    public ArenaSpawn getUsingSpawn(final Location location) {
        for (final ArenaSpawn arenaSpawn : this.spawnpoints) {
            if (Arena.isNonZero(location.equals(arenaSpawn.getLocation()) ? 1 : 0)) {
                return arenaSpawn;
            }
        }
        return null;
    }

    /**
     * Returns the first unused spawn whose position equals its list index, or null when none is
     * free.
     */
    public ArenaSpawn getUsableSpawn() {
        for (int i = Arena.intTable[2]; Arena.isLess(i, this.spawnpoints.size()); ++i) {
            final ArenaSpawn arenaSpawn = this.spawnpoints.get(i);
            // A spawn is only taken when its position matches its index, e.g. positions 0, 1, 2
            // with spawn 0 used returns spawn 1, and a spawn stored out of order is never handed
            // out.
            if (Arena.isEqual(arenaSpawn.getPosition(), i) && Arena.isZero(arenaSpawn.isUsed() ? 1 : 0)) {
                return arenaSpawn;
            }
        }
        return null;
    }

    /**
     * A team counts as alive while at least one player remains in it; checkWin relies on this.
     */
    public List<Team> getAliveTeams() {
        final List<Team> list = new ArrayList<Team>();
        final Iterator<Team> iterator = this.arenaTeams.values().iterator();
        while (Arena.isNonZero(iterator.hasNext() ? 1 : 0)) {
            final Team team = iterator.next();
            if (Arena.isPositive(team.getPlayers().size())) {
                list.add(team);
            }
        }
        return list;
    }

    /**
     * Reads the configuration into a playable arena: parses spawns, creates every collection,
     * reads the flags, decides the type and capacity, builds teams and votes, and finally sets
     * WAITTING. Must run before addPlayer, which uses these collections.
     */
    public Arena load() {
        this.arenaState = ArenaState.LOADING;
        // Spawn strings are split on a table separator: the first part is the integer position and
        // the second is the location, resolved in the world named after the arena; every spawn
        // starts unused.
        this.spawnpoints = new ArrayList<ArenaSpawn>();
        final Iterator<String> iterator = this.config.getStringList(Arena.stringTable[26]).iterator();
        while (Arena.isNonZero(iterator.hasNext() ? 1 : 0)) {
            final String[] split = iterator.next().split(Arena.stringTable[27]);
            this.spawnpoints.add(new ArenaSpawn(this.plugin.getUtil().getLocationFormString(split[Arena.intTable[3]], this.name), Integer.parseInt(split[Arena.intTable[2]]), Arena.intTable[2] != 0));
        }
        // Collections are created here rather than in the constructors, so an arena is unusable
        // for joins until load() has run.
        this.invulnerable = new HashMap<Player, Long>();
        this.mobFriends = new HashMap<Player, List<Entity>>();
        this.arenaChests = new HashMap<Location, ChestGame>();
        this.placedChest = new ArrayList<Location>();
        this.whitelisted = new ArrayList<String>();
        this.banned = new ArrayList<String>();
        this.arenaTeams = new HashMap<Integer, Team>();
        this.players = new ArrayList<Player>();
        this.cached = new ArrayList<Player>();
        this.spectators = new ArrayList<Player>();
        this.cages = new HashMap<UUID, HCData>();
        // The spectator point is centred on its block by adding 0.5 on each axis.
        this.spectator = this.plugin.getUtil().getLocationFormString(this.config.getString(Arena.stringTable[28]), this.name).clone().add(0.5, 0.5, 0.5);
        this.lobby = this.config.getBoolean(Arena.stringTable[29]);
        // The lobby structure is pasted at the waiting location only when lobby mode is on, the
        // location exists, and the manager has a lobby structure.
        if (Arena.isNonZero(this.lobby ? 1 : 0) && Arena.isNonZero(this.config.isSet(Arena.stringTable[30]) ? 1 : 0) && Arena.isNotNull(this.plugin.getArenaManager().getArenaLobby())) {
            this.waitting = this.plugin.getUtil().getLocationFormString(this.config.getString(Arena.stringTable[31]), this.name);
            this.plugin.getArenaManager().getArenaLobby().paste(this.waitting);
        }
        this.votes = this.config.getBoolean(Arena.stringTable[32]);
        this.kits = this.config.getBoolean(Arena.stringTable[33]);
        // Solo capacity equals the number of spawns; TEAM arenas multiply it below.
        this.maxPlayers = this.spawnpoints.size();
        this.minPlayers = this.config.getInt(Arena.stringTable[34]);
        // ArenaType.valueOf throws when the stored type does not match an enum constant.
        this.arenaType = ArenaType.valueOf(this.config.getString(Arena.stringTable[35]));
        // Private rooms cannot be RANKED and fall back to SOLO.
        if (Arena.isNonZero(this.arenaType.equals(ArenaType.RANKED) ? 1 : 0) && Arena.isNonZero(this.isPrivateRoom() ? 1 : 0)) {
            this.arenaType = ArenaType.SOLO;
        }
        if (Arena.isNonZero(this.arenaType.equals(ArenaType.TEAM) ? 1 : 0)) {
            this.teamSize = this.config.getInt(Arena.stringTable[36]);
            // E.g. 6 spawns and teamSize 3 give maxPlayers 18.
            this.maxPlayers = this.spawnpoints.size() * this.teamSize;
            for (final ArenaSpawn arenaSpawn : this.spawnpoints) {
                // One team per spawn, keyed by the spawn's position, which restart later uses as a
                // list index.
                this.arenaTeams.put(arenaSpawn.getPosition(), new Team(this.plugin, arenaSpawn.getLocation(), this, arenaSpawn.getPosition()));
            }
        }
        // Runs after spawns are parsed so every spawn's lower block is cleared.
        this.clearLocs();
        this.random = new Random();
        // The task is created before votes so the lobby countdown exists once the arena reaches
        // WAITTING.
        this.arenaTask = new ArenaTask(this.plugin, this);
        // Each vote takes its default from the configuration; the chest vote lists every chest the
        // chest manager knows.
        this.chestVotes = new ArenaVote(this, Arena.stringTable[37], this.config.getString(Arena.stringTable[38]));
        this.plugin.getChestManager().getChests().forEach((s, chest) -> this.chestVotes.add(chest.getName()));
        this.timeVote = new ArenaVote(this, Arena.stringTable[39], this.config.getString(Arena.stringTable[40]));
        this.timeVote.add(Arena.stringTable[41]);
        this.timeVote.add(Arena.stringTable[42]);
        this.timeVote.add(Arena.stringTable[43]);
        this.healthVote = new ArenaVote(this, Arena.stringTable[44], this.config.getString(Arena.stringTable[45]));
        this.healthVote.add(Arena.stringTable[46]);
        this.healthVote.add(Arena.stringTable[47]);
        this.healthVote.add(Arena.stringTable[48]);
        this.projectileVote = new ArenaVote(this, Arena.stringTable[49], this.config.getString(Arena.stringTable[50]));
        this.projectileVote.add(Arena.stringTable[51]);
        this.projectileVote.add(Arena.stringTable[52]);
        this.projectileVote.add(Arena.stringTable[53]);
        this.projectileVote.add(Arena.stringTable[54]);
        this.eventVote = new ArenaVote(this, Arena.stringTable[55], this.config.getString(Arena.stringTable[56]));
        this.eventVote.add(Arena.stringTable[57]);
        this.eventVote.add(Arena.stringTable[58]);
        this.eventVote.add(Arena.stringTable[59]);
        this.eventVote.add(Arena.stringTable[60]);
        this.eventVote.add(Arena.stringTable[61]);
        this.eventVote.add(Arena.stringTable[62]);
        this.eventVote.add(Arena.stringTable[63]);
        // WAITTING is set last, after all fields are ready, so the state check in addPlayer never
        // lets a player into a half-loaded arena.
        this.arenaState = ArenaState.WAITTING;
        this.lastInventory = new HashMap<Player, HashMap<String, ItemStack[]>>();
        return this;
    }

    /**
     * Prepares the arena for another round; private rooms are torn down instead of reset.
     */
    public Arena restart() {
        // Every player still in the arena world is sent to the main spawn first.
        Bukkit.getWorld(this.name).getPlayers().forEach(player -> player.teleport(this.plugin.getGameManager().getSpawn()));
        // A private room unloads and deletes its world and removes itself from the room manager by
        // owner, skipping the reset.
        if (Arena.isNonZero(this.isPrivateRoom() ? 1 : 0)) {
            this.plugin.getArenaManager().unload(this.name);
            this.plugin.getArenaManager().delete(new File(this.name));
            this.plugin.getRoomManager().getRooms().remove(this.owner);
            return this;
        }
        // Cage tasks still scheduled are cancelled before the cage map is cleared below.
        this.cages.values().forEach(hcData -> {
            if (Arena.isNonZero(hcData.getTaskID())) {
                this.plugin.getServer().getScheduler().cancelTask(hcData.getTaskID());
            }
        });
        // The world is recopied, so every stored location is rebound to the new world object by
        // name.
        this.plugin.getArenaManager().copyWorld(this.name);
        // Spawns are marked free (intTable[2] != 0 is false) and pointed at the fresh world.
        this.spawnpoints.forEach(arenaSpawn -> arenaSpawn.setUsed(Arena.intTable[2] != 0).getLocation().setWorld(Bukkit.getWorld(this.name)));
        this.started = (Arena.intTable[2] != 0);
        this.placedChest.clear();
        this.arenaChests.clear();
        this.matchEvent = null;
        this.players.clear();
        this.cached.clear();
        this.arenaTask.reset();
        this.spectators.clear();
        this.cages.clear();
        this.lastInventory.clear();
        // 0 tells addPlayer that no action-bar task is running.
        this.waitingTask = Arena.intTable[2];
        this.mostWanted = null;
        // The lobby flag is re-read because it may have changed since load().
        if (Arena.isNonZero(this.config.isSet(Arena.stringTable[80]) ? 1 : 0)) {
            this.lobby = this.config.getBoolean(Arena.stringTable[81]);
        }
        if (Arena.isNonZero(this.lobby ? 1 : 0) && Arena.isNotNull(this.waitting) && Arena.isNotNull(this.plugin.getArenaManager().getArenaLobby())) {
            this.waitting.setWorld(Bukkit.getWorld(this.name));
            this.plugin.getArenaManager().getArenaLobby().paste(this.waitting);
        }
        this.spectator.setWorld(Bukkit.getWorld(this.name));
        if (Arena.isNonZero(this.isArenaType(ArenaType.TEAM) ? 1 : 0)) {
            // Each team resets to the spawn at the list index equal to its identifier, which
            // assumes spawn positions and list indexes line up.
            this.arenaTeams.values().forEach(team -> team.reset(this.getSpawnpoints().get(team.getIdentifier()).getLocation()));
        }
        this.clearLocs();
        // Vote resets happen after the lists are cleared so no stale voter remains.
        this.chestVotes.reset();
        this.timeVote.reset();
        this.eventVote.reset();
        this.healthVote.reset();
        this.projectileVote.reset();
        // WAITTING is applied 20 ticks later, so addPlayer keeps refusing joins for that delay
        // while the world settles.
        this.plugin.getServer().getScheduler().runTaskLater(this.plugin, () -> this.setArenaState(ArenaState.WAITTING), 20L);
        return this;
    }

    /**
     * Ends the match when at most one team (TEAM) or one player (other types) remains and fires
     * the matching win event; the argument is the player whose departure triggered the check.
     */
    public void checkWin(final Player player) {
        if (Arena.isNonZero(this.isArenaType(ArenaType.TEAM) ? 1 : 0)) {
            // The comparison limit is intTable[3], which is 1.
            if (Arena.isLessOrEqual(this.getAliveTeams().size(), Arena.intTable[3])) {
                this.setArenaState(ArenaState.END);
                // With no team left, the win event carries the triggering player's team; with one
                // left, that team.
                if (Arena.isNonPositive(this.getAliveTeams().size())) {
                    final HData gameData = this.plugin.getGameManager().getData(player);
                    this.plugin.getServer().getPluginManager().callEvent(new GameTeamWinEvent((Team) gameData.getObject(DataType.TEAM), this));
                }
                else if (Arena.isNonZero(this.getAliveTeams().isEmpty() ? 1 : 0)) {
                    final HData gameData2 = this.plugin.getGameManager().getData(player);
                    this.plugin.getServer().getPluginManager().callEvent(new GameTeamWinEvent((Team) gameData2.getObject(DataType.TEAM), this));
                }
                else {
                    // The index is intTable[2], so the first and only alive team is passed.
                    this.plugin.getServer().getPluginManager().callEvent(new GameTeamWinEvent(this.getAliveTeams().get(Arena.intTable[2]), this));
                }
            }
        }
        else if (Arena.isLessOrEqual(this.players.size(), Arena.intTable[3])) {
            this.setArenaState(ArenaState.END);
            if (Arena.isNonPositive(this.players.size())) {
                this.plugin.getServer().getPluginManager().callEvent(new GameSoloWinEvent(player, this));
            }
            else if (Arena.isNonZero(this.players.isEmpty() ? 1 : 0)) {
                this.plugin.getServer().getPluginManager().callEvent(new GameSoloWinEvent(player, this));
            }
            else {
                // Otherwise the single remaining player wins.
                this.plugin.getServer().getPluginManager().callEvent(new GameSoloWinEvent(this.players.get(Arena.intTable[2]), this));
            }
        }
    }

    /**
     * Each sound is parsed upper-cased into the Sound enum only when the NMS layer recognises its
     * setting; unrecognised settings leave the sound null so playback is skipped.
     */
    private void loadSounds() {
        if (Arena.isNonZero(this.plugin.getNmsInterface().isSound(this.plugin.getSettings().getString(Arena.stringTable[20])) ? 1 : 0)) {
            this.quitSound = Sound.valueOf(this.plugin.getSettings().getString(Arena.stringTable[21]).toUpperCase());
        }
        else {
            this.quitSound = null;
        }
        if (Arena.isNonZero(this.plugin.getNmsInterface().isSound(this.plugin.getSettings().getString(Arena.stringTable[22])) ? 1 : 0)) {
            this.joinSound = Sound.valueOf(this.plugin.getSettings().getString(Arena.stringTable[23]).toUpperCase());
        }
        else {
            this.joinSound = null;
        }
        if (Arena.isNonZero(this.plugin.getNmsInterface().isSound(this.plugin.getSettings().getString(Arena.stringTable[24])) ? 1 : 0)) {
            this.cancelStartSound = Sound.valueOf(this.plugin.getSettings().getString(Arena.stringTable[25]).toUpperCase());
        }
        else {
            this.cancelStartSound = null;
        }
    }

    public void setLobby(final boolean b) {
        this.lobby = b;
    }

    public void setVotes(final boolean b) {
        this.votes = b;
    }

    public void setKits(final boolean b) {
        this.kits = b;
    }

    // Replaces any non-air block under each spawn point with air
    private void clearLocs() {
        this.spawnpoints.forEach(arenaSpawn -> {
            // The block one below the spawn is checked, and the change is only made when it is not
            // already air.
            final Location add = arenaSpawn.getLocation().clone().add(0.0, -1.0, 0.0);
            if (Arena.isZero(add.getBlock().getType().equals(XMaterial.AIR.parseMaterial()) ? 1 : 0)) {
                add.getBlock().setType(XMaterial.AIR.parseMaterial());
            }
        });
    }

    /**
     * Throughout the class a boolean is passed as b ? 1 : 0, so isZero reads as not b and
     * isNonZero as b.
     */
    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    /**
     * Strict comparison: isLess(i, size) is the loop bound for list indexes.
     */
    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isGreaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isNonPositive(final int n) {
        return n <= 0;
    }

    private static boolean isLessOrEqual(final int n, final int n2) {
        return n <= n2;
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String decodeXorString(final String encoded, final String key) {
        // The Base64 bytes are decoded as UTF-8 text before the XOR, so the XOR works on
        // characters, not raw bytes.
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = Arena.intTable[2];
        final char[] chars = decoded.toCharArray();
        final int length = chars.length;
        int i = Arena.intTable[2];
        while (Arena.isLess(i, length)) {
            // The key index wraps by the key length, e.g. a 5-character text with a 2-character
            // key uses key characters 0, 1, 0, 1, 0.
            builder.append((char) (chars[i] ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(builder);
    }

    // Decrypts Base64 text with a key derived from the digest of the given key
    private static String decryptCipherString(final String encoded, final String key) {
        try {
            // The key's digest bytes become the secret key; the same digest and cipher names are
            // used for the key spec and Cipher instance.
            final SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            // intTable[1] is 2, which is Cipher.DECRYPT_MODE.
            cipher.init(Arena.intTable[1], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure prints the stack trace and returns null, so the matching table slot
            // holds null.
            e.printStackTrace();
            return null;
        }
    }

    // Decrypts Base64 text with DES, using the first 8 bytes of the key's digest
    private static String decryptDesString(final String encoded, final String key) {
        try {
            // The digest is truncated to intTable[0], which is 8 bytes, the key length DES
            // requires.
            final SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), Arena.intTable[0]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // Decrypt mode again, via intTable[1].
            cipher.init(Arena.intTable[1], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initIntTable() {
        // Sized 125 so that slot 124 exists; initStringTable reads it as the length of the string
        // table.
        Arena.intTable = new int[125];
        Arena.intTable[0] = 8;
        Arena.intTable[1] = 2;
        Arena.intTable[2] = 0;
        Arena.intTable[3] = 1;
        Arena.intTable[4] = 10;
        Arena.intTable[5] = 3;
        Arena.intTable[6] = 4;
        Arena.intTable[7] = 5;
        Arena.intTable[8] = 6;
        Arena.intTable[9] = 7;
        Arena.intTable[10] = 9;
        Arena.intTable[11] = 11;
        Arena.intTable[12] = 12;
        Arena.intTable[13] = 13;
        Arena.intTable[14] = 14;
        Arena.intTable[15] = 15;
        Arena.intTable[16] = 16;
        Arena.intTable[17] = 17;
        Arena.intTable[18] = 18;
        Arena.intTable[19] = 19;
        Arena.intTable[20] = 20;
        Arena.intTable[21] = 21;
        Arena.intTable[22] = 22;
        Arena.intTable[23] = 23;
        Arena.intTable[24] = 24;
        Arena.intTable[25] = 25;
        Arena.intTable[26] = 26;
        Arena.intTable[27] = 27;
        Arena.intTable[28] = 28;
        Arena.intTable[29] = 29;
        Arena.intTable[30] = 30;
        Arena.intTable[31] = 31;
        Arena.intTable[32] = 32;
        Arena.intTable[33] = 33;
        Arena.intTable[34] = 34;
        Arena.intTable[35] = 35;
        Arena.intTable[36] = 36;
        Arena.intTable[37] = 37;
        Arena.intTable[38] = 38;
        Arena.intTable[39] = 39;
        Arena.intTable[40] = 40;
        Arena.intTable[41] = 41;
        Arena.intTable[42] = 42;
        Arena.intTable[43] = 43;
        Arena.intTable[44] = 44;
        Arena.intTable[45] = 45;
        Arena.intTable[46] = 46;
        Arena.intTable[47] = 47;
        Arena.intTable[48] = 48;
        Arena.intTable[49] = 49;
        Arena.intTable[50] = 50;
        Arena.intTable[51] = 51;
        Arena.intTable[52] = 52;
        Arena.intTable[53] = 53;
        Arena.intTable[54] = 54;
        Arena.intTable[55] = 55;
        Arena.intTable[56] = 56;
        Arena.intTable[57] = 57;
        Arena.intTable[58] = 58;
        Arena.intTable[59] = 59;
        Arena.intTable[60] = 60;
        Arena.intTable[61] = 61;
        Arena.intTable[62] = 62;
        Arena.intTable[63] = 63;
        Arena.intTable[64] = 64;
        Arena.intTable[65] = 65;
        Arena.intTable[66] = 66;
        Arena.intTable[67] = 67;
        Arena.intTable[68] = 68;
        Arena.intTable[69] = 69;
        Arena.intTable[70] = 70;
        Arena.intTable[71] = 71;
        Arena.intTable[72] = 72;
        Arena.intTable[73] = 73;
        Arena.intTable[74] = 74;
        Arena.intTable[75] = 75;
        Arena.intTable[76] = 76;
        Arena.intTable[77] = 77;
        Arena.intTable[78] = 78;
        Arena.intTable[79] = 79;
        Arena.intTable[80] = 80;
        Arena.intTable[81] = 81;
        Arena.intTable[82] = 82;
        Arena.intTable[83] = 83;
        Arena.intTable[84] = 84;
        Arena.intTable[85] = 85;
        Arena.intTable[86] = 86;
        Arena.intTable[87] = 87;
        Arena.intTable[88] = 88;
        Arena.intTable[89] = 89;
        Arena.intTable[90] = 90;
        Arena.intTable[91] = 91;
        Arena.intTable[92] = 92;
        Arena.intTable[93] = 93;
        Arena.intTable[94] = 94;
        Arena.intTable[95] = 95;
        Arena.intTable[96] = 96;
        Arena.intTable[97] = 97;
        Arena.intTable[98] = 98;
        Arena.intTable[99] = 99;
        Arena.intTable[100] = 100;
        Arena.intTable[101] = 101;
        Arena.intTable[102] = 102;
        Arena.intTable[103] = 103;
        Arena.intTable[104] = 104;
        Arena.intTable[105] = 105;
        Arena.intTable[106] = 106;
        Arena.intTable[107] = 107;
        Arena.intTable[108] = 108;
        Arena.intTable[109] = 109;
        Arena.intTable[110] = 110;
        Arena.intTable[111] = 111;
        Arena.intTable[112] = 112;
        Arena.intTable[113] = 113;
        Arena.intTable[114] = 114;
        Arena.intTable[115] = 115;
        Arena.intTable[116] = 116;
        Arena.intTable[117] = 117;
        Arena.intTable[118] = 118;
        Arena.intTable[119] = 119;
        Arena.intTable[120] = 120;
        Arena.intTable[121] = 121;
        Arena.intTable[122] = 122;
        Arena.intTable[123] = 123;
        Arena.intTable[124] = 124;
    }

    private static void initStringTable() {
        // Each of the 124 slots is filled once, in an order set by the index table, using one of
        // three decoders; this method depends on intTable already being set.
        Arena.stringTable = new String[Arena.intTable[124]];
        Arena.stringTable[Arena.intTable[2]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[3]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[1]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[5]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[6]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[7]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[8]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[9]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[0]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[10]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[4]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[11]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[12]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[13]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[14]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[15]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[16]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[17]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[18]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[19]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[20]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[21]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[22]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[23]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[24]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[25]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[26]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[27]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[28]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[29]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[30]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[31]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[32]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[33]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[34]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[35]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[36]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[37]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[38]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[39]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[40]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[41]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[42]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[43]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[44]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[45]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[46]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[47]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[48]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[49]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[50]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[51]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[52]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[53]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[54]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[55]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[56]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[57]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[58]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[59]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[60]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[61]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[62]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[63]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[64]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[65]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[66]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[67]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[68]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[69]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[70]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[71]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[72]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[73]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[74]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[75]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[76]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[77]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[78]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[79]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[80]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[81]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[82]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[83]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[84]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[85]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[86]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[87]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[88]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[89]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[90]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[91]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[92]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[93]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[94]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[95]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[96]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[97]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[98]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[99]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[100]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[101]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[102]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[103]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[104]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[105]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[106]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[107]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[108]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[109]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[110]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[111]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[112]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[113]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[114]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[115]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[116]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[117]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[118]] = decryptDesString("", "");
        Arena.stringTable[Arena.intTable[119]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[120]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[121]] = decodeXorString("", "");
        Arena.stringTable[Arena.intTable[122]] = decryptCipherString("", "");
        Arena.stringTable[Arena.intTable[123]] = decryptDesString("", "");
    }

    static {
        // Order matters: the string table's size and indexes come from intTable, so it must be
        // filled first.
        Arena.initIntTable();
        Arena.initStringTable();
    }
}
