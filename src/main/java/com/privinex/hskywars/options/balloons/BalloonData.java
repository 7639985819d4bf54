/*
 * Pairs a player and a balloon with lists of entities and blocks and a scheduler task, exposing
 * them only through getters. The references are final, but the lists are stored and returned as
 * the very objects passed to the constructor, so changes made through a getter reach every holder
 * of those lists.
 */
package com.privinex.hskywars.options.balloons;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class BalloonData {

    private final Player player;
    private final Balloon balloon;
    private final List<Entity> entities;
    private final BukkitTask bukkitTask;
    private final List<Block> blocks;

    public BalloonData(Player player, Balloon balloon, List<Entity> entities, BukkitTask bukkitTask, List<Block> blocks) {
        this.player = player;
        this.balloon = balloon;
        this.entities = entities;
        this.bukkitTask = bukkitTask;
        this.blocks = blocks;
    }

    public List<Block> getBlocks() {
        return this.blocks;
    }

    public List<Entity> getEntities() {
        return this.entities;
    }

    public BukkitTask getBukkitTask() {
        return this.bukkitTask;
    }

    public Player getPlayer() {
        return this.player;
    }

    public Balloon getBalloon() {
        return this.balloon;
    }
}
