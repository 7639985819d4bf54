// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.EntityInsentient (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;

/**
 * A mob with a path finder. Concrete here (it is abstract on a server) because the stand-in
 * CraftEntity uses it as the handle of every Bukkit entity that is not a player.
 */
public class EntityInsentient extends EntityLiving {

    protected NavigationAbstract navigation;

    public EntityInsentient(World world) {
        super(world);
        this.registerInsentient();
    }

    /** Stand-in: the handle of a Bukkit entity. */
    public EntityInsentient(CraftEntity bukkitEntity) {
        super(bukkitEntity);
        this.registerInsentient();
    }

    private void registerInsentient() {
        this.datawatcher.a(15, (byte) 0);
        this.navigation = new Navigation(this, this.world);
    }

    public NavigationAbstract getNavigation() {
        return this.navigation;
    }
}
