/*
 * Declares, as one type, the server operations the plugin calls for entity removal, particles,
 * sound and particle name checks, per-player packet handling, action bars and titles, chest
 * animation and entity movement. The load method is handed the plugin instance.
 */
package com.privinex.hskywars.nms;

import com.privinex.hskywars.HSkyWars;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;

public interface NMSInterface {

    void load(HSkyWars plugin);

    void destroyEntity(Entity entity);

    /**
     * The three particle overloads differ only in their target: a player, a location, or a
     * location plus a range value.
     */
    void displayParticle(Player player, String particle, float x, float y, float z, float speed, int amount);

    void displayParticle(Location location, String particle, float x, float y, float z, float speed, int amount);

    void displayParticle(Location location, String particle, float x, float y, float z, float speed, int amount, double range);

    boolean isParticle(String name);

    boolean isSound(String name);

    void readPacket(Player player);

    void removePacket(Player player);

    void removeArrows(Player player);

    void sendActionBar(Player player, String message);

    void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void openChest(Location location, boolean open);

    void followPlayer(Player player, Entity entity, double x);

    void moveDragon(Entity entity, double x, double y, double z, float yaw, float pitch);

    Entity getEntityName(PlayerDeathEvent event);

}
