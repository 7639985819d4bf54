/*
 * Launches randomly chosen ink-sac dye items at the first player's location, as a kill effect run
 * by a KillEffectDyesTask scheduled on the plugin. The constructor builds the template stacks
 * once. On each of its runs, the task calls random for a velocity and then spawn, which drops a
 * copy of a random template. The static initializer sets the type string when the class loads,
 * before any instance exists.
 */
package com.privinex.hskywars.options.killeffects;

import com.privinex.hskywars.HSkyWars;
import com.cryptomorin.xseries.XMaterial;

import io.netty.util.internal.ThreadLocalRandom;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class KillEffectDyes implements KillEffect {

  private final boolean permission;
  private final int price;
  private final String name;
  final Random random = new Random();
  private final List<ItemStack> items;
  private final HSkyWars plugin;
  private static String[] typeNames;

  @Override
  public String getName() {
    return this.name;
  }

  @Override
  public String getType() {
    return typeNames[0];
  }

  /**
   * Returns a uniform value in [min, max); for -0.25 and 0.25, a draw of 0.5 gives 0.0.
   */
  protected double random(double min, double max) {
    return min + ThreadLocalRandom.current().nextDouble() * (max - min);
  }

  private static boolean isLessThan(int n, int n2) {
    return n < n2;
  }

  // Decrypts a Base64 DES string, keyed by the first 8 bytes of the key's MD5 digest
  private static String decrypt(String parameter, String key) {
    try {
      SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
      Cipher instance = Cipher.getInstance("DES");
      // Mode 2 is Cipher.DECRYPT_MODE.
      instance.init(2, secretKeySpec);
      return new String(instance.doFinal(Base64.getDecoder().decode(parameter.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }
    catch (Exception exception) {
      exception.printStackTrace();
      // On any failure the stack trace is printed and null is returned, so getType would then
      // return null.
      return null;
    }
  }

  @Override
  public Object execute(Player player, Player player2) {
    // Cloned so the task holds its own spawn point.
    Location location = player.getLocation().clone();
    // The first run comes after 5 ticks, then one every 5 ticks, and the returned BukkitTask can
    // cancel it.
    return new KillEffectDyesTask(this, location).runTaskTimer(this.plugin, 5L, 5L);
  }

  @Override
  public int getPrice() {
    return this.price;
  }

  @Override
  public boolean isPermission() {
    return this.permission;
  }

  static {
    // Filled once when the class loads, so getType never sees an empty array.
    KillEffectDyes.typeNames = new String[1];
    KillEffectDyes.typeNames[0] = decrypt("xSiUcTlIG30=", "chLKp");
  }

  public KillEffectDyes(HSkyWars plugin, boolean permission, int price, String name) {
    this.plugin = plugin;
    this.permission = permission;
    this.price = price;
    this.name = name;
    this.items = new ArrayList<>();
    short s = 0;
    // Data values 0 through 14 give fifteen ink-sac template stacks.
    while (KillEffectDyes.isLessThan(s, 15)) {
      this.items.add(new ItemStack(XMaterial.INK_SAC.parseMaterial(), 1, s));
      s = (short) (s + 1);
    }
  }

  final Item spawn(Location location, double d, double d2) {
    // Copies a random template so the dropped stack never shares the list's instance.
    ItemStack itemStack = new ItemStack(this.items.get(this.random.nextInt(this.items.size())));
    Item item = location.getWorld().dropItem(location, itemStack);
    // The maximal pickup delay keeps players from collecting the thrown dyes.
    item.setPickupDelay(Integer.MAX_VALUE);
    item.setVelocity(new Vector(d, 0.5, d2));
    return item;
  }

  @Override
  public boolean isFree() {
    // Free exactly when the price is below 1, e.g. 0 or any negative price.
    return (KillEffectDyes.isLessThan(this.price, 1) ? 1 : 0) != 0;
  }
}
