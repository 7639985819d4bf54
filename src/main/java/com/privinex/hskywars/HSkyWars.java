/*
 * Starts and stops the plug-in. onEnable picks a version-specific NMS adapter from the server's
 * package name, loads fourteen YAML configurations, opens the SQLite database and builds the
 * managers in a fixed order. Each manager gets this instance and reaches the others through its
 * getters, so a constructor can rely only on what was built before it. Listeners, commands and the
 * optional hooks (party API, PlaceholderAPI, Vault economy) come last, and the loader flag is set
 * only once all of this has run. onDisable cancels tasks and closes the arenas, socket and
 * database, each only if it was created.
 */
package com.privinex.hskywars;

import com.privinex.hskywars.api.HSkyWarsAPI;
import com.privinex.hskywars.api.PartyHook;
import com.privinex.hskywars.api.PlaceholderAPIHook;
import com.privinex.hskywars.arenas.ArenaManager;
import com.privinex.hskywars.arenas.RoomManager;
import com.privinex.hskywars.arenas.chests.ChestManager;
import com.privinex.hskywars.arenas.events.EventsManager;
import com.privinex.hskywars.arenas.signs.SignManager;
import com.privinex.hskywars.commands.JoinCommand;
import com.privinex.hskywars.commands.LangCommand;
import com.privinex.hskywars.commands.LeaveCommand;
import com.privinex.hskywars.commands.MainCommand;
import com.privinex.hskywars.commands.PointsCommand;
import com.privinex.hskywars.commands.SetupCommand;
import com.privinex.hskywars.commands.SpectateCommand;
import com.privinex.hskywars.commands.StartCommand;
import com.privinex.hskywars.commands.TitleCommand;
import com.privinex.hskywars.custom.config.ConfigurationManager;
import com.privinex.hskywars.custom.config.HConfiguration;
import com.privinex.hskywars.custom.config.HConfigurationBuilder;
import com.privinex.hskywars.custom.hologram.HologramManager;
import com.privinex.hskywars.custom.items.ItemManager;
import com.privinex.hskywars.custom.menus.MenuManager;
import com.privinex.hskywars.custom.objects.RewardManager;
import com.privinex.hskywars.custom.sockets.SocketManager;
import com.privinex.hskywars.database.Database;
import com.privinex.hskywars.database.types.SQLite;
import com.privinex.hskywars.listeners.BungeeListener;
import com.privinex.hskywars.listeners.GameListener;
import com.privinex.hskywars.listeners.LobbyListener;
import com.privinex.hskywars.listeners.SetupListener;
import com.privinex.hskywars.listeners.SpectatorListener;
import com.privinex.hskywars.listeners.StorageListener;
import com.privinex.hskywars.nms.NMSInterface;
import com.privinex.hskywars.nms.versions.V1_10_R1;
import com.privinex.hskywars.nms.versions.V1_11_R1;
import com.privinex.hskywars.nms.versions.V1_12_R1;
import com.privinex.hskywars.nms.versions.V1_8_R3;
import com.privinex.hskywars.nms.versions.V1_9_R2;
import com.privinex.hskywars.options.balloons.BalloonManager;
import com.privinex.hskywars.options.cages.CagesManager;
import com.privinex.hskywars.options.killeffects.KillEffectManager;
import com.privinex.hskywars.options.killsounds.SoundManager;
import com.privinex.hskywars.options.kits.KitsManager;
import com.privinex.hskywars.options.perks.PerkManager;
import com.privinex.hskywars.options.taunts.TauntManager;
import com.privinex.hskywars.options.tops.TopManager;
import com.privinex.hskywars.options.trails.TrailManager;
import com.privinex.hskywars.options.wineffects.WinEffectManager;
import com.privinex.hskywars.ranks.RankManager;
import com.privinex.hskywars.scoreboard.NametagAPI;
import com.privinex.hskywars.scoreboard.ScoreboardManager;
import com.privinex.hskywars.util.Util;
import com.privinex.hskywars.util.spigot.Updater;
import com.privinex.spigot.api.PartyAPI;

