// Stand-in for PlaceholderAPI (stubs/), not the real plug-in: only the members this project calls.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }

    public String onRequest(OfflinePlayer player, String params) {
        return null;
    }
}
