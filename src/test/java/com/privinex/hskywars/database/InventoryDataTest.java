/*
 * Tests that InventoryData.save takes a snapshot of a player's inventory, armour, ender chest,
 * level, game mode, flight, health, food and potion effects, and that load puts it all back over
 * whatever a game changed. The play helper stands for a game: it alters each of those parts, and
 * the tests call it before loading. One test loads the same snapshot twice. The other loads with
 * nothing saved, which must change nothing.
 */
package com.privinex.hskywars.database;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What a player had before joining an arena comes back when they leave. */
class InventoryDataTest {

    @TempDir File dir;
    private CraftServer server;
    private Player p;

    @BeforeEach
    void start() {
        server = new CraftServer(dir);
        p = server.join("Steve");
    }

    @AfterEach void stop() { server.shutdown(); }

    /** What a game does to the player after the save. */
    private void play() {
        p.getInventory().clear();
        // Clearing the inventory does not empty the armour slots here, so they are emptied
        // separately; the restored helmet then proves armour comes back.
        p.getInventory().setArmorContents(new ItemStack[4]);
        p.getInventory().setItem(0, new ItemStack(Material.STONE_SWORD));
        p.getEnderChest().clear();
        p.setLevel(0);
        p.setGameMode(GameMode.SURVIVAL);
        p.setHealth(3);
        p.setFoodLevel(2);
        p.setFlying(false);
        p.setAllowFlight(false);
        // SPEED exists only after play, so its absence after a load shows that effects are
        // replaced by the saved ones, not merged with them.
        p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, 1));
    }

    @Test
    void leavingRestoresWhatThePlayerHadBeforeJoining() {
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        p.getInventory().setItem(3, sword);
        p.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
        p.getEnderChest().setItem(5, new ItemStack(Material.GOLD_INGOT, 7));
        p.setLevel(12);
        p.setGameMode(GameMode.CREATIVE);
        // Flight is allowed before flying is set, since Bukkit refuses flying for a player who may
        // not fly.
        p.setAllowFlight(true);
        p.setFlying(true);
        p.setHealth(15);
        p.setFoodLevel(11);
        p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 400, 0));

        InventoryData data = new InventoryData();
        data.save(p);
        sword.setAmount(5); // the copy does not follow later changes of the item
        play();

        for (int round = 0; round < 2; round++) { // the copy is kept for the next game
            data.load(p);
            assertEquals(new ItemStack(Material.DIAMOND_SWORD), p.getInventory().getItem(3));
            // Slot 0 held the stone sword from play, so an empty slot shows that load clears the
            // inventory rather than laying the snapshot over it.
            assertNull(p.getInventory().getItem(0));
            assertEquals(Material.IRON_HELMET, p.getInventory().getHelmet().getType());
            assertEquals(new ItemStack(Material.GOLD_INGOT, 7), p.getEnderChest().getItem(5));
            assertEquals(12, p.getLevel());
            assertEquals(GameMode.CREATIVE, p.getGameMode());
            assertTrue(p.isFlying());
            assertEquals(15, p.getHealth(), 0.001);
            assertEquals(11, p.getFoodLevel());
            assertTrue(p.hasPotionEffect(PotionEffectType.JUMP));
            assertFalse(p.hasPotionEffect(PotionEffectType.SPEED));
            // Changing the player again before the second round makes that round prove the first
            // load neither used up nor altered the snapshot.
            play();
        }
    }

    @Test
    void loadWithoutSaveLeavesThePlayerAlone() {
        play();
        // A fresh InventoryData with nothing saved: every value set by play must survive the load.
        new InventoryData().load(p);
        assertEquals(new ItemStack(Material.STONE_SWORD), p.getInventory().getItem(0));
        assertEquals(3, p.getHealth(), 0.001);
        assertEquals(2, p.getFoodLevel());
        assertTrue(p.hasPotionEffect(PotionEffectType.SPEED));
    }
}
