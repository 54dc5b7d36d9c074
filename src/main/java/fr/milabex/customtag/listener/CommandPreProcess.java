/*
 * Rewrites a command to /tags when its text after the slash, lowercased, exactly equals an entry
 * of the tags-aliases setting, so configured aliases run the same command.
 */
package fr.milabex.customtag.listener;

import fr.milabex.customtag.CustomTag;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandPreProcess implements Listener {

    final CustomTag plugin;

    public CommandPreProcess(CustomTag plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
        // Arguments are part of the comparison, so "/mytags x" does not match an alias "mytags".
        if (plugin.getSettings().getStringList("tags-aliases").contains(event.getMessage().toLowerCase().substring(1))) {
            event.setMessage("/tags");
        }
    }
}
