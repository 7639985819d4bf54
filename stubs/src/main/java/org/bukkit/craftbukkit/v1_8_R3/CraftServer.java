// Stand-in for the CraftBukkit server class org.bukkit.craftbukkit.v1_8_R3.CraftServer (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_8_R3.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.plugin.CraftPluginManager;
import org.bukkit.craftbukkit.v1_8_R3.scheduler.CraftScheduler;
import org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftScoreboardManager;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.InvalidDescriptionException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.SimpleServicesManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.StandardMessenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * The stand-in server: one working folder, worlds in memory, players that join and quit on
 * request, plug-ins created from the class path, and a scheduler that runs only when the server
 * ticks. Log records are printed to standard output as "[LEVEL] message".
 */
public final class CraftServer implements org.bukkit.Server {

    private static final String SERVER_NAME = "CraftBukkit";
    private static final String SERVER_VERSION = "git-Spigot-stand-in (MC: 1.8.8)";
    private static final String BUKKIT_VERSION = "1.8.8-R0.1-SNAPSHOT";

    private final File workDir;
    private final Logger logger;
    private final Thread primaryThread;
    private final CraftScheduler scheduler;
    private final SimpleCommandMap commandMap;
    private final CraftPluginManager pluginManager;
    private final SimpleServicesManager servicesManager = new SimpleServicesManager();
    private final StandardMessenger messenger = new StandardMessenger();
    private final CraftConsoleCommandSender console;
    private final Map<String, World> worlds = new LinkedHashMap<String, World>();
    private final List<CraftPlayer> players = new CopyOnWriteArrayList<CraftPlayer>();
    private final Collection<? extends Player> playerView = Collections.unmodifiableList(this.players);
    private final Set<String> operators = new HashSet<String>();
    private CraftScoreboardManager scoreboardManager;
    private int maxPlayers = 20;

    /**
     * Starts the server in workDir (created if missing): sets it as Bukkit's server, clears the
     * listeners left by an earlier server and creates the default world "world".
     */
    public CraftServer(File workDir) {
        this.workDir = workDir;
        this.workDir.mkdirs();
        this.logger = Logger.getLogger("Minecraft");
        installLogHandler(this.logger);
        this.primaryThread = Thread.currentThread();
        this.scheduler = new CraftScheduler(this.logger);
        this.commandMap = new SimpleCommandMap(this);
        this.pluginManager = new CraftPluginManager(this, this.commandMap);
        this.console = new CraftConsoleCommandSender(this);
        HandlerList.unregisterAll();
        registerOperatorCommands();
        Bukkit.setServer(this);
        createWorld(new WorldCreator("world"));
    }

    // The start

    /**
     * Reads plugin.yml from the class path and creates its main class (see loadPlugin(PluginDescriptionFile)).
     */
    public Plugin loadPlugin() {
        URL url = CraftServer.class.getClassLoader().getResource("plugin.yml");
        if (url == null && Thread.currentThread().getContextClassLoader() != null) {
            url = Thread.currentThread().getContextClassLoader().getResource("plugin.yml");
        }
        if (url == null) {
            throw new IllegalStateException("No plugin.yml on the class path");
        }
        PluginDescriptionFile description;
        try {
            InputStream in = url.openStream();
            try {
                description = new PluginDescriptionFile(in);
            } finally {
                in.close();
            }
        } catch (InvalidDescriptionException ex) {
            this.logger.log(Level.SEVERE, "Could not load " + url + ": invalid plugin.yml", ex);
            throw new IllegalStateException("Invalid plugin.yml: " + ex.getMessage(), ex);
        } catch (java.io.IOException ex) {
            this.logger.log(Level.SEVERE, "Could not read " + url, ex);
            throw new IllegalStateException("Could not read plugin.yml", ex);
        }
        return loadPlugin(description);
    }

