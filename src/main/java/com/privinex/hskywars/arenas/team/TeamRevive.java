/*
 * Runs the downed state of a team player who can still be revived. The constructor snapshots and
 * clears the player's inventory and armor, adds them to the arena spectators and sets a 15-second
 * deadline. spawn() then seats the invisible player on a hidden armor stand next to a posed
 * visible one, under a per-viewer hologram. It also starts a timer that looks for a sneaking
 * teammate, counts that teammate's 4-second revive, refreshes the hologram and ends the state
 * through destroy(). destroy(mode) kills the player, restores them, or drops their saved items and
 * kills them; in the last two modes it also removes the stands, hologram and task and fires a
 * GameTeamReviveDeathEvent, so spawn() must have run first.
 */
package com.privinex.hskywars.arenas.team;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.api.events.GameTeamReviveDeathEvent;
import com.privinex.hskywars.api.events.GameTeamReviveEvent;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.custom.hologram.Hologram;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.cryptomorin.xseries.XMaterial;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.EulerAngle;

/**
 * One instance per downed player, owning the stands, hologram and timer that spawn() creates.
 */
public class TeamRevive {

    private final HSkyWars plugin;
    /**
     * killer is null when built by the two-argument constructor; when set and online at death, it
     * is added to the tagged players of the downed player's data.
     */
    private final Player player, killer;
    /**
     * Snapshots taken before the inventory is cleared, handed back on revive or dropped on death.
     */
    private final ItemStack[] inventory, armor;
    /**
     * The ground point found by getLocation; the stands, hologram, drops and the revive teleport
     * are all placed relative to it.
     */
    private final Location location;
    /**
     * armorStand is the visible posed figure; armorStandPassenger is an invisible marker one block
     * above the ground that the player rides.
     */
    private ArmorStand armorStand, armorStandPassenger;
    private BukkitTask bukkitTask;
    private final Arena arena;
    private final HData data;
    private Hologram hologram;
    /**
     * The teammate currently reviving, or null when nobody is.
     */
    private Player target;
    /**
     * Deadline in epoch milliseconds: it starts at now + 15000, the hologram counts down to it,
     * and passing it ends the state.
     */
    private Long timeLong;
    /**
     * When the current revive completes: set to now + 4000 when a reviver is picked, and reset to
     * null when that reviver stops sneaking.
     */
    private Long reviveTime;

    // Encoded message keys and texts, decoded when the class is loaded
    private static final String[] strings;
    private static final String[] taskStrings;

    static {
        // Decoding runs once, at class load. decryptCipher and decryptDes return null on failure
        // and leave a null slot, while xorDecode has no catch, so a failure there aborts class
        // initialization.
        strings = new String[12];
        strings[0] = decryptDes("", "");
        strings[1] = xorDecode("", "");
        strings[2] = xorDecode("", "");
        strings[3] = decryptCipher("", "");
        strings[4] = decryptDes("", "");
        strings[5] = xorDecode("", "");
        strings[6] = decryptCipher("", "");
        strings[7] = decryptCipher("", "");
        strings[8] = xorDecode("", "");
        strings[9] = xorDecode("", "");
        strings[10] = decryptCipher("", "");
        strings[11] = xorDecode("", "");

        // Used only by the timer in spawn(): slots 0, 9 and 10 as destroy modes, the rest as
        // message keys, placeholders or action-bar texts.
        taskStrings = new String[11];
        taskStrings[0] = decryptCipher("", "");
        taskStrings[1] = decryptDes("", "");
        taskStrings[2] = xorDecode("", "");
        taskStrings[3] = xorDecode("", "");
        taskStrings[4] = decryptCipher("", "");
        taskStrings[5] = xorDecode("", "");
        taskStrings[6] = xorDecode("", "");
        taskStrings[7] = decryptDes("", "");
        taskStrings[8] = xorDecode("", "");
        taskStrings[9] = decryptCipher("", "");
        taskStrings[10] = decryptCipher("", "");
    }

