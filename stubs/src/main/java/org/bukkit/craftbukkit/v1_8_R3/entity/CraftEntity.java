// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityInsentient;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftMetadataStore;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.NumberConversions;
import org.bukkit.util.Vector;

/**
 * An entity of a CraftWorld: it keeps its location, velocity, passenger and vehicle, custom name,
 * fire, fall distance, ticks lived, last damage cause and metadata. A new entity registers itself in
 * its world; remove() takes it out and marks it dead. {@link #tick()} (called by CraftWorld.tick())
 * applies gravity and velocity to entities that fall, lands them on solid blocks and removes those
 * that fall into the void. Its handle (the server-side entity) is made when first asked for.
 */
public class CraftEntity implements Entity {
    protected static final double GRAVITY_ITEM = 0.04D;
    protected static final double GRAVITY_MOB = 0.08D;

    private final EntityType type;
    private CraftWorld world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean onGround;
    private boolean dead;
    private UUID uniqueId;
    private CraftEntity passenger;
    private CraftEntity vehicle;
    private String customName;
    private boolean customNameVisible;
    private int fireTicks;
    private float fallDistance;
    private int ticksLived;
    private EntityDamageEvent lastDamageCause;
    private final CraftMetadataStore metadata = new CraftMetadataStore();
    private net.minecraft.server.v1_8_R3.Entity handle;

    public CraftEntity(CraftWorld world, Location location, EntityType type) {
        this(world, location, type, UUID.randomUUID());
    }

    protected CraftEntity(CraftWorld world, Location location, EntityType type, UUID uniqueId) {
        this.world = world;
        this.type = type;
        this.uniqueId = uniqueId;
        if (location != null) {
            this.x = location.getX();
            this.y = location.getY();
            this.z = location.getZ();
            this.yaw = location.getYaw();
            this.pitch = location.getPitch();
        }
        this.onGround = this.isSolidBelow();
        if (world != null) {
            world.addEntity(this);
        }
    }

    /** Calls an event on the server's plugin manager (when there is a server) and gives it back. */
    public static <T extends Event> T callEvent(T event) {
        Server server = Bukkit.getServer();
        if (server != null && server.getPluginManager() != null) {
            server.getPluginManager().callEvent(event);
        }
        return event;
    }

    /** The server-side entity; a plain EntityInsentient for entities other than players. */
    public net.minecraft.server.v1_8_R3.Entity getHandle() {
        if (this.handle == null) {
            this.handle = this.createHandle();
        }
        return this.handle;
    }

    /** Makes the server-side entity (players override this). */
    protected net.minecraft.server.v1_8_R3.Entity createHandle() {
        return new EntityInsentient(this);
    }

    /** Sets the server-side entity (a CraftPlayer does it in its constructor). */
    protected void setHandle(net.minecraft.server.v1_8_R3.Entity handle) {
        this.handle = handle;
    }

    // ---------------------------------------------------------------- location and movement

    @Override
    public Location getLocation() {
        return new Location(this.world, this.x, this.y, this.z, this.yaw, this.pitch);
    }

    /** Moves the entity without any check or event (into another world too). */
    public void setLocation(Location location) {
        World target = location.getWorld();
        if (target instanceof CraftWorld && target != this.world) {
            if (this.world != null) {
                this.world.removeEntity(this);
            }
            this.world = (CraftWorld) target;
            this.world.addEntity(this);
        }
        this.x = location.getX();
        this.y = location.getY();
        this.z = location.getZ();
        this.yaw = location.getYaw();
        this.pitch = location.getPitch();
        if (this.handle != null) {
            this.handle.setLocation(this.x, this.y, this.z, this.yaw, this.pitch);
        }
        if (this.passenger != null) {
            this.passenger.setLocation(location.clone().add(0, this.getPassengerOffset(), 0));
        }
    }

    /** How high above this entity its passenger sits. */
    protected double getPassengerOffset() {
        return 1.0D;
    }

