package com.privinex.hskywars.util;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Chat line with a hover text and a click action, sent as a chat component to players and as
 * plain text to any other sender. Texts may use '&' colour codes; a null text counts as empty.
 */
public class FancyMessage {

    private final String text;
    private String[] hover;
    private ClickEvent.Action clickAction;
    private String clickValue;
    private TextComponent component;

    public FancyMessage(String text) {
        this.text = colorize(text);
    }

    public FancyMessage hover(String... lines) {
        this.hover = lines;
        return this;
    }

    public FancyMessage click(ClickEvent.Action action, String value) {
        this.clickAction = action;
        this.clickValue = value;
        return this;
    }

    public FancyMessage build() {
        TextComponent component = new TextComponent("");
        for (BaseComponent part : TextComponent.fromLegacyText(this.text)) {
            component.addExtra(part);
        }
        if (this.hover != null && this.hover.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < this.hover.length; i++) {
                if (i > 0) {
                    builder.append('\n');
                }
                builder.append(colorize(this.hover[i]));
            }
            // The BaseComponent[] constructor is the one every server version's bungeecord-chat has.
            component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(builder.toString())));
        }
        if (this.clickAction != null && this.clickValue != null && !this.clickValue.isEmpty()) {
            component.setClickEvent(new ClickEvent(this.clickAction, this.clickValue));
        }
        this.component = component;
        return this;
    }

    public void send(CommandSender sender) {
        if (sender instanceof Player) {
            if (this.component == null) {
                build();
            }
            ((Player) sender).spigot().sendMessage(this.component);
        } else {
            sender.sendMessage(this.text);
        }
    }

    private static String colorize(String text) {
        return text == null ? "" : ChatColor.translateAlternateColorCodes('&', text);
    }
}
