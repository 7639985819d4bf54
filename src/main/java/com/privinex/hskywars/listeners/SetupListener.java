/*
 * Turns clicks with setup hotbar items into edits of the per-player setup state kept in the game
 * manager's maps. onInteract checks the arena setup map first, then the cage map, then the
 * waiting-lobby map. It acts only when the player is in that mode and holds that mode's item in
 * that item's own slot, and the first match cancels the event and handles it. Edits that change a
 * counter end by rebuilding the whole hotbar through setItemsSetup or setItemsCages, so the stack
 * sizes follow the new values. Block breaks and places are cancelled under the same held-tool
 * test, and quitting drops the player from all four maps.
 */
package com.privinex.hskywars.listeners;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.api.events.HologramClickEvent;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.arenas.ArenaSpawn;
import com.privinex.hskywars.arenas.ArenaType;
import com.privinex.hskywars.arenas.chests.HChest;
import com.privinex.hskywars.custom.hologram.Hologram;
import com.privinex.hskywars.options.cages.HCageEdit;
import com.privinex.hskywars.util.Corners;
import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * The hotbar tools of the three setup modes that SetupCommand starts: arena setup
 * (GameManager.getSetup()), the cage editor (GameManager.getCages()) and the waiting-lobby editor
 * (GameManager.getEditWaitting()); and the hologram removal mode (GameManager.getHologramsRemove()).
 * A tool is known by its hotbar slot and material. Right-click raises a value or sets a point,
 * left-click lowers it or clears it; counters are shown as the tool's stack size.
 */
public class SetupListener implements Listener {

    /**
     * Set by the constructor, so getInstance returns the most recently constructed listener, or
     * null if none has been built yet.
     */
    private static SetupListener instance;

    /** Arena setup tools, by hotbar slot. */
    private static final int SPAWN = 0;
    private static final int SPECTATOR = 1;
    private static final int WAITTING = 2;
    private static final int MIN_PLAYERS = 3;
    private static final int TEAM_SIZE = 4;
    private static final int ARENA_TYPE = 5;
    private static final int OPTIONS = 6;
    private static final int CHEST = 7;
    private static final int SAVE = 8;
    /**
     * Indexed by the slot constants above, so the order of this array must match them:
     * SETUP_TOOLS[SAVE] is the emerald given to, and recognised in, hotbar slot 8.
     */
    private static final XMaterial[] SETUP_TOOLS = {
            XMaterial.BLAZE_ROD, XMaterial.ENDER_EYE, XMaterial.CLOCK, XMaterial.SLIME_BALL, XMaterial.LEAD,
            XMaterial.NAME_TAG, XMaterial.BOOK, XMaterial.CHEST, XMaterial.EMERALD};

    /** Cage editor tools, by hotbar slot. */
    private static final int CORNERS = 0;
    private static final int CENTER = 1;
    private static final int FRAME = 2;
    private static final int REFRESH = 3;
    private static final int SPACE = 4;
    private static final int PRICE = 5;
    private static final int PERMISSION = 6;
    private static final int CAGE_SAVE = 8;
    /**
     * The null at index 7 leaves slot 7 empty in the cage hotbar; setItemsCages skips it and
     * getTool returns -1 for it, so nothing in that slot acts as a cage tool.
     */
    private static final XMaterial[] CAGE_TOOLS = {
            XMaterial.WOODEN_AXE, XMaterial.STICK, XMaterial.PAPER, XMaterial.GLOWSTONE_DUST, XMaterial.FEATHER,
            XMaterial.GOLD_INGOT, XMaterial.TRIPWIRE_HOOK, null, XMaterial.DIAMOND};

    /** Waiting-lobby editor: one wand in the first slot (left-click first corner, right-click second). */
    private static final XMaterial[] WAITTING_TOOLS = {XMaterial.GOLDEN_AXE};

    /** Steps of the cage price tool: a click, and a click while sneaking. */
    private static final int PRICE_STEP = 100;
    /**
     * Used when the player sneaks, so the price moves by a thousand instead of a hundred per
     * click.
     */
    private static final int PRICE_SNEAK_STEP = 1000;

    private final HSkyWars plugin;

    public SetupListener(HSkyWars plugin) {
        SetupListener.instance = this;
        this.plugin = plugin;
    }

    public static SetupListener getInstance() {
        return instance;
    }

    // ---------------------------------------------------------------- hotbars

