// Stand-in for the Bukkit API type org.bukkit.Server (plain, in-memory; see README "Host stand-in").
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageRecipient;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server extends PluginMessageRecipient {

    String BROADCAST_CHANNEL_ADMINISTRATIVE = "bukkit.broadcast.admin";

    String BROADCAST_CHANNEL_USERS = "bukkit.broadcast.user";

    String getName();

    String getVersion();

    String getBukkitVersion();

    Collection<? extends Player> getOnlinePlayers();

    int getMaxPlayers();

    int getPort();

    String getIp();

    String getServerName();

    String getServerId();

    boolean getOnlineMode();

    int broadcastMessage(String message);

    Player getPlayer(String name);

    Player getPlayerExact(String name);

    List<Player> matchPlayer(String name);

    Player getPlayer(UUID id);

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ServicesManager getServicesManager();

    List<World> getWorlds();

    World createWorld(WorldCreator creator);

    boolean unloadWorld(String name, boolean save);

    boolean unloadWorld(World world, boolean save);

    World getWorld(String name);

    World getWorld(UUID uid);

    Logger getLogger();

    PluginCommand getPluginCommand(String name);

    boolean dispatchCommand(CommandSender sender, String commandLine) throws CommandException;

    void shutdown();

    int broadcast(String message, String permission);

    ConsoleCommandSender getConsoleSender();

    File getWorldContainer();

    Messenger getMessenger();

    Inventory createInventory(InventoryHolder owner, InventoryType type);

    Inventory createInventory(InventoryHolder owner, InventoryType type, String title);

    Inventory createInventory(InventoryHolder owner, int size) throws IllegalArgumentException;

    Inventory createInventory(InventoryHolder owner, int size, String title) throws IllegalArgumentException;

    boolean isPrimaryThread();

    ScoreboardManager getScoreboardManager();
}
