// Stand-in for the Bukkit API (stubs/), not the real server: only the members this project calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public interface Player extends CommandSender, OfflinePlayer {
    String getDisplayName();

    void openInventory(Inventory inventory);
}
