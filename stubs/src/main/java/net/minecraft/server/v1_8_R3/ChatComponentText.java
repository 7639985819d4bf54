// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.ChatComponentText (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

/** A plain chat text. */
public class ChatComponentText implements IChatBaseComponent {

    private final String text;

    public ChatComponentText(String text) {
        this.text = text;
    }

    /** The text (real 1.8 name). */
    public String g() {
        return this.text;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public String c() {
        return this.text;
    }

    @Override
    public String toString() {
        return "TextComponent{text='" + this.text + "'}";
    }
}
