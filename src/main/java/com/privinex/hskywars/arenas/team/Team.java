/*
 * Holds one arena team's roster, kill count, balloon and cage spawn points, and hands out spawn
 * locations laid on a grid around the team's base. getSpawnUsable picks a cage and a spacing, then
 * loadSpawn walks a spiral of grid cells and records the first free one in the spawns map, which
 * later calls read to skip taken cells. factors turns the arena's team size into a width and depth
 * for that grid. reset clears the per-game state and moves the base, so one team object serves
 * game after game. A static table of small integers and a decrypted name prefix are built once
 * when the class loads.
 */
package com.privinex.hskywars.arenas.team;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.options.balloons.Balloon;
import com.privinex.hskywars.options.cages.HCage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Team
{
    private final String name;
    private final int identifier;
    private Location base;
    private final List<Player> players;
    private final List<Player> cached;
    private final HSkyWars plugin;
    private int teamKills;
    private final Arena arena;
    private Balloon balloon;
    /**
     * Every location handed out by loadSpawn, mapped to the cage recorded for it; keys are
     * compared with Location.equals, so a cell is handed out again only after reset clears the
     * map.
     */
    private final HashMap<Location, HCage> spawns;
    private final HashMap<UUID, TeamRevive> teamRevived;
    /**
     * Shared integer table filled by initIntConstants; indexes, bounds and starting values
     * throughout the class read from it.
     */
    private static int[] constants;
    /**
     * One-element array whose only entry is the decrypted prefix used in team names.
     */
    private static String[] names;

    public String getName() {
        return this.name;
    }

    public HashMap<UUID, TeamRevive> getTeamRevived() {
        return this.teamRevived;
    }

    public Arena getArena() {
        return this.arena;
    }

    public void setTeamKills(final int amount) {
        this.teamKills = amount;
    }

    public Location getBase() {
        return this.base;
    }

    public int getIdentifier() {
        return this.identifier;
    }

    /**
     * Stores a clone of the new base, so later changes to the caller's Location do not move the
     * team; the constructor keeps the passed reference as is.
     */
    public void reset(final Location base) {
        this.players.clear();
        this.cached.clear();
        this.teamKills = Team.constants[0];
        this.spawns.clear();
        this.base = base.clone();
        this.balloon = null;
    }

    public Team(final HSkyWars plugin, final Location base, final Arena arena, final int id) {
        this.plugin = plugin;
        this.base = base;
        this.arena = arena;
        this.players = new ArrayList<Player>();
        this.cached = new ArrayList<Player>();
        this.teamKills = Team.constants[0];
        this.identifier = id;
        // The name is the decrypted prefix followed by id + 1, so team 0 ends in 1 and team 3 ends
        // in 4.
        this.name = "" + Team.names[Team.constants[0]] + (id + Team.constants[1]);
        this.spawns = new HashMap<Location, HCage>();
        this.teamRevived = new HashMap<UUID, TeamRevive>();
    }

    public Location getSpawnUsable(final Player player) {
        // The player's stored cage choice must name an existing cage, as hCage is used directly
        // below.
        final HCage hCage = this.plugin.getCagesManager().getCage(this.plugin.getGameManager().getData(player).getString(DataType.CAGE));
        Location loadSpawn;
        if (this.spawns.isEmpty()) {
            loadSpawn = this.loadSpawn(hCage, hCage.getSpaceBetween());
        } else {
            // HashMap values have no insertion order, so this is whichever cage the map iterates
            // last, not necessarily the most recently placed one.
            final HCage lastCage = (HCage) Arrays.asList(this.spawns.values().toArray()).get(this.spawns.values().size() - Team.constants[1]);
            int spacing = hCage.getSpaceBetween();
            // The larger spacing of the two cages wins, e.g. 3 and 5 give 5; the new spot is then
            // recorded with lastCage rather than hCage.
            if (spacing <= lastCage.getSpaceBetween()) {
                spacing = lastCage.getSpaceBetween();
            }
            loadSpawn = this.loadSpawn(lastCage, spacing);
        }
        return loadSpawn;
    }

    public List<Player> getCached() {
        return this.cached;
    }

    public List<Player> getPlayers() {
        return this.players;
    }

    // Walks a square spiral around the base and returns the first free grid position inside the team's layout.
    private Location loadSpawn(final HCage hCage, final int spacing) {
        final int[] factors = this.factors(this.arena.getTeamSize());
        int width = factors[Team.constants[0]];
        int depth = factors[Team.constants[1]];
        // A team size of five would factor to 5 by 1, so it is forced onto a 3x3 grid instead.
        if (this.arena.getTeamSize() == Team.constants[4]) {
            width = Team.constants[5];
            depth = Team.constants[5];
        }
        // The walk starts at the base cell (0,0) heading toward negative z, so the turn taken at
        // (0,0) sets the step to (1,0).
        int x = Team.constants[0];
        int z = Team.constants[0];
        int stepX = Team.constants[0];
        int stepZ = Team.constants[6];
        // Square spiral out from (0,0): the step (stepX,stepZ) turns left at each corner and k*k cells
        // are visited, e.g. (0,0), (1,0), (1,1), (0,1), (-1,1), (-1,0)…
        for (int k = Math.max(width, depth), k2 = k * k, l = Team.constants[0]; l < k2; ++l) {
            // Only cells inside the width by depth rectangle centred on the base count; e.g. team
            // size 6 gives 3 by 2, so x and z both run from -1 to 1 and the first 6 free cells of
            // 9 are used.
            if (-width / Team.constants[2] <= x && x <= width / Team.constants[2] && -depth / Team.constants[2] <= z) {
                if (z <= depth / Team.constants[2]) {
                    boolean usable = true;
                    // Teams of five skip the edge midpoints of the 3x3 grid.
                    if (this.arena.getTeamSize() == Team.constants[4] && (l == Team.constants[2] || l == Team.constants[7]
                            || l == Team.constants[8] || l == Team.constants[9])) {
                        // In the spiral order, l values 2, 4, 6 and 8 are (1,1), (-1,1), (-1,-1)
                        // and (1,-1), so the five spawns are the centre plus (1,0), (0,1), (-1,0)
                        // and (0,-1).
                        usable = false;
                    }
                    if (usable) {
                        // Offsets are scaled by spacing on x and z only; height stays at the base.
                        final Location clone = this.base.clone().add(x * spacing, 0.0, z * spacing);
                        if (!this.spawns.containsKey(clone)) {
                            this.spawns.put(clone, hCage);
                            return clone;
                        }
                    }
                }
            }
            // Corners of the spiral are where x equals z, where x is negative and equals -z, or
            // where x is positive and equals 1 - z; turning there rotates the step a quarter turn.
            if (x == z || (x < 0 && x == -z) || (x > 0 && x == Team.constants[1] - z)) {
                final int previousStepX = stepX;
                stepX = -stepZ;
                stepZ = previousStepX;
            }
            x += stepX;
            z += stepZ;
        }
        // Null means all k*k cells are taken or outside the grid, e.g. a sixth call at the same
        // spacing for team size 5.
        return null;
    }

    public int getTeamKills() {
        return this.teamKills;
    }

    public HashMap<Location, HCage> getSpawns() {
        return this.spawns;
    }

    public boolean isFull() {
        return this.getPlayers().size() >= this.arena.getTeamSize();
    }

    public void setBalloon(final Balloon balloon) {
        this.balloon = balloon;
    }

    public Balloon getBalloon() {
        return this.balloon;
    }

    // Splits n into the pair of factors whose difference is smallest and non-negative.
    private int[] factors(final int n) {
        final int[] array = { Team.constants[0], Team.constants[0] };
        final ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i = Team.constants[1]; i <= n; ++i) {
            if (n % i == Team.constants[0]) {
                list.add(i);
            }
        }
        // Only n = 1 has a single divisor, giving {1, 1}; a prime such as 7 has two and gives {7,
        // 1}.
        if (list.size() == Team.constants[1]) {
            array[Team.constants[0]] = list.get(Team.constants[0]);
            array[Team.constants[1]] = Team.constants[1];
        }
        else if (list.size() == Team.constants[2]) {
            array[Team.constants[0]] = list.get(Team.constants[1]);
            array[Team.constants[1]] = list.get(Team.constants[0]);
        }
        else {
            // Each ordered divisor pair (a, b) with a*b = n is stored under a - b, so n = 12
            // yields keys -11, -4, -1, 1, 4 and 11.
            final HashMap<Object, Integer[]> hashMap = new HashMap<Object, Integer[]>();
            for (int j = Team.constants[0]; j < list.size(); ++j) {
                final Integer value = list.get(j);
                final Iterator<Integer> iterator = list.iterator();
                while (iterator.hasNext()) {
                    final Integer value2 = iterator.next();
                    if (value * value2 == n) {
                        hashMap.put(value - value2, new Integer[] { value, value2 });
                    }
                }
            }
            // Starting from Integer.MAX_VALUE, the smallest non-negative key is kept: 1 for n =
            // 12, giving {4, 3}, or 0 for a square such as 4, giving {2, 2}. n must be positive;
            // below 1 no pair is stored and hashMap.get(n2) returns null.
            int n2 = Team.constants[3];
            for (final Object next : hashMap.entrySet()) {
                if ((Integer)((Map.Entry)next).getKey() >= 0 && (Integer)((Map.Entry)next).getKey() < n2) {
                    n2 = (int)((Map.Entry)next).getKey();
                }
            }
            array[Team.constants[0]] = hashMap.get(n2)[Team.constants[0]];
            array[Team.constants[1]] = hashMap.get(n2)[Team.constants[1]];
        }
        return array;
    }

    /**
     * Fills the table by index with 0, 1, 2, Integer.MAX_VALUE, 5, 3, -1, 4, 6 and 8; the string
     * lengths evaluate to 1, 2, 3 and -1.
     */
    private static void initIntConstants() {
        (Team.constants = new int[10])[0] = 0;
        Team.constants[1] = " ".length();
        Team.constants[2] = "  ".length();
        Team.constants[3] = Integer.MAX_VALUE;
        Team.constants[4] = 5;
        Team.constants[5] = "   ".length();
        Team.constants[6] = -" ".length();
        Team.constants[7] = 4;
        Team.constants[8] = 6;
        Team.constants[9] = 8;
    }
    
    private static void initNames() {
        (names = new String[Team.constants[1]])[Team.constants[0]] = decrypt("F/0si1bD22s=", "BQRZz");
    }
    
    private static String decrypt(final String s, final String s2) {
        try {
            // The key is the first 8 bytes of the MD5 digest of s2, the length a DES key takes.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), Team.constants[9]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE; s holds Base64 ciphertext and the decrypted bytes are
            // read back as UTF-8.
            instance.init(Team.constants[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Any failure prints the trace and returns null, which the constructor's string
            // concatenation would turn into the text null.
            ex.printStackTrace();
            return null;
        }
    }
    
    static {
        // Order matters: initNames and decrypt index the table that initIntConstants fills, so it
        // must exist first.
        initIntConstants();
        initNames();
    }
}
