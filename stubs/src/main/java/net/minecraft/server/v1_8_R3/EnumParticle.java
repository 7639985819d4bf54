// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.EnumParticle (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** The particles of 1.8, with their network names, ids, long-distance flags and data counts. */
public enum EnumParticle {
    EXPLOSION_NORMAL("explode", 0, true),
    EXPLOSION_LARGE("largeexplode", 1, true),
    EXPLOSION_HUGE("hugeexplosion", 2, true),
    FIREWORKS_SPARK("fireworksSpark", 3, false),
    WATER_BUBBLE("bubble", 4, false),
    WATER_SPLASH("splash", 5, false),
    WATER_WAKE("wake", 6, false),
    SUSPENDED("suspended", 7, false),
    SUSPENDED_DEPTH("depthsuspend", 8, false),
    CRIT("crit", 9, false),
    CRIT_MAGIC("magicCrit", 10, false),
    SMOKE_NORMAL("smoke", 11, false),
    SMOKE_LARGE("largesmoke", 12, false),
    SPELL("spell", 13, false),
    SPELL_INSTANT("instantSpell", 14, false),
    SPELL_MOB("mobSpell", 15, false),
    SPELL_MOB_AMBIENT("mobSpellAmbient", 16, false),
    SPELL_WITCH("witchMagic", 17, false),
    DRIP_WATER("dripWater", 18, false),
    DRIP_LAVA("dripLava", 19, false),
    VILLAGER_ANGRY("angryVillager", 20, false),
    VILLAGER_HAPPY("happyVillager", 21, false),
    TOWN_AURA("townaura", 22, false),
    NOTE("note", 23, false),
    PORTAL("portal", 24, false),
    ENCHANTMENT_TABLE("enchantmenttable", 25, false),
    FLAME("flame", 26, false),
    LAVA("lava", 27, false),
    FOOTSTEP("footstep", 28, false),
    CLOUD("cloud", 29, false),
    REDSTONE("reddust", 30, false),
    SNOWBALL("snowballpoof", 31, false),
    SNOW_SHOVEL("snowshovel", 32, false),
    SLIME("slime", 33, false),
    HEART("heart", 34, false),
    BARRIER("barrier", 35, false),
    ITEM_CRACK("iconcrack_", 36, false, 2),
    BLOCK_CRACK("blockcrack_", 37, false, 1),
    BLOCK_DUST("blockdust_", 38, false, 1),
    WATER_DROP("droplet", 39, false),
    ITEM_TAKE("take", 40, false),
    MOB_APPEARANCE("mobappearance", 41, true);

    private final String name;
    private final int id;
    private final boolean longDistance;
    private final int dataCount;

    EnumParticle(String name, int id, boolean longDistance) {
        this(name, id, longDistance, 0);
    }

    EnumParticle(String name, int id, boolean longDistance, int dataCount) {
        this.name = name;
        this.id = id;
        this.longDistance = longDistance;
        this.dataCount = dataCount;
    }

    /** The network name. */
    public String b() {
        return this.name;
    }

    /** The network id. */
    public int c() {
        return this.id;
    }

    /** How many data numbers the particle takes. */
    public int d() {
        return this.dataCount;
    }

    /** Whether it is seen from far away. */
    public boolean e() {
        return this.longDistance;
    }

    /** The particle of a network id, or null. */
    public static EnumParticle a(int id) {
        for (EnumParticle particle : EnumParticle.values()) {
            if (particle.id == id) {
                return particle;
            }
        }
        return null;
    }
}
