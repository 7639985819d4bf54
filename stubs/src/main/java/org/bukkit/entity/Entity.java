// Stand-in for the Bukkit API type org.bukkit.entity.Entity (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

/**
 * Declares only part of Bukkit's Entity: getLocation(Location), getNearbyEntities and
 * getFireTicks, among others, are absent.
 */
public interface Entity extends Metadatable, CommandSender {

    Location getLocation();


    void setVelocity(Vector velocity);

    Vector getVelocity();

    boolean isOnGround();

    World getWorld();

    boolean teleport(Location location);

    boolean teleport(Entity destination);

    int getEntityId();

    void setFireTicks(int ticks);

    void remove();

    boolean isDead();

    boolean isValid();

    Server getServer();

    Entity getPassenger();

    boolean setPassenger(Entity passenger);

    boolean isEmpty();

    boolean eject();

    void setFallDistance(float distance);

    void setLastDamageCause(EntityDamageEvent event);

    EntityDamageEvent getLastDamageCause();

    UUID getUniqueId();

    int getTicksLived();

    void setTicksLived(int value);

    EntityType getType();

    boolean isInsideVehicle();

    boolean leaveVehicle();

    Entity getVehicle();

    void setCustomName(String name);

    String getCustomName();

    void setCustomNameVisible(boolean flag);

    boolean isCustomNameVisible();

    Spigot spigot();

    // Spigot's nested class (1.8.8).
    class Spigot {

        public boolean isInvulnerable() {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
