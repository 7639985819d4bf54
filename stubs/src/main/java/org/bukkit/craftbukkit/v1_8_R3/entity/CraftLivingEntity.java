// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftEntityEquipment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Wither;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * A living entity: health and maximum health, potion effects, equipment, air, no-damage ticks, leash
 * and the last player that hurt it. damage() fires EntityDamageEvent (EntityDamageByEntityEvent with
 * a source) as a server does, and at 0 health the entity dies ({@link #die()}); the no-damage ticks
 * are kept and count down each tick but do not absorb damage.
 */
public class CraftLivingEntity extends CraftEntity implements LivingEntity {
    private final double defaultMaxHealth;
    private final double eyeHeight;
    private double health;
    private double maxHealth;
    private final Map<PotionEffectType, PotionEffect> potionEffects = new LinkedHashMap<PotionEffectType, PotionEffect>();
    private final CraftEntityEquipment equipment;
    private int remainingAir = 300;
    private int maximumAir = 300;
    private int maximumNoDamageTicks = 20;
    private int noDamageTicks;
    private double lastDamage;
    private Player killer;
    private boolean removeWhenFarAway = true;
    private boolean canPickupItems;
    private Entity leashHolder;

    public CraftLivingEntity(CraftWorld world, Location location, EntityType type, double maxHealth, double eyeHeight) {
        this(world, location, type, maxHealth, eyeHeight, UUID.randomUUID());
    }

    protected CraftLivingEntity(CraftWorld world, Location location, EntityType type, double maxHealth, double eyeHeight, UUID uniqueId) {
        super(world, location, type, uniqueId);
        this.defaultMaxHealth = maxHealth;
        this.maxHealth = maxHealth;
        this.health = maxHealth;
        this.eyeHeight = eyeHeight;
        this.equipment = new CraftEntityEquipment(this);
    }

    @Override
    public EntityLiving getHandle() {
        return (EntityLiving) super.getHandle();
    }

    // ---------------------------------------------------------------- health

    @Override
    public double getHealth() {
        return Math.min(Math.max(0, this.health), this.getMaxHealth());
    }

    @Override
    public void setHealth(double health) {
        if ((health < 0) || (health > this.getMaxHealth())) {
            throw new IllegalArgumentException("Health must be between 0 and " + this.getMaxHealth() + "(" + health + ")");
        }
        boolean wasAlive = this.health > 0;
        this.health = health;
        if (health == 0 && wasAlive) {
            this.die();
        }
    }

    @Override
    public double getMaxHealth() {
        return this.maxHealth;
    }

    @Override
    public void setMaxHealth(double amount) {
        if (amount <= 0) {
            throw new IllegalArgumentException("Max health must be greater than 0");
        }
        this.maxHealth = amount;
        if (this.getHealth() > amount) {
            this.setHealth(amount);
        }
    }

    @Override
    public void damage(double amount) {
        this.damage(amount, null);
    }

    @Override
    public void damage(double amount, Entity source) {
        if (this.isDead() || this.health <= 0) {
            return;
        }
        EntityDamageEvent event;
        if (source != null) {
            event = new EntityDamageByEntityEvent(source, this, source instanceof Projectile
                    ? EntityDamageEvent.DamageCause.PROJECTILE : EntityDamageEvent.DamageCause.ENTITY_ATTACK, amount);
        } else {
            event = new EntityDamageEvent(this, EntityDamageEvent.DamageCause.CUSTOM, amount);
        }
        callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        this.setLastDamageCause(event);
        Entity damager = source instanceof Projectile && ((Projectile) source).getShooter() instanceof Entity
                ? (Entity) ((Projectile) source).getShooter() : source;
        if (damager instanceof Player) {
            // The killer is kept until another player hits, while on a server it is cleared about
            // 100 ticks after the last hit by a player.
            this.killer = (Player) damager;
        }
        if (damager instanceof CraftLivingEntity) {
            this.getHandle().b(((CraftLivingEntity) damager).getHandle());
        }
        // Final damage here is the event's amount with no armour, resistance or absorption
        // applied, while a server adds those modifiers to the event before firing it.
        double finalDamage = event.getFinalDamage();
        this.lastDamage = finalDamage;
        this.noDamageTicks = this.maximumNoDamageTicks;
        double left = Math.max(0, this.health - finalDamage);
        boolean wasAlive = this.health > 0;
        this.health = left;
        if (left == 0 && wasAlive) {
            this.die();
        }
    }

    /** The entity's health reached 0: EntityDeathEvent, then the mob is removed (players override this). */
    protected void die() {
        // The death event here always has no drops and no experience, and the entity goes at once,
        // while on a server a mob's loot and experience fill the event and the body stays for its
        // death animation.
        callEvent(new EntityDeathEvent(this, new ArrayList<ItemStack>(), 0));
        this.remove();
    }

    @Override
    public void tick() {
        super.tick();
        if (this.noDamageTicks > 0) {
            this.noDamageTicks--;
        }
    }

    /** Sets the health without checks or death (players use it to respawn). */
    protected void setHealthRaw(double health) {
        this.health = health;
    }

    @Override
    public Player getKiller() {
        return this.killer;
    }

    // ---------------------------------------------------------------- eyes and air

    @Override
    public double getEyeHeight() {
        return this.eyeHeight;
    }

    @Override
    public double getEyeHeight(boolean ignoreSneaking) {
        return this.getEyeHeight();
    }

    @Override
    public Location getEyeLocation() {
        Location loc = this.getLocation();
        loc.setY(loc.getY() + this.getEyeHeight());
        return loc;
    }

    @Override
    public void setRemainingAir(int ticks) {
        this.remainingAir = ticks;
    }

    @Override
    public void setMaximumAir(int ticks) {
        this.maximumAir = ticks;
    }

    @Override
    public void setNoDamageTicks(int ticks) {
        this.noDamageTicks = ticks;
    }

    // ---------------------------------------------------------------- potion effects

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        return this.addPotionEffect(effect, false);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        if (effect == null) {
            return false;
        }
        if (this.hasPotionEffect(effect.getType())) {
            if (!force) {
                return false;
            }
            this.removePotionEffect(effect.getType());
        }
        // Effects are only stored here: their durations never count down and they have no effect,
        // while on a server they act on the entity and expire.
        this.potionEffects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        return this.potionEffects.containsKey(type);
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        this.potionEffects.remove(type);
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<PotionEffect>(this.potionEffects.values());
    }

    @Override
    public void setRemoveWhenFarAway(boolean remove) {
        this.removeWhenFarAway = remove;
    }

    @Override
    public EntityEquipment getEquipment() {
        return this.equipment;
    }

    @Override
    public void setCanPickupItems(boolean pickup) {
        this.canPickupItems = pickup;
    }

    @Override
    public boolean isLeashed() {
        return this.leashHolder != null && !this.leashHolder.isDead();
    }

    /** Whether this kind of entity can be put on a leash (players, armour stands and withers cannot). */
    protected boolean canBeLeashed() {
        return !(this instanceof Player) && !(this instanceof Wither);
    }

    @Override
    public boolean setLeashHolder(Entity holder) {
        if (!this.canBeLeashed()) {
            return false;
        }
        if (holder == null) {
            boolean was = this.leashHolder != null;
            this.leashHolder = null;
            return was;
        }
        if (holder.isDead() || this.isDead()) {
            return false;
        }
        this.leashHolder = holder;
        return true;
    }

    @Override
    protected double getGravity() {
        return GRAVITY_MOB;
    }

    @Override
    protected boolean hasPhysics() {
        return true;
    }
}
