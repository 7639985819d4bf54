// Stand-in for the PlaceholderAPI plug-in's class me.clip.placeholderapi.expansion.PlaceholderExpansion (plain, in-memory; see README "Host stand-in").
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * A set of placeholders %identifier_params%. {@link #register()} adds it to the registry kept by
 * {@link PlaceholderAPI}, under its identifier; an expansion without identifier registers nothing.
 */
public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /** Whether the expansion stays registered when PlaceholderAPI reloads. */
    public boolean persist() {
        return false;
    }

    /** Whether the expansion may be registered (its required plug-in is present). */
    public boolean canRegister() {
        return true;
    }

    public String getName() {
        return this.getIdentifier();
    }

    /** The value of a placeholder for an online player, or null if it is not one of this expansion's. */
    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    /** The value of a placeholder for a player; an online player is passed to onPlaceholderRequest. */
    public String onRequest(OfflinePlayer player, String params) {
        if (player instanceof Player) {
            return this.onPlaceholderRequest((Player) player, params);
        }
        return this.onPlaceholderRequest(null, params);
    }

    /** Adds the expansion to the registry; false if it has no identifier, may not register or one is there. */
    public boolean register() {
        if (!this.canRegister()) {
            return false;
        }
        return PlaceholderAPI.registerExpansion(this);
    }

    public boolean unregister() {
        return PlaceholderAPI.unregisterExpansion(this);
    }

    public boolean isRegistered() {
        String identifier = this.getIdentifier();
        return identifier != null && PlaceholderAPI.getExpansion(identifier) == this;
    }
}
