// Stand-in for the Bukkit API type org.bukkit.event.entity.EntityDamageByEntityEvent (plain, in-memory; see README "Host stand-in").
package org.bukkit.event.entity;

import java.util.Map;

import com.google.common.base.Function;

import org.bukkit.entity.Entity;

/**
 * Damage done by another entity. It shares the HandlerList of EntityDamageEvent, as in Bukkit.
 */
public class EntityDamageByEntityEvent extends EntityDamageEvent {

    private final Entity damager;

    @Deprecated
    public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, double damage) {
        super(damagee, cause, damage);
        this.damager = damager;
    }

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, Map<DamageModifier, Double> modifiers, Map<DamageModifier, ? extends Function<? super Double, Double>> modifierFunctions) {
        super(damagee, cause, modifiers, modifierFunctions);
        this.damager = damager;
    }

    public Entity getDamager() {
        return this.damager;
    }
}