    /**
     * A null velocity becomes a zero vector in this stub; CraftBukkit reads its components at
     * once, so null throws a NullPointerException there.
     */
    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity == null ? new Vector(0, 0, 0) : velocity.clone();
        if (this.velocity.lengthSquared() > 0) {
            this.onGround = false;
        }
    }

    @Override
    public Vector getVelocity() {
        return this.velocity.clone();
    }

    @Override
    public boolean isOnGround() {
        return this.onGround;
    }

    /** Stand-in: sets whether the entity stands on the ground. */
    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    @Override
    public World getWorld() {
        return this.world;
    }

    @Override
    public boolean teleport(Location location) {
        if (location == null || location.getWorld() == null && this.world == null) {
            return false;
        }
        if (this.passenger != null || this.dead) {
            return false;
        }
        if (this.vehicle != null) {
            this.leaveVehicle();
        }
        Location target = location.clone();
        if (target.getWorld() == null) {
            target.setWorld(this.world);
        }
        this.setLocation(target);
        this.onGround = this.isSolidBelow();
        return true;
    }

    @Override
    public boolean teleport(Entity destination) {
        return this.teleport(destination.getLocation());
    }

    @Override
    public int getEntityId() {
        return this.getHandle().getId();
    }

    @Override
    public void setFireTicks(int ticks) {
        this.fireTicks = ticks;
    }

    @Override
    public void remove() {
        if (this.dead) {
            return;
        }
        this.dead = true;
        this.eject();
        this.leaveVehicle();
        if (this.world != null) {
            this.world.removeEntity(this);
        }
    }

    @Override
    public boolean isDead() {
        return this.dead;
    }

    /** Marks the entity dead or alive again without taking it out of its world (players). */
    protected void setDead(boolean dead) {
        this.dead = dead;
    }

    @Override
    public boolean isValid() {
        return !this.dead;
    }

    @Override
    public Server getServer() {
        return this.world != null ? this.world.getServer() : Bukkit.getServer();
    }

    // ---------------------------------------------------------------- passengers

    @Override
    public Entity getPassenger() {
        return this.isEmpty() ? null : this.passenger;
    }

    @Override
    public boolean setPassenger(Entity passenger) {
        if (passenger == this) {
            return false;
        }
        this.eject();
        if (passenger instanceof CraftEntity) {
            CraftEntity rider = (CraftEntity) passenger;
            if (rider.vehicle != null) {
                rider.leaveVehicle();
            }
            this.passenger = rider;
            rider.vehicle = this;
            rider.setLocation(this.getLocation().add(0, this.getPassengerOffset(), 0));
            return true;
        }
        return false;
    }

    @Override
    public boolean isEmpty() {
        return this.passenger == null;
    }

    @Override
    public boolean eject() {
        if (this.passenger == null) {
            return false;
        }
        this.passenger.vehicle = null;
        this.passenger = null;
        return true;
    }

    @Override
    public boolean isInsideVehicle() {
        return this.vehicle != null;
    }

    @Override
    public boolean leaveVehicle() {
        if (this.vehicle == null) {
            return false;
        }
        this.vehicle.passenger = null;
        this.vehicle = null;
        return true;
    }

    @Override
    public Entity getVehicle() {
        return this.vehicle;
    }

    @Override
    public void setFallDistance(float distance) {
        this.fallDistance = distance;
    }

    @Override
    public void setLastDamageCause(EntityDamageEvent event) {
        this.lastDamageCause = event;
    }

    @Override
    public EntityDamageEvent getLastDamageCause() {
        return this.lastDamageCause;
    }

    @Override
    public UUID getUniqueId() {
        return this.uniqueId;
    }

    @Override
    public int getTicksLived() {
        return this.ticksLived;
    }

    @Override
    public void setTicksLived(int value) {
        if (value <= 0) {
            throw new IllegalArgumentException("Age must be at least 1 tick");
        }
        this.ticksLived = value;
    }

    @Override
    public EntityType getType() {
        return this.type;
    }

    @Override
    public void setCustomName(String name) {
        if (name != null && name.length() > 256) {
            name = name.substring(0, 256);
        }
        this.customName = name;
        if (this.handle != null) {
            this.handle.setCustomName(name);
        }
    }

    @Override
    public String getCustomName() {
        return this.customName == null || this.customName.isEmpty() ? null : this.customName;
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
        this.customNameVisible = flag;
        if (this.handle != null) {
            this.handle.setCustomNameVisible(flag);
        }
    }

    @Override
    public boolean isCustomNameVisible() {
        return this.customNameVisible;
    }

    /**
     * Invulnerability is always false in this stub; CraftBukkit asks the server-side entity, so it
     * can be true there.
     */
    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public boolean isInvulnerable() {
                return false;
            }
        };
    }

    // ---------------------------------------------------------------- metadata

    @Override
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        // Metadata is held in this object's own store; CraftBukkit keeps it in the server's entity
        // metadata store, keyed by the entity rather than held in the wrapper object.
        this.metadata.setMetadata(metadataKey, newMetadataValue);
    }

    @Override
    public List<MetadataValue> getMetadata(String metadataKey) {
        return this.metadata.getMetadata(metadataKey);
    }

    @Override
    public boolean hasMetadata(String metadataKey) {
        return this.metadata.hasMetadata(metadataKey);
    }

    @Override
    public void removeMetadata(String metadataKey, Plugin owningPlugin) {
        this.metadata.removeMetadata(metadataKey, owningPlugin);
    }

    // ---------------------------------------------------------------- command sender

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public String getName() {
        String name = this.getCustomName();
        if (name != null) {
            return name;
        }
        return this.type != null && this.type.getName() != null ? this.type.getName() : this.getClass().getSimpleName().replace("Craft", "");
    }

    /**
     * Always false in this stub; CraftBukkit checks through a permissible, so a permission whose
     * default is true is granted to an entity there.
     */
    @Override
    public boolean hasPermission(String name) {
        return false;
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Cannot change op value for an entity");
    }

    // ---------------------------------------------------------------- ticking

    /** Whether this entity falls (gravity and velocity are applied each tick). */
    protected boolean hasPhysics() {
        return false;
    }

    /** The downward acceleration per tick of a falling entity. */
    protected double getGravity() {
        return GRAVITY_ITEM;
    }

    /** Whether the block just under the entity's feet is solid. */
    protected boolean isSolidBelow() {
        if (this.world == null) {
            return false;
        }
        int bx = NumberConversions.floor(this.x);
        int bz = NumberConversions.floor(this.z);
        int feet = NumberConversions.floor(this.y);
        if (this.y - feet < 0.01D && this.solidAt(bx, feet - 1, bz)) {
            return true;
        }
        return this.solidAt(bx, feet, bz) && this.y - feet <= 1.0D;
    }

    private boolean solidAt(int bx, int by, int bz) {
        Material material = Material.getMaterial(this.world.getTypeIdAt(bx, by, bz));
        return material != null && material.isSolid();
    }

    /** One server tick: age, fire, and for falling entities movement, landing and the void. */
    public void tick() {
        this.ticksLived++;
        if (this.fireTicks > 0) {
            this.fireTicks--;
        }
        if (this.vehicle != null || !this.hasPhysics()) {
            return;
        }
        if (this.onGround && this.velocity.lengthSquared() == 0) {
            if (this.isSolidBelow()) {
                return;
            }
            this.onGround = false;
        }
        // Movement only checks the one block column at the new x and z for landing, with no walls
        // or ceilings; the server collides the entity's bounding box with the blocks around it.
        double nx = this.x + this.velocity.getX();
        double ny = this.y + this.velocity.getY();
        double nz = this.z + this.velocity.getZ();
        boolean landed = false;
        if (this.velocity.getY() <= 0) {
            int top = NumberConversions.floor(this.y);
            int bottom = NumberConversions.floor(ny);
            for (int by = top; by >= bottom; by--) {
                if (by + 1 <= this.y + 1.0E-9D && by + 1 >= ny && this.solidAt(NumberConversions.floor(nx), by, NumberConversions.floor(nz))) {
                    ny = by + 1;
                    landed = true;
                    break;
                }
            }
        }
        if (!landed) {
            this.fallDistance += (float) Math.max(0, this.y - ny);
        }
        Location next = new Location(this.world, nx, ny, nz, this.yaw, this.pitch);
        this.setLocation(next);
        if (landed) {
            this.onGround = true;
            this.velocity = new Vector(this.velocity.getX() * 0.5D, 0, this.velocity.getZ() * 0.5D);
            if (Math.abs(this.velocity.getX()) < 0.003D && Math.abs(this.velocity.getZ()) < 0.003D) {
                this.velocity = new Vector(0, 0, 0);
            }
            this.onLand();
        } else {
            this.onGround = false;
            this.velocity = new Vector(this.velocity.getX() * 0.98D, (this.velocity.getY() - this.getGravity()) * 0.98D, this.velocity.getZ() * 0.98D);
        }
        if (!this.dead && this.y < -64.0D) {
            this.onVoid();
        }
    }

    /** Called when a falling entity lands on a solid block. */
    protected void onLand() {
        this.fallDistance = 0;
    }

    /** Called when the entity falls below the world. */
    protected void onVoid() {
        this.remove();
    }

    /**
     * Equality and hash code use the UUID in this stub; CraftBukkit compares the class and the
     * entity ID from the handle.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        return this.uniqueId.equals(((CraftEntity) obj).uniqueId);
    }

    @Override
    public int hashCode() {
        return this.uniqueId.hashCode();
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{type=" + this.type + ",uuid=" + this.uniqueId + '}';
    }
}