    public TeamRevive(HSkyWars plugin, Player player, Player killer) {
        // The inventory and armor arrays are cloned before clear() so the snapshot survives it.
        // The cast needs the player's data to already hold an ARENA object.
        this.location = this.getLocation(player.getLocation().clone());
        this.plugin = plugin;
        this.player = player;
        this.killer = killer;
        this.timeLong = System.currentTimeMillis() + 15000;
        this.data = this.plugin.getGameManager().getData(player);
        this.inventory = this.player.getInventory().getContents().clone();
        this.armor = this.player.getInventory().getArmorContents().clone();
        this.arena = (Arena) this.data.getObject(DataType.ARENA);
        this.arena.getSpectators().add(player);
        this.player.getInventory().clear();
        this.player.getInventory().setArmorContents(null);
    }

    public TeamRevive(HSkyWars plugin, Player player) {
        // Same steps as the other constructor, but with no killer, so nobody is tagged on death.
        this.location = this.getLocation(player.getLocation().clone());
        this.plugin = plugin;
        this.player = player;
        this.killer = null;
        this.timeLong = System.currentTimeMillis() + 15000;
        this.data = this.plugin.getGameManager().getData(player);
        this.inventory = this.player.getInventory().getContents().clone();
        this.armor = this.player.getInventory().getArmorContents().clone();
        this.arena = (Arena) this.data.getObject(DataType.ARENA);
        this.arena.getSpectators().add(player);
        this.player.getInventory().clear();
        this.player.getInventory().setArmorContents(null);
    }

    /**
     * Walks down from the given point until it stands in a solid block. For example, a player
     * falling over ground at y 64 is placed at y 64 with the same fractional part. The location
     * passed in is mutated, so callers pass a clone.
     */
    private Location getLocation(Location location) {
        Block block = location.getBlock();
        if (block.getType().isSolid() == false) {
            // The y > 0 bound stops the walk over the void; the result can then lie below 1, which
            // spawn() treats as having no ground.
            while (block.getType().isSolid() == false && location.getBlockY() > 0) {
                location = location.add(0, -1D, 0);
                block = location.getBlock();
            }
        }
        return location;
    }

