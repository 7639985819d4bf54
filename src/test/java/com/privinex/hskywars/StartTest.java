/*
 * Starts a CraftServer in a temporary folder, loads and enables the plug-in, and checks what the
 * start leaves behind. It checks four things: the config files written, the NMS adapter chosen
 * from the server's package version, the plugin.yml commands, and the single exception that ends
 * onEnable. A log handler is attached before loading, so it collects every exception the server
 * logs during the start; after the test it is removed and the server is shut down.
 */
package com.privinex.hskywars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privinex.hskywars.nms.versions.V1_8_R3;
import com.privinex.hskywars.util.Util;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start as the host's example (org.bukkit.craftbukkit.Main) runs it: load, enable.
 */
class StartTest {

    /**
     * All fourteen files must exist after enable, so the config bootstrap has run before the
     * failure that stops onEnable.
     */
    private static final String[] CONFIG_FILES = {"settings.yml", "messages_es.yml", "messages_en.yml", "cages.yml",
            "balloons.yml", "killsounds.yml", "killeffects.yml", "items.yml", "perks.yml", "ranks.yml", "signs.yml",
            "taunts.yml", "trails.yml", "wineffects.yml"};
    /**
     * Each name must still resolve through getCommand even though enable fails partway.
     */
    private static final String[] COMMANDS = {"hskywars", "join", "setup", "start", "title", "points", "lang",
            "leave", "spectate"};

    @TempDir
    Path tmp;

    private CraftServer server;
    private final List<Throwable> logged = new ArrayList<>();
    /**
     * Only records carrying a throwable are kept, so ordinary log lines do not count toward the
     * one-exception check.
     */
    private final Handler capture = new Handler() {
        @Override
        public void publish(LogRecord record) {
            if (record.getThrown() != null) {
                logged.add(record.getThrown());
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @AfterEach
    void stop() {
        if (this.server != null) {
            // Removed before shutdown so the handler does not stay attached to the server's logger
            // or gather what stopping logs.
            this.server.getLogger().removeHandler(this.capture);
            this.server.shutdown();
        }
    }

    @Test
    void enableWritesConfigsPicksNmsAndStopsAtUtil() {
        this.server = new CraftServer(this.tmp.toFile());
        this.server.getLogger().addHandler(this.capture);
        HSkyWars plugin = (HSkyWars) this.server.loadPlugin();
        this.server.getPluginManager().enablePlugin(plugin);

        File folder = plugin.getDataFolder();
        for (String name : CONFIG_FILES) {
            assertTrue(new File(folder, name).isFile(), name + " is created in the data folder");
        }
        assertEquals("v1_8_R3", plugin.getMinecraftVersion());
        assertTrue(plugin.getNmsInterface() instanceof V1_8_R3, "NMS class from the server's package version");

        // onEnable stops in Util's constructor (a hidden date-format key gives SimpleDateFormat(null)).
        assertFalse(plugin.isEnabled());
        assertFalse(plugin.isLoader());
        // Exactly one logged exception shows that nothing else failed before or after the stop in
        // onEnable.
        assertEquals(1, this.logged.size(), "one exception is logged: " + this.logged);
        Throwable thrown = this.logged.get(0);
        assertTrue(thrown instanceof NullPointerException, thrown.toString());
        StackTraceElement own = null;
        // Stack frames run from the innermost call outward, so the first frame in the plug-in's
        // package is the deepest plug-in call; JDK frames above it, such as SimpleDateFormat's,
        // are skipped.
        for (StackTraceElement element : thrown.getStackTrace()) {
            if (element.getClassName().startsWith("com.privinex.")) {
                own = element;
                break;
            }
        }
        assertNotNull(own, "thrown through the plug-in's code");
        assertEquals(Util.class.getName() + ".<init>", own.getClassName() + "." + own.getMethodName());

        for (String name : COMMANDS) {
            // Bukkit's getCommand gives null for a name that plugin.yml does not declare, so each
            // assertion checks one declaration.
            assertNotNull(plugin.getCommand(name), "plugin.yml command " + name + " is known to the server");
        }
    }
}
