/*
 * Rank is an immutable value holding a rank's name, display position, chat prefix and the elo
 * threshold stored for it.
 */
package com.privinex.hskywars.ranks;

import org.bukkit.ChatColor;

public class Rank {

    private final String name;
    private final String prefix;

    private final int eloNeed;
    private final int position;


    public int getPosition() {
        return this.position;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public Rank(String name, int position, String prefix, int eloNeed) {
        this.name = name;
        this.position = position;
        // ChatColor.RESET is appended so any colour or format codes in the prefix stop before the
        // text that follows it.
        this.prefix = prefix + ChatColor.RESET;
        this.eloNeed = eloNeed;
    }

    public String getName() {
        return this.name;
    }


    public int getEloNeed() {
        return eloNeed;
    }
}
