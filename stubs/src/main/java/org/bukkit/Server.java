// Stand-in for the Bukkit API (stubs/), not the real server: only the members this project calls.
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    Player getPlayer(String name);

    PluginCommand getPluginCommand(String name);
}
