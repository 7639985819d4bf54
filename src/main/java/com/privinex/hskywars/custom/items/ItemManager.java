/*
 * Builds one ItemBuilder per configuration section of the plugin's items file, keyed by section
 * name. The constructor calls reload to fill both maps, and later reload calls empty and refill
 * the same map objects, so held references see the new contents.
 */
package com.privinex.hskywars.custom.items;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.config.HConfiguration;

import java.util.HashMap;

import org.bukkit.Material;

/**
 * The hotbar items of the items file: every section is one item; a section with "default: true" is
 * an item the arenas and the spectators hand out by its name, the others are the main lobby items.
 */
public class ItemManager {

    private final HSkyWars plugin;
    private final HashMap<String, ItemBuilder> items;
    private final HashMap<String, ItemBuilder> defaultItems;

    public ItemManager(HSkyWars plugin) {
        this.plugin = plugin;
        this.items = new HashMap<>();
        this.defaultItems = new HashMap<>();
        this.reload();
    }

    public void reload() {
        this.items.clear();
        this.defaultItems.clear();
        HConfiguration config = this.plugin.getItems();
        for (String section : config.getKeys(false)) {
            // Plain values at the top level are skipped, so only sections become items.
            if (!config.isConfigurationSection(section)) {
                continue;
            }
            String path = section + ".";
            // Amount is clamped to at least 1, so a missing or zero amount (read as 0) gives 1; an
            // unknown material name gives null from matchMaterial.
            ItemBuilder item = new ItemBuilder(this.plugin, section,
                    Material.matchMaterial(config.getString(path + "material")),
                    (byte) config.getInt(path + "data"),
                    Math.max(1, config.getInt(path + "amount")),
                    config.getInt(path + "slot"),
                    config.getString(path + "name"),
                    config.getStringList(path + "lore"),
                    config.getStringList(path + "enchantments"),
                    config.getBoolean(path + "flags"),
                    config.getStringList(path + "actions"));
            this.items.put(section, item);
            // Items marked default stay in items as well.
            if (config.getBoolean(path + "default")) {
                this.defaultItems.put(section, item);
            }
        }
    }

    public HashMap<String, ItemBuilder> getItems() {
        return this.items;
    }

    public HashMap<String, ItemBuilder> getDefaultItems() {
        return this.defaultItems;
    }
}
