/*
 * Tests NBTEditor, which writes and reads NBT tags on items and entities along a path of keys. An
 * item tag is written to the returned ItemStack while the stack passed in stays untagged, and the
 * tags survive a player inventory and a copy into a menu. A missing key reads as null or 0, a null
 * or empty key returns the same item, and an entity is tagged in place.
 */
package com.privinex.hskywars.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Menu icons (arena / spectator heads) and effect mobs are recognised by their NBT tags. */
class NBTEditorTest {

    @TempDir File dir;
    private CraftServer server;

    @BeforeEach void start() { server = new CraftServer(dir); }

    @AfterEach void stop() { server.shutdown(); }

    @Test
    void itemTagReadsBackAlsoAfterAPlayerInventoryAndAMenu() {
        ItemStack plain = new ItemStack(Material.PAPER);
        // The value comes before the keys, so solo1 is stored under hskywars, then arena.
        ItemStack item = NBTEditor.setItemTag(plain, "solo1", "hskywars", "arena");
        item = NBTEditor.setItemTag(item, 7, "slot");
        // plain is still untagged after both calls, so the returned item must be kept.
        assertFalse(NBTEditor.contains(plain, "slot"));

        Player p = server.join("Steve");
        p.getInventory().setItem(2, item);
        Inventory menu = Bukkit.createInventory(null, 27, "menu");
        // The menu gets the stack read back from the player inventory, so the tags must survive
        // both inventories.
        menu.setItem(4, p.getInventory().getItem(2));
        for (ItemStack it : new ItemStack[] { p.getInventory().getItem(2), menu.getItem(4) }) {
            assertEquals(Material.PAPER, it.getType());
            assertTrue(NBTEditor.contains(it, "hskywars", "arena"));
            assertEquals("solo1", NBTEditor.getString(it, "hskywars", "arena"));
            assertEquals(7, NBTEditor.getInt(it, "slot"));
        }
    }

    @Test
    void missingOrBlankKeysGiveTheDefaults() {
        ItemStack item = NBTEditor.setItemTag(new ItemStack(Material.PAPER), "x", "a");
        assertNull(NBTEditor.getString(item, "b"));
        // Key a holds the string x, so a path going on through it to b reads as null.
        assertNull(NBTEditor.getString(item, "a", "b"));
        assertEquals(0, NBTEditor.getInt(item, "b"));
        assertFalse(NBTEditor.contains(new ItemStack(Material.PAPER), "a"));
        ItemStack same = new ItemStack(Material.STONE);
        // The cast makes null a single key rather than a null array of keys; a null or empty key
        // gives back the very same item.
        assertSame(same, NBTEditor.setItemTag(same, "v", (Object) null));
        assertSame(same, NBTEditor.setItemTag(same, "v", ""));
        assertNull(NBTEditor.getString(item, (Object) null));
        // null removes
        assertFalse(NBTEditor.contains(NBTEditor.setItemTag(item, null, "a"), "a"));
    }

    @Test
    void entityTagSetInPlaceReadsBack() {
        Location at = new Location(Bukkit.getWorld("world"), 0, 70, 0);
        ArmorStand stand = at.getWorld().spawn(at, ArmorStand.class);
        // For an entity, set returns the entity passed in, tagged in place.
        assertSame(stand, NBTEditor.set(stand, "balloon", "hskywars"));
        NBTEditor.set(stand, 1, "Invulnerable");
        assertEquals("balloon", NBTEditor.getString(stand, "hskywars"));
        assertEquals(1, NBTEditor.getInt(stand, "Invulnerable"));
        // A newly spawned stand has no hskywars tag, so the tag did not carry over to other
        // entities.
        assertFalse(NBTEditor.contains(at.getWorld().spawn(at, ArmorStand.class), "hskywars"));
    }
}
