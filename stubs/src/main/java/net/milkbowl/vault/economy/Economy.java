// Stand-in for the Vault plug-in's interface net.milkbowl.vault.economy.Economy (only the member the plug-in calls; see README "Host stand-in").
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/** An economy provider, as Vault offers it through the services manager. */
public interface Economy {

    /** The balance of a player's account. */
    double getBalance(OfflinePlayer player);
}
