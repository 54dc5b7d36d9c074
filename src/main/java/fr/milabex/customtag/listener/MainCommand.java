/*
 * Handles the admin tag command for an in-game player who holds customtag.admin: the arguments are
 * read as an optional online target player, then a subcommand word, then one value. The subcommand
 * then acts on the target's stored tag through a PlayerData built from the target's UUID, lists
 * the tags the sender may use, or reloads the config. Every reply is prefixed with the settings
 * tag and takes its text from the lang file. With no arguments it only prints the plugin name and
 * version.
 */
package fr.milabex.customtag.listener;

import fr.milabex.customtag.CustomTag;
import fr.milabex.customtag.Tag;
import fr.milabex.customtag.settings.PlayerData;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MainCommand implements CommandExecutor {

    CustomTag plugin;

    public MainCommand(CustomTag plugin) {
        this.plugin = plugin;
    }

    /**
     * Always returns true, including for unknown subcommands, so Bukkit never prints the usage
     * text from plugin.yml.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        //Si l'éxécuteur de la command n'est pas un joueur
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getSettings().getTag() + plugin.getLang().getString("errors.in-game-cmd"));
            return true;
        }
        if (!sender.hasPermission("customtag.admin")) {
            sender.sendMessage(plugin.getSettings().getTag() + plugin.getLang().getString("errors.permission"));
            return true;
        }

        //Initialisation des variables
        Player player = (Player) sender;
        // Target defaults to the sender, so "/ct set vip" acts on the sender and "/ct Steve set
        // vip" acts on Steve.
        Player target = player;
        String command = null;
        String arg = null;

        //Le joueur rentre /ct avec des arguments
        if (args.length >= 1) {
            //Si le premier argument est un joueur donc il a precisé une cible
            if (Bukkit.getPlayer(args[0]) != null) {
                // The first argument counts as a target whenever it matches an online player's
                // name, so such a name is never read as a subcommand.
                target = Bukkit.getPlayer(args[0]);
                //Si il a precisé une commande
                if (args.length >= 2)
                    command = args[1];
                //Si il a precisé un argument pour la commande
                if (args.length >= 3)
                    arg = args[2];
            }
            //Le premier argument n'est donc pas un joueur
            else {
                //Si il a precisé un argument pour la commande
                command = args[0];
                // Without a target the argument window shifts left by one: "/ct info" leaves arg
                // null and "/ct set vip" gives command "set" and arg "vip".
                if (args.length >= 2)
                    arg = args[1];
            }

            //Execution de la commande trouvée
            if (command != null) {
                switch (command) {
                    case "set":
                        String tagName = arg;
                        // Only a name that is a key in the loaded tag map is stored; anything
                        // else, including a missing argument, falls through to the error and usage
                        // hint.
                        if (plugin.getTagData().getTagHashMap().containsKey(tagName)) {
                            // A fresh PlayerData is built from the target's UUID, changed and
                            // saved right away, so the change is stored when the command ends.
                            PlayerData pData = new PlayerData(target.getUniqueId(), plugin);
                            pData.setActiveTag(tagName);
                            pData.save();
                            player.sendMessage(plugin.getSettings().getTag() +
                                    plugin.getLang().getString("admin.set")
                                            .replace("{target}", target.getDisplayName())
                                            .replace("{tag}", tagName));
                        }
                        else {
                            sender.sendMessage(plugin.getSettings().getTag() +
                                    plugin.getLang().getString("errors.unknown-tag"));

                            // The usage hint repeats the target name only when one was given,
                            // matching the form the sender typed.
                            if (target != player)
                                sender.sendMessage(plugin.getSettings().getTag() +" /ct " +target.getName() +" set <tagName>");
                            else
                                sender.sendMessage(plugin.getSettings().getTag() +" /ct set <tagName>");
                        }
                        break;
                    case "remove":
                        PlayerData pData = new PlayerData(target.getUniqueId(), plugin);
                        // Clearing stores an empty string rather than null, which the "info"
                        // branch reports with the no-tag message.
                        pData.setActiveTag("");
                        pData.save();
                        player.sendMessage(plugin.getSettings().getTag() +
                                plugin.getLang().getString("admin.remove")
                                        .replace("{target}", target.getDisplayName()));
                        break;
                    case "list":
                        for(Map.Entry<String,Tag> entry : plugin.getTagData().getTagHashMap().entrySet()) {
                            Tag tag = entry.getValue();
                            // Filters by the sender's permissions, not the target's, and lists
                            // each tag as its display name followed by its key.
                            if (player.hasPermission(tag.getPermission())) {
                               player.sendMessage(" - " + tag.getDisplayName() + " ("+tag.getName()+")");
                            }
                        }
                        break;
                    case "info":
                        PlayerData targetData = new PlayerData(target.getUniqueId(), plugin);
                        // Both a null active tag and the empty value written by "remove" lead to
                        // the info-no-tag message.
                        if (targetData.getActiveTag() != null) {
                            if (!targetData.getActiveTag().equals(""))
                                player.sendMessage(plugin.getSettings().getTag() +
                                        plugin.getLang().getString("admin.info")
                                                .replace("{target}", target.getDisplayName())
                                                .replace("{tag}", targetData.getActiveTag().getName()));
                            else
                                player.sendMessage(plugin.getSettings().getTag() +
                                        plugin.getLang().getString("admin.info-no-tag")
                                                .replace("{target}", target.getDisplayName()));
                        } else
                            player.sendMessage(plugin.getSettings().getTag() +
                                    plugin.getLang().getString("admin.info-no-tag")
                                            .replace("{target}", target.getDisplayName()));
                        break;
                    case "reload":
                        // Reloads before the confirmation is built, so the message is read from
                        // the newly loaded lang file.
                        plugin.loadConfig();
                        sender.sendMessage(plugin.getSettings().getTag() + plugin.getLang().getString("admin.reload"));
                        break;

                }
            }
        }
        else {
            player.sendMessage(plugin.getSettings().getTag() + " Running "+ plugin.getDescription().getName()+" v" + plugin.getDescription().getVersion());
        }

        return true;
    }
}
