/*
 * Describes an effect with a name, a price, free and permission flags, and an execute action run
 * on a player.
 */
package com.privinex.hskywars.options.wineffects;

import org.bukkit.entity.Player;

public interface WinEffect {
	String getName();

	Object execute(Player player);
	
	boolean isFree();
	
	int getPrice();

	boolean isPermission();
}
