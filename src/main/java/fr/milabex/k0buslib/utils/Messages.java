/*
 * Writes a message to the plugin's logger after translating its & colour codes; the two-argument
 * form logs at INFO.
 */
package fr.milabex.k0buslib.utils;

import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;

public final class Messages {
    private Messages() {
    }

    public static void log(JavaPlugin plugin, String message) {
        log(plugin, message, Level.INFO);
    }

    public static void log(JavaPlugin plugin, String message, Level level) {
        plugin.getLogger().log(level, Formater.formatColor(message));
    }
}
