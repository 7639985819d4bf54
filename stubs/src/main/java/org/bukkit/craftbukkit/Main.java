// Stand-in for the CraftBukkit start org.bukkit.craftbukkit.Main (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * The example start: runs the stand-in server in a working folder (args[0], default "run"), loads
 * the plug-in named by plugin.yml on the class path, enables it, then reads lines from standard
 * input until it ends:
 * <ul>
 * <li>{@code join NAME}: a player joins;</li>
 * <li>{@code quit NAME}: that player leaves;</li>
 * <li>{@code NAME /command args}: that (online) player types a command;</li>
 * <li>{@code tick N}: the server ticks N times;</li>
 * <li>anything else: a console command line ({@code op NAME} / {@code deop NAME} are built in).</li>
 * </ul>
 * Empty lines and lines starting with '#' are skipped. After every line the server ticks
 * {@value #TICKS_AFTER_LINE} times. At the end of input the plug-in is disabled and the server
 * stops. The log and what players and the console are sent go to standard output.
 */
public final class Main {

    public static final int TICKS_AFTER_LINE = 5;

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        File workDir = new File(args.length > 0 ? args[0] : "run");
        CraftServer server = new CraftServer(workDir);
        server.getLogger().info("Working folder: " + workDir.getAbsolutePath());

        Plugin plugin;
        try {
            plugin = server.loadPlugin();
        } catch (RuntimeException ex) {
            server.getLogger().log(Level.SEVERE, "The plug-in could not be loaded; stopping", ex);
            server.shutdown();
            return;
        }
        server.getLogger().info(plugin.getDescription().getFullName() + " loaded");
        server.getPluginManager().enablePlugin(plugin);
        if (plugin.isEnabled()) {
            server.getLogger().info(plugin.getDescription().getFullName() + " enabled");
        } else {
            server.getLogger().info(plugin.getDescription().getFullName() + " disabled after an error");
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            handle(server, line);
            server.tick(TICKS_AFTER_LINE);
        }

        server.shutdown();
        server.getLogger().info(plugin.getDescription().getFullName() + (plugin.isEnabled() ? " still enabled" : " disabled"));
        server.getLogger().info("Server stopped");
    }

    private static void handle(CraftServer server, String line) {
        String[] words = line.split(" ", 2);
        String first = words[0];
        String rest = words.length > 1 ? words[1].trim() : "";

        if (first.equals("join") && !rest.isEmpty() && !rest.contains(" ")) {
            if (server.join(rest) == null) {
                server.getLogger().info(rest + " could not join");
            }
            return;
        }
        if (first.equals("quit") && !rest.isEmpty() && !rest.contains(" ")) {
            Player player = server.getPlayerExact(rest);
            if (player == null) {
                server.getLogger().info(rest + " is not online");
            } else {
                server.quit(player);
            }
            return;
        }
        if (first.equals("tick") && rest.matches("\\d{1,9}")) {
            server.tick(Integer.parseInt(rest));
            return;
        }
        if (rest.startsWith("/")) {
            Player player = server.getPlayerExact(first);
            if (player != null) {
                server.playerCommand(player, rest);
                return;
            }
        }
        server.dispatchServerCommand(server.getConsoleSender(), line);
    }
}
