/*
 * Handles Bukkit events for players in arenas, finding each player's arena and team through the
 * game manager's HData; most handlers do nothing unless the arena is INGAME and the player is a
 * live, non-spectating member (getRunningArena). Hits tag the attacker on the victim, and onDeath
 * later uses those tags through getKiller to credit the kill, then turns the dead player into a
 * spectator one tick later. The win handlers and onRestart share the ended list: a win adds the
 * arena and starts the END countdown, and the restart takes it out, removes the players and
 * rebuilds the arena. Ranked arenas that are not private rooms also count shots, projectile hits,
 * blocks broken and placed, and blocks walked.
 */
package com.privinex.hskywars.listeners;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.api.events.GameEloChangeEvent;
import com.privinex.hskywars.api.events.GameRestartEvent;
import com.privinex.hskywars.api.events.GameSoloWinEvent;
import com.privinex.hskywars.api.events.GameTeamWinEvent;
import com.privinex.hskywars.api.events.GameUpdateLevelEvent;
import com.privinex.hskywars.api.events.SeasonUpdateEvent;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.ArenaSpawn;
import com.privinex.hskywars.arenas.ArenaState;
import com.privinex.hskywars.arenas.ArenaType;
import com.privinex.hskywars.arenas.chests.ChestGame;
import com.privinex.hskywars.arenas.chests.HChest;
import com.privinex.hskywars.arenas.events.MatchEvent;
import com.privinex.hskywars.arenas.signs.HSign;
import com.privinex.hskywars.arenas.team.Team;
import com.privinex.hskywars.arenas.team.TeamRevive;
import com.privinex.hskywars.custom.items.ItemBuilder;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.killeffects.KillEffect;
import com.privinex.hskywars.options.killsounds.HSound;
import com.privinex.hskywars.options.taunts.Taunt;
import com.privinex.hskywars.options.trails.Trail;
import com.privinex.hskywars.options.wineffects.WinEffect;
import com.privinex.hskywars.ranks.Rank;
import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

/**
 * The events of players in an arena: damage, kills and deaths, the end of a game and its restart,
 * projectiles, blocks, loot chests, join signs and the hotbar items of the lobby, the waiting cage
 * and spectator mode. Every handler hands the work to the game objects that already do it.
 */
public class GameListener implements Listener {

    /** How long a player is protected once the cage opens (Arena.getInvulnerable()). */
    private static final long INVULNERABLE_MILLIS = 5000L;
    /** Seconds of the END countdown after a win, before GameRestartEvent restarts the arena. */
    private static final int END_SECONDS = 10;
    /**
     * Holds the case numbers 1 and 2. initIndexes fills it, and the static block reads it, so
     * initIndexes must run first or both ORE_CASES assignments would index a null array.
     */
    private static int[] indexes;
    /** The case of each material in onBreak's smelting switch: 1 iron ore, 2 gold ore, else 0. */
    static final int[] ORE_CASES;


    static {
        // Must come before the two ORE_CASES assignments below, which read indexes.
        initIndexes();
        // One slot per Material ordinal, so onBreak can index it with any block type. Every
        // material not set below keeps the default 0, which falls to the switch's default case.
        ORE_CASES = new int[Material.values().length];
        // Materials missing on the running server version are skipped
        try {
            // IRON_ORE gets indexes[0], which is 1.
            ORE_CASES[Material.IRON_ORE.ordinal()] = GameListener.indexes[0];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // GOLD_ORE gets indexes[1], which is 2. Each try stands on its own, so a missing iron
            // constant doesn't stop the gold entry.
            ORE_CASES[Material.GOLD_ORE.ordinal()] = GameListener.indexes[1];
        } catch (NoSuchFieldError ignored) {
        }
    }


    /**
     * Sets the two entries to the lengths of a one-space and a two-space string, which are 1 and
     * 2, matching cases 1 and 2 of onBreak's switch.
     */
    private static void initIndexes() {
        (GameListener.indexes = new int[2])[0] = " ".length();
        GameListener.indexes[1] = "  ".length();
    }

    /**
     * The source of every manager the handlers hand their work to: game data, ranks, rewards,
     * effects, chests, signs and items.
     */
    private final HSkyWars plugin;
    /** Arenas whose win was handled; checkWin can report a win more than once per game. */
    private final List<Arena> ended;

