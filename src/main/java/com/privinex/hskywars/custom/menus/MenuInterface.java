/*
 * Common contract for plugin menus: open, close and update return the menu itself so calls can
 * chain, onClick and onClose receive inventory events, and getters expose the inventory, name,
 * icons by slot, type and config.
 */
package com.privinex.hskywars.custom.menus;

import java.util.HashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public interface MenuInterface {

	MenuInterface open();

	MenuInterface close();

	MenuInterface update();

	MenuInterface update(int slot);

	MenuInterface onClick(InventoryClickEvent event);

	MenuInterface onClose(InventoryCloseEvent event);

	Inventory getInventory();

	String getName();

	HashMap<Integer, MenuIcon> getIcons();

	MenuType getType();

	FileConfiguration getConfig();
}
