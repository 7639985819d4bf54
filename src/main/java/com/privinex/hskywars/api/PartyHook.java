/*
 * Listens for game join and leave events and moves a party's members along with the leader. When a
 * leader joins an arena, the leader is sent toward a server once for each other member, and five
 * ticks later each member who is still online is added to the same arena. A non-leader who joins
 * gets a red message instead. When a leader leaves, every online member is removed from that
 * arena. Chat and server text come from a small string table that the static block fills at class
 * load.
 */
package com.privinex.hskywars.api;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.api.events.GameJoinEvent;
import com.privinex.hskywars.api.events.GameLeaveEvent;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.spigot.api.PartyAPI;
import com.privinex.spigot.party.Party;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PartyHook implements Listener {

    private final HSkyWars plugin;
    private final PartyAPI partyAPI;

    public PartyHook(HSkyWars plugin) {
        this.plugin = plugin;
        this.partyAPI = PartyAPI.getInstance();
    }

    @EventHandler
    public void onJoin(GameJoinEvent event) {
        final Player player = event.getPlayer();
        final Arena arena = event.getArena();
        if(this.partyAPI.isInParty(player.getName())) {
            final Party party = this.partyAPI.getParty(player.getName());
            if(party.isLeader(player.getName())) {
                for (String s : party.getMembers()) {
                    // Skips the leader by a case-insensitive name match, so only the other members
                    // are handled.
                    if(s.equalsIgnoreCase(player.getName())) continue;
                    party.sendToServerLeader(player, ss[1]);
                    // The delay is 5 server ticks. The member is looked up by name when the task
                    // runs, so anyone who went offline during the delay is skipped by the null and
                    // online check.
                    this.plugin.getServer().getScheduler().runTaskLater(this.plugin, () -> {
                        final Player member = Bukkit.getPlayer(s);
                        if(Objects.nonNull(member) && member.isOnline()) {
                            arena.addPlayer(member);
                        }
                    }, 5L);
                }
            } else {
                // Reached when the joining player is in a party but is not its leader. No members
                // are moved.
                player.sendMessage(ChatColor.RED + ss[0]);
            }
        }
    }

    @EventHandler
    public void onQuit(GameLeaveEvent event) {
        final Player player = event.getPlayer();
        final Arena arena = event.getArena();
        if(this.partyAPI.isInParty(player.getName())) {
            final Party party = this.partyAPI.getParty(player.getName());
            if(party.isLeader(player.getName())) {
                // Unlike onJoin, no name is skipped here, so every listed member who is online is
                // passed to removePlayer.
                for (String s : party.getMembers()) {
                    final Player member = Bukkit.getPlayer(s);
                    if(Objects.nonNull(member) && member.isOnline()) {
                        arena.removePlayer(member);
                    }
                }
            }
        }
    }

    // Encrypted string table, decoded at class load
    private static String[] ss;
    private static int[] i;

    static {

        PartyHook.initInts();
        PartyHook.initStrings();
    }

    /**
     * i[2] = 2 is used both as the string table size and as the cipher mode (DECRYPT_MODE). i[3] =
     * 8 is the DES key length in bytes.
     */
    private static void initInts() {

        i = new int[4];

        i[0] = 0;
        i[1] = 1;
        i[2] = 2;
        i[3] = 8;
    }

    /**
     * Base64-decodes the input, then XORs each character with a key character at position modulo
     * the key length. A 2-character key applies its characters 0, 1, 0, 1 in turn.
     */
    private static String decryptXor(String decrypt, final String key) {
        decrypt = new String(Base64.getDecoder().decode(decrypt.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decryptB = new StringBuilder();
        final char[] chars = key.toCharArray();
        int n = PartyHook.i[0];
        for (final char c : decrypt.toCharArray()) {
            decryptB.append((char) (c ^ chars[n % chars.length]));
            ++n;
        }
        return String.valueOf(decryptB);
    }

    /**
     * Truncates the key's digest to 8 bytes for DES and decrypts the Base64-decoded input. If
     * anything fails, it prints the error and returns null, which leaves that table slot null.
     */
    private static String decryptDes(String decrypt, final String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), PartyHook.i[3]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(PartyHook.i[2], secretKey);
            decrypt = new String(cipher.doFinal(Base64.getDecoder().decode(decrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            decrypt = null;
        }
        return decrypt;
    }

    /**
     * Slot 0 holds the non-leader message shown in onJoin, and slot 1 is the server argument
     * passed to sendToServerLeader.
     */
    private static void initStrings() {
        PartyHook.ss = new String[PartyHook.i[2]];
        PartyHook.ss[PartyHook.i[0]] = PartyHook.decryptXor("", "");
        PartyHook.ss[PartyHook.i[1]] = PartyHook.decryptDes("", "");
    }
}