    /**
     * Starts with no ended arenas. An arena stays in the list from its first win event until
     * onRestart removes it.
     */
    public GameListener(HSkyWars plugin) {
        this.plugin = plugin;
        this.ended = new ArrayList<>();
    }

    // ---------------------------------------------------------------- damage, kills and deaths

    /** No friendly fire between the players of one team in team arenas. */
    @EventHandler(ignoreCancelled = true)
    public void onDamageByEntity(EntityDamageByEntityEvent e) {
        if (!(e.getEntity() instanceof Player)) return;
        final Player victim = (Player) e.getEntity();
        // getAttacker turns both melee hits and projectiles into the responsible player, so
        // teammates' arrows are blocked too. Hits by non-players and self-hits are ignored.
        final Player attacker = this.getAttacker(e.getDamager());
        if (attacker == null || attacker.equals(victim)) return;

        final Arena arena = this.getRunningArena(victim);
        // Only applies in team arenas, and only when the attacker is also a player of the victim's
        // running arena.
        if (arena == null || !arena.isArenaType(ArenaType.TEAM) || !arena.getPlayers().contains(attacker)) return;
        final Object team = this.plugin.getGameManager().getData(victim).getObject(DataType.TEAM);
        // Teams are compared by reference. A victim without a team is never protected, even when
        // the attacker has no team either.
        if (team != null && team == this.plugin.getGameManager().getData(attacker).getObject(DataType.TEAM)) {
            e.setCancelled(true);
        }
    }