    /**
     * Creates the description's main class by its no-argument constructor, gives it this server,
     * the description and the data folder workDir/plugins/NAME, calls onLoad and returns it, not
     * enabled. Enable it with getPluginManager().enablePlugin(plugin).
     */
    public Plugin loadPlugin(PluginDescriptionFile description) {
        File dataFolder = new File(new File(this.workDir, "plugins"), description.getName());
        Plugin plugin;
        try {
            ClassLoader classLoader = CraftServer.class.getClassLoader();
            plugin = this.pluginManager.getLoader().loadPlugin(description, dataFolder, classLoader);
        } catch (Exception ex) {
            this.logger.log(Level.SEVERE, "Could not load plugin " + description.getFullName(), ex);
            throw new IllegalStateException("Could not load plugin " + description.getFullName() + ": " + ex.getMessage(), ex);
        }
        this.pluginManager.addPlugin(plugin);
        plugin.getLogger().info("Loading " + description.getFullName());
        try {
            plugin.onLoad();
        } catch (Throwable ex) {
            this.logger.log(Level.SEVERE, ex.getMessage() + " initializing " + description.getFullName() + " (Is it up to date?)", ex);
        }
        return plugin;
    }

    /**
     * A player joins: AsyncPlayerPreLoginEvent, then PlayerLoginEvent (a disallow in either stops
     * the join and gives null), then the player is created at the default world's spawn, added
     * to the online players and PlayerJoinEvent is fired (its message is broadcast). A player of
     * the same name who is online is kicked first. The UUID is the offline-mode one.
     */
    public CraftPlayer join(String name) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("Name cannot be null or empty");
        }
        Player existing = getPlayerExact(name);
        if (existing != null) {
            kick(existing, "You logged in from another location");
        }
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        InetAddress address = InetAddress.getLoopbackAddress();

        AsyncPlayerPreLoginEvent preLogin = new AsyncPlayerPreLoginEvent(name, address, uuid);
        this.pluginManager.callEvent(preLogin);
        if (preLogin.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            this.logger.info(name + " lost connection: " + preLogin.getKickMessage());
            return null;
        }

        CraftWorld world = (CraftWorld) getWorlds().get(0);
        CraftPlayer player = new CraftPlayer(this, world, name, uuid);
        if (this.operators.contains(name.toLowerCase())) {
            player.setOp(true);
        }
        PlayerLoginEvent login = new PlayerLoginEvent(player, "localhost", address);
        if (this.players.size() >= this.maxPlayers) {
            login.disallow(PlayerLoginEvent.Result.KICK_FULL, "The server is full!");
        }
        this.pluginManager.callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            this.logger.info(name + " lost connection: " + login.getKickMessage());
            removeFromWorld(player);
            return null;
        }

        this.players.add(player);
        this.logger.info(name + "[/" + address.getHostAddress() + "] logged in");
        PlayerJoinEvent join = new PlayerJoinEvent(player, "\u00a7e" + name + " joined the game");
        this.pluginManager.callEvent(join);
        String joinMessage = join.getJoinMessage();
        if (joinMessage != null && joinMessage.length() > 0) {
            broadcastMessage(joinMessage);
        }
        return player;
    }

    /**
     * A player leaves: the open inventory is closed (InventoryCloseEvent), PlayerQuitEvent is
     * fired while the player is still online, then the player is removed and the quit message is
     * broadcast.
     */
    public void quit(Player player) {
        if (player == null || !this.players.contains(player)) {
            return;
        }
        this.logger.info(player.getName() + " lost connection: Disconnected");
        player.closeInventory();
        PlayerQuitEvent event = new PlayerQuitEvent(player, "\u00a7e" + player.getName() + " left the game");
        this.pluginManager.callEvent(event);
        this.players.remove(player);
        removeFromWorld(player);
        String message = event.getQuitMessage();
        if (message != null && message.length() > 0) {
            broadcastMessage(message);
        }
    }

    private static void removeFromWorld(Player player) {
        if (player instanceof CraftPlayer) {
            CraftPlayer craftPlayer = (CraftPlayer) player;
            craftPlayer.disconnect();
            if (craftPlayer.getWorld() instanceof CraftWorld) {
                ((CraftWorld) craftPlayer.getWorld()).removeEntity(craftPlayer);
            }
        }
    }

    /**
     * Kicks a player (Player.kickPlayer: PlayerKickEvent, which may cancel it, then the player
     * quits). Returns whether the player is gone.
     */
    public boolean kick(Player player, String reason) {
        if (player == null || !this.players.contains(player)) {
            return false;
        }
        player.kickPlayer(reason);
        return !this.players.contains(player);
    }

    /**
     * A player types a command (message with or without its leading '/'): PlayerCommandPreprocessEvent,
     * then the command runs as on a real server's connection; an exception in it is logged and
     * the player told. Returns whether a command ran.
     */
    public boolean playerCommand(Player player, String message) {
        if (message == null) {
            return false;
        }
        if (!message.startsWith("/")) {
            message = "/" + message;
        }
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message, new HashSet<Player>(getOnlinePlayers()));
        this.pluginManager.callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        this.logger.info(event.getPlayer().getName() + " issued server command: " + event.getMessage());
        return dispatchServerCommand(event.getPlayer(), event.getMessage().substring(1));
    }

    /**
     * Runs a command line as the console or a player's connection does: like dispatchCommand, but
     * an exception in the command is logged (with its stack trace) and the sender told, instead
     * of being thrown.
     */
    public boolean dispatchServerCommand(CommandSender sender, String commandLine) {
        try {
            return dispatchCommand(sender, commandLine);
        } catch (Throwable ex) {
            this.logger.log(Level.SEVERE, "Couldn't process command '" + commandLine + "' for " + sender.getName(), ex);
            sender.sendMessage("\u00a7cAn internal error occurred while attempting to perform this command");
            return false;
        }
    }

    /**
     * One server tick, on the calling thread: runs the due scheduler tasks, then ticks every world
     * (its time, border and entities).
     */
    public void tick() {
        this.scheduler.heartbeat();
        for (World world : getWorlds()) {
            ((CraftWorld) world).tick();
        }
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            tick();
        }
    }

    /**
     * Makes a player an operator (or not) by name, now if online and on every later join.
     */
    public void setOperator(String name, boolean op) {
        if (name == null || name.isEmpty()) {
            return;
        }
        if (op) {
            this.operators.add(name.toLowerCase());
        } else {
            this.operators.remove(name.toLowerCase());
        }
        Player player = getPlayerExact(name);
        if (player != null) {
            player.setOp(op);
        }
    }

    /**
     * The console's "op NAME" and "deop NAME" (for operators and the console only).
     */
    private void registerOperatorCommands() {
        Command op = new Command("op", "Gives operator status to a player.", "/op <player>", new ArrayList<String>()) {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                return setOperatorCommand(sender, args, true);
            }
        };
        Command deop = new Command("deop", "Takes operator status from a player.", "/deop <player>", new ArrayList<String>()) {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                return setOperatorCommand(sender, args, false);
            }
        };
        this.commandMap.register("minecraft", op);
        this.commandMap.register("minecraft", deop);
    }

    private boolean setOperatorCommand(CommandSender sender, String[] args, boolean op) {
        if (!sender.isOp()) {
            sender.sendMessage("\u00a7cYou do not have permission to use this command");
            return true;
        }
        if (args.length != 1 || args[0].isEmpty()) {
            sender.sendMessage("\u00a7cUsage: /" + (op ? "op" : "deop") + " <player>");
            return true;
        }
        setOperator(args[0], op);
        sender.sendMessage((op ? "Opped " : "De-opped ") + args[0]);
        return true;
    }

    // Server

    public String getName() {
        return SERVER_NAME;
    }

    public String getVersion() {
        return SERVER_VERSION;
    }

    public String getBukkitVersion() {
        return BUKKIT_VERSION;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return this.playerView;
    }

    public int getMaxPlayers() {
        return this.maxPlayers;
    }

    public int getPort() {
        return 25565;
    }

    public String getIp() {
        return "";
    }

    public String getServerName() {
        return "Unknown Server";
    }

    public String getServerId() {
        return "unnamed";
    }

    public boolean getOnlineMode() {
        return false;
    }

    /**
     * Sends the message to every online player and to the console; returns how many got it.
     */
    public int broadcastMessage(String message) {
        int count = 0;
        for (Player player : this.players) {
            player.sendMessage(message);
            count++;
        }
        this.console.sendMessage(message);
        return count + 1;
    }

    /**
     * Sends the message to the online players who have the permission, and to the console.
     */
    public int broadcast(String message, String permission) {
        int count = 0;
        for (Player player : this.players) {
            if (player.hasPermission(permission)) {
                player.sendMessage(message);
                count++;
            }
        }
        this.console.sendMessage(message);
        return count + 1;
    }

    /**
     * The online player of exactly that name (ignoring case), else the one whose name starts with
     * it and is closest in length. A null or empty name gives null.
     */
    public Player getPlayer(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        Player found = getPlayerExact(name);
        if (found != null) {
            return found;
        }
        String lowerName = name.toLowerCase();
        int delta = Integer.MAX_VALUE;
        for (Player player : this.players) {
            if (player.getName().toLowerCase().startsWith(lowerName)) {
                int curDelta = Math.abs(player.getName().length() - lowerName.length());
                if (curDelta < delta) {
                    found = player;
                    delta = curDelta;
                }
                if (curDelta == 0) {
                    break;
                }
            }
        }
        return found;
    }

    public Player getPlayerExact(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (Player player : this.players) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public List<Player> matchPlayer(String partialName) {
        List<Player> matchedPlayers = new ArrayList<Player>();
        if (partialName == null || partialName.isEmpty()) {
            return matchedPlayers;
        }
        for (Player player : this.players) {
            String playerName = player.getName();
            if (partialName.equalsIgnoreCase(playerName)) {
                matchedPlayers.clear();
                matchedPlayers.add(player);
                break;
            }
            if (playerName.toLowerCase().startsWith(partialName.toLowerCase())) {
                matchedPlayers.add(player);
            }
        }
        return matchedPlayers;
    }

    public Player getPlayer(UUID id) {
        if (id == null) {
            return null;
        }
        for (Player player : this.players) {
            if (id.equals(player.getUniqueId())) {
                return player;
            }
        }
        return null;
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return this.scheduler;
    }

    public ServicesManager getServicesManager() {
        return this.servicesManager;
    }

    public List<World> getWorlds() {
        synchronized (this.worlds) {
            return new ArrayList<World>(this.worlds.values());
        }
    }

    /**
     * The world of that name, or a new in-memory world (folder workDir/NAME, with the creator's
     * environment, type, seed and generator) when there is none.
     * A null or empty name names nothing and gives null.
     */
    public World createWorld(WorldCreator creator) {
        if (creator == null) {
            throw new IllegalArgumentException("Creator may not be null");
        }
        String name = creator.name();
        if (name == null || name.isEmpty()) {
            return null;
        }
        synchronized (this.worlds) {
            World world = getWorld(name);
            if (world != null) {
                return world;
            }
            world = new CraftWorld(this, creator, new File(getWorldContainer(), name));
            this.worlds.put(name.toLowerCase(), world);
            return world;
        }
    }

    public boolean unloadWorld(String name, boolean save) {
        return unloadWorld(getWorld(name), save);
    }

    /**
     * Removes a world; false for the default world and for a world with players in it.
     */
    public boolean unloadWorld(World world, boolean save) {
        if (world == null) {
            return false;
        }
        synchronized (this.worlds) {
            if (!this.worlds.containsValue(world) || getWorlds().get(0) == world) {
                return false;
            }
            for (Player player : this.players) {
                if (player.getWorld() == world) {
                    return false;
                }
            }
            this.worlds.remove(world.getName().toLowerCase());
            return true;
        }
    }

    public World getWorld(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        synchronized (this.worlds) {
            return this.worlds.get(name.toLowerCase());
        }
    }

    public World getWorld(UUID uid) {
        if (uid == null) {
            return null;
        }
        for (World world : getWorlds()) {
            if (uid.equals(world.getUID())) {
                return world;
            }
        }
        return null;
    }

    public Logger getLogger() {
        return this.logger;
    }

    public PluginCommand getPluginCommand(String name) {
        Command command = this.commandMap.getCommand(name);
        return command instanceof PluginCommand ? (PluginCommand) command : null;
    }

    /**
     * Runs a command line (without '/') for the sender: the command of that name or alias runs
     * (exceptions come out as CommandException); an unknown command tells the sender so and
     * gives false.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) throws CommandException {
        if (sender == null) {
            throw new IllegalArgumentException("Sender cannot be null");
        }
        if (commandLine == null) {
            throw new IllegalArgumentException("CommandLine cannot be null");
        }
        if (this.commandMap.dispatch(sender, commandLine)) {
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /**
     * Disables the plug-ins (last loaded first) and cancels the tasks left.
     */
    public void shutdown() {
        this.pluginManager.disablePlugins();
        this.scheduler.cancelAllTasks();
    }

    public ConsoleCommandSender getConsoleSender() {
        return this.console;
    }

    public File getWorldContainer() {
        return this.workDir;
    }

    public Messenger getMessenger() {
        return this.messenger;
    }

    public Inventory createInventory(InventoryHolder owner, InventoryType type) {
        return createInventory(owner, type, type.getDefaultTitle());
    }

    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        return new CraftInventory(owner, type.getDefaultSize(), title);
    }

    public Inventory createInventory(InventoryHolder owner, int size) throws IllegalArgumentException {
        return createInventory(owner, size, InventoryType.CHEST.getDefaultTitle());
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) throws IllegalArgumentException {
        if (size % 9 != 0) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
        }
        return new CraftInventory(owner, size, title);
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == this.primaryThread;
    }

    public synchronized ScoreboardManager getScoreboardManager() {
        if (this.scoreboardManager == null) {
            this.scoreboardManager = new CraftScoreboardManager();
        }
        return this.scoreboardManager;
    }

    @Override
    public String toString() {
        return "CraftServer{serverName=" + SERVER_NAME + ",serverVersion=" + SERVER_VERSION + ",minecraftVersion=1.8.8}";
    }

    // Logging

    private static void installLogHandler(Logger logger) {
        for (Handler handler : logger.getHandlers()) {
            if (handler instanceof StandardOutHandler) {
                logger.removeHandler(handler);
            }
        }
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.ALL);
        logger.addHandler(new StandardOutHandler());
    }

    /**
     * Prints "[LEVEL] message" (and a stack trace when there is one) to System.out as it is then.
     */
    static final class StandardOutHandler extends Handler {

        private final java.util.logging.Formatter formatter = new java.util.logging.Formatter() {
            @Override
            public String format(LogRecord record) {
                return formatMessage(record);
            }
        };

        StandardOutHandler() {
            setLevel(Level.INFO);
        }

        @Override
        public synchronized void publish(LogRecord record) {
            if (!isLoggable(record)) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            builder.append('[').append(record.getLevel().getName()).append("] ").append(this.formatter.format(record));
            if (record.getThrown() != null) {
                StringWriter trace = new StringWriter();
                record.getThrown().printStackTrace(new PrintWriter(trace));
                builder.append(System.lineSeparator()).append(trace.toString().trim());
            }
            System.out.println(builder.toString());
            System.out.flush();
        }

        @Override
        public void flush() {
            System.out.flush();
        }

        @Override
        public void close() {
        }
    }
}
