// Stand-in for the server fork's Bukkit ChatColor: the colours XPShop uses, translate and stripColor.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    RED('c'), YELLOW('e'), GREEN('a'), GOLD('6'), GRAY('7'), BOLD('l');

    private static final char COLOR_CHAR = '\u00A7';
    private static final Pattern ALTERNATE_CODE = Pattern.compile("&(?=[0-9a-fk-orA-FK-OR])");
    private static final Pattern CODE = Pattern.compile(COLOR_CHAR + "[0-9a-fk-orA-FK-OR]");

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return String.valueOf(COLOR_CHAR) + code;
    }

    /**
     * Fixed to the & character and keeps the code's case, so &C gives the code in capitals;
     * Bukkit's translateAlternateColorCodes takes the character as an argument and lowercases the
     * code.
     */
    public static String translate(String text) {
        return ALTERNATE_CODE.matcher(text).replaceAll(String.valueOf(COLOR_CHAR));
    }

    public static String stripColor(String text) {
        return text == null ? null : CODE.matcher(text).replaceAll("");
    }
}