    /**
     * A hit between two players of a running arena that went through tags the attacker on the
     * victim (HData.getTagged()), which credits the kill later; ranked arenas count projectile hits.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onHit(EntityDamageByEntityEvent e) {
        if (!(e.getEntity() instanceof Player)) return;
        final Player victim = (Player) e.getEntity();
        final Player attacker = this.getAttacker(e.getDamager());
        if (attacker == null || attacker.equals(victim)) return;

        // This handler runs at MONITOR with ignoreCancelled, so hits cancelled by friendly fire,
        // spawn protection or a team down in onDamage are never tagged.
        final Arena arena = this.getRunningArena(victim);
        if (arena == null || !arena.getPlayers().contains(attacker)) return;
        // Each hit adds a tag. getKiller later takes getTagged().getLast(), so the most recent
        // attacker gets the kill.
        this.plugin.getGameManager().getData(victim).getTagged().addPlayer(attacker);
        // Only projectile hits count toward RANKED_HITS; melee hits only tag the victim.
        if (e.getDamager() instanceof Projectile && arena.isArenaType(ArenaType.RANKED) && !arena.isPrivateRoom()) {
            this.plugin.getGameManager().getData(attacker).addInteger(DataType.RANKED_HITS, 1);
        }
    }

    /**
     * No damage outside the running game (cages, waiting lobby, end); spawn protection after the
     * cages open (Arena.getInvulnerable()); in team arenas a lethal hit downs the player instead
     * (TeamRevive) while a teammate is still standing.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onDamage(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player)) return;
        final Player player = (Player) e.getEntity();
        final HData data = this.plugin.getGameManager().getData(player);
        final Arena arena = (Arena) data.getObject(DataType.ARENA);
        // Damage to a player who isn't in any arena is left alone.
        if (arena == null) return;

        // Outside INGAME, every damage to an arena player is cancelled. Void damage also teleports
        // the player back.
        if (!arena.isArenaState(ArenaState.INGAME)) {
            e.setCancelled(true);
            if (e.getCause() == EntityDamageEvent.DamageCause.VOID) {
                // The player is sent to the first place that exists: their own spawn (the cage),
                // then the waiting lobby if the arena uses one, then the spectator point. The +0.5
                // offsets centre the player on the block. If none is set, the damage is still
                // cancelled but the player is not moved.
                if (data.getObject(DataType.ARENA_SPAWN) != null) {
                    player.teleport(((Location) data.getObject(DataType.ARENA_SPAWN)).clone().add(0.5, 0.5, 0.5));
                } else if (arena.isLobby() && arena.getWaitting() != null) {
                    player.teleport(arena.getWaitting().clone().add(0.5, 0.5, 0.5));
                } else if (arena.getSpectator() != null) {
                    player.teleport(arena.getSpectator().clone());
                }
            }
            return;
        }
        // Spectators and players who are no longer members take damage normally here.
        if (!arena.getPlayers().contains(player) || arena.getSpectators().contains(player)) return;

        // Protection is an epoch-millisecond deadline set by onGameModeChange. The first hit after
        // the deadline removes the entry, so the map is cleaned up only when a hit arrives.
        final Long invulnerable = arena.getInvulnerable().get(player);
        if (invulnerable != null) {
            if (invulnerable > System.currentTimeMillis()) {
                e.setCancelled(true);
                return;
            }
            arena.getInvulnerable().remove(player);
        }

        // Void damage never becomes a down. A hit counts as lethal when its final damage, after
        // reductions, reaches the player's current health.
        if (arena.isArenaType(ArenaType.TEAM) && e.getCause() != EntityDamageEvent.DamageCause.VOID
                && e.getFinalDamage() >= player.getHealth()) {
            final Team team = (Team) data.getObject(DataType.TEAM);
            // A player who is already downed takes the lethal hit and dies, and so does a player
            // without a team.
            if (team == null || team.getTeamRevived().containsKey(player.getUniqueId())) return;
            // Counts the teammates other than this player who are not downed. Example: in a team
            // of 3 with one mate downed, standing is 1, so the player is downed instead of dying.
            // With both mates downed, standing is 0 and the hit kills.
            int standing = 0;
            for (Player mate : team.getPlayers()) {
                if (!mate.equals(player) && !team.getTeamRevived().containsKey(mate.getUniqueId())) standing++;
            }
            if (standing < 1) return;

            // Cancelling the lethal hit keeps the player alive. The attacker of this very hit is
            // preferred as the killer; otherwise getKiller falls back to the tags or the server's
            // killer.
            e.setCancelled(true);
            Player killer = null;
            if (e instanceof EntityDamageByEntityEvent) {
                killer = this.getAttacker(((EntityDamageByEntityEvent) e).getDamager());
            }
            if (killer == null) killer = this.getKiller(player, arena);
            final TeamRevive teamRevive = killer != null ? new TeamRevive(this.plugin, player, killer) : new TeamRevive(this.plugin, player);
            // The TeamRevive is stored by UUID before spawn(). This entry is what marks the player
            // as downed in the checks above.
            team.getTeamRevived().put(player.getUniqueId(), teamRevive);
            teamRevive.spawn();
        }
    }

    /** Protection starts when ArenaTask opens the cages and puts the player in survival mode. */
    @EventHandler(ignoreCancelled = true)
    public void onGameModeChange(PlayerGameModeChangeEvent e) {
        // Only a switch into SURVIVAL starts protection, and only while the arena is WAITTING,
        // STARTING or FULL. Changes during INGAME are ignored.
        if (e.getNewGameMode() != GameMode.SURVIVAL) return;
        final Player player = e.getPlayer();
        final Arena arena = (Arena) this.plugin.getGameManager().getData(player).getObject(DataType.ARENA);
        if (arena == null || !arena.getPlayers().contains(player)) return;
        if (arena.isArenaState(ArenaState.WAITTING) || arena.isArenaState(ArenaState.STARTING) || arena.isArenaState(ArenaState.FULL)) {
            // Example: a switch at time T sets the deadline to T + 5000, and onDamage cancels hits
            // until then.
            arena.getInvulnerable().put(player, System.currentTimeMillis() + INVULNERABLE_MILLIS);
        }
    }

    /**
     * A player of a running arena died: deaths and kills (stats, game kills, team kills), the
     * killer's kill effect and kill sound, the dead player's taunt as death message, then one tick
     * later the respawn as a spectator (SpectatorListener.addSpectator, which checks the win).
     */
    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        final Player dead = e.getEntity();
        final HData data = this.plugin.getGameManager().getData(dead);
        final Arena arena = (Arena) data.getObject(DataType.ARENA);
        // Only live members of a running game are handled here. Any other death keeps the server's
        // normal handling, including its death message.
        if (arena == null || !arena.isArenaState(ArenaState.INGAME) || !arena.getPlayers().contains(dead)) return;

        // The default death message is removed; a taunt below may set its own through the event.
        e.setDeathMessage(null);
        arena.getInvulnerable().remove(dead);

        if (!arena.isPrivateRoom()) {
            this.addStat(data, arena, DataType.SOLO_DEATHS, DataType.TEAM_DEATHS, DataType.RANKED_DEATHS);
        }
        // Play time stops at every death, private rooms included, while death and kill stats are
        // only counted outside private rooms.
        data.stopTimePlayed(arena.getArenaType());

