// Stand-in for the Bukkit API type org.bukkit.entity.Player (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Effect;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Note;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {

    @Override
    String getName();

    String getDisplayName();

    void setDisplayName(String name);

    InetSocketAddress getAddress();

    void kickPlayer(String message);

    void chat(String msg);

    boolean performCommand(String command);

    boolean isSneaking();

    @Deprecated
    void playNote(Location loc, byte instrument, byte note);

    void playNote(Location loc, Instrument instrument, Note note);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void playSound(Location location, String sound, float volume, float pitch);

    @Deprecated
    void playEffect(Location loc, Effect effect, int data);

    <T> void playEffect(Location loc, Effect effect, T data);

    @Deprecated
    void sendBlockChange(Location loc, Material material, byte data);

    @Deprecated
    void sendBlockChange(Location loc, int material, byte data);

    void updateInventory();

    void setPlayerTime(long time, boolean relative);

    float getExp();

    void setExp(float exp);

    int getLevel();

    void setLevel(int level);

    float getSaturation();

    void setSaturation(float value);

    int getFoodLevel();

    void setFoodLevel(int value);

    boolean getAllowFlight();

    void setAllowFlight(boolean flight);

    void hidePlayer(Player player);

    void showPlayer(Player player);

    boolean isFlying();

    void setFlying(boolean value);

    Scoreboard getScoreboard();

    void setScoreboard(Scoreboard scoreboard) throws IllegalArgumentException, IllegalStateException;

    void setSpectatorTarget(Entity entity);

    @Deprecated
    void sendTitle(String title, String subtitle);

    @Deprecated
    void resetTitle();

    void sendPluginMessage(Plugin source, String channel, byte[] message);

    @Override
    Spigot spigot();

    // Spigot's nested class (1.8.8), plus sendMessage(ChatMessageType, BaseComponent...) of later versions
    // (the 1.12 code of the tree calls it).
    class Spigot extends Entity.Spigot {

        public InetSocketAddress getRawAddress() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public boolean getCollidesWithEntities() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void setCollidesWithEntities(boolean collides) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void respawn() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public String getLocale() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        /**
         * Returns an empty set, whereas the Spigot API's base method throws
         * UnsupportedOperationException like its siblings here and the server's player class
         * overrides it, so a player whose spigot() gives this plain class reports no hidden
         * players.
         */
        public Set<Player> getHiddenPlayers() {
            return Collections.emptySet();
        }

        public void sendMessage(BaseComponent component) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void sendMessage(BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
