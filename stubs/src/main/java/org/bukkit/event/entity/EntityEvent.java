// Stand-in for the Bukkit API type org.bukkit.event.entity.EntityEvent (plain, in-memory; see README "Host stand-in").
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public abstract class EntityEvent extends Event {

    protected Entity entity;

    public EntityEvent(Entity what) {
        this.entity = what;
    }

    public Entity getEntity() {
        return this.entity;
    }
}
