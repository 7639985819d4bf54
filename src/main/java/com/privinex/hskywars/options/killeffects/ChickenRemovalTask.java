/*
 * Removes every chicken it was handed when the scheduler runs it; EggBurstTask schedules it 100
 * ticks after spawning those chickens.
 */
package com.privinex.hskywars.options.killeffects;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.scheduler.BukkitRunnable;

class ChickenRemovalTask extends BukkitRunnable {
   final EggBurstTask task;
   final List<Entity> entities;

   ChickenRemovalTask(EggBurstTask task, List<Entity> entities) {
      this.entities = entities;
      this.task = task;
   }

   public void run() {
      this.entities.forEach(Entity::remove);
   }
}
