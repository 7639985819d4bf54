// Stand-in for the Bukkit API type org.bukkit.entity.EntityType (plain, in-memory; see README "Host stand-in").
// The entity types of Minecraft 1.8.8; types whose interface the stand-in does not declare carry a null class.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Types given a null class here, such as PIG, ZOMBIE or VILLAGER, get living false, while Bukkit's
 * table gives them a LivingEntity class and so true; the stub also lacks Bukkit's isAlive getter
 * for this value.
 */
public enum EntityType {
    DROPPED_ITEM("Item", Item.class, 1, false),
    EXPERIENCE_ORB("XPOrb", null, 2),
    LEASH_HITCH("LeashKnot", LeashHitch.class, 8),
    PAINTING("Painting", null, 9),
    ARROW("Arrow", Arrow.class, 10),
    SNOWBALL("Snowball", null, 11),
    FIREBALL("Fireball", null, 12),
    SMALL_FIREBALL("SmallFireball", null, 13),
    ENDER_PEARL("ThrownEnderpearl", null, 14),
    ENDER_SIGNAL("EyeOfEnderSignal", null, 15),
    THROWN_EXP_BOTTLE("ThrownExpBottle", null, 17),
    ITEM_FRAME("ItemFrame", null, 18),
    WITHER_SKULL("WitherSkull", null, 19),
    PRIMED_TNT("PrimedTnt", TNTPrimed.class, 20),
    FALLING_BLOCK("FallingSand", FallingBlock.class, 21, false),
    FIREWORK("FireworksRocketEntity", Firework.class, 22, false),
    ARMOR_STAND("ArmorStand", ArmorStand.class, 30, false),
    MINECART_COMMAND("MinecartCommandBlock", null, 40),
    BOAT("Boat", null, 41),
    MINECART("MinecartRideable", null, 42),
    MINECART_CHEST("MinecartChest", null, 43),
    MINECART_FURNACE("MinecartFurnace", null, 44),
    MINECART_TNT("MinecartTNT", null, 45),
    MINECART_HOPPER("MinecartHopper", null, 46),
    MINECART_MOB_SPAWNER("MinecartMobSpawner", null, 47),
    CREEPER("Creeper", Creeper.class, 50),
    SKELETON("Skeleton", null, 51),
    SPIDER("Spider", null, 52),
    GIANT("Giant", Giant.class, 53),
    ZOMBIE("Zombie", null, 54),
    SLIME("Slime", null, 55),
    GHAST("Ghast", null, 56),
    PIG_ZOMBIE("PigZombie", null, 57),
    ENDERMAN("Enderman", null, 58),
    CAVE_SPIDER("CaveSpider", null, 59),
    SILVERFISH("Silverfish", null, 60),
    BLAZE("Blaze", null, 61),
    MAGMA_CUBE("LavaSlime", null, 62),
    ENDER_DRAGON("EnderDragon", EnderDragon.class, 63),
    WITHER("WitherBoss", Wither.class, 64),
    BAT("Bat", Bat.class, 65),
    WITCH("Witch", null, 66),
    ENDERMITE("Endermite", null, 67),
    GUARDIAN("Guardian", null, 68),
    PIG("Pig", null, 90),
    SHEEP("Sheep", Sheep.class, 91),
    COW("Cow", Cow.class, 92),
    CHICKEN("Chicken", Chicken.class, 93),
    SQUID("Squid", Squid.class, 94),
    WOLF("Wolf", null, 95),
    MUSHROOM_COW("MushroomCow", null, 96),
    SNOWMAN("SnowMan", null, 97),
    OCELOT("Ozelot", null, 98),
    IRON_GOLEM("VillagerGolem", null, 99),
    HORSE("EntityHorse", null, 100),
    RABBIT("Rabbit", null, 101),
    VILLAGER("Villager", null, 120),
    ENDER_CRYSTAL("EnderCrystal", null, 200),
    SPLASH_POTION(null, null, -1, false),
    EGG(null, null, -1, false),
    FISHING_HOOK(null, null, -1, false),
    LIGHTNING(null, LightningStrike.class, -1, false),
    WEATHER(null, Weather.class, -1, false),
    PLAYER(null, Player.class, -1, false),
    COMPLEX_PART(null, null, -1, false),
    UNKNOWN(null, null, -1, false);

    private static final Map<String, EntityType> NAME_MAP = new HashMap<String, EntityType>();
    private static final Map<Short, EntityType> ID_MAP = new HashMap<Short, EntityType>();

    private final String name;
    private final Class<? extends Entity> clazz;
    private final short typeId;
    private final boolean independent;
    private final boolean living;

    EntityType(String name, Class<? extends Entity> clazz, int typeId) {
        this(name, clazz, typeId, true);
    }

    EntityType(String name, Class<? extends Entity> clazz, int typeId, boolean independent) {
        this.name = name;
        this.clazz = clazz;
        this.typeId = (short) typeId;
        this.independent = independent;
        this.living = clazz != null && LivingEntity.class.isAssignableFrom(clazz);
    }

    @Deprecated
    public String getName() {
        return this.name;
    }

    public Class<? extends Entity> getEntityClass() {
        return this.clazz;
    }

    static {
        // The two maps are filled as in Bukkit, but the stub has none of Bukkit's lookups
        // (fromName, fromId), so nothing reads them.
        for (EntityType type : values()) {
            if (type.name != null) {
                NAME_MAP.put(type.name.toLowerCase(java.util.Locale.ENGLISH), type);
            }
            if (type.typeId > 0) {
                ID_MAP.put(type.typeId, type);
            }
        }
    }
}
