package fr.milabex.k0buslib.settings;

import fr.milabex.k0buslib.utils.Formater;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * config.yml, read through the plugin's own getConfig() so that both agree after a reload.
 */
public class Settings {
    private final FileConfiguration config;

    public Settings(JavaPlugin plugin) {
        plugin.reloadConfig();
        this.config = plugin.getConfig();
    }

    public String getLang() {
        return config.getString("lang");
    }

    /**
     * The prefix of the plugin's chat messages.
     */
    public String getTag() {
        return Formater.formatColor(config.getString("prefix"));
    }

    public String getString(String path) {
        return config.getString(path);
    }

    public boolean getBoolean(String path) {
        return config.getBoolean(path);
    }

    public List<String> getStringList(String path) {
        return config.getStringList(path);
    }
}