    public void setItemsSetup(Player player) {
        // With no arena for the player, every tool gets amount 1. Otherwise the spawn, min-players
        // and team-size items show their counters as stack sizes; give clamps them to 1..64, so 0
        // spawns still shows 1 and 70 shows 64.
        final Arena arena = this.plugin.getGameManager().getSetup().get(player);
        // Clearing first removes whatever the player carried, so only the tool items are left in
        // the inventory.
        player.getInventory().clear();
        for (int slot = 0; slot < SETUP_TOOLS.length; slot++) {
            int amount = 1;
            if (arena != null) {
                if (slot == SPAWN) amount = arena.getSpawnpoints().size();
                if (slot == MIN_PLAYERS) amount = arena.getMinPlayers();
                if (slot == TEAM_SIZE) amount = arena.getTeamSize();
            }
            this.give(player, slot, SETUP_TOOLS[slot], amount);
        }
        player.updateInventory();
    }

    public void setItemsCages(Player player) {
        final HCageEdit edit = this.plugin.getGameManager().getCages().get(player);
        player.getInventory().clear();
        for (int slot = 0; slot < CAGE_TOOLS.length; slot++) {
            if (CAGE_TOOLS[slot] == null) continue;
            int amount = 1;
            if (edit != null) {
                // Frame, refresh and space counters are shown the same way; the other cage tools
                // stay at 1.
                if (slot == FRAME) amount = edit.getCage().getAnimations();
                if (slot == REFRESH) amount = edit.getRefresh();
                if (slot == SPACE) amount = edit.getSpaceBetween();
            }
            this.give(player, slot, CAGE_TOOLS[slot], amount);
        }
        player.updateInventory();
    }

    public void setItemsWaitting(Player player) {
        player.getInventory().clear();
        // The waiting editor has only the one wand and no counter to show.
        this.give(player, 0, WAITTING_TOOLS[0], 1);
        player.updateInventory();
    }

    public void cleartItems(Player player) {
        player.getInventory().clear();
        player.updateInventory();
    }

    // ---------------------------------------------------------------- tool use

    @EventHandler(priority = EventPriority.LOW)
    public void onInteract(PlayerInteractEvent e) {
        // PHYSICAL actions such as pressure plates are ignored, and so is the off-hand copy of a
        // click, so one click triggers a tool only once.
        if (e.getAction() == Action.PHYSICAL || this.isOffHand(e)) return;
        final Player player = e.getPlayer();
        // Every other action (left-click on air or block) counts as a left-click.
        final boolean right = e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK;
        final Block block = e.getClickedBlock();

        // Setup mode is checked before the cage and waiting modes, so a player in several modes
        // whose held item matches a setup tool gets only the setup action.
        final Arena arena = this.plugin.getGameManager().getSetup().get(player);
        int tool = this.getTool(player, SETUP_TOOLS);
        if (arena != null && tool >= 0) {
            // Cancelling stops the item's own use, for example throwing the ender eye, from
            // happening alongside the tool action.
            e.setCancelled(true);
            this.useSetupTool(player, arena, tool, right);
            return;
        }

        final HCageEdit edit = this.plugin.getGameManager().getCages().get(player);
        tool = this.getTool(player, CAGE_TOOLS);
        if (edit != null && tool >= 0) {
            e.setCancelled(true);
            this.useCageTool(player, edit, tool, right, block);
            return;
        }

        final Corners corners = this.plugin.getGameManager().getEditWaitting().get(player);
        if (corners != null && this.getTool(player, WAITTING_TOOLS) >= 0) {
            e.setCancelled(true);
            // A click on air carries no block, so the waiting corners stay unchanged.
            if (block == null) return;
            if (right) {
                corners.setSecond(block.getLocation());
            } else {
                corners.setFirst(block.getLocation());
            }
        }
    }

