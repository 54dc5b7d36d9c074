/*
 * Reads one language's messages from lang/<code>.yml, seeded from the jar's resource when missing,
 * and returns each with its & colour codes translated.
 */
package fr.milabex.k0buslib.settings;

import fr.milabex.k0buslib.utils.Formater;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The messages of lang/<code>.yml in the data folder.
 */
public class Lang extends Configuration {
    public Lang(String code, JavaPlugin plugin) {
        super(code + ".yml", plugin, "lang");
    }

    public String getString(String path) {
        return Formater.formatColor(getConfiguration().getString(path));
    }
}
