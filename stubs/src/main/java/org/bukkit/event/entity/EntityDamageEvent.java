// Stand-in for the Bukkit API type org.bukkit.event.entity.EntityDamageEvent (plain, in-memory; see README "Host stand-in").
package org.bukkit.event.entity;

import java.util.EnumMap;
import java.util.Map;

import com.google.common.base.Function;
import com.google.common.base.Functions;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Damage to an entity: the base damage plus modifiers (armour, blocking ...), each kept as a number.
 */
public class EntityDamageEvent extends EntityEvent implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private static final DamageModifier[] MODIFIERS = DamageModifier.values();
    private static final Function<? super Double, Double> ZERO = Functions.constant(-0.0);
    private final Map<DamageModifier, Double> modifiers;
    private final Map<DamageModifier, ? extends Function<? super Double, Double>> modifierFunctions;
    /**
     * Bukkit exposes this copy through getOriginalDamage; this stub has no such getter.
     */
    private final Map<DamageModifier, Double> originals;
    private boolean cancelled;
    private final DamageCause cause;

    @Deprecated
    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
        this(damagee, cause, new EnumMap<DamageModifier, Double>(singleBase(damage)), new EnumMap<DamageModifier, Function<? super Double, Double>>(singleZero()));
    }

    public EntityDamageEvent(Entity damagee, DamageCause cause, Map<DamageModifier, Double> modifiers, Map<DamageModifier, ? extends Function<? super Double, Double>> modifierFunctions) {
        super(damagee);
        if (!modifiers.containsKey(DamageModifier.BASE)) {
            throw new IllegalArgumentException("BASE DamageModifier missing");
        }
        // Only the BASE value is checked for null here; Bukkit also rejects any null value, a null
        // key and any missing or null modifier function, so this stub accepts maps that Bukkit's
        // constructor refuses.
        if (modifiers.get(DamageModifier.BASE) == null) {
            throw new IllegalArgumentException("Cannot have null modifier values");
        }
        this.cause = cause;
        this.modifiers = modifiers;
        this.modifierFunctions = modifierFunctions;
        this.originals = new EnumMap<DamageModifier, Double>(modifiers);
    }

    private static Map<DamageModifier, Double> singleBase(double damage) {
        Map<DamageModifier, Double> map = new EnumMap<DamageModifier, Double>(DamageModifier.class);
        map.put(DamageModifier.BASE, damage);
        return map;
    }

    private static Map<DamageModifier, Function<? super Double, Double>> singleZero() {
        Map<DamageModifier, Function<? super Double, Double>> map = new EnumMap<DamageModifier, Function<? super Double, Double>>(DamageModifier.class);
        map.put(DamageModifier.BASE, ZERO);
        return map;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    public void setDamage(DamageModifier type, double damage) throws IllegalArgumentException, UnsupportedOperationException {
        if (!this.modifiers.containsKey(type)) {
            throw type == null ? new IllegalArgumentException("Cannot have null DamageModifier") : new UnsupportedOperationException(type + " is not applicable to " + getEntity());
        }
        this.modifiers.put(type, damage);
    }

    public double getDamage(DamageModifier type) throws IllegalArgumentException {
        if (type == null) {
            throw new IllegalArgumentException("Cannot have null DamageModifier");
        }
        Double damage = this.modifiers.get(type);
        return damage == null ? 0 : damage;
    }

    public boolean isApplicable(DamageModifier type) throws IllegalArgumentException {
        if (type == null) {
            throw new IllegalArgumentException("Cannot have null DamageModifier");
        }
        return this.modifiers.containsKey(type);
    }

    public double getDamage() {
        return getDamage(DamageModifier.BASE);
    }

    public final double getFinalDamage() {
        double damage = 0;
        for (DamageModifier modifier : MODIFIERS) {
            damage += getDamage(modifier);
        }
        return damage;
    }

    /**
     * Sets the base damage and moves every other modifier along with it, as the server would
     * compute them for the new base.
     */
    public void setDamage(double damage) {
        double remaining = damage;
        double oldRemaining = getDamage(DamageModifier.BASE);
        for (DamageModifier modifier : MODIFIERS) {
            if (modifier == DamageModifier.BASE || !isApplicable(modifier)) {
                continue;
            }
            Function<? super Double, Double> modifierFunction = this.modifierFunctions.get(modifier);
            // A modifier without a function keeps its value here; Bukkit's constructor requires a
            // function for each modifier, so its version of this method has no such case.
            if (modifierFunction == null) {
                continue;
            }
            double newVanilla = modifierFunction.apply(remaining);
            double oldVanilla = modifierFunction.apply(oldRemaining);
            double difference = oldVanilla - newVanilla;
            double old = getDamage(modifier);
            if (old > 0) {
                setDamage(modifier, Math.max(0, old - difference));
            } else {
                setDamage(modifier, Math.min(0, old - difference));
            }
            remaining += newVanilla;
            oldRemaining += oldVanilla;
        }
        setDamage(DamageModifier.BASE, damage);
    }

    public DamageCause getCause() {
        return this.cause;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Deprecated
    public enum DamageModifier {
        BASE,
        HARD_HAT,
        BLOCKING,
        ARMOR,
        RESISTANCE,
        MAGIC,
        ABSORPTION
    }

    public enum DamageCause {
        CONTACT,
        ENTITY_ATTACK,
        PROJECTILE,
        SUFFOCATION,
        FALL,
        FIRE,
        FIRE_TICK,
        MELTING,
        LAVA,
        DROWNING,
        BLOCK_EXPLOSION,
        ENTITY_EXPLOSION,
        VOID,
        LIGHTNING,
        SUICIDE,
        STARVATION,
        POISON,
        MAGIC,
        WITHER,
        FALLING_BLOCK,
        THORNS,
        CUSTOM
    }
}
