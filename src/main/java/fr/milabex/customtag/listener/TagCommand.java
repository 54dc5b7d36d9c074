/*
 * Opens the tag menu for a player who runs the command in game and holds customtag.user.
 */
package fr.milabex.customtag.listener;

import fr.milabex.customtag.CustomTag;
import fr.milabex.customtag.TagGui;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class TagCommand implements CommandExecutor {

    private CustomTag plugin;

    public TagCommand(CustomTag plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        // Console senders get the in-game-only error because the menu needs a Player to open for.
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getSettings().getTag() + plugin.getLang().getString("errors.in-game-cmd"));
            return true;
        }
        if (!sender.hasPermission("customtag.user")) {
            sender.sendMessage(plugin.getSettings().getTag() + plugin.getLang().getString("errors.permission"));
            return true;
        }

        // Create a new TagGui instance for the player and show it
        Player player = (Player) sender;
        // A new menu is built for each call, so no menu state is shared between players or uses.
        TagGui tagGui = new TagGui(player, plugin);
        tagGui.show();


        // Returns true on every path, so Bukkit never shows the usage text.
        return true;
    }
}
