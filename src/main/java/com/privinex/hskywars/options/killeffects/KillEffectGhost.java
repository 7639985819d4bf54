/*
 * Leaves a small invisible armor stand at the killer's position, wearing a custom head and showing
 * the killer's name in red. After a delay it plays a coal-block burst and an explosion at the
 * stand and removes it. A single delayed task owns that removal, and execute returns the killer
 * rather than the task. Decoded constants are shared by all instances, and the fields hold shop
 * settings.
 */
package com.privinex.hskywars.options.killeffects;

import com.privinex.hskywars.HSkyWars;
import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

public class KillEffectGhost implements KillEffect {

    // Obfuscated string constants, decoded when the class loads
    private static final String TYPE = decrypt("", "");
    private static final String HEAD = decodeXor("", "");
    private static final String METADATA_KEY = decodeXor("", "");

    private final String name;
    private final boolean permission;
    private final int price;
    private final HSkyWars plugin;

    public KillEffectGhost(final HSkyWars plugin, final boolean permission, final int price, final String name) {
        this.plugin = plugin;
        this.permission = permission;
        this.price = price;
        this.name = name;
    }

    @Override
    public Object execute(final Player player, Player killed) {
        final Location location = player.getLocation().clone();

        // Raised one block above the killer's feet.
        final ArmorStand armorStand = location.getWorld().spawn(location.clone().add(0.0, 1.0, 0.0), ArmorStand.class);
        armorStand.getEquipment().setHelmet(this.plugin.getUtil().getCustomHead(HEAD,
                player.getName(), 1, player));
        armorStand.setBasePlate(false);
        // A visible name on an invisible marker body leaves only the head and the red name
        // floating.
        armorStand.setCustomNameVisible(true);
        armorStand.setGravity(false);
        armorStand.setCanPickupItems(false);
        armorStand.setCustomName(String.valueOf(ChatColor.RED) + player.getName());
        armorStand.setSmall(true);
        armorStand.setVisible(false);
        armorStand.setMarker(true);
        // Tags the stand with this effect instance under METADATA_KEY.
        armorStand.setMetadata(METADATA_KEY, new FixedMetadataValue(plugin, this));

        // Runs once, 100 ticks later, which is five seconds at the normal 20 ticks per second.
        new BukkitRunnable() {
            public void run() {
                // STEP_SOUND with the coal block material plays that block's break sound and
                // particles; the explosion sound and particle follow before the stand is removed.
                armorStand.getWorld().playEffect(armorStand.getLocation(), Effect.STEP_SOUND,
                        XMaterial.COAL_BLOCK.parseMaterial());
                armorStand.getWorld().playSound(armorStand.getLocation(),
                        XSound.ENTITY_GENERIC_EXPLODE.parseSound(), 1.0f, 1.0f);
                armorStand.getWorld().playEffect(armorStand.getLocation(), Effect.EXPLOSION_LARGE, 10);
                armorStand.remove();
            }
        }.runTaskLater(plugin, 100L);

        // Returns the killer, not the task, so callers get no handle to cancel the delayed
        // removal.
        return player;
    }

    @Override
    public boolean isFree() {
        // A price of 0 or less counts as free.
        return this.price < 1;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public boolean isPermission() {
        return permission;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Digests the UTF-8 key and uses the whole digest as the key for the cipher named in the call,
     * then decrypts the Base64 input to UTF-8 text; any failure prints the stack trace and returns
     * null.
     */
    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input, then XORs each character with the key's characters in rotation;
     * for example, under a 2-char key, characters 0, 1 and 2 use key chars 0, 1 and 0.
     */
    private static String decodeXor(String encoded, String key) {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : decoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }
}
