// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.Entity (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;

/**
 * The server side of an entity. Either the handle of a Bukkit entity ({@link #Entity(CraftEntity)}:
 * the Bukkit object keeps location and world, this keeps the id, the watched values and the NBT the
 * stand-in does not model) or a bare entity that only exists in packets ({@link #Entity(World)}, as
 * the holograms' armour stands).
 */
public class Entity {

    private static int entityCount = 1;

    private final int id;
    public World world;
    public double locX;
    public double locY;
    public double locZ;
    public float yaw;
    public float pitch;
    protected DataWatcher datawatcher;
    protected CraftEntity bukkitEntity;
    /** Entity NBT that the stand-in does not model (NoAI, Fuse ...), kept as it was last loaded. */
    private NBTTagCompound extraData;
    private boolean syncing;

    public Entity(World world) {
        this.id = Entity.entityCount++;
        this.world = world;
        this.extraData = new NBTTagCompound();
        this.datawatcher = new DataWatcher(this);
        this.datawatcher.a(0, (byte) 0);
        this.datawatcher.a(1, (short) 300);
        this.datawatcher.a(2, "");
        this.datawatcher.a(3, (byte) 0);
        this.datawatcher.a(4, (byte) 0);
    }

    /** Stand-in: the handle of a Bukkit entity (its world is the Bukkit entity's). */
    public Entity(CraftEntity bukkitEntity) {
        this((World) null);
        this.bukkitEntity = bukkitEntity;
    }

    public int getId() {
        return this.id;
    }

    public CraftEntity getBukkitEntity() {
        return this.bukkitEntity;
    }

    public DataWatcher getDataWatcher() {
        return this.datawatcher;
    }

    public World getWorld() {
        if (this.world == null && this.bukkitEntity != null && this.bukkitEntity.getWorld() instanceof CraftWorld) {
            this.world = ((CraftWorld) this.bukkitEntity.getWorld()).getHandle();
        }
        return this.world;
    }

    public void setPosition(double x, double y, double z) {
        this.locX = x;
        this.locY = y;
        this.locZ = z;
    }

    /** Places the entity without moving its Bukkit side (real 1.8: setLocation). */
    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        this.setPosition(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** Moves the entity; the Bukkit entity, if any, is teleported there. */
    public void setPositionRotation(double x, double y, double z, float yaw, float pitch) {
        this.setLocation(x, y, z, yaw, pitch);
        if (this.bukkitEntity == null || this.syncing) {
            return;
        }
        this.syncing = true;
        try {
            this.bukkitEntity.teleport(new Location(this.bukkitEntity.getWorld(), x, y, z, yaw, pitch));
        } finally {
            this.syncing = false;
        }
    }

    /** The custom name ("" for none); that of the Bukkit entity, if any. */
    public String getCustomName() {
        if (this.bukkitEntity != null) {
            String name = this.bukkitEntity.getCustomName();
            return name == null ? "" : name;
        }
        return this.datawatcher.getString(2);
    }

    /** Sets the custom name; the Bukkit entity, if any, gets it too. */
    public void setCustomName(String name) {
        String value = name == null ? "" : name;
        this.datawatcher.watch(2, value);
        if (this.bukkitEntity == null || this.syncing) {
            return;
        }
        String bukkitName = this.bukkitEntity.getCustomName();
        if (!value.equals(bukkitName == null ? "" : bukkitName)) {
            this.syncing = true;
            try {
                this.bukkitEntity.setCustomName(value.isEmpty() ? null : value);
            } finally {
                this.syncing = false;
            }
        }
    }

    public boolean hasCustomName() {
        String name = this.getCustomName();
        return name != null && !name.isEmpty();
    }

    /** Shows or hides the custom name; the Bukkit entity, if any, follows. */
    public void setCustomNameVisible(boolean visible) {
        this.datawatcher.watch(3, (byte) (visible ? 1 : 0));
        if (this.bukkitEntity == null || this.syncing || this.bukkitEntity.isCustomNameVisible() == visible) {
            return;
        }
        this.syncing = true;
        try {
            this.bukkitEntity.setCustomNameVisible(visible);
        } finally {
            this.syncing = false;
        }
    }

    public void setInvisible(boolean invisible) {
        this.setFlag(5, invisible);
    }

    private void setFlag(int flag, boolean value) {
        byte flags = this.datawatcher.getByte(0);
        this.datawatcher.watch(0, (byte) (value ? flags | 1 << flag : flags & ~(1 << flag)));
    }

    // Entity NBT, with the real 1.8 method names: e writes, f loads.

    /** Writes the entity's data into the tag: the NBT kept from the last load and the custom name. */
    public void e(NBTTagCompound tag) {
        for (String key : this.extraData.c()) {
            tag.set(key, this.extraData.get(key).clone());
        }
        if (this.hasCustomName()) {
            tag.setString("CustomName", this.getCustomName());
        }
    }

    /** Loads the entity's data from the tag: the custom name is applied, the rest is kept as it is. */
    public void f(NBTTagCompound tag) {
        if (tag.hasKeyOfType("CustomName", 8)) {
            this.setCustomName(tag.getString("CustomName"));
        }
        this.extraData = new NBTTagCompound();
        for (String key : tag.c()) {
            if (!"CustomName".equals(key) || !this.hasCustomName()) {
                this.extraData.set(key, tag.get(key).clone());
            }
        }
    }
}
