// Stand-in for the CraftBukkit 1.8.8 class org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Note;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A player: name, display and list names, op and permissions (an op has every permission; {@link
 * #addPermission(String)} grants one), game mode, health, food, level and experience, flight, the
 * inventory and open view, scoreboard, hidden players, potion effects, and what the client would
 * have been sent: chat messages ({@link #getReceivedMessages()}, also printed as {@code [to NAME] text}),
 * titles, sounds, action bars and plug-in messages. performCommand goes to the server's
 * dispatchCommand. teleport fires PlayerTeleportEvent (and PlayerChangedWorldEvent); at 0 health the
 * player dies (PlayerDeathEvent, drops) until {@code spigot().respawn()} (PlayerRespawnEvent).
 * The player is online while the server lists it among its online players.
 */
public class CraftPlayer extends CraftHumanEntity implements Player {
    private final CraftServer server;
    private final String name;
    private String displayName;
    private String playerListName;
    private boolean op;
    private final Set<String> permissions = new HashSet<String>();
    private final List<String> receivedMessages = new ArrayList<String>();
    private final List<String> actionBars = new ArrayList<String>();
    private final List<String[]> titles = new ArrayList<String[]>();
    private final List<String> playedSounds = new ArrayList<String>();
    private final List<Object[]> pluginMessages = new ArrayList<Object[]>();
    private final Set<UUID> hiddenPlayers = new LinkedHashSet<UUID>();
    private final InetSocketAddress address;
    private final long firstPlayed;
    private Scoreboard scoreboard;
    private boolean sneaking;
    private boolean sprinting;
    private boolean allowFlight;
    private boolean flying;
    private float flySpeed = 0.1F;
    private float walkSpeed = 0.2F;
    private float exhaustion;
    private float saturation = 5.0F;
    private int foodLevel = 20;
    private Location compassTarget;
    private Location bedSpawn;
    private long playerTime;
    private boolean playerTimeRelative = true;
    private double healthScale = 20.0D;
    private boolean healthScaled;
    private Entity spectatorTarget;
    private boolean whitelisted;
    private boolean collidesWithEntities = true;
    private String kickMessage;
    private boolean disconnected;
    private final Player.Spigot spigot = new Player.Spigot() {
        @Override
        public InetSocketAddress getRawAddress() {
            return CraftPlayer.this.getAddress();
        }

        @Override
        public boolean getCollidesWithEntities() {
            return CraftPlayer.this.collidesWithEntities;
        }

        @Override
        public void setCollidesWithEntities(boolean collides) {
            CraftPlayer.this.collidesWithEntities = collides;
        }

        @Override
        public void respawn() {
            CraftPlayer.this.respawn();
        }

        @Override
        public String getLocale() {
            // A fixed locale here, while a server returns the locale the client reported.
            return "en_US";
        }

        @Override
        public Set<Player> getHiddenPlayers() {
            Set<Player> hidden = new HashSet<Player>();
            Server current = CraftPlayer.this.getServer();
            for (UUID id : CraftPlayer.this.hiddenPlayers) {
                Player player = current == null ? null : current.getPlayer(id);
                if (player != null) {
                    hidden.add(player);
                }
            }
            return Collections.unmodifiableSet(hidden);
        }

        @Override
        public void sendMessage(BaseComponent component) {
            this.sendMessage(new BaseComponent[] {component});
        }

        @Override
        public void sendMessage(BaseComponent... components) {
            if (components == null) {
                return;
            }
            CraftPlayer.this.receive(TextComponent.toLegacyText(components));
        }

        @Override
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            if (components == null) {
                return;
            }
            if (position == ChatMessageType.ACTION_BAR) {
                CraftPlayer.this.actionBars.add(TextComponent.toLegacyText(components));
            } else {
                CraftPlayer.this.receive(TextComponent.toLegacyText(components));
            }
        }

        @Override
        public boolean isInvulnerable() {
            // Always false here, while a server returns the player's invulnerable ability, which
            // creative mode turns on.
            return false;
        }
    };

    /** The contract constructor: a player at the world's spawn, with its handle (an EntityPlayer with a connection). */
    public CraftPlayer(CraftServer server, CraftWorld world, String name, UUID uuid) {
        super(world, world == null ? null : world.getSpawnLocation(), uuid == null ? UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)) : uuid);
        this.server = server;
        this.name = name;
        this.displayName = name;
        this.playerListName = name;
        this.firstPlayed = System.currentTimeMillis();
        // The address is loopback with a port near 40000 taken from the UUID's hash, while a
        // server reports the client's remote address.
        this.address = new InetSocketAddress(InetAddress.getLoopbackAddress(), 40000 + (Math.abs(this.getUniqueId().hashCode()) % 20000));
        this.setHandle(new EntityPlayer(this));
    }

    @Override
    public EntityPlayer getHandle() {
        return (EntityPlayer) super.getHandle();
    }

    @Override
    protected net.minecraft.server.v1_8_R3.Entity createHandle() {
        return new EntityPlayer(this);
    }

    @Override
    public Server getServer() {
        return this.server != null ? this.server : super.getServer();
    }

    // ---------------------------------------------------------------- names and connection

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name == null ? this.getName() : name;
    }

    @Override
    public InetSocketAddress getAddress() {
        return this.address;
    }

    @Override
    public boolean isOnline() {
        Server current = this.getServer();
        if (current != null && !this.disconnected) {
            for (Player player : current.getOnlinePlayers()) {
                if (player == this) {
                    return true;
                }
            }
            return false;
        }
        return !this.disconnected;
    }

    /** Stand-in: marks the player as gone (the server calls it when the player quits). */
    public void disconnect() {
        this.disconnected = true;
        if (this.getWorld() instanceof CraftWorld) {
            ((CraftWorld) this.getWorld()).removeEntity(this);
        }
    }

    @Override
    public void kickPlayer(String message) {
        PlayerKickEvent event = callEvent(new PlayerKickEvent(this, message, "\u00A7e" + this.getName() + " left the game."));
        if (event.isCancelled()) {
            return;
        }
        this.kickMessage = event.getReason();
        if (this.server != null) {
            this.server.quit(this);
        }
        this.disconnect();
    }

    // ---------------------------------------------------------------- permissions

    @Override
    public boolean isOp() {
        return this.op;
    }

    @Override
    public void setOp(boolean value) {
        this.op = value;
    }

    @Override
    public boolean hasPermission(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        // Here an op has every permission and anyone else only those added, while on a server
        // permission defaults apply: a default-true permission is granted to all, a not-op one is
        // denied to ops, a negated attachment beats op, and a null name throws.
        return this.op || this.permissions.contains(name.toLowerCase(java.util.Locale.ENGLISH));
    }

    // ---------------------------------------------------------------- chat and commands

    private void receive(String text) {
        this.receivedMessages.add(text);
        System.out.println("[to " + this.getName() + "] " + text);
    }

    @Override
    public void sendMessage(String message) {
        if (message == null) {
            return;
        }
        this.receive(message);
    }

    @Override
    public void chat(String msg) {
        if (msg == null) {
            return;
        }
        // No chat or command-preprocess event fires here, so the text goes straight out, while on
        // a server AsyncPlayerChatEvent, or PlayerCommandPreprocessEvent for a slash, may change
        // or cancel it first.
        if (msg.startsWith("/")) {
            this.performCommand(msg.substring(1));
            return;
        }
        Server current = this.getServer();
        if (current == null) {
            return;
        }
        for (Player player : current.getOnlinePlayers()) {
            player.sendMessage("<" + this.getDisplayName() + "> " + msg);
        }
    }

    @Override
    public boolean performCommand(String command) {
        Server current = this.getServer();
        return current != null && current.dispatchCommand(this, command);
    }

    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        // Each message is recorded here, while a server checks that the plug-in registered the
        // outgoing channel and only sends on channels the client has registered.
        this.pluginMessages.add(new Object[] {source, channel, message == null ? null : message.clone()});
    }

    @Override
    @Deprecated
    public void sendTitle(String title, String subtitle) {
        this.titles.add(new String[] {title, subtitle});
    }

    @Override
    @Deprecated
    public void resetTitle() {
    }

    @Override
    public Player.Spigot spigot() {
        return this.spigot;
    }

    // ---------------------------------------------------------------- sounds and client-only changes

    @Override
    @Deprecated
    public void playNote(Location loc, byte instrument, byte note) {
    }

    /**
     * This method and the note, effect, block-change and inventory-update methods around it do
     * nothing here, while on a server each sends packets to the client.
     */
    @Override
    public void playNote(Location loc, Instrument instrument, Note note) {
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        if (location == null || sound == null) {
            return;
        }
        this.playedSounds.add(sound.name());
    }

    @Override
    public void playSound(Location location, String sound, float volume, float pitch) {
        if (location == null || sound == null) {
            return;
        }
        this.playedSounds.add(sound);
    }

    @Override
    @Deprecated
    public void playEffect(Location loc, Effect effect, int data) {
    }

    @Override
    public <T> void playEffect(Location loc, Effect effect, T data) {
    }

    @Override
    @Deprecated
    public void sendBlockChange(Location loc, Material material, byte data) {
    }

    @Override
    @Deprecated
    public void sendBlockChange(Location loc, int material, byte data) {
    }

    @Override
    public void updateInventory() {
    }

    // ---------------------------------------------------------------- movement

    @Override
    public boolean teleport(Location location) {
        if (location == null || this.disconnected) {
            return false;
        }
        if (this.getPassenger() != null) {
            return false;
        }
        Location from = this.getLocation();
        Location to = location.clone();
        if (to.getWorld() == null) {
            to.setWorld(this.getWorld());
        }
        PlayerTeleportEvent event = callEvent(new PlayerTeleportEvent(this, from, to, PlayerTeleportEvent.TeleportCause.PLUGIN));
        if (event.isCancelled()) {
            return false;
        }
        if (this.isInsideVehicle()) {
            this.leaveVehicle();
        }
        to = event.getTo();
        World fromWorld = from.getWorld();
        this.setLocation(to);
        if (fromWorld != null && to.getWorld() != null && !fromWorld.equals(to.getWorld())) {
            callEvent(new PlayerChangedWorldEvent(this, fromWorld));
        }
        return true;
    }

    @Override
    public boolean isSneaking() {
        return this.sneaking;
    }

    @Override
    public double getEyeHeight(boolean ignoreSneaking) {
        return !ignoreSneaking && this.sneaking ? 1.54D : 1.62D;
    }

    @Override
    public double getEyeHeight() {
        return this.getEyeHeight(false);
    }

    // ---------------------------------------------------------------- game mode, flight, food, experience

    @Override
    public void setGameMode(GameMode mode) {
        // No PlayerGameModeChangeEvent fires here, while on a server the change fires it and
        // cancelling keeps the old mode.
        super.setGameMode(mode);
        if (mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR) {
            this.allowFlight = true;
            if (mode == GameMode.SPECTATOR) {
                this.flying = true;
            }
        } else {
            this.allowFlight = false;
            this.flying = false;
            this.spectatorTarget = null;
        }
    }

    @Override
    public boolean getAllowFlight() {
        return this.allowFlight;
    }

    @Override
    public void setAllowFlight(boolean flight) {
        if (this.isFlying() && !flight) {
            this.flying = false;
        }
        this.allowFlight = flight;
    }

    @Override
    public boolean isFlying() {
        return this.flying;
    }

    @Override
    public void setFlying(boolean value) {
        if (!this.getAllowFlight() && value) {
            throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        }
        this.flying = value;
    }

    private static void validateSpeed(float value) {
        if (value < 0) {
            if (value < -1f) {
                throw new IllegalArgumentException(value + " is too low");
            }
        } else if (value > 1f) {
            throw new IllegalArgumentException(value + " is too high");
        }
    }

    @Override
    public float getExp() {
        return this.exp;
    }

    @Override
    public void setExp(float exp) {
        this.exp = exp;
    }

    @Override
    public int getLevel() {
        return this.level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public float getSaturation() {
        return this.saturation;
    }

    @Override
    public void setSaturation(float value) {
        this.saturation = value;
    }

    @Override
    public int getFoodLevel() {
        return this.foodLevel;
    }

    @Override
    public void setFoodLevel(int value) {
        this.foodLevel = value;
    }

    // ---------------------------------------------------------------- time

    @Override
    public void setPlayerTime(long time, boolean relative) {
        this.playerTime = time;
        this.playerTimeRelative = relative;
    }

    // ---------------------------------------------------------------- visibility

    @Override
    public void hidePlayer(Player player) {
        if (player == null) {
            throw new IllegalArgumentException("hidden player cannot be null");
        }
        if (player.equals(this)) {
            return;
        }
        this.hiddenPlayers.add(player.getUniqueId());
    }

    @Override
    public void showPlayer(Player player) {
        if (player == null) {
            throw new IllegalArgumentException("shown player cannot be null");
        }
        this.hiddenPlayers.remove(player.getUniqueId());
    }

    // ---------------------------------------------------------------- scoreboard and health scale

    @Override
    public Scoreboard getScoreboard() {
        if (this.scoreboard == null) {
            Server current = this.getServer();
            if (current != null && current.getScoreboardManager() != null) {
                return current.getScoreboardManager().getMainScoreboard();
            }
        }
        return this.scoreboard;
    }

    @Override
    public void setScoreboard(Scoreboard scoreboard) {
        if (scoreboard == null) {
            throw new IllegalArgumentException("Scoreboard cannot be null");
        }
        this.scoreboard = scoreboard;
    }

    @Override
    public void setSpectatorTarget(Entity entity) {
        if (this.getGameMode() != GameMode.SPECTATOR) {
            throw new IllegalArgumentException("Player must be in spectator mode");
        }
        this.spectatorTarget = entity;
    }

    // ---------------------------------------------------------------- damage, death and respawn

    @Override
    public void damage(double amount, Entity source) {
        if (this.getGameMode() == GameMode.CREATIVE || this.getGameMode() == GameMode.SPECTATOR) {
            return;
        }
        super.damage(amount, source);
    }

    @Override
    protected void die() {
        this.setDead(true);
        boolean keepInventory = Boolean.parseBoolean(this.getWorld().getGameRuleValue("keepInventory"));
        List<ItemStack> drops = new ArrayList<ItemStack>();
        if (!keepInventory) {
            for (ItemStack item : this.getInventory().getContents()) {
                if (item != null && item.getTypeId() != 0) {
                    drops.add(item.clone());
                }
            }
            for (ItemStack item : this.getInventory().getArmorContents()) {
                if (item != null && item.getTypeId() != 0) {
                    drops.add(item.clone());
                }
            }
        }
        int droppedExp = keepInventory ? 0 : Math.min(this.level * 7, 100);
        // The death message here is always the name plus died, while on a server it comes from the
        // combat tracker and names the cause, such as the killer.
        PlayerDeathEvent event = callEvent(new PlayerDeathEvent(this, drops, droppedExp, 0, this.getName() + " died"));
        event.setKeepInventory(keepInventory || event.getKeepInventory());
        if (!event.getKeepInventory()) {
            this.getInventory().clear();
            this.getInventory().setArmorContents(null);
        }
        for (ItemStack drop : event.getDrops()) {
            if (drop != null && drop.getTypeId() != 0) {
                ((CraftWorld) this.getWorld()).dropItem(this.getLocation(), drop);
            }
        }
        if (!event.getKeepLevel()) {
            this.level = event.getNewLevel();
            this.exp = event.getNewExp();
            this.totalExperience = event.getNewTotalExp();
        }
        String deathMessage = event.getDeathMessage();
        Server current = this.getServer();
        if (deathMessage != null && deathMessage.length() > 0 && current != null
                && Boolean.parseBoolean(this.getWorld().getGameRuleValue("showDeathMessages"))) {
            for (Player player : current.getOnlinePlayers()) {
                player.sendMessage(deathMessage);
            }
        }
        this.closeInventory();
    }

    /** Brings a dead player back (as the respawn screen does): PlayerRespawnEvent, full health, moved to the respawn location. */
    public void respawn() {
        if (!this.isDead() && this.getHealth() > 0) {
            return;
        }
        // The bed location is used unchecked here, while a server first checks that the bed is
        // still there with room beside it and otherwise uses the world spawn.
        boolean bed = this.bedSpawn != null;
        Location target = bed ? this.bedSpawn.clone() : null;
        if (target == null) {
            Server current = this.getServer();
            World main = current != null && current.getWorlds() != null && !current.getWorlds().isEmpty() ? current.getWorlds().get(0) : this.getWorld();
            target = main.getSpawnLocation();
        }
        PlayerRespawnEvent event = callEvent(new PlayerRespawnEvent(this, target, bed));
        this.setDead(false);
        this.setHealthRaw(this.getMaxHealth());
        this.foodLevel = 20;
        this.saturation = 5.0F;
        this.exhaustion = 0;
        this.setFireTicks(0);
        this.setFallDistance(0);
        for (org.bukkit.potion.PotionEffect effect : this.getActivePotionEffects()) {
            this.removePotionEffect(effect.getType());
        }
        Location to = event.getRespawnLocation() == null ? target : event.getRespawnLocation();
        this.setLocation(to);
    }

    @Override
    protected boolean hasPhysics() {
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Player)) {
            return false;
        }
        // Equality is by UUID alone here, while CraftBukkit also requires equal entity ids when
        // both are online players, so the old object of a player who rejoined differs from the new
        // one.
        return this.getUniqueId().equals(((Player) obj).getUniqueId());
    }

    @Override
    public int hashCode() {
        return this.getUniqueId().hashCode();
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + this.getName() + '}';
    }
}
