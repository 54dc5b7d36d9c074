/*
 * Handles the admin tag command: after checking that the sender is an in-game player with
 * customtag.admin, it reads an optional target player and a subcommand from the arguments, then
 * sets, clears, lists, shows or reloads tags. Tag changes go through the target's PlayerData, are
 * saved, and the target is then reloaded through the plugin. Every reply starts with the settings
 * tag and takes its wording from the language file. With no arguments it only reports the plugin
 * name and version.
 */
package fr.milabex.customtag.commands;

import fr.milabex.customtag.CustomTag;
import fr.milabex.customtag.Tag;
import fr.milabex.customtag.settings.PlayerData;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class MainCommand implements CommandExecutor {

    private final CustomTag plugin;

    public MainCommand(CustomTag plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, String[] args) {

        // Console and command-block senders are turned away first, because the cast to Player
        // below and every subcommand need a player.
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getSettings().getTag() + plugin.getLang().getString("errors.in-game-cmd"));
            return true;
        } else if (!sender.hasPermission("customtag.admin")) {
            sender.sendMessage(plugin.getSettings().getTag() + plugin.getLang().getString("errors.permission"));
            return true;
        }

        Player player = (Player) sender;
        // target starts as the sender, so subcommands given without a player name act on the
        // sender's own data.
        Player target = player;
        String command = null;
        String arg = null;

        // A first word that resolves to an online player becomes the target, and the next two
        // words are the command and its argument; otherwise the first word is the command. For
        // example "/ct Alex set gold" sets Alex's tag to gold, while "/ct set gold" sets the
        // sender's own. A player name with no further word leaves command null, so nothing
        // happens.
        if (args.length >= 1) {
            if (Bukkit.getPlayer(args[0]) != null) {
                target = Bukkit.getPlayer(args[0]);
                if (args.length >= 2) {command = args[1];}
                if (args.length >= 3) {arg = args[2];}
            } else {
                command = args[0];
                if (args.length >= 2) {arg = args[1];}
            }
            if (command != null) {
                assert target != null;
                // When plugin.getPlayer returns null, set, remove and info send no reply.
                PlayerData pData = plugin.getPlayer(target.getUniqueId());
                // A command word that matches no case falls through with no reply.
                switch (command) {
                    case "set":
                        // Only keys of the loaded tag map are accepted. A missing argument or an
                        // unknown name sends the unknown-tag error plus a usage line that matches
                        // how the target was given.
                        if (plugin.getTagData().getTagHashMap().containsKey(arg)) {
                            if (pData != null) {
                                pData.setActiveTag(arg);
                                // save is called before loadPlayer, so the write happens before
                                // the target is reloaded.
                                pData.save();
                                plugin.loadPlayer(target.getUniqueId());
                                if (arg != null) {
                                    player.sendMessage(plugin.getSettings().getTag()
                                            + plugin.getLang().getString("admin.set")
                                            .replace("{target}", target.getDisplayName())
                                            .replace("{tag}", arg));
                                }
                            }
                        } else {
                            sender.sendMessage(plugin.getSettings().getTag() +
                                    plugin.getLang().getString("errors.unknown-tag"));
                            if (target != player) {
                                sender.sendMessage(plugin.getSettings().getTag()
                                        +  " /ct " + target.getName() + " set <tagName>");
                            } else {
                                sender.sendMessage(plugin.getSettings().getTag()
                                        + " /ct set <tagName>");
                            }
                        }
                        break;
                    case "remove":
                        if (pData != null) {
                            // An empty name makes PlayerData.getActiveTag fall back to the
                            // plugin's default tag.
                            pData.setActiveTag("");
                            pData.save();
                            plugin.loadPlayer(target.getUniqueId());
                            player.sendMessage(plugin.getSettings().getTag()
                                    + plugin.getLang().getString("admin.remove")
                                    .replace("{target}", target.getDisplayName()));
                        }
                        break;
                    case "list":
                        for (Map.Entry<String, Tag> entry : plugin.getTagData().getTagHashMap().entrySet()) {
                            Tag tag = entry.getValue();
                            // The filter checks the sender's permissions, not the target's, so
                            // naming a player does not change the listed tags.
                            if (player.hasPermission(tag.getPermission())) {
                                player.sendMessage(" - " + tag.getDisplayName() + " (" + tag.getName() + ")");
                            }
                        }
                        break;
                    case "info":
                        if (pData != null) {
                            // The no-tag message is used only when getActiveTag yields null; a
                            // cleared tag otherwise shows the default tag returned by
                            // getActiveTag.
                            if (pData.getActiveTag() != null) {
                                player.sendMessage(plugin.getSettings().getTag()
                                        + plugin.getLang().getString("admin.info")
                                        .replace("{target}", target.getDisplayName())
                                        .replace("{tag}", pData.getActiveTag().getDisplay(pData)));
                            } else {
                                player.sendMessage(plugin.getSettings().getTag() +
                                        plugin.getLang().getString("admin.info-no-tag")
                                        .replace("{target}", target.getDisplayName()));
                            }

                        }
                        break;
                    case "reload":
                        // The configuration is reloaded before the confirmation is built.
                        plugin.loadConfig();
                        sender.sendMessage(plugin.getSettings().getTag()
                                + plugin.getLang().getString("admin.reload"));
                        break;
                }
            }
        } else {
            player.sendMessage(plugin.getSettings().getTag() + " Running "
                    + plugin.getDescription().getName() + " v"
                    + plugin.getDescription().getVersion());
        }
        // Returning true in every path keeps Bukkit from printing the command's usage text.
        return true;
    }
}