    private void useSetupTool(Player player, Arena arena, int tool, boolean right) {
        switch (tool) {
            case SPAWN:
                if (right) {
                    // The new spawn's index is the current count, and left-click removes only the
                    // last entry, so indices stay 0..n-1 in placement order: with 3 spawns
                    // (0,1,2), removing one and adding one gives index 2 again.
                    arena.getSpawnpoints().add(new ArenaSpawn(this.getFeet(player, true), arena.getSpawnpoints().size(), false));
                } else if (!arena.getSpawnpoints().isEmpty()) {
                    arena.getSpawnpoints().remove(arena.getSpawnpoints().size() - 1);
                }
                // Runs on both clicks, because the spawn count feeds the max player count.
                this.updateMaxPlayers(arena);
                break;
            case SPECTATOR:
                arena.setSpectator(this.getFeet(player, true));
                break;
            case WAITTING:
                if (right) {
                    arena.setWaitting(this.getFeet(player, true));
                    arena.setLobby(true);
                } else {
                    arena.setWaitting(null);
                    arena.setLobby(false);
                }
                break;
            case MIN_PLAYERS:
                // Floors at 2: a left-click at 2 gives max(2, 1) = 2.
                arena.setMinPlayers(Math.max(2, arena.getMinPlayers() + (right ? 1 : -1)));
                break;
            case TEAM_SIZE:
                arena.setTeamSize(Math.max(1, arena.getTeamSize() + (right ? 1 : -1)));
                this.updateMaxPlayers(arena);
                break;
            case ARENA_TYPE: {
                final ArenaType[] types = ArenaType.values();
                // Stepping by length - 1 modulo length moves one type back: with 3 types at
                // ordinal 0, a left-click gives (0 + 2) % 3 = 2.
                final int step = right ? 1 : types.length - 1;
                arena.setArenaType(types[(arena.getArenaType().ordinal() + step) % types.length]);
                this.updateMaxPlayers(arena);
                break;
            }
            case OPTIONS:
                if (right) {
                    arena.setVotes(!arena.isVotes());
                } else {
                    arena.setKits(!arena.isKits());
                }
                break;
            case CHEST: {
                // Unnamed chests are skipped. With no named chest, the default vote is left as it
                // is, and the hotbar is still rebuilt after the switch.
                final List<String> names = new ArrayList<>();
                for (HChest chest : this.plugin.getChestManager().getChests().values()) {
                    if (chest.getName() != null) names.add(chest.getName());
                }
                if (names.isEmpty()) break;
                Collections.sort(names);
                final int index = names.indexOf(arena.getChestVotes().getDefaultVote());
                final int step = right ? 1 : names.size() - 1;
                // A default vote that is not in the sorted list resets to the first name.
                // Otherwise the step wraps: with [a, b, c] and default c, a right-click gives (2 +
                // 1) % 3 = 0, so a.
                arena.getChestVotes().setDefaultVote(names.get(index < 0 ? 0 : (index + step) % names.size()));
                break;
            }
            case SAVE:
                // Both clicks save. A left-click also ends setup mode and empties the inventory,
                // and the return skips setItemsSetup, which would otherwise hand the tools back.
                arena.save();
                if (!right) {
                    this.plugin.getGameManager().getSetup().remove(player);
                    this.cleartItems(player);
                    return;
                }
                break;
            default:
                return;
        }
        // Reached by every case that breaks out of the switch, so the stack sizes show the updated
        // spawn count, min players and team size.
        this.setItemsSetup(player);
    }

    private void useCageTool(Player player, HCageEdit edit, int tool, boolean right, Block block) {
        switch (tool) {
            // Corner, center, price and permission return without rebuilding the hotbar, since
            // none of them changes a stack size that is shown.
            case CORNERS:
                if (block == null) return;
                if (right) {
                    edit.getCorners().setSecond(block.getLocation());
                } else {
                    edit.getCorners().setFirst(block.getLocation());
                }
                return;
            case CENTER:
                edit.getCorners().setCenter(this.getFeet(player, false));
                return;
            case FRAME:
                // Builds a frame from the current corners; the rebuild below then shows the frame
                // count on the frame tool.
                edit.getCage().create(edit.getCorners());
                break;
            case REFRESH:
                edit.setRefresh(Math.max(1, edit.getRefresh() + (right ? 1 : -1)));
                break;
            case SPACE:
                edit.setSpaceBetween(Math.max(1, edit.getSpaceBetween() + (right ? 1 : -1)));
                break;
            case PRICE: {
                final int step = player.isSneaking() ? PRICE_SNEAK_STEP : PRICE_STEP;
                // Floors at 0: at price 50, a left-click gives max(0, -50) = 0, and a sneaking
                // right-click gives 1050.
                edit.setPrice(Math.max(0, edit.getPrice() + (right ? step : -step)));
                return;
            }
            case PERMISSION:
                edit.setPermission(!edit.isPermission());
                return;
            case CAGE_SAVE:
                // A cage with no frames is not saved, and the player stays in the editor.
                if (edit.getCage().getAnimations() < 1) return;
                edit.getCage().save(edit.getPrice(), edit.isPermission(), edit.getRefresh(), edit.getSpaceBetween());
                this.plugin.getGameManager().getCages().remove(player);
                this.cleartItems(player);
                // Reloads the cages manager after the save so the stored cage is read back in.
                this.plugin.getCagesManager().reload();
                return;
            default:
                return;
        }
        this.setItemsCages(player);
    }

