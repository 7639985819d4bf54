// Stand-in for the Minecraft server (CraftBukkit 1.8.8) class net.minecraft.server.v1_8_R3.IChatBaseComponent (plain, in-memory; see README "Host stand-in").
package net.minecraft.server.v1_8_R3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** A chat text. The stand-in keeps only the plain text. */
public interface IChatBaseComponent {

    /** The text of this component alone. */
    String getText();

    /** The whole text without formatting (this component and its children). */
    String c();

    /** Turns chat JSON into a component and back. */
    public static class ChatSerializer {

        /**
         * Reads chat JSON: an object's "text" and the texts of its "extra" parts, a string, or an array
         * of those. Text that is not valid JSON is kept as it is. Null gives null.
         */
        public static IChatBaseComponent a(String json) {
            if (json == null) {
                return null;
            }
            String text;
            try {
                text = ChatSerializer.textOf(new JsonParser().parse(json));
            } catch (RuntimeException e) {
                text = json;
            }
            return new ChatComponentText(text);
        }

        /** Writes a component as chat JSON. */
        public static String a(IChatBaseComponent component) {
            JsonObject object = new JsonObject();
            object.addProperty("text", component == null ? "" : component.c());
            return object.toString();
        }

        private static String textOf(JsonElement element) {
            if (element == null || element.isJsonNull()) {
                return "";
            }
            if (element.isJsonPrimitive()) {
                return element.getAsString();
            }
            StringBuilder builder = new StringBuilder();
            if (element.isJsonArray()) {
                for (JsonElement part : element.getAsJsonArray()) {
                    builder.append(ChatSerializer.textOf(part));
                }
                return builder.toString();
            }
            JsonObject object = element.getAsJsonObject();
            if (object.has("text")) {
                builder.append(ChatSerializer.textOf(object.get("text")));
            }
            if (object.has("extra") && object.get("extra").isJsonArray()) {
                JsonArray extra = object.getAsJsonArray("extra");
                for (JsonElement part : extra) {
                    builder.append(ChatSerializer.textOf(part));
                }
            }
            return builder.toString();
        }
    }
}