        // getKiller may return null, for example for a death with no valid tag and no server
        // killer. Then no kill is credited and no effect or sound plays.
        final Player killer = this.getKiller(dead, arena);
        if (killer != null) {
            final HData killerData = this.plugin.getGameManager().getData(killer);
            // Unlike the stat counters below, GAME_KILLS is also added in private rooms.
            killerData.addInteger(DataType.GAME_KILLS, 1);
            if (!arena.isPrivateRoom()) {
                this.addStat(killerData, arena, DataType.SOLO_KILLS, DataType.TEAM_KILLS, DataType.RANKED_KILLS);
            }
            if (arena.isArenaType(ArenaType.TEAM) && killerData.getObject(DataType.TEAM) != null) {
                final Team killerTeam = (Team) killerData.getObject(DataType.TEAM);
                killerTeam.setTeamKills(killerTeam.getTeamKills() + 1);
            }
            // The kill effect and the sound come from the killer's own selections. A null lookup
            // is skipped.
            final KillEffect killEffect = this.plugin.getKillEffectManager().getKillEffect(killerData.getString(DataType.KILLEFFECT));
            if (killEffect != null) {
                killEffect.execute(killer, dead);
            }
            final HSound sound = this.plugin.getSoundManager().getSound(killerData.getString(DataType.SOUND));
            if (sound != null) {
                sound.execute(killer.getLocation());
            }
        }

        // The taunt belongs to the dead player and receives the death event.
        final Taunt taunt = this.plugin.getTauntManager().getTaunt(data.getString(DataType.TAUNT));
        if (taunt != null) {
            taunt.execute(dead, e);
        }

        // The dead player leaves the team's player list. onTeamWin reads team.getCached(), not
        // this list, when it rewards the team.
        if (arena.isArenaType(ArenaType.TEAM) && data.getObject(DataType.TEAM) != null) {
            ((Team) data.getObject(DataType.TEAM)).getPlayers().remove(dead);
        }

