// Stand-in for the Bukkit API (stubs/), not the real server: only the members this project calls.
package org.bukkit.plugin;

public interface Plugin {
    PluginDescriptionFile getDescription();

    String getName();

    void onEnable();

    void onDisable();
}
