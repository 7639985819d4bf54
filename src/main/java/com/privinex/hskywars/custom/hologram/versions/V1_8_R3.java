/*
 * Shows a hologram as a column of invisible, name-tagged armor stands that exist only as spawn and
 * destroy packets sent to each player, so each player can see different lines. setLines stores a
 * player's wanted text, display builds and sends stands for it and snapshots those lines, and
 * update compares the wanted lines to that snapshot, respawning only changed stands or rebuilding
 * the column when the count changed. Stands, ids and lines sit in separate maps keyed by Player,
 * and the single stored location fixes where every column hangs.
 */
package com.privinex.hskywars.custom.hologram.versions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.custom.hologram.Hologram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.server.v1_8_R3.EntityArmorStand;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class V1_8_R3 implements Hologram {

    /**
     * Stands last sent to each player, top line first; display and update keep index i matching
     * index i of lines and ids.
     */
    private final HashMap<Player, List<EntityArmorStand>> render;
    private final HashMap<Player, List<String>> lines;
    /**
     * Copy of the lines last turned into stands; update only acts when this differs from lines.
     */
    private final HashMap<Player, List<String>> lastLines;
    private final HashMap<Player, List<Integer>> ids;
    private final HashMap<String, Object> data;
    private final HSkyWars plugin;
    /**
     * Players that update acts for; in this class entries are only added through the list returned
     * by getRender(), while display removes a player who has no lines.
     */
    private final List<Player> contains;
    private final boolean touchable;
    private Location location;

    public V1_8_R3(HSkyWars main, Location loc, boolean touchable) {
        this.plugin = main;
        this.touchable = touchable;
        this.setLocation(loc);
        this.render = new HashMap<>();
        this.lines = new HashMap<>();
        this.lastLines = new HashMap<>();
        this.ids = new HashMap<>();
        this.data = new HashMap<>();
        this.contains = new ArrayList<>();
    }

    @Override
    public Hologram display(Player player) {
        if (!this.render.containsKey(player)) {
            this.render.put(player, new ArrayList<>());
        }
        if (!this.ids.containsKey(player)) {
            this.ids.put(player, new ArrayList<>());
        }
        // With no lines set, the player is dropped from contains, keeps empty stand and id lists,
        // and nothing is sent.
        if (!lines.containsKey(player)) {
            this.contains.remove(player);
            return this;
        }
        int line = 0;
        // Only the bookkeeping is cleared; stands sent earlier stay on the client unless
        // delete(player) ran first, as update does before a rebuild.
        this.render.get(player).clear();
        this.ids.get(player).clear();
        WorldServer world = ((CraftWorld)location.getWorld()).getHandle();
        for (String s : this.lines.get(player)) {
            Location loc = this.location.clone();
            // Lines step down 0.3 each: the first stand sits at location + 0.3 * (n - 1) and each
            // next one 0.3 below the previous, so 3 lines at y 64 give 64.6, 64.3 and 64.0, and
            // the last line lands on the location.
            loc.add(0, (0.3 * this.lines.get(player).size()), 0);
            if (line > 0) {
                EntityArmorStand stand = this.render.get(player).get(line - 1);
                loc = new Location(stand.world.getWorld(), stand.locX, stand.locY, stand.locZ);
            }
            loc.setY(loc.getY() - 0.3);
            EntityArmorStand stand = new EntityArmorStand(world);
            stand.setLocation(loc.getX(), loc.getY(), loc.getZ(), 0.0f, 0.0f);
            stand.setCustomName(this.plugin.text(player, s));
            stand.setCustomNameVisible(true);
            stand.setGravity(false);
            stand.setSmall(false);
            stand.setInvisible(true);
            stand.setBasePlate(false);
            stand.setArms(false);
            if (!this.touchable) stand.n(true);
            // An empty line still gets a stand, an id and a slot in the column but no spawn
            // packet, so it shows as a gap.
            if (!s.isEmpty())
                ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutSpawnEntityLiving(stand));
            this.render.get(player).add(stand);
            this.ids.get(player).add(stand.getId());
            line++;
        }
        this.lastLines.put(player, new ArrayList<>(this.lines.get(player)));
        return this;
    }

    @Override
    public Hologram delete(Player player) {
        if (this.render.containsKey(player)) {
            this.render.get(player).forEach(stand -> {
                int[] ids = new int[] { stand.getId() };
                PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(ids);
                ((CraftPlayer)player).getHandle().playerConnection.sendPacket(destroy);
            });
            // The ids list is left as is here; display clears and refills it on a rebuild.
            this.render.get(player).clear();
        }
        return this;
    }

    @Override
    public Hologram setLines(Player player, List<String> lines) {
        // The list is copied, so later changes to the caller's list are not seen, and nothing is
        // sent until display or update runs.
        this.lines.put(player, new ArrayList<>(lines));
        return this;
    }

    @Override
    public Hologram update(Player player) {
        if (!this.contains.contains(player)) {
            return this;
        }
        if (!this.render.containsKey(player)) {
            return this;
        }
        // Nothing happens when the wanted lines equal the snapshot or either one is missing.
        if (this.lastLines.containsKey(player) && this.lines.containsKey(player) && !lastLines.get(player).equals(this.lines.get(player))) {
            // In-place replacement needs an unchanged line count and a stand for every line;
            // otherwise the whole column is destroyed and rebuilt.
            if (this.lastLines.get(player).size() == this.lines.get(player).size() && this.render.get(player).size() == this.lines.get(player).size()) {
                WorldServer world = ((CraftWorld)location.getWorld()).getHandle();
                for (int line = 0; line < this.lines.get(player).size(); line++) {
                    EntityArmorStand stand = this.render.get(player).get(line);
                    String s = this.lines.get(player).get(line);
                    // The stand's name holds the text() result while s is the raw line, so a line
                    // that text() rewrites is respawned each time this loop runs.
                    if (stand != null) {
                        //If lines are equal, next line will update
                        if (!stand.getCustomName().equals(s)) {
                            //Get old line destroy packet
                            PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(new int[] { stand.getId() });
                            ((CraftPlayer)player).getHandle().playerConnection.sendPacket(destroy);
                            //New Location for new entityarmorstand
                            Location loc = this.location.clone();
                            loc.add(0, (0.3 * this.lines.get(player).size()), 0);
                            if (line > 0) {
                                //If next line, position is based on previous stand position
                                EntityArmorStand oldStand = this.render.get(player).get(line - 1);
                                // The previous stand may already be a replacement from this same
                                // loop, which keeps display's 0.3 spacing.
                                loc = new Location(oldStand.world.getWorld(), oldStand.locX, oldStand.locY, oldStand.locZ);
                            }
                            loc.setY(loc.getY() - 0.3);
                            //New entityarmorstand for new line
                            EntityArmorStand newStand = new EntityArmorStand(world);
                            newStand.setLocation(loc.getX(), loc.getY(), loc.getZ(), 0.0f, 0.0f);
                            newStand.setCustomName(this.plugin.text(player, s));
                            newStand.setCustomNameVisible(true);
                            newStand.setGravity(false);
                            newStand.setSmall(false);
                            newStand.setInvisible(true);
                            newStand.setBasePlate(false);
                            newStand.setArms(false);
                            if (!this.touchable) newStand.n(true);
                            if (!s.isEmpty())
                                ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutSpawnEntityLiving(newStand));
                            // The old stand was destroyed on the client above; overwriting its
                            // slot and id makes later updates and delete target the new entity.
                            this.render.get(player).set(line, newStand);
                            this.ids.get(player).set(line, newStand.getId());
                        }
                    }
                }
                this.lastLines.put(player, new ArrayList<>(this.lines.get(player)));
            } else {
                // delete clears this player's stands, then display rebuilds from lines and
                // refreshes ids and the snapshot.
                delete(player);
                display(player);
            }
        }
        return this;
    }

    /**
     * Touchable holograms are lowered by 2.0 blocks (the constructor places through here too).
     */
    @Override
    public void setLocation(Location location) {
        // Stored as a copy, so later changes to the caller's Location do not move the hologram;
        // stands already sent keep their place until they are respawned.
        this.location = location.clone();
        if(this.touchable) this.location.subtract(0, 2.0, 0);
    }

    @Override
    public void delete() {
        // The manager entry is removed by the stored location, which for touchable holograms is
        // the lowered one.
        this.plugin.getHologramManager().getHolograms().remove(this.location);
        // delete(Player) leaves contains unchanged, so the list can be iterated while each
        // player's stands are destroyed.
        contains.forEach(this::delete);
    }

    @Override
    public HashMap<Player, List<Integer>> getIDS() {
        // The live maps and lists are returned, so changes made by callers act on this hologram
        // directly.
        return this.ids;
    }

    @Override
    public HashMap<String, Object> getData() {
        return this.data;
    }

    @Override
    public List<Player> getRender() {
        return this.contains;
    }

    @Override
    public Location getLocation() {
        return this.location;
    }

    @Override
    public List<String> getLines(Player player) {
        // Null for a player whose lines were never set.
        return this.lines.get(player);
    }

}
