package fr.milabex.customtag.listener;

import fr.milabex.customtag.CustomTag;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    final CustomTag plugin;

    public PlayerListener(CustomTag plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onLogin(PlayerLoginEvent event) {
        // Data is loaded at login, before the player has fully joined. A login the server refuses
        // gets no quit event, so its data is not loaded.
        if(event.getResult() == PlayerLoginEvent.Result.ALLOWED){
            plugin.loadPlayer(event.getPlayer().getUniqueId());
        }
    }

    @EventHandler
    public void onLogout(PlayerQuitEvent event) {
        // Counterpart of onLogin: the data loaded at login is unloaded when the player quits.
        plugin.unloadPlayer(event.getPlayer().getUniqueId());
    }
}
