/*
 * Plays a kill effect that spawns a cow at the killer, lifts it a bit further on each server tick,
 * then blows it up and removes it. execute starts a repeating task that owns the cow until its
 * last run. The getters return what the constructor was given. The static constants are built once
 * at class load by the private decoding helpers.
 */
package com.privinex.hskywars.options.killeffects;

import com.privinex.hskywars.HSkyWars;
import com.cryptomorin.xseries.XSound;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

public class KillEffectCowRocket implements KillEffect {
	
	private static final String TYPE = decrypt("", "");
	private static final String METADATA_KEY = decodeXor("", "");
	private static final String PARTICLE = decryptDes("", "");

	private final int price;
	private final HSkyWars plugin;
	private final String name;
	private final boolean permission;

	@Override
	@SuppressWarnings("deprecation")
	public Object execute(Player killer, Player death) {
		// Cloning leaves the killer's own Location untouched, and adding zero keeps the spawn
		// point exactly at the killer.
		final Location location = killer.getLocation().clone().add(0, 0, 0);
		final Cow cow = location.getWorld().spawn(location, Cow.class);
		// The longest possible no-damage period and disabled despawning keep the cow around until
		// the task removes it.
		cow.setNoDamageTicks(Integer.MAX_VALUE);
		cow.setRemoveWhenFarAway(false);
		// Stores this effect on the cow under METADATA_KEY, so the entity can be matched to it
		// through Bukkit's metadata API.
		cow.setMetadata(METADATA_KEY, new FixedMetadataValue(plugin, this));
		new BukkitRunnable() {
			int amount = 0;

			@Override
			public void run() {
				// The lift grows with the run count: 0.1 blocks on run 1 and 0.2 on run 2. After
				// 20 runs the teleports add up to 21 blocks, not counting any fall between ticks.
				amount += 1;
				// On the 21st run the cow explodes and is removed, and the teleport and particle
				// below still run once in that same pass.
				if (amount > 20) {
					cancel();
					cow.getWorld().playEffect(cow.getLocation(), Effect.EXPLOSION_LARGE, 10);
					cow.getWorld().playSound(cow.getLocation(), XSound.ENTITY_GENERIC_EXPLODE.parseSound(), 1, 1);
					cow.remove();
				}
				Location location = cow.getLocation().clone().add(0, 0.1 * amount, 0);
				cow.teleport(location);
				plugin.getNmsInterface().displayParticle(location, PARTICLE, 0.0f, 0.0f, 0.0f, 0.0f, 1, 50.0);
			}
		}.runTaskTimer(plugin, 1, 1);
		// Returns the killer, not the task handle.
		return killer;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public int getPrice() {
		return this.price;
	}

	@Override
	public boolean isFree() {
		return this.price < 1;
	}

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public boolean isPermission() {
		return this.permission;
	}

	public KillEffectCowRocket(HSkyWars plugin, boolean perm, int price, String name) {
		this.plugin = plugin;
		this.permission = perm;
		this.price = price;
		this.name = name;
	}

	// Decrypts a Base64 string with a key derived from the digest of the given key.
	private static String decrypt(String data, String key) {
		try {
			SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			// Any failure is printed and yields null, so the constant is null but class loading
			// goes on.
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Decrypts a Base64 string with DES, using the first 8 digest bytes of the key.
	private static String decryptDes(String data, String key) {
		try {
			SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Decodes a Base64 string whose characters were XOR-ed with the key.
	private static String decodeXor(String data, String key) {
		String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : decoded.toCharArray()) {
			// The key repeats: with a three-character key, the fourth character is XOR-ed with the
			// first key character again.
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

}
