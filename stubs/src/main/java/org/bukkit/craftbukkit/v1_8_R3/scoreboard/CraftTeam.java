// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftTeam (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.NameTagVisibility;
import org.bukkit.scoreboard.Team;

/**
 * A team: display name (at most 32 characters), prefix and suffix (at most 16), friendly fire, seeing
 * invisible team-mates, name-tag visibility and its entries (an entry is in one team of a scoreboard at
 * a time). A null prefix, suffix or display name sets nothing; a null or empty entry names nothing.
 */
final class CraftTeam extends CraftScoreboardComponent implements Team {
    private final Set<String> entries = new LinkedHashSet<String>();
    private String prefix = "";
    private String suffix = "";
    private boolean friendlyFire = true;
    private boolean seeFriendlyInvisibles = true;
    private NameTagVisibility nameTagVisibility = NameTagVisibility.ALWAYS;

    CraftTeam(CraftScoreboard scoreboard, String name) {
        super(scoreboard, name);
    }

    Set<String> getEntriesRaw() {
        return this.entries;
    }

    @Override
    public String getPrefix() throws IllegalStateException {
        this.checkState();
        return this.prefix;
    }

    @Override
    public void setPrefix(String prefix) throws IllegalStateException, IllegalArgumentException {
        this.checkState();
        this.prefix = limited("Prefix", prefix, 16, this.prefix);
    }

    @Override
    public String getSuffix() throws IllegalStateException {
        this.checkState();
        return this.suffix;
    }

    @Override
    public void setSuffix(String suffix) throws IllegalStateException, IllegalArgumentException {
        this.checkState();
        this.suffix = limited("Suffix", suffix, 16, this.suffix);
    }

    @Override
    @Deprecated
    public void addPlayer(OfflinePlayer player) throws IllegalStateException, IllegalArgumentException {
        this.addEntry(entryOf(player, "OfflinePlayer"));
    }

    @Override
    public void addEntry(String entry) throws IllegalStateException, IllegalArgumentException {
        CraftScoreboard board = this.checkState();
        if (!CraftScoreboard.isNamed(entry)) {
            return;
        }
        if (CraftScoreboard.isNamed(this.getNameRaw())) {
            board.joinTeam(entry, this);
        }
        this.entries.add(entry);
    }

    @Override
    public boolean removeEntry(String entry) throws IllegalStateException, IllegalArgumentException {
        CraftScoreboard board = this.checkState();
        if (!CraftScoreboard.isNamed(entry) || !this.entries.remove(entry)) {
            return false;
        }
        board.leaveTeam(entry, this);
        return true;
    }

    @Override
    public boolean hasEntry(String entry) throws IllegalArgumentException, IllegalStateException {
        this.checkState();
        return CraftScoreboard.isNamed(entry) && this.entries.contains(entry);
    }

    @Override
    public String toString() {
        return "CraftTeam{name=" + this.getNameRaw() + ",prefix=" + this.prefix + ",suffix=" + this.suffix + ",entries=" + this.entries + '}';
    }
}
