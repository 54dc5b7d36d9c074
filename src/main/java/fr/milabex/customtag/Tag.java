/*
 * Models one configured tag: its name, display texts for male and female players, price,
 * permission and hide flags, and custom requirements, all read from its config section. canUse
 * combines the permission check, the purchase check and every CustomRequirement. compareTo orders
 * tags by their display text with colors stripped, and the GUI sorts its list with it.
 */
package fr.milabex.customtag;

import fr.milabex.customtag.settings.PlayerData;
import fr.milabex.k0buslib.utils.Formater;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.jetbrains.annotations.NotNull;

public class Tag implements Comparable<Tag> {
    final String name;
    final String displayName;
    final String femaleDisplay;
    final String display;
    final String unavailableMessage;
    boolean permissions = false;
    boolean hide = false;
    /**
     * -1 means free; only a price above zero requires a purchase.
     */
    double price = -1;
    String customPermission;
    /**
     * One entry for each child of "conditions"; canUse requires all of them to pass.
     */
    final List<CustomRequirement> requirementList = new ArrayList<>();

    public Tag(String name, ConfigurationSection config, CustomTag plugin){
        this.name = name;
        this.displayName = config.getString("name");
        this.display = config.getString("tag");
        if(config.contains("tag-female")){
            this.femaleDisplay = config.getString("tag-female");
        } else {
            // Without "tag-female", the female display falls back to the "tag" text.
            this.femaleDisplay = this.display;
        }
        if(config.contains("price")){
            this.price = config.getDouble("price");
        }
        if(config.contains("permission")){
            this.permissions = config.getBoolean("permission");
        }
        if(config.contains("hide")){
            this.hide = config.getBoolean("hide");
        }
        if(config.contains("custom-permission")){
            this.customPermission = config.getString("custom-permission");
        }
        // A string "unavailable-message" is color-formatted here; otherwise the language's
        // "gui.unavailable" text is used as returned.
        if(config.isString("unavailable-message")){
            this.unavailableMessage = Formater.formatColor(Objects.requireNonNull(config.getString("unavailable-message"),"Translation broken"));
        } else {
            this.unavailableMessage = plugin.getLang().getString("gui.unavailable");
        }
        if(config.isConfigurationSection("conditions")){
            for(String k : Objects.requireNonNull(config.getConfigurationSection("conditions"), "Translation broken").getKeys(false)){
                requirementList.add(new CustomRequirement(Objects.requireNonNull(config.getConfigurationSection("conditions." + k), "Translation broken")));
            }
        }
        // Permission-gated tags register their node with the server when loaded. A node already
        // registered, as on a reload, makes Bukkit throw, and that exception is ignored.
        if(this.permissions){
            Permission perm = new Permission(this.getPermission());
            try{
                Bukkit.getServer().getPluginManager().addPermission(perm);
            } catch (IllegalArgumentException ignore){

            }
        }
    }

    public double getPrice() {
        return price;
    }
    public String getDisplay() {
        return Formater.formatColor(display);
    }
    public String getDisplay(PlayerData pData) {
        if(pData.isFemale()){
            return Formater.formatColor(femaleDisplay);
        }
        return Formater.formatColor(display);
    }
    public String getDisplayName() {
        return Formater.formatColor(displayName);
    }
    public String getUnavailableMessage() {
        return unavailableMessage;
    }
    public String getName() {
        return name;
    }
    /**
     * A custom permission replaces the default node and is added to the server on every call, with
     * the error for an already registered node swallowed. Example: a tag named "vip" without a
     * custom permission uses "customtag.use.vip".
     */
    public String getPermission() {
        if(customPermission != null){
            try{
                Bukkit.getPluginManager().addPermission(new Permission(customPermission));
            } catch (Exception ignore){

            }
            return customPermission;
        }
        return "customtag.use." + this.name;
    }
    public boolean needPerm() {
        return this.permissions;
    }
    public boolean isHidden(){
        return this.hide;
    }

    /**
     * Compares the male display only, so the sort order does not depend on a player's gender.
     */
    @Override
    public int compareTo(@NotNull Tag o) {
        return ChatColor.stripColor(this.getDisplay()).compareTo(ChatColor.stripColor(o.getDisplay()));
    }

    /**
     * Checks run in order: the permission when needed, then the purchase for a priced tag, then
     * every requirement, and the first failure returns false. The purchase check is skipped when
     * no player data exists.
     */
    public boolean canUse(Player player, CustomTag plugin) {
        PlayerData playerData = plugin.getPlayer(player.getUniqueId());
        if(this.needPerm() && !player.hasPermission(this.getPermission())){
            return false;
        }
        if(playerData != null && this.price > 0 && !playerData.getBoughtTags().contains(this.name)){
            return false;
        }
        for(CustomRequirement requirement : requirementList){
            if(!requirement.checkCustomCondition(player, plugin)){
                return false;
            }
        }
        return true;
    }
}
