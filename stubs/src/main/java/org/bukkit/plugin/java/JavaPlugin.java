// Stand-in for the Bukkit API type org.bukkit.plugin.java.JavaPlugin (plain, in-memory; see README "Host stand-in").
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginBase;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLogger;

/**
 * A plug-in's main class. The host creates it with the no-argument constructor, then
 * {@link JavaPluginLoader} gives it its server, description and data folder.
 */
public abstract class JavaPlugin extends PluginBase {

    /**
     * Filled by init but never read; Bukkit's static getPlugin and getProvidingPlugin lookups are
     * absent from this stub.
     */
    private static final Map<Class<?>, JavaPlugin> instances = new ConcurrentHashMap<Class<?>, JavaPlugin>();

    private boolean isEnabled = false;
    private JavaPluginLoader loader = null;
    private Server server = null;
    private File file = null;
    private PluginDescriptionFile description = null;
    private File dataFolder = null;
    private ClassLoader classLoader = null;
    /**
     * Only reloadConfig sets this; Bukkit's saveConfig and saveDefaultConfig are absent here.
     */
    private FileConfiguration newConfig = null;
    private File configFile = null;
    private PluginLogger logger = null;

    /**
     * Does nothing here; Bukkit's constructor requires the plug-in's own class loader and throws
     * IllegalStateException otherwise.
     */
    public JavaPlugin() {
    }

    final void init(JavaPluginLoader loader, Server server, PluginDescriptionFile description, File dataFolder, File file, ClassLoader classLoader) {
        this.loader = loader;
        this.server = server;
        this.file = file;
        this.description = description;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
        this.configFile = new File(dataFolder, "config.yml");
        this.logger = new PluginLogger(this);
        instances.put(getClass(), this);
    }

    @Override
    public final File getDataFolder() {
        return this.dataFolder;
    }

    @Override
    public final Server getServer() {
        return this.server;
    }

    @Override
    public final boolean isEnabled() {
        return this.isEnabled;
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return this.description;
    }

    @Override
    public FileConfiguration getConfig() {
        if (this.newConfig == null) {
            reloadConfig();
        }
        return this.newConfig;
    }

    /**
     * Loads config.yml from the data folder, with the config.yml resource (if any) as its defaults.
     */
    @Override
    public void reloadConfig() {
        this.newConfig = YamlConfiguration.loadConfiguration(this.configFile);
        InputStream defConfigStream = getResource("config.yml");
        if (defConfigStream != null) {
            this.newConfig.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream, StandardCharsets.UTF_8)));
        }
    }

    /**
     * Copies a class-path resource into the data folder. A null or empty name names nothing and
     * does nothing; a name with no resource behind it throws IllegalArgumentException, as Bukkit does.
     */
    @Override
    public void saveResource(String resourcePath, boolean replace) {
        // Bukkit throws IllegalArgumentException for a null or empty path instead of returning.
        if (resourcePath == null || resourcePath.isEmpty()) {
            return;
        }
        resourcePath = resourcePath.replace('\\', '/');
        InputStream in = getResource(resourcePath);
        if (in == null) {
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + this.file);
        }
        File outFile = new File(this.dataFolder, resourcePath);
        int lastIndex = resourcePath.lastIndexOf('/');
        File outDir = new File(this.dataFolder, resourcePath.substring(0, lastIndex >= 0 ? lastIndex : 0));
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        try {
            if (!outFile.exists() || replace) {
                OutputStream out = new FileOutputStream(outFile);
                try {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    out.close();
                }
            } else {
                this.logger.log(Level.WARNING, "Could not save " + outFile.getName() + " to " + outFile + " because " + outFile.getName() + " already exists.");
            }
        } catch (IOException ex) {
            this.logger.log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, ex);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * A class-path resource of the plug-in, or null (also for a null or empty name).
     */
    @Override
    public InputStream getResource(String filename) {
        // Bukkit throws IllegalArgumentException for a null name rather than returning null.
        if (filename == null || filename.isEmpty()) {
            return null;
        }
        try {
            ClassLoader loader = this.classLoader != null ? this.classLoader : getClass().getClassLoader();
            URL url = loader.getResource(filename);
            if (url == null) {
                return null;
            }
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException ex) {
            return null;
        }
    }

    protected final void setEnabled(boolean enabled) {
        if (this.isEnabled != enabled) {
            this.isEnabled = enabled;
            if (this.isEnabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return null;
    }

    /**
     * The command of this plug-in with that name or alias (from plugin.yml), or null (also for a
     * null or empty name).
     */
    public PluginCommand getCommand(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        String alias = name.toLowerCase();
        PluginCommand command = getServer().getPluginCommand(alias);
        if (command == null || command.getPlugin() != this) {
            command = getServer().getPluginCommand(this.description.getName().toLowerCase() + ":" + alias);
        }
        if (command != null && command.getPlugin() == this) {
            return command;
        }
        return null;
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public final Logger getLogger() {
        return this.logger;
    }

    @Override
    public String toString() {
        return this.description.getFullName();
    }
}
