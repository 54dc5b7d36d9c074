/*
 * Opens the tag selection GUI for the player who runs the command. Console senders and players
 * without customtag.user get a prefixed error from the language file instead, and no GUI opens.
 */
package fr.milabex.customtag.commands;

import fr.milabex.customtag.CustomTag;
import fr.milabex.customtag.TagGui;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class TagCommand implements CommandExecutor {

    private final CustomTag plugin;

    public TagCommand(CustomTag plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Returning true after each error stops Bukkit from also showing the usage text.
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getSettings().getTag() + plugin.getLang().getString("errors.in-game-cmd"));
            return true;
        } else if (!sender.hasPermission("customtag.user")) {
            sender.sendMessage(plugin.getSettings().getTag() + plugin.getLang().getString("errors.permission"));
            return true;
        }

        Player player = (Player) sender;

        // A new TagGui is created on every use rather than reused.
        new TagGui(player, plugin).show();

        return true;
    }
}
