// Stand-in for the Bukkit API type org.bukkit.World (plain, in-memory; see README "Host stand-in").
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.Metadatable;

public interface World extends Metadatable {

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    int getHighestBlockYAt(int x, int z);

    int getHighestBlockYAt(Location location);

    Block getHighestBlockAt(int x, int z);

    Block getHighestBlockAt(Location location);

    Chunk getChunkAt(int x, int z);

    Chunk getChunkAt(Location location);

    Chunk getChunkAt(Block block);

    boolean isChunkLoaded(Chunk chunk);

    void loadChunk(Chunk chunk);

    boolean isChunkLoaded(int x, int z);

    void loadChunk(int x, int z);

    boolean unloadChunk(int x, int z);

    Item dropItem(Location location, ItemStack item);

    Item dropItemNaturally(Location location, ItemStack item);

    Entity spawnEntity(Location loc, EntityType type);

    LightningStrike strikeLightning(Location loc);

    LightningStrike strikeLightningEffect(Location loc);

    List<Entity> getEntities();

    List<Player> getPlayers();

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

    String getName();

    UUID getUID();

    Location getSpawnLocation();

    boolean setSpawnLocation(int x, int y, int z);

    void setTime(long time);

    long getFullTime();

    void setFullTime(long time);

    boolean hasStorm();

    void setStorm(boolean hasStorm);

    void setWeatherDuration(int duration);

    void setThundering(boolean thundering);

    boolean createExplosion(double x, double y, double z, float power);

    boolean createExplosion(Location loc, float power);

    Environment getEnvironment();

    long getSeed();

    void setPVP(boolean pvp);

    ChunkGenerator getGenerator();

    void save();

    <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException;

    FallingBlock spawnFallingBlock(Location location, Material material, byte data) throws IllegalArgumentException;

    @Deprecated
    FallingBlock spawnFallingBlock(Location location, int blockId, byte blockData) throws IllegalArgumentException;

    void playEffect(Location location, Effect effect, int data);

    void playEffect(Location location, Effect effect, int data, int radius);

    <T> void playEffect(Location location, Effect effect, T data);

    <T> void playEffect(Location location, Effect effect, T data, int radius);

    int getMaxHeight();

    void setAutoSave(boolean value);

    void setDifficulty(Difficulty difficulty);

    void setTicksPerAnimalSpawns(int ticksPerAnimalSpawns);

    void setTicksPerMonsterSpawns(int ticksPerMonsterSpawns);

    void playSound(Location location, Sound sound, float volume, float pitch);

    String getGameRuleValue(String rule);

    boolean setGameRuleValue(String rule, String value);

    boolean isGameRule(String rule);

    WorldBorder getWorldBorder();

    enum Environment {
        NORMAL(0),
        NETHER(-1),
        THE_END(1);

        private final int id;

        Environment(int id) {
            this.id = id;
        }

        @Deprecated
        public int getId() {
            return this.id;
        }

        @Deprecated
        public static Environment getEnvironment(int id) {
            for (Environment environment : values()) {
                if (environment.id == id) {
                    return environment;
                }
            }
            return null;
        }
    }
}
