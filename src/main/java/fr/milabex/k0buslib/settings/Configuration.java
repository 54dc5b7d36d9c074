package fr.milabex.k0buslib.settings;

import fr.milabex.k0buslib.utils.Messages;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file in the plugin's data folder, or in a folder under it. A missing file starts as a copy of
 * the jar's resource of the same path when there is one.
 */
public class Configuration {
    private final JavaPlugin plugin;
    private final File file;
    private final FileConfiguration configuration;

    public Configuration(String fileName, JavaPlugin plugin) {
        this(fileName, plugin, null);
    }

    public Configuration(String fileName, JavaPlugin plugin, String folder) {
        this.plugin = plugin;
        String path = folder == null ? fileName : folder + "/" + fileName;
        this.file = new File(plugin.getDataFolder(), path);
        if (!file.exists() && plugin.getResource(path) != null) {
            plugin.saveResource(path, false);
        }
        this.configuration = YamlConfiguration.loadConfiguration(file);
    }

    public FileConfiguration getConfiguration() {
        return configuration;
    }

    public void save() {
        save(configuration, file, plugin);
    }

    /**
     * Writes the jar's default when the file is missing. Otherwise the keys that the default has and the
     * file lacks are added, and the owner's values stay.
     */
    public static void updateConfig(String resource, JavaPlugin plugin) {
        File file = new File(plugin.getDataFolder(), resource);
        if (!file.exists()) {
            plugin.saveResource(resource, false);
            return;
        }
        FileConfiguration configuration = YamlConfiguration.loadConfiguration(file);
        FileConfiguration defaults = YamlConfiguration.loadConfiguration(new InputStreamReader(plugin.getResource(resource), StandardCharsets.UTF_8));
        boolean added = false;
        for (String key : defaults.getKeys(true)) {
            if (!defaults.isConfigurationSection(key) && !configuration.contains(key)) {
                configuration.set(key, defaults.get(key));
                added = true;
            }
        }
        if (added) {
            save(configuration, file, plugin);
        }
    }

    private static void save(FileConfiguration configuration, File file, JavaPlugin plugin) {
        try {
            configuration.save(file);
        } catch (IOException e) {
            Messages.log(plugin, "&cCouldn't save " + file.getPath() + ": " + e.getMessage(), Level.SEVERE);
        }
    }
}
