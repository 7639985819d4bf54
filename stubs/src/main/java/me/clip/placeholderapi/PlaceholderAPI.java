// Stand-in for the PlaceholderAPI plug-in's class me.clip.placeholderapi.PlaceholderAPI (plain, in-memory; see README "Host stand-in").
package me.clip.placeholderapi;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * The registered expansions, by lower-case identifier, and the replacement of %identifier_params%
 * placeholders in a text.
 */
public final class PlaceholderAPI {

    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
    private static final Map<String, PlaceholderExpansion> EXPANSIONS = new LinkedHashMap<>();

    private PlaceholderAPI() {
    }

    /** Registers an expansion under its identifier; false if it has none or the identifier is taken. */
    public static boolean registerExpansion(PlaceholderExpansion expansion) {
        String identifier = expansion == null ? null : expansion.getIdentifier();
        if (identifier == null || identifier.isEmpty()) {
            return false;
        }
        String key = identifier.toLowerCase(Locale.ROOT);
        if (PlaceholderAPI.EXPANSIONS.containsKey(key)) {
            return false;
        }
        PlaceholderAPI.EXPANSIONS.put(key, expansion);
        return true;
    }

    /** Removes an expansion; false if it was not registered. */
    public static boolean unregisterExpansion(PlaceholderExpansion expansion) {
        String identifier = expansion == null ? null : expansion.getIdentifier();
        if (identifier == null) {
            return false;
        }
        return PlaceholderAPI.EXPANSIONS.remove(identifier.toLowerCase(Locale.ROOT), expansion);
    }

    /** The expansion of an identifier, or null. */
    public static PlaceholderExpansion getExpansion(String identifier) {
        if (identifier == null || identifier.isEmpty()) {
            return null;
        }
        return PlaceholderAPI.EXPANSIONS.get(identifier.toLowerCase(Locale.ROOT));
    }

    public static boolean isRegistered(String identifier) {
        return PlaceholderAPI.getExpansion(identifier) != null;
    }

    public static Set<String> getRegisteredIdentifiers() {
        return PlaceholderAPI.EXPANSIONS.keySet();
    }

    /** Replaces each %identifier_params% of a registered expansion that answers (others stay as they are). */
    public static String setPlaceholders(OfflinePlayer player, String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = PlaceholderAPI.PLACEHOLDER.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            PlaceholderExpansion expansion = PlaceholderAPI.getExpansion(matcher.group(1));
            String value = expansion == null ? null : expansion.onRequest(player, matcher.group(2));
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    public static String setPlaceholders(Player player, String text) {
        return PlaceholderAPI.setPlaceholders((OfflinePlayer) player, text);
    }
}