import java.io.File;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandExecutor;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class HSkyWars extends JavaPlugin {

    /**
     * Each configuration is a file in the plug-in's data folder, created empty if missing and read
     * at once by the HConfiguration constructor; all are set once in onEnable and stay null if the
     * version check stops it.
     */
    private HConfiguration settings;
    private HConfiguration messagesEs;
    private HConfiguration messagesEn;
    private HConfiguration cages;
    private HConfiguration balloons;
    private HConfiguration killsounds;
    private HConfiguration killeffects;
    private HConfiguration items;
    private HConfiguration perks;
    private HConfiguration ranks;
    private HConfiguration signs;
    private HConfiguration taunts;
    private HConfiguration trails;
    private HConfiguration wineffects;

    /**
     * The fourth dot-separated part of the server class's package name, for example "v1_12_R1"; it
     * chooses the NMS adapter.
     */
    private String minecraftVersion;
    /**
     * Left null when the server version is not one of the five handled, in which case the plug-in
     * disables itself.
     */
    private NMSInterface nmsInterface;
    private Util util;
    private GameManager gameManager;
    private Database databaseInterface;
    private ChestManager chestManager;
    private EventsManager eventsManager;
    private CagesManager cagesManager;
    private BalloonManager balloonManager;
    private KitsManager kitsManager;
    private KillEffectManager killEffectManager;
    private WinEffectManager winEffectManager;
    private SoundManager soundManager;
    private TrailManager trailManager;
    private TauntManager tauntManager;
    private PerkManager perkManager;
    private HologramManager hologramManager;
    private RankManager rankManager;
    private RewardManager rewardManager;
    private TopManager topManager;
    private ArenaManager arenaManager;
    private SignManager signManager;
    private ScoreboardManager scoreboardManager;
    private MenuManager menuManager;
    private ItemManager itemManager;
    private RoomManager roomManager;
    private NametagAPI nametagAPI;
    /**
     * Created only in bungee mode, so it is null on other servers and callers must check it.
     */
    private SocketManager socketManager;
    /**
     * Null when the party API classes are not present at runtime; this decides whether PartyHook
     * is registered and what isGlobalParty returns.
     */
    private PartyAPI partyAPI;
    /**
     * Null unless Vault is enabled and an Economy provider is registered when onEnable runs.
     */
    private Economy economy;
    /**
     * False until the very last step of onEnable and cleared first in onDisable, so it is true
     * only while the plug-in is fully running.
     */
    private boolean loader;

    @Override
    public void onEnable() {
        // For a CraftBukkit server class in package "org.bukkit.craftbukkit.v1_8_R3", the split
        // gives four parts and index 3 is "v1_8_R3".
        this.minecraftVersion = this.getServer().getClass().getPackage().getName().split("\\.")[3];
        switch (this.minecraftVersion) {
            case "v1_8_R3":
                this.nmsInterface = new V1_8_R3();
                break;
            case "v1_9_R2":
                this.nmsInterface = new V1_9_R2();
                break;
            case "v1_10_R1":
                this.nmsInterface = new V1_10_R1();
                break;
            case "v1_11_R1":
                this.nmsInterface = new V1_11_R1();
                break;
            case "v1_12_R1":
                this.nmsInterface = new V1_12_R1();
                break;
            // Disabling returns early and leaves every later field null; Bukkit then runs
            // onDisable, which is why that method checks each field for null.
            default:
                this.getLogger().severe("Unsupported server version: " + this.minecraftVersion);
                this.getServer().getPluginManager().disablePlugin(this);
                return;
        }
        // The adapter is loaded before any configuration or manager exists.
        this.nmsInterface.load(this);

        this.settings = this.config("settings.yml");
        this.messagesEs = this.config("messages_es.yml");
        this.messagesEn = this.config("messages_en.yml");
        this.cages = this.config("cages.yml");
        this.balloons = this.config("balloons.yml");
        this.killsounds = this.config("killsounds.yml");
        this.killeffects = this.config("killeffects.yml");
        this.items = this.config("items.yml");
        this.perks = this.config("perks.yml");
        this.ranks = this.config("ranks.yml");
        this.signs = this.config("signs.yml");
        this.taunts = this.config("taunts.yml");
        this.trails = this.config("trails.yml");
        this.wineffects = this.config("wineffects.yml");
        // Util and ConfigurationManager are built only after all fourteen configurations are
        // assigned. The ConfigurationManager instance is not kept; it is created only for what its
        // constructor does.
        this.util = new Util(this);
        new ConfigurationManager(this);
        // GameManager is built before the database and the other managers, and its bungee-mode
        // flag later decides whether the socket manager and BungeeListener are created.
        this.gameManager = new GameManager(this);

        // The database is connected and its tables created before any manager below is
        // constructed.
        this.databaseInterface = new SQLite(this);
        this.databaseInterface.connect();
        this.databaseInterface.createTables();

        this.chestManager = new ChestManager(this);
        this.eventsManager = new EventsManager(this);
        this.cagesManager = new CagesManager(this);
        this.balloonManager = new BalloonManager(this);
        this.kitsManager = new KitsManager(this);
        this.killEffectManager = new KillEffectManager(this);
        this.winEffectManager = new WinEffectManager(this);
        this.soundManager = new SoundManager(this);
        this.trailManager = new TrailManager(this);
        this.tauntManager = new TauntManager(this);
        this.perkManager = new PerkManager(this);
        this.hologramManager = new HologramManager(this);
        this.rankManager = new RankManager(this);
        this.rewardManager = new RewardManager(this);
        this.topManager = new TopManager(this);
        this.itemManager = new ItemManager(this);
        // RoomManager is the only manager built without the plug-in; it only holds the map from
        // owner to private room.
        this.roomManager = new RoomManager();
        this.nametagAPI = new NametagAPI(this);
        // The arena manager is built and loaded after NametagAPI and before the sign, scoreboard
        // and menu managers.
        this.arenaManager = new ArenaManager(this);
        this.arenaManager.load();
        this.signManager = new SignManager(this);
        this.scoreboardManager = new ScoreboardManager(this);
        this.menuManager = new MenuManager(this);
        if (this.gameManager.isBungeemode()) {
            this.socketManager = new SocketManager(this);
        }
        // HSkyWarsAPI and Updater are created only for what their constructors do; no reference to
        // either is kept here.
        new HSkyWarsAPI(this);
        new Updater(this);

        // If the party API classes are missing at runtime, the JVM throws NoClassDefFoundError
        // when this line is reached. Catching that error lets the plug-in run without the party
        // API, leaving the field null.
        try {
            this.partyAPI = PartyAPI.getInstance();
        } catch (NoClassDefFoundError e) {
            this.partyAPI = null;
        }
        this.register(new LobbyListener(this));
        this.register(new SpectatorListener(this));
        this.register(new StorageListener(this));
        if (this.gameManager.isBungeemode()) {
            this.register(new BungeeListener(this));
        }
        // PartyHook is registered only when the party API was found above.
        if (this.partyAPI != null) {
            this.register(new PartyHook(this));
        }
        // These three managers are listeners themselves, and the registered instances are the same
        // ones the getters return.
        this.register(this.menuManager);
        this.register(this.hologramManager);
        this.register(this.scoreboardManager);
        this.register(new GameListener(this));
        this.register(new SetupListener(this));

        this.command("hskywars", new MainCommand(this));
        this.command("join", new JoinCommand(this));
        this.command("setup", new SetupCommand(this));
        this.command("start", new StartCommand(this));
        this.command("title", new TitleCommand(this));
        this.command("points", new PointsCommand(this));
        this.command("lang", new LangCommand(this));
        this.command("leave", new LeaveCommand(this));
        this.command("spectate", new SpectateCommand(this));

        // The BungeeCord channel is registered whether or not bungee mode is on.
        this.getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        // The PlaceholderAPI expansion is registered only when that plug-in is already enabled.
        if (this.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            new PlaceholderAPIHook(this).register();
        }
        if (this.getServer().getPluginManager().isPluginEnabled("Vault")) {
            // Vault can be enabled with no economy plug-in behind it, so the registration may be
            // null and economy then stays null.
            RegisteredServiceProvider<Economy> provider = this.getServer().getServicesManager().getRegistration(Economy.class);
            if (provider != null) {
                this.economy = provider.getProvider();
            }
        }
        this.loader = true;
    }

    @Override
    public void onDisable() {
        // The flag is cleared first, then scheduled tasks are cancelled before arenas, the socket
        // and the database are closed. Each field is checked for null because onDisable also runs
        // after an early return from onEnable.
        this.loader = false;
        this.getServer().getScheduler().cancelTasks(this);
        if (this.arenaManager != null) {
            this.arenaManager.unload();
        }
        if (this.socketManager != null) {
            this.socketManager.close();
        }
        if (this.databaseInterface != null) {
            this.databaseInterface.close();
        }
    }

    /**
     * HConfigurationBuilder is returned as an HConfiguration, so the file is created and loaded as
     * soon as this runs.
     */
    private HConfiguration config(String name) {
        return new HConfigurationBuilder(new File(this.getDataFolder(), name), this);
    }

    private void register(Listener listener) {
        this.getServer().getPluginManager().registerEvents(listener, this);
    }

    /**
     * The name must be declared as a command in the plug-in's descriptor; otherwise getCommand
     * returns null and this line throws.
     */
    private void command(String name, CommandExecutor executor) {
        this.getCommand(name).setExecutor(executor);
    }

    /**
     * Turns '&' colour codes into Minecraft's section-sign codes, for example "&aWin" becomes
     * "§aWin"; null stays null.
     */
    public String text(String text) {
        return text == null ? null : ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * The player argument is ignored, so this returns the same as text(text).
     */
    public String text(Player player, String text) {
        return this.text(text);
    }

    /**
     * Only "en", in any letter case, selects English; any other value, null included, gives the
     * Spanish messages.
     */
    public HConfiguration getMessages(String lang) {
        return "en".equalsIgnoreCase(lang) ? this.messagesEn : this.messagesEs;
    }

    /**
     * Only the two message files are read again, and any other configuration keeps its loaded
     * values. A reload reads the file itself, while defaults and comments stay as the code
     * registered them.
     */
    public void reloadMessages() {
        this.messagesEs.reload();
        this.messagesEn.reload();
    }

    public HConfiguration getSettings() {
        return this.settings;
    }

    public HConfiguration getMessagesEs() {
        return this.messagesEs;
    }

    public HConfiguration getMessagesEn() {
        return this.messagesEn;
    }

    public HConfiguration getCages() {
        return this.cages;
    }

    public HConfiguration getBalloons() {
        return this.balloons;
    }

    public HConfiguration getKillsounds() {
        return this.killsounds;
    }

    public HConfiguration getKilleffects() {
        return this.killeffects;
    }

    public HConfiguration getItems() {
        return this.items;
    }

    public HConfiguration getPerks() {
        return this.perks;
    }

    public HConfiguration getRanks() {
        return this.ranks;
    }

    public HConfiguration getSigns() {
        return this.signs;
    }

    public HConfiguration getTaunts() {
        return this.taunts;
    }

    public HConfiguration getTrails() {
        return this.trails;
    }

    public HConfiguration getWineffects() {
        return this.wineffects;
    }

    public String getMinecraftVersion() {
        return this.minecraftVersion;
    }

    public NMSInterface getNmsInterface() {
        return this.nmsInterface;
    }

    public Util getUtil() {
        return this.util;
    }

    public GameManager getGameManager() {
        return this.gameManager;
    }

    public Database getDatabaseInterface() {
        return this.databaseInterface;
    }

    public ChestManager getChestManager() {
        return this.chestManager;
    }

    public EventsManager getEventsManager() {
        return this.eventsManager;
    }

    public CagesManager getCagesManager() {
        return this.cagesManager;
    }

    public BalloonManager getBalloonManager() {
        return this.balloonManager;
    }

    public KitsManager getKitsManager() {
        return this.kitsManager;
    }

    public KillEffectManager getKillEffectManager() {
        return this.killEffectManager;
    }

    public WinEffectManager getWinEffectManager() {
        return this.winEffectManager;
    }

    public SoundManager getSoundManager() {
        return this.soundManager;
    }

    public TrailManager getTrailManager() {
        return this.trailManager;
    }

    public TauntManager getTauntManager() {
        return this.tauntManager;
    }

    public PerkManager getPerkManager() {
        return this.perkManager;
    }

    public HologramManager getHologramManager() {
        return this.hologramManager;
    }

    public RankManager getRankManager() {
        return this.rankManager;
    }

    public RewardManager getRewardManager() {
        return this.rewardManager;
    }

    public TopManager getTopManager() {
        return this.topManager;
    }

    public ArenaManager getArenaManager() {
        return this.arenaManager;
    }

    public SignManager getSignManager() {
        return this.signManager;
    }

    public ScoreboardManager getScoreboardManager() {
        return this.scoreboardManager;
    }

    public MenuManager getMenuManager() {
        return this.menuManager;
    }

    public ItemManager getItemManager() {
        return this.itemManager;
    }

    public RoomManager getRoomManager() {
        return this.roomManager;
    }

    public NametagAPI getNametagAPI() {
        return this.nametagAPI;
    }

    /**
     * Null unless the game runs in bungee mode.
     */
    public SocketManager getSocketManager() {
        return this.socketManager;
    }

    public PartyAPI getPartyAPI() {
        return this.partyAPI;
    }

    /**
     * May be null; see the economy field.
     */
    public Economy getEconomy() {
        return this.economy;
    }

    /**
     * True exactly when the party API was found during onEnable.
     */
    public boolean isGlobalParty() {
        return this.partyAPI != null;
    }

    public boolean isLoader() {
        return this.loader;
    }
}
