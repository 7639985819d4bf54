/*
 * Contract every kill effect meets: name, type, price, permission and free flags, and an execute
 * action taking two players.
 */
package com.privinex.hskywars.options.killeffects;

import org.bukkit.entity.Player;

public interface KillEffect
{
    int getPrice();
    
    String getType();
    
    boolean isPermission();
    
    boolean isFree();
    
    Object execute(final Player p0, final Player p1);
    
    String getName();
}
