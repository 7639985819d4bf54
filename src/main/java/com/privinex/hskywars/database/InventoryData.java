package com.privinex.hskywars.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

/**
 * What a player had before entering a game: inventory, armour, ender chest, level and
 * experience, game mode, health, food, potion effects and flight. save(Player) takes a copy and
 * leaves the player as they are (the callers clear the player themselves, and the lobby saves
 * the lobby items it has just given); load(Player) puts the copy back. A load with nothing saved
 * does nothing; the copy is kept, so the next game can restore it again.
 */
public class InventoryData {

    private ItemStack[] contents;
    private ItemStack[] armor;
    private ItemStack[] enderChest;
    private int heldItemSlot;
    private int level;
    private float exp;
    private GameMode gameMode;
    private double maxHealth;
    private double health;
    private int foodLevel;
    private float saturation;
    private boolean allowFlight;
    private boolean flying;
    private List<PotionEffect> potionEffects;
    private boolean saved;

    public InventoryData() {
        this.potionEffects = new ArrayList<>();
        this.saved = false;
    }

    public void save(Player player) {
        this.contents = copy(player.getInventory().getContents());
        this.armor = copy(player.getInventory().getArmorContents());
        this.enderChest = copy(player.getEnderChest().getContents());
        this.heldItemSlot = player.getInventory().getHeldItemSlot();
        this.level = player.getLevel();
        this.exp = player.getExp();
        this.gameMode = player.getGameMode();
        this.maxHealth = player.getMaxHealth();
        this.health = player.getHealth();
        this.foodLevel = player.getFoodLevel();
        this.saturation = player.getSaturation();
        this.allowFlight = player.getAllowFlight();
        this.flying = player.isFlying();
        this.potionEffects = new ArrayList<>(player.getActivePotionEffects());
        this.saved = true;
    }

    public void load(Player player) {
        if (!this.saved) {
            return;
        }
        player.getInventory().clear();
        player.getInventory().setContents(copy(this.contents));
        player.getInventory().setArmorContents(copy(this.armor));
        player.getEnderChest().setContents(copy(this.enderChest));
        player.getInventory().setHeldItemSlot(this.heldItemSlot);
        player.setLevel(this.level);
        player.setExp(this.exp);
        if (this.gameMode != null) {
            player.setGameMode(this.gameMode);
        }
        player.setMaxHealth(this.maxHealth);
        player.setHealth(Math.min(this.health, this.maxHealth));
        player.setFoodLevel(this.foodLevel);
        player.setSaturation(this.saturation);
        player.setAllowFlight(this.allowFlight);
        player.setFlying(this.allowFlight && this.flying);

        Collection<PotionEffect> active = new ArrayList<>(player.getActivePotionEffects());
        for (PotionEffect effect : active) {
            player.removePotionEffect(effect.getType());
        }
        for (PotionEffect effect : this.potionEffects) {
            player.addPotionEffect(effect);
        }
        player.updateInventory();
    }

    private static ItemStack[] copy(ItemStack[] items) {
        if (items == null) {
            return null;
        }
        ItemStack[] copy = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) {
            copy[i] = items[i] == null ? null : items[i].clone();
        }
        return copy;
    }
}
