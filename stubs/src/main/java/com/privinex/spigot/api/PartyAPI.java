// Stand-in for the parties plug-in's class com.privinex.spigot.api.PartyAPI (plain, in-memory; see README "Host stand-in").
package com.privinex.spigot.api;

import com.privinex.spigot.party.Party;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The parties plug-in's entry point: which party a player (by name) is in. The stand-in keeps the
 * parties in memory; {@link #createParty(String)} and {@link Party#addMember(String)} make them.
 */
public class PartyAPI {

    private static final PartyAPI INSTANCE = new PartyAPI();

    private final List<Party> parties;

    private PartyAPI() {
        this.parties = new ArrayList<>();
    }

    public static PartyAPI getInstance() {
        return PartyAPI.INSTANCE;
    }

    public boolean isInParty(String player) {
        return this.getParty(player) != null;
    }

    /** The party the player leads or belongs to, or null. */
    public Party getParty(String player) {
        if (player == null || player.isEmpty()) {
            return null;
        }
        for (Party party : this.parties) {
            if (party.isMember(player)) {
                return party;
            }
        }
        return null;
    }

    // Stand-in: making and ending parties.

    /** A new party led by the player (who leaves any party first), or null for no name. */
    public Party createParty(String leader) {
        if (leader == null || leader.isEmpty()) {
            return null;
        }
        Party old = this.getParty(leader);
        if (old != null) {
            old.removeMember(leader);
        }
        Party party = new Party(leader);
        this.parties.add(party);
        return party;
    }

    /** Ends a party. */
    public void disband(Party party) {
        this.parties.remove(party);
    }

    /** Ends every party. */
    public void clear() {
        this.parties.clear();
    }

    public Collection<Party> getParties() {
        return Collections.unmodifiableList(this.parties);
    }
}
