package fr.milabex.k0buslib.utils;

import net.md_5.bungee.api.ChatColor;

public final class Formater {
    private Formater() {
    }

    /**
     * Turns the &amp; colour codes into the chat's own.
     */
    public static String formatColor(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
