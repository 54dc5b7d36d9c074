/*
 * Main plugin class. On enable it reports the update status, loads the config files, settings,
 * language and tags, and sets executors for the two commands. It then hooks a Vault economy when
 * one exists and registers the placeholder expansion and the player and command listeners. Player
 * data is cached per UUID: getPlayer fills the cache lazily, unloadPlayer saves and drops an
 * entry, and onDisable does this for every cached player. Tags are looked up by name in the loaded
 * tag data, with an optional configured default tag.
 */
package fr.milabex.customtag;

import fr.milabex.customtag.commands.MainCommand;
import fr.milabex.customtag.commands.TagCommand;
import fr.milabex.customtag.listener.CommandPreProcess;
import fr.milabex.customtag.listener.PlayerListener;
import fr.milabex.customtag.settings.PlayerData;
import fr.milabex.customtag.settings.TagData;
import fr.milabex.k0buslib.settings.Configuration;
import fr.milabex.k0buslib.settings.Lang;
import fr.milabex.k0buslib.settings.Settings;
import fr.milabex.k0buslib.updater.UpdateChecker;
import fr.milabex.k0buslib.utils.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Level;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class CustomTag extends JavaPlugin {
    Settings settings;
    TagData tagData;
    Lang lang;
    /**
     * Stays null when Vault or an economy provider is missing; TagGui checks for null before
     * charging.
     */
    Economy econ = null;

    /**
     * Cache of loaded player data, holding an entry from loadPlayer until unloadPlayer.
     */
    final HashMap<UUID, PlayerData> playerDataHashMap = new HashMap<>();

    public void onEnable() {
        Messages.log(this, "&9=============================================================");
        checkUpdate();
        Messages.log(this, "&9=============================================================");
        Messages.log(this, "&2Created by Jane Doe for ExampleServer");
        Messages.log(this, "&9=============================================================");
        // settings, lang and tagData stay null until this call, so it has to come before the
        // commands, expansion and listeners are created.
        loadConfig();
        registerCommand();
        Messages.log(this, "&2Commands registered !");
        if(setupEconomy()){
            Messages.log(this, "&2Vault loaded !");
        } else {
            Messages.log(this,"&cVault unavailable !", Level.WARNING);
        }
        new TagPAPI(this).register();
        Messages.log(this,"&2PlaceHolderAPI loaded !");
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        getServer().getPluginManager().registerEvents(new CommandPreProcess(this), this);
        Messages.log(this, "&9=============================================================");

    }

    public void checkUpdate(){
        UpdateChecker updateChecker = new UpdateChecker(this, 90118);
        if(updateChecker.isUpToDate()){
            Messages.log(this, "&2CustomTag &av" + this.getDescription().getVersion());
        } else {
            Messages.log(this, "&2CustomTag &cv" + this.getDescription().getVersion() + " (Update " + updateChecker.getVersion() + " available on SpigotMC)");
        }
    }

    /**
     * updateConfig runs first, so Settings reads an up-to-date config.yml. The language file named
     * by settings.getLang() is loaded next. Tags come last, because Tag's constructor reads
     * getLang() for its default unavailable message.
     */
    public void loadConfig(){
        this.updateConfig();

        settings = new Settings(this);
        Messages.log(this, "&2Settings loaded !");

        lang = new Lang(settings.getLang(), this);
        Messages.log(this, "&2Language loaded !");

        tagData = new TagData(this);

        Messages.log(this, "&2Tag loaded &7[" + tagData.getTagHashMap().size() + "]");
    }

    public void updateConfig(){
        Configuration.updateConfig("config.yml", this);
        Configuration.updateConfig("lang/fr_FR.yml", this);
        Configuration.updateConfig("lang/en_US.yml", this);
    }

    /**
     * getCommand returns null for a command the plugin's description does not declare, and such a
     * command is skipped instead of failing.
     */
    private void registerCommand(){
        PluginCommand tagCmd = this.getCommand("tags");
        PluginCommand ctCommand = this.getCommand("customtag");
        if(tagCmd != null){
            tagCmd.setExecutor(new TagCommand(this));
        }
        if(ctCommand != null){
            ctCommand.setExecutor(new MainCommand(this));
        }
    }

    /**
     * Returns false and leaves econ null when the Vault plugin is absent or no Economy service is
     * registered.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return true;
    }


    public void onDisable() {
        int count = 0;
        // Iterate over a copy since unloadPlayer removes entries from the map
        for(UUID uuid : new ArrayList<>(playerDataHashMap.keySet())){
            unloadPlayer(uuid);
            count++;
        }
        Messages.log(this,"&5Save player data &7[" + count + "]");
    }

    /**
     * Builds a fresh PlayerData and replaces any cached entry without saving it. TagGui calls this
     * right after a save to reload the player from storage.
     */
    public void loadPlayer(UUID uuid){
        playerDataHashMap.put(uuid, new PlayerData(uuid, this));
    }

    /**
     * Saves before removing the entry; a UUID that is not cached is ignored.
     */
    public void unloadPlayer(UUID uuid){
        if(playerDataHashMap.containsKey(uuid)){
            playerDataHashMap.get(uuid).save();
            playerDataHashMap.remove(uuid);
        }
    }

    /**
     * On a miss the player is loaded and cached, so later calls hit the map; null is returned only
     * if loading left no entry.
     */
    public PlayerData getPlayer(UUID uuid){
        if(playerDataHashMap.containsKey(uuid)){
            return playerDataHashMap.get(uuid);
        }
        loadPlayer(uuid);
        if(playerDataHashMap.containsKey(uuid)){
            return playerDataHashMap.get(uuid);
        }
        return null;
    }

    /**
     * Returns null for a name not present in the loaded tags.
     */
    public Tag getTag(String name){
        if(tagData.getTagHashMap().containsKey(name)){
            return tagData.getTagHashMap().get(name);
        }
        return null;
    }

    public Settings getSettings() {
        return settings;
    }
    public TagData getTagData() {
        return tagData;
    }
    public Lang getLang() {
        return lang;
    }
    public Economy getEcon() {
        return econ;
    }

    /**
     * The value "none" means no default tag. A name missing from the tag map logs a warning on
     * every call and also returns null.
     */
    public Tag getDefaultTag(){
        if(getSettings().getString("default-tag").equals("none")){
            return null;
        } else {
            if(tagData.getTagHashMap().containsKey(this.getConfig().getString("default-tag"))){
                return tagData.getTagHashMap().get(this.getConfig().getString("default-tag"));
            }
        }
        Messages.log(this, "&cCouldn't find default tag in tags.yml", Level.WARNING);
        return null;
    }
}
