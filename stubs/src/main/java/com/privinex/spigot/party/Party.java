// Stand-in for the parties plug-in's class com.privinex.spigot.party.Party (plain, in-memory; see README "Host stand-in").
package com.privinex.spigot.party;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/** A party: a leader and its members (the leader first), by player name. */
public class Party {

    private String leader;
    private final List<String> members;
    private final List<String> serverRequests;

    public Party(String leader) {
        this.leader = leader;
        this.members = new ArrayList<>();
        this.members.add(leader);
        this.serverRequests = new ArrayList<>();
    }

    public String getLeader() {
        return this.leader;
    }

    /** The members' names, the leader included. */
    public List<String> getMembers() {
        return this.members;
    }

    public boolean isLeader(String player) {
        return player != null && player.equalsIgnoreCase(this.leader);
    }

    /**
     * Sends the members to the leader's server (through BungeeCord on a network). There is one server
     * here, so the stand-in only records the request as "player -> server".
     */
    public void sendToServerLeader(Player player, String server) {
        this.serverRequests.add((player == null ? null : player.getName()) + " -> " + server);
    }

    // Stand-in: membership and what was asked.

    public boolean isMember(String player) {
        if (player == null) {
            return false;
        }
        for (String member : this.members) {
            if (member.equalsIgnoreCase(player)) {
                return true;
            }
        }
        return false;
    }

    public void addMember(String player) {
        if (player == null || player.isEmpty() || this.isMember(player)) {
            return;
        }
        this.members.add(player);
    }

    /** Removes a member; when the leader leaves, the next member leads. */
    public void removeMember(String player) {
        this.members.removeIf(member -> member.equalsIgnoreCase(player));
        if (this.isLeader(player)) {
            this.leader = this.members.isEmpty() ? null : this.members.get(0);
        }
    }

    /** The requests made with sendToServerLeader, oldest first. */
    public List<String> getServerRequests() {
        return this.serverRequests;
    }
}
