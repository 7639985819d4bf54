// Stand-in for the Bukkit API type org.bukkit.WorldCreator (plain, in-memory; see README "Host stand-in").
package org.bukkit;

import java.util.Random;

import org.bukkit.generator.ChunkGenerator;

public class WorldCreator {
    private final String name;
    private long seed;
    private World.Environment environment = World.Environment.NORMAL;
    private ChunkGenerator generator = null;
    private WorldType type = WorldType.NORMAL;
    private boolean generateStructures = true;
    private String generatorSettings = "";

    public WorldCreator(String name) {
        if (name == null) {
            throw new IllegalArgumentException("World name cannot be null");
        }
        this.name = name;
        this.seed = new Random().nextLong();
    }

    /**
     * A null world throws NullPointerException here; Bukkit's WorldCreator checks for null and
     * throws IllegalArgumentException instead.
     */
    public WorldCreator copy(World world) {
        this.seed = world.getSeed();
        this.environment = world.getEnvironment();
        this.generator = world.getGenerator();
        return this;
    }

    public WorldCreator copy(WorldCreator creator) {
        this.seed = creator.seed();
        this.environment = creator.environment();
        this.generator = creator.generator();
        this.type = creator.type();
        this.generateStructures = creator.generateStructures();
        return this;
    }

    public String name() {
        return this.name;
    }

    public long seed() {
        return this.seed;
    }

    public WorldCreator seed(long seed) {
        this.seed = seed;
        return this;
    }

    public World.Environment environment() {
        return this.environment;
    }

    public WorldCreator environment(World.Environment env) {
        this.environment = env;
        return this;
    }

    public WorldType type() {
        return this.type;
    }

    public WorldCreator type(WorldType type) {
        this.type = type;
        return this;
    }

    public ChunkGenerator generator() {
        return this.generator;
    }

    public WorldCreator generator(ChunkGenerator generator) {
        this.generator = generator;
        return this;
    }

    public WorldCreator generatorSettings(String generatorSettings) {
        this.generatorSettings = generatorSettings;
        return this;
    }

    public String generatorSettings() {
        return this.generatorSettings;
    }

    public WorldCreator generateStructures(boolean generate) {
        this.generateStructures = generate;
        return this;
    }

    public boolean generateStructures() {
        return this.generateStructures;
    }

    public World createWorld() {
        return Bukkit.getServer().createWorld(this);
    }

    public static WorldCreator name(String name) {
        return new WorldCreator(name);
    }
}
