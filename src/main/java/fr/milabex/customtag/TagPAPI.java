/*
 * Registers a PlaceholderAPI expansion under the "customtag" identifier. It answers the "tag"
 * placeholder with the player's active tag display, chosen by gender and optionally padded with
 * spaces according to the chat settings.
 */
package fr.milabex.customtag;

import fr.milabex.customtag.settings.PlayerData;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

public class TagPAPI extends PlaceholderExpansion {
    final CustomTag plugin;
    public TagPAPI(CustomTag instance) {
        plugin = instance;
    }

    @NotNull
    @Override
    public String getIdentifier() {
        return "customtag";
    }

    @NotNull
    @Override
    public String getAuthor() {
        return "Jane Doe";
    }

    @NotNull
    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, String identifier){
        // Example: with an active tag "[VIP]" and both padding settings on, this returns " [VIP]
        // ". No data or no active tag gives "". getPlayer loads data on a miss, so a query for an
        // uncached player caches that player's data.
        if(identifier.equals("tag")){
            PlayerData pData = plugin.getPlayer(player.getUniqueId());
            if (pData != null) {
                if (pData.getActiveTag() != null) {
                    String tagDisplay = pData.getActiveTag().getDisplay(pData);
                    if(plugin.getSettings().getBoolean("chat.add-space-before")){
                        tagDisplay = " " + tagDisplay;
                    }
                    if(plugin.getSettings().getBoolean("chat.add-space-after")){
                        tagDisplay = tagDisplay + " ";
                    }
                    return tagDisplay;
                }
                return "";
            } else {
                return "";
            }
        }

        // Any identifier other than "tag" returns this literal text.
        return "Unexpected identifier";
    }
}
