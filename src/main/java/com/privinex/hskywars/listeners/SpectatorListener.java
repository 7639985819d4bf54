/*
 * Keeps spectators of an arena out of play on a Bukkit server. addSpectator moves a player from
 * the arena's players into its cached and spectator lists, resets their state, teleports them and
 * gives them the spectator items. updateSpectator then sets who sees whom, plus speed and flight,
 * from the player's stored data. Each event handler finds the player's arena through the game
 * manager's HData and cancels the event when the player is in that arena's spectator list. The
 * spectator field holds players locked onto another player in first-person view: onInteract adds
 * them and onToggleSneak releases them.
 */
package com.privinex.hskywars.listeners;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.ArenaState;
import com.privinex.hskywars.arenas.ArenaType;
import com.privinex.hskywars.arenas.team.Team;
import com.privinex.hskywars.custom.items.ItemBuilder;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class SpectatorListener implements Listener {

    private final HSkyWars plugin;
    /**
     * Players currently in first-person view (SPECTATOR game mode). This list is separate from the
     * arena's spectator list, and contains and remove on it scan linearly.
     */
    private final List<Player> spectator;
    /**
     * Set by each constructor call, so getInstance returns the most recently built listener, or
     * null before the first one.
     */
    private static SpectatorListener instance;

    /**
     * Shared numeric values, for example index 1 is 1, so every setCancelled(constants[1] != 0)
     * below passes true.
     */
    private static int[] constants;
    /**
     * Six strings read through constant indices: 0 and 1 are the title and subtitle message keys,
     * 2 to 5 are item config keys.
     */
    private static String[] configKeys;

    static {
        // constants must be filled first, because initConfigKeys sizes and indexes its array with
        // them.
        initConstants();
        initConfigKeys();
    }

    public SpectatorListener(HSkyWars plugin) {
        SpectatorListener.instance = this;
        this.plugin = plugin;
        this.spectator = new ArrayList<>();
    }

    public static SpectatorListener getInstance() {
        return instance;
    }

    @EventHandler
    public void onDamage(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player)) return;
        Player player = (Player) e.getEntity();

        final HData data = plugin.getGameManager().getData(player);
        final Arena arena = (Arena) data.getObject(DataType.ARENA);
        if (arena != null && arena.getSpectators().contains(player)) {
            if (e.getCause().equals(EntityDamageEvent.DamageCause.FIRE) || e.getCause().equals(EntityDamageEvent.DamageCause.FIRE_TICK)) player.setFireTicks(constants[0]);
            e.setCancelled(constants[1] != 0);
        }
    }

    public void addSpectator(final Player player, final Arena arena) {
        final HData data = plugin.getGameManager().getData(player);

        // The player is removed before checkWin is called with them, so that check sees the
        // players list without them.
        if (arena.getPlayers().contains(player)) {
            arena.getPlayers().remove(player);
            arena.checkWin(player);
        }
        // The cached list marks players already set up for this arena, so a repeat call skips the
        // inventory save, arena and team binding and the nametag save. The inventory is saved only
        // when the player is in the world of the main spawn.
        if (!arena.getCached().contains(player)) {
            if (player.getWorld().equals(plugin.getGameManager().getSpawn().getWorld())) {
                data.getInventoryData().save(player);
            }
            arena.getCached().add(player);
            data.setObject(DataType.ARENA, arena);

            // On team arenas, binds the first team whose cached list holds the player; if none
            // matches, the TEAM entry is left as it was.
            if (arena.isArenaType(ArenaType.TEAM)) {
                for (Team t : arena.getArenaTeams().values()) {
                    if (t.getCached().contains(player)) {
                        data.setObject(DataType.TEAM, t);
                        break;
                    }
                }
            }
            plugin.getNametagAPI().save(player);
        }
        // The guard keeps the player from being listed twice when addSpectator runs again.
        if (!arena.getSpectators().contains(player)) arena.getSpectators().add(player);

        player.getInventory().clear();
        player.getInventory().setArmorContents(null);

        player.setGameMode(GameMode.ADVENTURE);
        player.setAllowFlight(data.getBoolean(DataType.SPECTATOR_FLY));
        player.setFlying(player.getAllowFlight());
        // constants[3] is 20, the full food bar; max health is reset to 20 before health is filled
        // to it.
        player.setFoodLevel(constants[3]);
        player.setMaxHealth(20.0D);
        player.setHealth(player.getMaxHealth());
        plugin.getNmsInterface().removeArrows(player);
        // constants[0] is 0, so both calls pass false: spectators neither push entities nor pick
        // up items.
        player.spigot().setCollidesWithEntities(constants[0] != 0);
        player.setCanPickupItems(constants[0] != 0);

        // Spawn next to the last tagger if they are still alive in this arena and above Y 20
        if (data.getTagged().containsTagged() && data.getTagged().getLast().isOnline()
                && arena.getPlayers().contains(data.getTagged().getLast())
                && compareDoubles(data.getTagged().getLast().getLocation().getY(), 20.0D) > 0) {
            // The comparison is strict, so a tagger at exactly Y 20.0 gives 0 and the player goes
            // to the arena's spectator point instead.
            player.teleport(data.getTagged().getLast().getLocation().clone());
        } else {
            player.teleport(arena.getSpectator().clone());
        }

        // Runs after the ARENA entry is set above, because updateSpectator reads the arena from
        // the player's data.
        updateSpectator(player);

        // Four entries (constants[4]); array slots 0, 1, 2 and 3 take the default items named by
        // configKeys 2, 3, 4 and 5 in that order.
        ItemBuilder[] buildItem = new ItemBuilder[constants[4]];
        buildItem[constants[0]] = plugin.getItemManager().getDefaultItems().get(plugin.getItems().getString(configKeys[constants[5]]));
        buildItem[constants[1]] = plugin.getItemManager().getDefaultItems().get(plugin.getItems().getString(configKeys[constants[6]]));
        buildItem[constants[5]] = plugin.getItemManager().getDefaultItems().get(plugin.getItems().getString(configKeys[constants[4]]));
        buildItem[constants[6]] = plugin.getItemManager().getDefaultItems().get(plugin.getItems().getString(configKeys[constants[7]]));

        // Each builder picks its own inventory slot through getSlot, so array order does not
        // decide slot order.
        for (ItemBuilder it : buildItem) {
            player.getInventory().setItem(it.getSlot(), it.getItem());
        }
        // Scheduler delays are in ticks, so every cached player's nametag is refreshed 5 ticks
        // after the teleport.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> arena.getCached().forEach(p -> plugin.getNametagAPI().update(p)), 5L);
    }

    /**
     * Requires an ARENA entry in the player's data, as addSpectator sets before calling it; it is
     * also run again after first-person view ends.
     */
    public void updateSpectator(final Player player) {
        final HData data = plugin.getGameManager().getData(player);
        final Arena arena = (Arena) data.getObject(DataType.ARENA);
        // For each cached player, including the player itself, each direction depends on the
        // viewer's own SPECTATOR_VIEW flag: p1 sees the player only if p1's flag is set, and the
        // player sees p1 only if the player's flag is set.
        for (Player p1 : arena.getCached()) {
            if (plugin.getGameManager().getData(p1).getBoolean(DataType.SPECTATOR_VIEW)) {
                p1.showPlayer(player);
            } else {
                p1.hidePlayer(player);
            }
            if (data.getBoolean(DataType.SPECTATOR_VIEW)) {
                player.showPlayer(p1);
            } else {
                player.hidePlayer(p1);
            }
        }
        // All potion effects are cleared so that only the speed effect chosen below remains.
        player.getActivePotionEffects().forEach(p -> player.removePotionEffect(p.getType()));
        // Runs after the loop, so it overrides the flags for active players: the spectator always
        // sees them and they never see the spectator.
        arena.getPlayers().forEach(p -> {
            player.showPlayer(p);
            p.hidePlayer(player);
        });

        // A stored speed below 1 means no speed effect; otherwise the amplifier is speed minus 1,
        // with a duration of constants[8]. For example, speed 3 gives amplifier 2.
        if (data.getInteger(DataType.SPECTATOR_SPEED) < constants[1]) {
            player.removePotionEffect(PotionEffectType.SPEED);
        } else {
            player.removePotionEffect(PotionEffectType.SPEED);
            player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, constants[8], data.getInteger(DataType.SPECTATOR_SPEED) - constants[1]));
        }
        // Flight is applied again from the FLY flag, also when updateSpectator runs after the game
        // mode has been switched back.
        player.setAllowFlight(data.getBoolean(DataType.SPECTATOR_FLY));
        player.setFlying(player.getAllowFlight());
    }

    @EventHandler
    public void onToggleSneak(PlayerToggleSneakEvent e) {
        final Player player = e.getPlayer();
        if (spectator.contains(player)) {
            spectator.remove(player);
            player.setGameMode(GameMode.ADVENTURE);
            updateSpectator(player);
            player.teleport(player.getLocation().clone().add(0.0D, 2.0D, 0 ));
        }
    }

    @EventHandler
    public void onDamageEntity(EntityDamageByEntityEvent e) {
        // Only direct player attackers are checked, and the hit is cancelled when the attacker is
        // a spectator of their arena.
        if (!(e.getDamager() instanceof Player)) return;
        Player player = (Player) e.getDamager();
        final HData data = plugin.getGameManager().getData(player);
        final Arena arena = (Arena) data.getObject(DataType.ARENA);
        if (arena != null && arena.getSpectators().contains(player)) {
            e.setCancelled(constants[1] != 0);
        }
    }

    @EventHandler
    public void onTarget(EntityTargetEvent e) {
        if (!(e.getTarget() instanceof Player)) return;
        Player player = (Player) e.getTarget();
        final HData data = plugin.getGameManager().getData(player);
        final Arena arena = (Arena) data.getObject(DataType.ARENA);
        if (arena != null && arena.getSpectators().contains(player)) {
            // The target is cleared as well as the event cancelled, so the mob does not keep
            // chasing the spectator.
            e.setTarget(null);
            e.setCancelled(constants[1] != 0);
        }
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        final Player player = e.getPlayer();
        final HData data = plugin.getGameManager().getData(player);
        final Arena arena = (Arena) data.getObject(DataType.ARENA);
        if (arena != null && arena.getSpectators().contains(e.getPlayer())) {
            e.setCancelled(constants[1] != 0);
        }
    }

    @EventHandler
    public void onPickup(PlayerPickupItemEvent e) {
        final Player player = e.getPlayer();
        final HData data = plugin.getGameManager().getData(player);
        final Arena arena = (Arena) data.getObject(DataType.ARENA);
        // Pickups are also cancelled for anyone bound to an arena in the END state, spectator or
        // not.
        if (arena != null && (arena.getSpectators().contains(player) || arena.isArenaState(ArenaState.END))) {
            e.setCancelled(constants[1] != 0);
        }
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        // The clicker is cast to Player directly, without an instanceof check.
        final Player player = (Player) e.getWhoClicked();
        final HData data = plugin.getGameManager().getData(player);
        final Arena arena = (Arena) data.getObject(DataType.ARENA);
        if (arena != null && arena.getSpectators().contains(player)) {
            e.setCancelled(constants[1] != 0);
        }
    }

    @EventHandler
    public void PlayerInteract(PlayerInteractEvent e) {
        final Player player = e.getPlayer();
        final HData data = plugin.getGameManager().getData(player);
        final Arena arena = (Arena) data.getObject(DataType.ARENA);
        if (arena != null && arena.getSpectators().contains(player)) {
            e.setCancelled(constants[1] != 0);
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractAtEntityEvent e) {
        // Right-clicking a player can start first-person view. The clicker must not already be in
        // it, must have the FIRSTPERSON option, must be a spectator of their arena, and the
        // clicked player must be an active player there.
        if (!(e.getRightClicked() instanceof Player)) return;
        final Player player = e.getPlayer();
        final HData data = plugin.getGameManager().getData(player);
        final Player victim = (Player) e.getRightClicked();
        if (!spectator.contains(player) && data.getObject(DataType.ARENA) != null) {
            if (data.getBoolean(DataType.SPECTATOR_FIRSTPERSON) && ((Arena)
                    data.getObject(DataType.ARENA)).getSpectators().contains(player) &&
                    ((Arena) data.getObject(DataType.ARENA)).getPlayers().contains(victim)) {
                player.setGameMode(GameMode.SPECTATOR);
                player.setSpectatorTarget(victim);
                spectator.add(player);
                // The title and subtitle come from the player's language messages under configKeys
                // 0 and 1, with 0, 30 and 20 passed as the remaining arguments.
                plugin.getNmsInterface().sendTitle(player,
                        plugin.text(player, plugin.getMessages(data.getString(DataType.LANG)).getString(configKeys[constants[0]])),
                        plugin.text(player, plugin.getMessages(data.getString(DataType.LANG)).getString(configKeys[constants[1]])),
                        constants[0], constants[2], constants[3]);
            }
        }
    }

    @EventHandler
    public void onFood(FoodLevelChangeEvent e) {
        if (!(e.getEntity() instanceof Player)) return;
        final Player player = (Player) e.getEntity();
        final HData data = plugin.getGameManager().getData(player);
        final Arena arena = (Arena) data.getObject(DataType.ARENA);
        if (arena != null && arena.getSpectators().contains(player)) {
            // Cancelling keeps a spectator's food level at the 20 set in addSpectator.
            e.setCancelled(constants[1] != 0);
        }
    }

    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        final Player player = e.getPlayer();
        final HData data = plugin.getGameManager().getData(player);
        final Arena arena = (Arena) data.getObject(DataType.ARENA);
        if (arena != null && arena.getSpectators().contains(player)) {
            e.setCancelled(constants[1] != 0);
        }
    }

    @EventHandler
    public void onBreak(BlockPlaceEvent e) {
        final Player player = e.getPlayer();
        final HData data = plugin.getGameManager().getData(player);
        final Arena arena = (Arena) data.getObject(DataType.ARENA);
        if (arena != null && arena.getSpectators().contains(player)) {
            e.setCancelled(constants[1] != 0);
        }
    }

    /**
     * Returns the live list, so callers' changes affect the first-person checks above.
     */
    public List<Player> getSpectator() {
        return spectator;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNonZero(final int n) {
        return !isZero(n);
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    /**
     * Returns 1, 0 or -1; a NaN on either side makes both comparisons false and gives -1.
     */
    private static int compareDoubles(final double n, final double n2) {
        return (n > n2) ? 1 : ((n == n2) ? 0 : -1);
    }

    private static void initConstants() {
        SpectatorListener.constants = new int[11];
        // Evaluates to 0: 0x7A ^ 0x7E is 4, 0x67 ^ 0x79 is 30, and 4 & ~30 is 0.
        SpectatorListener.constants[0] = (0x7A ^ 0x7E) & ~(0x67 ^ 0x79);
        SpectatorListener.constants[1] = 1;
        SpectatorListener.constants[2] = 30;
        SpectatorListener.constants[3] = 20;
        SpectatorListener.constants[4] = 4;
        SpectatorListener.constants[5] = 2;
        SpectatorListener.constants[6] = 3;
        SpectatorListener.constants[7] = 5;
        // Clearing the sign bit of all ones gives Integer.MAX_VALUE.
        SpectatorListener.constants[8] = (~0 & 0x7FFFFFFF);
        SpectatorListener.constants[9] = 6;
        SpectatorListener.constants[10] = 8;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    private static void initConfigKeys() {
        // Sized by constants[9], which is 6; the six assignments fill indices 0, 1, 2, 3, 4 and 5.
        SpectatorListener.configKeys = new String[SpectatorListener.constants[9]];
        SpectatorListener.configKeys[SpectatorListener.constants[0]] = decryptDesWithHashKey("", "");
        SpectatorListener.configKeys[SpectatorListener.constants[1]] = decryptDesWithEmptyKey("", "");
        SpectatorListener.configKeys[SpectatorListener.constants[5]] = decryptDesWithHashKey("", "");
        SpectatorListener.configKeys[SpectatorListener.constants[6]] = decryptDesWithHashKey("", "");
        SpectatorListener.configKeys[SpectatorListener.constants[4]] = decryptDesWithHashKey("", "");
        SpectatorListener.configKeys[SpectatorListener.constants[7]] = xorDecode("", "");
    }

    private static String decryptDesWithHashKey(final String s, final String s2) {
        try {
            // The digest of s2 is cut to constants[10], 8 bytes, the DES key length, and used as
            // the DES key.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), SpectatorListener.constants[10]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // constants[5] is 2, the value of Cipher.DECRYPT_MODE, so s is treated as Base64
            // ciphertext to decrypt.
            instance.init(SpectatorListener.constants[5], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDesWithEmptyKey(final String s, final String s2) {
        try {
            // Like decryptDesWithHashKey, but the whole digest is used as the key, and the digest,
            // key and cipher algorithm names are passed exactly as given.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(SpectatorListener.constants[5], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes s, then XORs each character with the key s2, cycling through the key by n
     * modulo its length. With a 3-character key, characters 0, 1, 2 and 3 use key characters 0, 1,
     * 2 and 0.
     */
    private static String xorDecode(final String s, final String s2) {
        final String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = SpectatorListener.constants[0];
        final char[] charArray2 = s3.toCharArray();
        for (int length = charArray2.length, i = SpectatorListener.constants[0]; isLessThan(i, length); ++i) {
            sb.append((char) (charArray2[i] ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            "".length();
            // The mask is 24 & ~24, which is 0, so the condition is false and the loop always runs
            // to the end.
            if (((0x7E ^ 0x66) & ~(0x3F ^ 0x27)) > 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
}