    /** A setup tool doesn't break or place blocks (creative mode breaks on a left-click). */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent e) {
        // With ignoreCancelled, only events not already cancelled get here. The test is the same
        // held-tool check as onInteract.
        if (this.isHoldingTool(e.getPlayer())) {
            e.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent e) {
        if (this.isHoldingTool(e.getPlayer())) {
            e.setCancelled(true);
        }
    }

    /** In the removal mode (setup command) a click on a hologram deletes it. */
    @EventHandler
    public void onHologramClick(HologramClickEvent e) {
        final Player player = e.getPlayer();
        final Hologram hologram = e.getHologramInterface();
        // Only players in the removal set can delete holograms; everyone else's clicks pass
        // through.
        if (hologram == null || !this.plugin.getGameManager().getHologramsRemove().contains(player)) return;
        // The removal runs as a task on the server scheduler rather than inside the handler. It
        // drops the map entry keyed by the hologram's location before deleting the hologram.
        this.plugin.getServer().getScheduler().runTask(this.plugin, () -> {
            this.plugin.getHologramManager().getHolograms().remove(hologram.getLocation());
            hologram.delete();
        });
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        final Player player = e.getPlayer();
        // Clears every mode on quit so no per-player state outlives the session; no save is made
        // here, so unsaved arena edits are not stored.
        this.plugin.getGameManager().getSetup().remove(player);
        this.plugin.getGameManager().getCages().remove(player);
        this.plugin.getGameManager().getEditWaitting().remove(player);
        this.plugin.getGameManager().getHologramsRemove().remove(player);
    }

    // ---------------------------------------------------------------- helpers

    private void give(Player player, int slot, XMaterial material, int amount) {
        final ItemStack item = material.parseItem();
        // When parseItem gives null, the slot stays empty and the rest of the hotbar is still
        // filled.
        if (item == null) return;
        // Clamps to 1..64, so a counter of 0 still shows one item and large counters cap at a full
        // stack.
        item.setAmount(Math.max(1, Math.min(64, amount)));
        player.getInventory().setItem(slot, item);
    }

    /** True for the off-hand copy of an interact event; servers without a second hand have none. */
    private boolean isOffHand(PlayerInteractEvent e) {
        try {
            // Servers whose API lacks getHand throw a LinkageError here, and every click is then
            // treated as main-hand.
            return e.getHand() == EquipmentSlot.OFF_HAND;
        } catch (LinkageError ex) {
            return false;
        }
    }

    /** The slot of the tool in the player's hand, or -1. */
    private int getTool(Player player, XMaterial[] tools) {
        final int slot = player.getInventory().getHeldItemSlot();
        final ItemStack hand = player.getItemInHand();
        // A held slot past the end of the array is not a tool: with WAITTING_TOOLS (length 1),
        // slot 3 gives -1.
        if (slot < 0 || slot >= tools.length || tools[slot] == null || hand == null) return -1;
        // A tool needs both its slot and its material, so a blaze rod held in slot 3 is not the
        // spawn tool.
        return hand.getType() == tools[slot].parseMaterial() ? slot : -1;
    }

    private boolean isHoldingTool(Player player) {
        return (this.plugin.getGameManager().getSetup().containsKey(player) && this.getTool(player, SETUP_TOOLS) >= 0)
                || (this.plugin.getGameManager().getCages().containsKey(player) && this.getTool(player, CAGE_TOOLS) >= 0)
                || (this.plugin.getGameManager().getEditWaitting().containsKey(player) && this.getTool(player, WAITTING_TOOLS) >= 0);
    }

    /** The block the player stands in, optionally facing the player's way. */
    private Location getFeet(Player player, boolean facing) {
        // Taking the block's location snaps to whole-block coordinates: a player at x = 10.7 gives
        // 10.0. Yaw and pitch are copied only when facing is requested.
        final Location location = player.getLocation().getBlock().getLocation();
        if (facing) {
            location.setYaw(player.getLocation().getYaw());
            location.setPitch(player.getLocation().getPitch());
        }
        return location;
    }

    /** As Arena.load() counts it: one player per spawn, a team per spawn in team arenas. */
    private void updateMaxPlayers(Arena arena) {
        // Team arenas hold teamSize players per spawn: 4 spawns with team size 3 give 12. Any
        // other type gives one player per spawn, so 4.
        final int perSpawn = arena.isArenaType(ArenaType.TEAM) ? arena.getTeamSize() : 1;
        arena.setMaxPlayers(arena.getSpawnpoints().size() * perSpawn);
    }
}
