/*
 * Runs the egg kill effect as a repeating task. While the duration countdown lasts, each run drops
 * one head from KillEffectEgg at the stored location and keeps it in items. When the countdown
 * ends, each head bursts with sound and particles and is replaced by a baby chicken, and a
 * ChickenRemovalTask is scheduled to remove those chickens. The static block must build
 * intConstants before stringConstants, because stringConstants is sized and indexed with them.
 */
package com.privinex.hskywars.options.killeffects;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

class EggBurstTask extends BukkitRunnable {
   int duration;
   private static int[] intConstants;
   private static String[] stringConstants;
   final List<Item> items;
   final Location location;
   final KillEffectEgg egg;

   EggBurstTask(final KillEffectEgg egg, final Location location) {
      this.egg = egg;
      // Starts at 10 (0x33 ^ 0x39). With 1 taken off per run, heads drop on the runs at 10 down to
      // 1, ten in all, and the burst happens on the run where duration is 0.
      this.duration = intConstants[0];
      this.location = location;
      this.items = new ArrayList();
   }

   // Drops a head each tick until the duration runs out, then turns every head into a baby chicken
   public void run() {
      if (isLessThan(this.duration, intConstants[1])) {
         this.cancel();
         List<Entity> listeact = new ArrayList();
         this.items.forEach((item) -> {
            item.getLocation().getWorld().playEffect(item.getLocation(), Effect.STEP_SOUND, XMaterial.QUARTZ_BLOCK.parseMaterial());
            item.getLocation().getWorld().playSound(item.getLocation(), XSound.ENTITY_GENERIC_EXPLODE.parseSound(), 1.0F, 1.0F);
            item.getLocation().getWorld().playEffect(item.getLocation(), Effect.EXPLOSION_LARGE, intConstants[0]);
            Chicken chicken = item.getLocation().getWorld().spawn(item.getLocation(), Chicken.class);
            chicken.setMaxHealth(2.147483647E9D);
            chicken.setHealth(chicken.getMaxHealth());
            // intConstants[2] is 0, so the key is stringConstants[0], the only slot of that
            // one-element array.
            chicken.setMetadata(stringConstants[intConstants[2]], new FixedMetadataValue(this.egg.plugin, this));
            chicken.setBaby();
            // intConstants[1] is 1 and intConstants[2] is 0, so the age lock is on and the
            // chickens stay babies, and they are not removed when far from players;
            // ChickenRemovalTask does the cleanup.
            chicken.setAgeLock(intConstants[1] != 0);
            chicken.setRemoveWhenFarAway(intConstants[2] != 0);
            listeact.add(chicken);
            item.remove();
         });
         (new ChickenRemovalTask(this, listeact)).runTaskLater(this.egg.plugin, 100);
      } else {
         this.items.add(this.egg.spawn(this.location, this.egg.random(-0.25D, 0.25D), this.egg.random(-0.25D, 0.25D)));
      }

      // This still runs after cancel() and leaves duration at -1; cancel only stops later runs,
      // not the one in progress.
      this.duration -= intConstants[1];
   }

   private static String decryptBlowfish(String base, String key) {
      try {
         SecretKeySpec secretkey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
         Cipher cipher = Cipher.getInstance("Blowfish");
         // The mode comes from intConstants[3], which is 2. Any failure prints the stack trace and
         // returns null, and that null is what lands in stringConstants.
         cipher.init(intConstants[3], secretkey);
         return new String(cipher.doFinal(Base64.getDecoder().decode(base.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static void initStringConstants() {
      stringConstants = new String[intConstants[1]];
      stringConstants[intConstants[2]] = decryptBlowfish("", "");
   }

   private static void initIntConstants() {
      intConstants = new int[4];
      intConstants[0] = 0x33 ^ 0x39;
      intConstants[1] = " ".length();
      intConstants[2] = (0x89 ^ 0xaf) & ~(0x26 ^ 0);
      intConstants[3] = "  ".length();
   }

   private static boolean isLessThan(int x, int y) {
      return x < y;
   }

   static {
      initIntConstants();
      initStringConstants();
   }
}
