package fr.milabex.k0buslib.updater;

import fr.milabex.k0buslib.utils.Messages;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks the update server once for the latest version of a resource. The system property
 * k0buslib.update-url gives the address, with %d for the resource id. A server that can't be reached
 * counts as up to date.
 */
public class UpdateChecker {
    private final JavaPlugin plugin;
    private String version;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        String url = String.format(System.getProperty("k0buslib.update-url", "https://api.spigotmc.org/legacy/update.php?resource=%d"), resourceId);
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                version = reader.readLine().trim();
            }
        } catch (Exception e) {
            Messages.log(plugin, "&cCouldn't check for updates: " + e, Level.WARNING);
            version = plugin.getDescription().getVersion();
        }
    }

    public boolean isUpToDate() {
        return plugin.getDescription().getVersion().equals(version);
    }

    public String getVersion() {
        return version;
    }
}