        // Delayed by one tick, so the respawn and the switch to spectator happen after the death
        // event has finished.
        this.plugin.getServer().getScheduler().runTaskLater(this.plugin, () -> {
            // Nothing is done for a player who went offline within that tick.
            if (!dead.isOnline()) return;
            if (dead.isDead()) {
                // Forces the respawn so the spectator switch works on a player who is alive.
                dead.spigot().respawn();
            }
            // Skips players who left this arena, or joined another one, within that tick.
            if (this.plugin.getGameManager().getData(dead).getObject(DataType.ARENA) != arena) return;
            SpectatorListener.getInstance().addSpectator(dead, arena);
            // If the dead player was the arena's most wanted, the game manager picks a new one.
            if (dead.equals(arena.getMostWanted())) {
                arena.setMostWanted(this.plugin.getGameManager().getMostWanted(arena));
            }
        }, 1L);
    }

    /** A dead arena player comes back at the arena's spectator point. */
    @EventHandler
    public void onRespawn(PlayerRespawnEvent e) {
        // Applies to any player whose arena has a spectator point, whatever the arena's state.
        // Players outside arenas keep their normal respawn.
        final Arena arena = (Arena) this.plugin.getGameManager().getData(e.getPlayer()).getObject(DataType.ARENA);
        if (arena != null && arena.getSpectator() != null) {
            e.setRespawnLocation(arena.getSpectator().clone());
        }
    }

    /** Leaving the server takes the player out of their arena (Arena.removePlayer). */
    @EventHandler(priority = EventPriority.LOW)
    public void onQuit(PlayerQuitEvent e) {
        final Player player = e.getPlayer();
        // Players with no HData entry are skipped before getData is called.
        if (!this.plugin.getGameManager().getData().containsKey(player)) return;
        final Arena arena = (Arena) this.plugin.getGameManager().getData(player).getObject(DataType.ARENA);
        if (arena == null) return;
        // removePlayer runs first, then the protection entry is dropped so the map keeps no
        // offline players.
        arena.removePlayer(player);
        if (arena.getInvulnerable() != null) {
            arena.getInvulnerable().remove(player);
        }
    }

    // ---------------------------------------------------------------- end of the game

    @EventHandler
    public void onSoloWin(GameSoloWinEvent e) {
        final Arena arena = e.getArena();
        // Only the first win event for an arena counts. Repeats before onRestart are ignored, so
        // stats and the END countdown are not applied twice.
        if (this.ended.contains(arena)) return;
        this.ended.add(arena);
        // The game ends even if the winner is gone, so the arena still reaches its restart.
        this.endGame(arena);

        final Player winner = e.getPlayer();
        // The winner gets the win stat and the win effect only while online and still a member of
        // the arena.
        if (winner != null && winner.isOnline() && arena.getPlayers().contains(winner)) {
            this.win(winner, arena);
        }
    }

    /**
     * A team win rewards the team's members, read from team.getCached().
     */
    @EventHandler
    public void onTeamWin(GameTeamWinEvent e) {
        final Arena arena = e.getArena();
        if (this.ended.contains(arena)) return;
        this.ended.add(arena);
        this.endGame(arena);

        final Team team = e.getTeam();
        if (team == null) return;
        // Loops over a copy of getCached(), so the loop doesn't depend on that collection staying
        // unchanged.
        for (Player player : new ArrayList<>(team.getCached())) {
            // Skips members who are offline, who are in another arena, or who are in no arena at
            // all.
            if (!player.isOnline() || this.plugin.getGameManager().getData(player).getObject(DataType.ARENA) != arena) continue;
            // Living members get the full win: stat, play time and effect. Dead or spectating
            // members only get TEAM_WINS, and only outside private rooms.
            if (arena.getPlayers().contains(player) && !arena.getSpectators().contains(player)) {
                this.win(player, arena);
            } else if (!arena.isPrivateRoom()) {
                this.plugin.getGameManager().getData(player).addInteger(DataType.TEAM_WINS, 1);
            }
        }
    }

    /** End of the END countdown: every player leaves the arena, then the arena is rebuilt. */
    @EventHandler
    public void onRestart(GameRestartEvent e) {
        final Arena arena = e.getArena();
        // remove returns false when no win was recorded for this arena. Only then is the match
        // event cancelled here; after a win, endGame has already cancelled it.
        if (!this.ended.remove(arena)) {
            this.cancelMatchEvent(arena);
        }
        // Loops over a copy, so removePlayer can change the arena's lists during the loop. Players
        // who have moved to another arena are left alone.
        for (Player player : new ArrayList<>(arena.getCached())) {
            if (this.plugin.getGameManager().getData(player).getObject(DataType.ARENA) == arena) {
                arena.removePlayer(player);
            }
        }
        // Protection and the arena task are reset only after every player has left, just before
        // the arena is rebuilt.
        arena.getInvulnerable().clear();
        arena.getArenaTask().reset();
        arena.restart();
    }

    /**
     * Stores the name of the rank for the player's new Elo. If no rank is found, the stored name
     * stays as it was.
     */
    @EventHandler
    public void onEloChange(GameEloChangeEvent e) {
        final Rank rank = this.plugin.getRankManager().getRank(e.getPlayer());
        if (rank != null) {
            this.plugin.getGameManager().getData(e.getPlayer()).setString(DataType.ELO_RANK, rank.getName());
        }
    }

    /**
     * Each level change event hands the player to the reward manager.
     */
    @EventHandler
    public void onLevelUp(GameUpdateLevelEvent e) {
        this.plugin.getRewardManager().rewardLevel(e.getPlayer());
    }

    /**
     * A new season resets ranked data through the rank manager.
     */
    @EventHandler
    public void onSeasonUpdate(SeasonUpdateEvent e) {
        this.plugin.getRankManager().resetRanked();
    }

    // ---------------------------------------------------------------- projectiles, blocks, moves

    @EventHandler(ignoreCancelled = true)
    public void onLaunch(ProjectileLaunchEvent e) {
        final Projectile projectile = e.getEntity();
        final Player shooter = this.getAttacker(projectile);
        // Only projectiles shot by a player alive in a running game get a trail or count as ranked
        // shots.
        if (shooter == null) return;
        final Arena arena = this.getRunningArena(shooter);
        if (arena == null) return;

        final HData data = this.plugin.getGameManager().getData(shooter);
        final Trail trail = this.plugin.getTrailManager().getTrail(data.getString(DataType.TRAIL));
        if (trail != null) {
            trail.execute(projectile);
        }
        if (arena.isArenaType(ArenaType.RANKED) && !arena.isPrivateRoom()) {
            data.addInteger(DataType.RANKED_SHOTS, 1);
        }
    }

    /** Iron and gold ore drop their ingot; a broken chest is no longer a loot or placed chest. */
    @EventHandler(ignoreCancelled = true)
    public void onBreak(BlockBreakEvent e) {
        final Player player = e.getPlayer();
        final Arena arena = this.getRunningArena(player);
        if (arena == null) return;
        final Block block = e.getBlock();

        // Both entries are dropped, so a chest later placed or found at this spot is handled fresh
        // by openChest.
        arena.getArenaChests().remove(block.getLocation());
        arena.getPlacedChest().remove(block.getLocation());
        if (arena.isArenaType(ArenaType.RANKED) && !arena.isPrivateRoom()) {
            this.plugin.getGameManager().getData(player).addInteger(DataType.RANKED_BLOCKS_BROKEN, 1);
        }

        ItemStack drop = null;
        // Example: an IRON_ORE block reads 1 and drops an IRON_INGOT; a stone block reads 0 and
        // breaks normally.
        switch (ORE_CASES[block.getType().ordinal()]) {
            case 1:
                drop = XMaterial.IRON_INGOT.parseItem();
                break;
            case 2:
                drop = XMaterial.GOLD_INGOT.parseItem();
                break;
            default:
                break;
        }
        if (drop != null) {
            // The break is cancelled and the block is set to air by hand, so only the ingot drops,
            // not the ore. The ranked counter above has already been increased.
            e.setCancelled(true);
            block.setType(XMaterial.AIR.parseMaterial());
            block.getWorld().dropItemNaturally(block.getLocation().clone().add(0.5, 0.5, 0.5), drop);
        }
    }

    /** Chests placed by players are not loot chests. */
    @EventHandler(ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent e) {
        final Player player = e.getPlayer();
        final Arena arena = this.getRunningArena(player);
        if (arena == null) return;
        // Recorded so that openChest never fills a player's own chest with loot.
        if (e.getBlockPlaced().getState() instanceof Chest) {
            arena.getPlacedChest().add(e.getBlockPlaced().getLocation());
        }
        if (arena.isArenaType(ArenaType.RANKED) && !arena.isPrivateRoom()) {
            this.plugin.getGameManager().getData(player).addInteger(DataType.RANKED_BLOCKS_PLACED, 1);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onMove(PlayerMoveEvent e) {
        // Only moves into a new X/Z block count. Changes in Y alone, or moves within one block,
        // don't. Each move event that crosses a block adds one to RANKED_WALKED.
        if (e.getTo() == null || (e.getFrom().getBlockX() == e.getTo().getBlockX() && e.getFrom().getBlockZ() == e.getTo().getBlockZ())) return;
        final Arena arena = this.getRunningArena(e.getPlayer());
        if (arena == null || !arena.isArenaType(ArenaType.RANKED) || arena.isPrivateRoom()) return;
        this.plugin.getGameManager().getData(e.getPlayer()).addInteger(DataType.RANKED_WALKED, 1);
    }

    // ---------------------------------------------------------------- waiting players

    /** Hotbar items can't be dropped in the cage, the waiting lobby or at the end. */
    @EventHandler(ignoreCancelled = true)
    public void onDrop(PlayerDropItemEvent e) {
        // Covers any item. During INGAME nothing here blocks drops, for players and spectators
        // alike.
        final Arena arena = (Arena) this.plugin.getGameManager().getData(e.getPlayer()).getObject(DataType.ARENA);
        if (arena != null && !arena.isArenaState(ArenaState.INGAME)) {
            e.setCancelled(true);
        }
    }

    /**
     * Hunger doesn't change for arena players outside INGAME.
     */
    @EventHandler(ignoreCancelled = true)
    public void onFood(FoodLevelChangeEvent e) {
        if (!(e.getEntity() instanceof Player)) return;
        final Arena arena = (Arena) this.plugin.getGameManager().getData((Player) e.getEntity()).getObject(DataType.ARENA);
        if (arena != null && !arena.isArenaState(ArenaState.INGAME)) {
            e.setCancelled(true);
        }
    }

    // ---------------------------------------------------------------- interaction

    /**
     * Right-click on a loot chest of a running arena (first opening fills it), on a join sign
     * (joins its arena), or with a hotbar item of the lobby, cage or spectator mode (its actions).
     */
    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        final Player player = e.getPlayer();
        // Left clicks and physical actions are ignored.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK && e.getAction() != Action.RIGHT_CLICK_AIR) return;
        final HData data = this.plugin.getGameManager().getData(player);
        final Arena arena = (Arena) data.getObject(DataType.ARENA);

        if (e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock() != null) {
            final Block block = e.getClickedBlock();
            // A live player right-clicking any chest block opens it through openChest. The event
            // itself is not cancelled.
            if (arena != null && arena.isArenaState(ArenaState.INGAME) && arena.getPlayers().contains(player)
                    && !arena.getSpectators().contains(player) && block.getState() instanceof Chest) {
                this.openChest(arena, block.getLocation());
                return;
            }
            // Join signs only work for players who aren't in an arena. A known sign without an
            // arena still cancels the click.
            if (arena == null && block.getState() instanceof Sign) {
                final HSign sign = this.getSign(block.getLocation());
                if (sign != null) {
                    e.setCancelled(true);
                    if (sign.getArena() != null) {
                        sign.getArena().addPlayer(player);
                    }
                    return;
                }
            }
        }

        // Live players in a running game never trigger hotbar items, so the items they carry act
        // normally.
        if (arena != null && arena.isArenaState(ArenaState.INGAME) && arena.getPlayers().contains(player)
                && !arena.getSpectators().contains(player)) return;
        // Players in setup, cage or waiting-lobby editing keep their items' normal use.
        if (this.plugin.getGameManager().getSetup().containsKey(player) || this.plugin.getGameManager().getCages().containsKey(player)
                || this.plugin.getGameManager().getEditWaitting().containsKey(player)) return;

        final ItemStack hand = e.getItem();
        if (hand == null || hand.getType() == XMaterial.AIR.parseMaterial()) return;
        // Items are matched with isSimilar, which compares type and meta but ignores the stack
        // size.
        final ItemBuilder builder = this.getHotbarItem(hand);
        if (builder != null) {
            e.setCancelled(true);
            builder.onInteract(player);
        }
    }

    /** Join signs are kept unless an editor (GameManager.getEditing()) breaks them. */
    @EventHandler(ignoreCancelled = true)
    public void onSignBreak(BlockBreakEvent e) {
        // Runs for every block break, inside or outside arenas. An editor's break removes the sign
        // from the sign manager's data; anyone else's break is cancelled.
        final HSign sign = this.getSign(e.getBlock().getLocation());
        if (sign == null) return;
        if (this.plugin.getGameManager().getEditing().contains(e.getPlayer())) {
            this.plugin.getSignManager().getData().remove(sign.getLocation());
        } else {
            e.setCancelled(true);
        }
    }

    // ---------------------------------------------------------------- helpers

    private void openChest(Arena arena, Location location) {
        // A chest that is already known is opened again. An unknown chest is filled on its first
        // opening with the chest type that won the vote, unless a player placed it.
        ChestGame chestGame = arena.getArenaChests().get(location);
        if (chestGame == null) {
            if (arena.getPlacedChest().contains(location)) return;
            // If the vote names no known chest type, the chest stays plain and nothing is stored,
            // so the next opening tries again.
            final HChest chest = this.plugin.getChestManager().getChest(arena.getChestVotes().get());
            if (chest == null) return;
            // refill() returns the ChestGame, which is stored so later openings reuse it without
            // filling it again.
            chestGame = new ChestGame(this.plugin, location, chest, this.isIsland(arena, location)).refill();
            arena.getArenaChests().put(location, chestGame);
        }
        chestGame.open(true);
    }

    /** A chest is an island chest when some spawn point is nearer to it than the spectator point (the middle). */
    private boolean isIsland(Arena arena, Location location) {
        // With no spectator point, or a spectator point in another world, every chest counts as an
        // island chest.
        if (arena.getSpectator() == null || arena.getSpectator().getWorld() == null
                || !arena.getSpectator().getWorld().equals(location.getWorld())) return true;
        // Squared distances give the same order as real distances without a square root. Example:
        // a chest 10 blocks from the middle and 6 from a spawn compares 36 < 100, so it is an
        // island chest.
        final double middle = arena.getSpectator().distanceSquared(location);
        for (ArenaSpawn spawn : arena.getSpawnpoints()) {
            final Location spawnLocation = spawn.getLocation();
            if (spawnLocation != null && location.getWorld().equals(spawnLocation.getWorld())
                    && spawnLocation.distanceSquared(location) < middle) return true;
        }
        return false;
    }

    /**
     * Compares the world and block coordinates instead of using Location.equals, so fractional
     * parts of stored locations don't matter. Every sign is checked one after another.
     */
    private HSign getSign(Location location) {
        for (HSign sign : this.plugin.getSignManager().getData().values()) {
            final Location signLocation = sign.getLocation();
            if (signLocation != null && signLocation.getWorld() != null && signLocation.getWorld().equals(location.getWorld())
                    && signLocation.getBlockX() == location.getBlockX() && signLocation.getBlockY() == location.getBlockY()
                    && signLocation.getBlockZ() == location.getBlockZ()) {
                return sign;
            }
        }
        return null;
    }

    /**
     * Configured items are checked before default items, so when an item matches both, the
     * configured one is returned.
     */
    private ItemBuilder getHotbarItem(ItemStack hand) {
        for (ItemBuilder builder : this.plugin.getItemManager().getItems().values()) {
            if (builder.getItem() != null && builder.getItem().isSimilar(hand)) return builder;
        }
        for (ItemBuilder builder : this.plugin.getItemManager().getDefaultItems().values()) {
            if (builder.getItem() != null && builder.getItem().isSimilar(hand)) return builder;
        }
        return null;
    }

    private void win(Player player, Arena arena) {
        final HData data = this.plugin.getGameManager().getData(player);
        if (!arena.isPrivateRoom()) {
            this.addStat(data, arena, DataType.SOLO_WINS, DataType.TEAM_WINS, DataType.RANKED_WINS);
        }
        // Play time stops here just as it does at a death.
        data.stopTimePlayed(arena.getArenaType());
        final WinEffect winEffect = this.plugin.getWinEffectManager().getWinEffect(data.getString(DataType.WINEFFECT));
        if (winEffect != null) {
            winEffect.execute(player);
        }
    }

    /**
     * Cancels a match event that has not run yet, then sets the arena's general task to
     * END_SECONDS.
     */
    private void endGame(Arena arena) {
        this.cancelMatchEvent(arena);
        arena.getArenaTask().setGeneralTask(END_SECONDS);
    }

    private void cancelMatchEvent(Arena arena) {
        final MatchEvent matchEvent = arena.getMatchEvent();
        if (matchEvent != null && !matchEvent.executed()) {
            matchEvent.cancel(arena);
        }
    }

    /**
     * The arena type is checked in this order: TEAM, then RANKED, then solo for every other type.
     */
    private void addStat(HData data, Arena arena, DataType solo, DataType team, DataType ranked) {
        if (arena.isArenaType(ArenaType.TEAM)) {
            data.addInteger(team, 1);
        } else if (arena.isArenaType(ArenaType.RANKED)) {
            data.addInteger(ranked, 1);
        } else {
            data.addInteger(solo, 1);
        }
    }

    /** The arena of a player who is alive in a running game, or null. */
    private Arena getRunningArena(Player player) {
        final Arena arena = (Arena) this.plugin.getGameManager().getData(player).getObject(DataType.ARENA);
        // Spectators count as not running, even while they are still listed as players.
        if (arena == null || !arena.isArenaState(ArenaState.INGAME) || !arena.getPlayers().contains(player)
                || arena.getSpectators().contains(player)) return null;
        return arena;
    }

    /** The last player who hit the dead one (Tagged), or the server's killer, if still in the arena. */
    private Player getKiller(Player dead, Arena arena) {
        final HData data = this.plugin.getGameManager().getData(dead);
        // The last tag is preferred over the server's own killer. The server's killer is only the
        // fallback.
        Player killer = data.getTagged().containsTagged() ? data.getTagged().getLast() : null;
        // Falls back to the server's killer when the tagged player is missing, offline or not in
        // the arena's cached list.
        if (killer == null || !killer.isOnline() || !arena.getCached().contains(killer)) {
            killer = dead.getKiller();
        }
        // Self-kills, offline killers and killers outside the arena all give null.
        if (killer == null || killer.equals(dead) || !killer.isOnline() || !arena.getCached().contains(killer)) return null;
        return killer;
    }

    /**
     * Returns null for projectiles shot by non-players and for hits by any entity that is not a
     * player.
     */
    private Player getAttacker(Entity damager) {
        if (damager instanceof Player) return (Player) damager;
        if (damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Player) {
            return (Player) ((Projectile) damager).getShooter();
        }
        return null;
    }
}
