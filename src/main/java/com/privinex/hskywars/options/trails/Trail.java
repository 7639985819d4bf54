/*
 * Describes a particle effect that follows a projectile, with a price and flags read through the
 * generated getters.
 */
package com.privinex.hskywars.options.trails;

import com.privinex.hskywars.HSkyWars;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.entity.Projectile;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Lombok builds the constructor with its parameters in field order: plugin, particle, permission,
 * price, name.
 */
@AllArgsConstructor
public class Trail {

    private final HSkyWars plugin;
    @Getter
    public final String particle;
    @Getter
    private final boolean permission;
    @Getter
    public final int price;
    @Getter
    private final String name;

    /**
     * Runs asynchronously from one tick after the call and then every tick, drawing one particle
     * at the projectile's location each time. Once the projectile is on the ground or dead,
     * cancel() stops later runs, but the current run still draws its particle.
     */
    public void execute(Projectile projectile) {
        new BukkitRunnable() {

            @Override
            public void run() {
                if (projectile.isOnGround() || projectile.isDead()) cancel();
                plugin.getNmsInterface().displayParticle(projectile.getLocation(), particle, 0.0F, 0.0F, 0.0F, 0.0F, 1, 100.0);
            }

        }.runTaskTimerAsynchronously(plugin, 1L, 1L);
    }

    /**
     * A price of 0 or any negative value counts as free.
     */
    public boolean isFree() { return price < 1; }

}
