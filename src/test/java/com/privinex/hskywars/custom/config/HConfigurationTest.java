/*
 * Runs HConfigurationBuilder and HConfiguration against a settings.yml in a temporary folder. A
 * CraftServer is loaded only to supply the plug-in they are built with. Most checks write through
 * one instance, save, and read back through a new one opened on the same file, so values pass
 * through the saved YAML rather than memory. lines() reads the raw file for checks on comments and
 * indentation.
 */
package com.privinex.hskywars.custom.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privinex.hskywars.HSkyWars;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * HConfigurationBuilder (over HConfiguration): the YAML files every config getter and the config
 * bootstrap (ConfigurationManager) read and write.
 */
class HConfigurationTest {

    @TempDir
    Path tmp;

    private CraftServer server;
    private HSkyWars plugin;
    private File file;

    @BeforeEach
    void start() {
        // The server gets its own subfolder, so the data folder holding settings.yml stays apart
        // from it.
        this.server = new CraftServer(this.tmp.resolve("server").toFile());
        this.plugin = (HSkyWars) this.server.loadPlugin();
        // The data folder does not exist yet, so opening the first builder must create both the
        // folder and the file.
        this.file = this.tmp.resolve("data").resolve("settings.yml").toFile();
    }

    @AfterEach
    void stop() {
        this.server.shutdown();
    }

    /**
     * Each call opens a new builder, which reads the file as it is on disk at that moment.
     */
    private HConfigurationBuilder open() {
        return new HConfigurationBuilder(this.file, this.plugin);
    }

    private List<String> lines() throws IOException {
        return Files.readAllLines(this.file.toPath(), StandardCharsets.UTF_8);
    }

    @Test
    void savedValuesReadBackAfterReloadAndFromANewBuilder() {
        HConfigurationBuilder config = open();
        assertTrue(this.file.isFile(), "the file and its folder are created");
        config.set("Game.lobby.name", "main");
        config.set("Game.max", 12);
        config.set("Game.old", true);
        config.set("Worlds", Arrays.asList("a", "b"));
        config.save();

        // Both changes are unsaved, so reload must drop them: max goes back to 12 and old back to
        // true.
        config.set("Game.max", 99);
        config.set("Game.old", null);
        config.reload();
        assertEquals(12, config.getInt("Game.max"), "reload reads the file again, unsaved values are gone");
        assertTrue(config.getBoolean("Game.old"));

        // A null value followed by save removes the key, which a fresh builder then reports as not
        // set.
        config.set("Game.old", null);
        config.save();
        HConfigurationBuilder fresh = open();
        assertEquals("main", fresh.getString("Game.lobby.name"));
        assertEquals(12, fresh.getInt("Game.max"));
        assertEquals(Arrays.asList("a", "b"), fresh.getStringList("Worlds"));
        assertFalse(fresh.isSet("Game.old"), "a null value removes the key from the file");

        // The same removal done through plain HConfiguration, without the builder.
        HConfiguration plain = new HConfiguration(this.file, this.plugin);
        plain.set("Game.max", null);
        plain.save();
        assertNull(new HConfiguration(this.file, this.plugin).get("Game.max"), "with no Bukkit side too");
    }

    @Test
    void textWithBlankLinesAndNarrowNumbersReadBackFromTheFile() {
        HConfigurationBuilder config = open();
        // A text with an empty line between two others must come back unchanged through the YAML
        // writer and reader.
        config.set("Motd", "first\n\nthird");
        config.set("Game.max", 12);
        config.set("Game.speed", 1.5);
        config.save();

        HConfigurationBuilder fresh = open();
        assertEquals("first\n\nthird", fresh.getString("Motd"), "a blank line inside a text is kept");
        // 12 is stored once and read back through the narrower byte and short getters, and 1.5
        // through the float getter.
        assertEquals(12, fresh.getByte("Game.max"));
        assertEquals(12, fresh.getShort("Game.max", (short) 0));
        assertEquals(1.5F, fresh.getFloat("Game.speed"));
    }

    @Test
    void setWritesItsCommentsAboveTheKey() throws IOException {
        HConfigurationBuilder config = open();
        // Each comment argument becomes a comment line, and a newline inside one splits it
        // further, so three lines end up directly above the key.
        config.set("Game.max", 12, "Most players", "per arena\nat once");
        config.save();

        List<String> lines = lines();
        // Nested under Game, the key and its comments are indented by two spaces.
        int key = lines.indexOf("  max: 12");
        assertTrue(key >= 3, lines.toString());
        assertEquals(Arrays.asList("  # Most players", "  # per arena", "  # at once"), lines.subList(key - 3, key));
        assertEquals(12, open().getInt("Game.max"), "the commented file still reads back");
    }

    @Test
    void addDefaultFillsMissingKeysButNeverOverwritesTheFile() throws IOException {
        HConfigurationBuilder first = open();
        first.set("Game.max", 5);
        first.save();

        HConfigurationBuilder config = open();
        // addDefault fills only keys missing from the file: max keeps the saved 5, while min gets
        // 2 and its comment.
        config.addDefault("Game.max", 10, "Most players");
        config.addDefault("Game.min", 2, "Fewest players");
        config.save();

        HConfigurationBuilder fresh = open();
        assertEquals(5, fresh.getInt("Game.max"), "the file's value stays");
        assertEquals(2, fresh.getInt("Game.min"), "a missing key is filled with its default");
        List<String> lines = lines();
        assertEquals("  # Fewest players", lines.get(lines.indexOf("  min: 2") - 1));
    }

    @Test
    void addDefaultWithoutCommentsFillsAMissingKeyToo() {
        // addDefault(key, value) with no comments resolves to the builder's two-argument overload.
        HConfigurationBuilder config = open();
        config.addDefault("Game.mode", "solo");
        config.save();
        assertEquals("solo", open().getString("Game.mode"), "the default is in the saved file");
    }

    @Test
    void aNullOrEmptyPathNamesNothing() throws IOException {
        HConfigurationBuilder config = open();
        // Both null and the empty string name nothing: sets and defaults are ignored, and the
        // getters give null or the given default.
        for (String path : new String[] {null, ""}) {
            config.set(path, "x");
            config.set(path, "x", "comment");
            config.addDefault(path, "y", "comment");
            assertFalse(config.isSet(path));
            assertFalse(config.contains(path));
            assertNull(config.getString(path));
            assertEquals("def", config.getString(path, "def"));
            assertEquals(7, config.getInt(path, 7));
        }
        config.save();
        // getKeys(true) lists nested keys too, so an empty result means nothing was written at any
        // depth.
        assertTrue(open().getKeys(true).isEmpty(), "nothing is written: " + lines());
    }
}
