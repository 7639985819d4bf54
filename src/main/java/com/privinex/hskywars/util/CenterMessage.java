package com.privinex.hskywars.util;

/**
 * Centres a chat line by putting spaces in front of it, measured with the widths of the default
 * Minecraft font. Colour codes (with the section sign or with '&') take no room and are kept;
 * bold text is one pixel wider per character.
 */
public class CenterMessage {

    /** Half the width of the chat box in pixels. */
    private static final int CENTER_PX = 154;

    private static final char SECTION_SIGN = '\u00A7';
    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";
    private static final String COLOURS = "0123456789AaBbCcDdEeFfRr";

    public static String getCenteredMessage(String message) {
        if (message == null || message.isEmpty()) {
            return message;
        }

        int messagePxSize = 0;
        boolean bold = false;
        for (int i = 0; i < message.length(); i++) {
            char c = message.charAt(i);
            if ((c == SECTION_SIGN || c == '&') && i + 1 < message.length()
                    && CODES.indexOf(message.charAt(i + 1)) >= 0) {
                char code = message.charAt(++i);
                if (code == 'l' || code == 'L') {
                    bold = true;
                } else if (COLOURS.indexOf(code) >= 0) {
                    bold = false;
                }
                continue;
            }
            int width = getWidth(c);
            messagePxSize += (bold && c != ' ') ? width + 1 : width;
            messagePxSize++;
        }

        int toCompensate = CENTER_PX - messagePxSize / 2;
        int spaceLength = getWidth(' ') + 1;
        StringBuilder builder = new StringBuilder();
        int compensated = 0;
        while (compensated < toCompensate) {
            builder.append(' ');
            compensated += spaceLength;
        }
        return builder.append(message).toString();
    }

    /**
     * The width in pixels of a character of the default font, without the one-pixel gap after it.
     */
    private static int getWidth(char c) {
        switch (c) {
            case '!':
            case '\'':
            case ',':
            case '.':
            case ':':
            case ';':
            case 'i':
            case '|':
                return 1;
            case '`':
            case 'l':
                return 2;
            case ' ':
            case '"':
            case 'I':
            case '[':
            case ']':
            case 't':
                return 3;
            case '(':
            case ')':
            case '*':
            case '<':
            case '>':
            case 'f':
            case 'k':
            case '{':
            case '}':
                return 4;
            case '@':
            case '~':
                return 6;
            default:
                return 5;
        }
    }
}
