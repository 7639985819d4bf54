/*
 * Timer task that throws one dye item per run while duration is 1 or more, keeping each one. On
 * the run where duration reaches 0, it cancels itself and removes every item with an explosion
 * sound and effect.
 */
package com.privinex.hskywars.options.killeffects;

import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.scheduler.BukkitRunnable;

class KillEffectDyesTask
    extends BukkitRunnable {
  /**
   * Starting at 10, the runs at 10 down to 1 spawn ten items, and the eleventh run cleans up.
   */
  int duration;
  final Location location;
  final List<Item> items;
  final KillEffectDyes dyes;

  private static boolean isLessThan(int n, int n2) {
    return n < n2;
  }

  KillEffectDyesTask(KillEffectDyes dyes, Location location) {
    this.dyes = dyes;
    this.location = location;
    this.duration = 10;
    this.items = new ArrayList<Item>();
  }

  public void run() {
    if (KillEffectDyesTask.isLessThan(this.duration, 1)) {
      this.cancel();
      this.items.forEach(item -> {
        item.getLocation().getWorld().playSound(item.getLocation(), XSound.ENTITY_GENERIC_EXPLODE.parseSound(), 0.1f, 0.1f);
        item.getLocation().getWorld().playEffect(item.getLocation(), Effect.EXPLOSION_LARGE, 1);
        item.remove();
      });
    } else {
      // Each horizontal velocity component is drawn from [-0.25, 0.25).
      this.items.add(this.dyes.spawn(this.location, this.dyes.random(-0.25, 0.25), this.dyes.random(-0.25, 0.25)));
    }
    this.duration -= 1;
  }
}