    @Deprecated
    public TeamRevive spawn() {
        // With no ground, nothing is spawned and no task starts; the player goes straight to
        // destroy with the strings[0] mode.
        if (this.location.getY() < 1D) {
            this.destroy(strings[0]);
            return this;
        }
        // Read once and captured by the timer for its whole life.
        Team team = (Team) this.data.getObject(DataType.TEAM);
        this.armorStand = this.location.getWorld().spawn(
                this.location.clone().add(0, 0.25, 0),
                ArmorStand.class);
        this.armorStand.setMarker(true);
        this.armorStand.setArms(true);
        this.armorStand.setBasePlate(false);
        this.armorStand.setGravity(true);
        this.armorStandPassenger = this.location.getWorld().spawn(
                this.location.clone().add(0, 1D, 0),
                ArmorStand.class);
        this.armorStandPassenger.setMarker(true);
        this.armorStandPassenger.setVisible(false);
        this.armorStandPassenger.setGravity(false);
        // Fixed offsets, in radians, are added to the stand's current poses.
        EulerAngle eulerAngle1 = this.armorStand.getHeadPose().add(0.49f, 0.22f, 0.9f);
        EulerAngle eulerAngle2 = this.armorStand.getBodyPose().add(1.3f, 0.16f, 0);
        EulerAngle eulerAngle3 = this.armorStand.getLeftArmPose().add(4.86f, 0.0, 0);
        EulerAngle eulerAngle4 = this.armorStand.getRightArmPose().add(4.86f, 0.2f, 0);
        this.armorStand.setHeadPose(eulerAngle1);
        this.armorStand.setBodyPose(eulerAngle2);
        this.armorStand.setLeftArmPose(eulerAngle3);
        this.armorStand.setRightArmPose(eulerAngle4);
        this.armorStand.setVisible(true);
        // The head item is built from strings[1] and the downed player's name.
        this.armorStand.setHelmet(plugin.getUtil().getCustomHead(strings[1], this.player.getName(), 1, this.player));
        if (player.getItemInHand() != null) this.armorStand.setItemInHand(player.getItemInHand().clone());
        if (player.getInventory().getChestplate() != null)
            this.armorStand.setChestplate(player.getInventory().getChestplate().clone());
        this.hologram = this.plugin.getHologramManager().createHologram(
                this.location.clone().add(0, 2.5, 0),
                false);
        // Each player in the world named after the arena gets their own lines, because getLines
        // formats in the viewer's language.
        Bukkit.getWorld(this.arena.getName()).getPlayers().forEach(player -> {
            this.hologram.setLines(player, this.getLines(player)).update(player);
        });
        // The player loses pickup and collision, rides the passenger stand, is hidden from
        // everyone in the world and made invisible, so only the stand figure shows.
        this.player.setCanPickupItems(false);
        this.player.spigot().setCollidesWithEntities(false);
        this.armorStandPassenger.setPassenger(this.player);
        this.location.getWorld().getPlayers().forEach(player -> player.hidePlayer(this.player));
        this.player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 1));
        this.player.getInventory().clear();
        this.player.getInventory().setArmorContents(null);
        // Full health keeps the downed player alive until destroy decides the outcome.
        this.player.setHealth(this.player.getMaxHealth());
        // Runs every 2 ticks after a 2-tick delay, which is about 100 ms at the usual 20 ticks per
        // second.
        this.bukkitTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Branch taken while a reviver is chosen and online.
                if (target != null && target.isOnline()) {
                    HData data = plugin.getGameManager().getData(target);
                    if (target.isSneaking()) {
                        // Example: the reviver starts at time t, so reviveTime is t + 4000. After
                        // about 40 runs of continuous sneaking, the revive completes, the
                        // reviver's TEAM_REVIVED count goes up by one, and return skips the rest
                        // of the run.
                        if (reviveTime < System.currentTimeMillis()) {
                            target.removePotionEffect(PotionEffectType.SLOW);
                            destroy(taskStrings[0]);
                            data.addInteger(DataType.TEAM_REVIVED, 1);
                            return;
                        }
                        // Slowness at amplifier 10 pins the reviver in place while reviving.
                        target.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 10));
                        plugin.getNmsInterface().sendActionBar(player, plugin.text(player,
                                plugin.getMessages(TeamRevive.this.data.getString(DataType.LANG)).getString(taskStrings[1])));
                        plugin.getNmsInterface().sendActionBar(target, plugin.text(target,
                                plugin.getMessages(data.getString(DataType.LANG)).getString(taskStrings[2])
                                        .replace(taskStrings[3], player.getName())
                                        .replace(taskStrings[4], plugin.getUtil().formatMilisecondsToSeconds(
                                                Math.max(reviveTime - System.currentTimeMillis(), 0)))));
                        // Adds 100 ms per 100 ms run, so the 15-second window is held still while
                        // a revive is in progress.
                        timeLong += 100;
                    } else {
                        // The reviver let go: slowness and action bars are cleared, the reviver is
                        // told, and another GameTeamReviveEvent fires. Clearing target lets the
                        // next run search again.
                        target.removePotionEffect(PotionEffectType.SLOW);
                        plugin.getNmsInterface().sendActionBar(player, taskStrings[5]);
                        plugin.getNmsInterface().sendActionBar(target, taskStrings[6]);
                        target.sendMessage(plugin.text(target,
                                plugin.getMessages(data.getString(DataType.LANG)).getString(taskStrings[7])
                                        .replace(taskStrings[8], player.getName())));
                        reviveTime = null;
                        Bukkit.getServer().getPluginManager().callEvent(new GameTeamReviveEvent(target, player, team));
                        target = null;
                    }
                } else {
                    // An offline reviver is dropped, and the search below runs in the same pass.
                    if (target != null) {
                        target = null;
                    }
                    // Searches a box of 1.5 by 2 by 1.5 around the ground point. Every matching
                    // sneaking teammate overwrites target and fires an event, so the last match in
                    // the returned collection becomes the reviver.
                    for (Entity entity : location.getWorld().getNearbyEntities(location.clone(), 1.5, 2, 1.5)) {
                        if (entity instanceof Player) {
                            Player player1 = (Player) entity;
                            if (arena.getPlayers().contains(player1) && team.getCached().contains(player1) && player != player1 && player1.isSneaking()) {
                                reviveTime = System.currentTimeMillis() + (4 * 1000);
                                target = player1;
                                Bukkit.getServer().getPluginManager().callEvent(new GameTeamReviveEvent(target, player, team));
                            }
                        }
                    }
                }
                // Ends with the taskStrings[9] mode once the team's player count equals the number
                // of entries in its revived map.
                if (team.getPlayers().size() == team.getTeamRevived().values().size()) {
                    destroy(taskStrings[9]);
                    return;
                }
                // Ends with the taskStrings[10] mode when the deadline passes or fewer than 2 team
                // players remain. With no revive attempt, that happens 15 seconds after
                // construction.
                if (timeLong < System.currentTimeMillis() || team.getPlayers().size() < 2) {
                    destroy(taskStrings[10]);
                    return;
                }
                // Redrawn every run so the countdown placeholder stays current.
                Bukkit.getWorld(arena.getName()).getPlayers().forEach(player -> {
                    hologram.setLines(player, getLines(player)).update(player);
                });
                // Re-seats the player if they got off the stand.
                if (armorStandPassenger.getPassenger() == null) {
                    armorStandPassenger.setPassenger(player);
                }
            }
        }.runTaskTimer(this.plugin, 2, 2);
        return this;
    }

    /**
     * Builds the hologram lines from the list at strings[8] in the viewer's language, replacing
     * strings[9] with the time left, clamped at 0. For example, a deadline 3200 ms away passes
     * 3200 to the formatter, and a past deadline passes 0.
     */
    private List<String> getLines(Player player) {
        List<String> lines = new ArrayList<>();
        HData data = this.plugin.getGameManager().getData(player);
        this.plugin.getMessages(data.getString(DataType.LANG)).getStringList(strings[8]).forEach(line -> {
            lines.add(this.plugin.text(player, line
                    .replace(strings[9], this.plugin.getUtil().formatMilisecondsToSeconds(
                            Math.max(timeLong - System.currentTimeMillis(), 0)))));
        });
        return lines;
    }

    /**
     * The mode chooses the outcome, and unless it matches strings[2] it must equal, ignoring case,
     * a GameTeamReviveDeathEvent.Type name, or valueOf at the end throws IllegalArgumentException.
     */
    public void destroy(String mode) {
        // A dead player makes this a no-op, so a repeat call after a branch that set health to 0
        // does nothing.
        if (this.player == null || this.player.isDead()) {
            return;
        }
        // Tags the killer and kills the player, then returns before the shared steps below. The
        // task, stands, hologram, spectator entry and revived-map entry are not touched here, and
        // no event fires.
        if (mode.equalsIgnoreCase(strings[2])) {
            if (killer != null && killer.isOnline()) {
                data.getTagged().addPlayer(this.killer);
            }
            player.setHealth(0.0);
            return;
        } else if (mode.equalsIgnoreCase(strings[3])) {
            this.player.setCanPickupItems(true);
            this.player.spigot().setCollidesWithEntities(true);
            this.player.setHealth(this.player.getMaxHealth());
            this.player.getInventory().setArmorContents(this.armor);
            this.player.getInventory().setContents(this.inventory);
            this.location.getWorld().getPlayers().forEach(player -> player.showPlayer(this.player));
            this.player.teleport(this.location.clone().add(0, 1.5, 0));
            // Ends at a quarter of max health, so a max of 20 leaves the revived player at 5.
            this.player.setHealth(this.player.getMaxHealth() / 4);
            this.arena.getSpectators().remove(this.player);
            ((Team) this.data.getObject(DataType.TEAM)).getPlayers().forEach(player -> {
                HData data = plugin.getGameManager().getData(player);
                player.sendMessage(this.plugin.text(player,
                        this.plugin.getMessages(data.getString(DataType.LANG)).getString(strings[10])
                                .replace(strings[11], this.player.getName())));
            });
        } else {
            // Any other mode counts as death with drops.
            if (killer != null && killer.isOnline()) {
                data.getTagged().addPlayer(this.killer);
            }
            // Armor is dropped first, then the inventory, at the ground point, skipping null and
            // air slots so no empty items appear.
            for (ItemStack item : this.armor) {
                if (item == null) continue;
                if (item.getType().equals(XMaterial.AIR.parseMaterial())) continue;
                this.location.getWorld().dropItem(this.location, item);
            }
            for (ItemStack item : this.inventory) {
                if (item == null) continue;
                if (item.getType().equals(XMaterial.AIR.parseMaterial())) continue;
                this.location.getWorld().dropItem(this.location, item);
            }
            // Killed only after the items are out, so they are not lost with the now-empty
            // inventory.
            this.player.setHealth(0.0);
            if (this.target != null && this.target.isOnline()) {
                HData targetData = plugin.getGameManager().getData(this.target);
                this.target.sendMessage(this.plugin.text(this.target,
                        this.plugin.getMessages(targetData.getString(DataType.LANG)).getString(strings[4])
                                .replace(strings[5], this.player.getName())));
            }
            // Shown at the visible stand, which still exists here because removal follows below.
            this.armorStand.getWorld().playEffect(this.armorStand.getLocation(), Effect.EXPLOSION_LARGE, 10);
        }
        // Releases a reviver who was mid-revive: slowness is removed and both players get the
        // closing action-bar texts.
        if (this.target != null && this.target.isOnline()) {
            this.target.removePotionEffect(PotionEffectType.SLOW);
            plugin.getNmsInterface().sendActionBar(player, strings[6]);
            plugin.getNmsInterface().sendActionBar(target, strings[7]);
        }
        // Shared cleanup for the revive and drop branches.
        this.arena.getSpectators().remove(this.player);
        Team team = (Team) this.data.getObject(DataType.TEAM);
        this.player.removePotionEffect(PotionEffectType.INVISIBILITY);
        // When destroy is called from the timer, cancelling here stops further runs, and the
        // caller returns right after.
        this.bukkitTask.cancel();
        this.armorStand.remove();
        this.armorStandPassenger.remove();
        this.hologram.delete();
        ((Team) this.data.getObject(DataType.TEAM)).getTeamRevived().remove(this.player.getUniqueId());
        // The mode is upper-cased so it can name the event's Type constant.
        Bukkit.getServer().getPluginManager().callEvent(new GameTeamReviveDeathEvent(player, team,
                GameTeamReviveDeathEvent.Type.valueOf(mode.toUpperCase())));
    }

    /**
     * Hashes the key's UTF-8 bytes, uses the digest as the cipher key, and decrypts the
     * Base64-decoded input as UTF-8 text. Any exception is printed and null is returned.
     */
    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as decryptCipher, but keeps only the first 8 digest bytes, the key length DES takes.
     */
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each character with the key, cycling
     * through it. With a 3-character key, the character at index 4 uses key index 4 % 3 = 1.
     */
    private static String xorDecode(String encoded, String key) {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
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
