// Stand-in for the Bukkit API type org.bukkit.event.entity.PlayerDeathEvent (plain, in-memory; see README "Host stand-in").
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A player's death. It shares the HandlerList of EntityDeathEvent, as in Bukkit.
 */
public class PlayerDeathEvent extends EntityDeathEvent {

    private int newExp = 0;
    private String deathMessage = "";
    private int newLevel = 0;
    private int newTotalExp = 0;
    /**
     * Always false here: unlike Bukkit, this stub has no setKeepLevel, and no setters for the new
     * level or experience.
     */
    private boolean keepLevel = false;
    private boolean keepInventory = false;

    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, String deathMessage) {
        this(player, drops, droppedExp, 0, deathMessage);
    }

    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, int newExp, String deathMessage) {
        this(player, drops, droppedExp, newExp, 0, 0, deathMessage);
    }

    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, int newExp, int newTotalExp, int newLevel, String deathMessage) {
        super(player, drops, droppedExp);
        this.newExp = newExp;
        this.newTotalExp = newTotalExp;
        this.newLevel = newLevel;
        this.deathMessage = deathMessage;
    }

    @Override
    public Player getEntity() {
        return (Player) this.entity;
    }

    public void setDeathMessage(String deathMessage) {
        this.deathMessage = deathMessage;
    }

    public String getDeathMessage() {
        return this.deathMessage;
    }

    public int getNewExp() {
        return this.newExp;
    }

    public int getNewLevel() {
        return this.newLevel;
    }

    public int getNewTotalExp() {
        return this.newTotalExp;
    }

    public boolean getKeepLevel() {
        return this.keepLevel;
    }

    public void setKeepInventory(boolean keepInventory) {
        this.keepInventory = keepInventory;
    }

    public boolean getKeepInventory() {
        return this.keepInventory;
    }
}
