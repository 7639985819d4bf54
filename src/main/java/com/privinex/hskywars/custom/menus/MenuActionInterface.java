/*
 * Contract for menu actions: execute runs an action string for a player within a menu, and
 * replacement resolves a placeholder inside text for that player and menu.
 */
package com.privinex.hskywars.custom.menus;

import org.bukkit.entity.Player;

public interface MenuActionInterface {

	boolean execute(Player player, String action, MenuInterface menu);
	String replacement(Player player, String placeholder, String text, MenuInterface menu);
}
