/*
 * Holds one player's chosen tag, gender flag and bought tag names in a .yml configuration named
 * after the player's UUID and placed under "players". The setters only change the in-memory
 * configuration, so callers such as the admin command must call save afterwards to keep the
 * change.
 */
package fr.milabex.customtag.settings;

import fr.milabex.customtag.CustomTag;
import fr.milabex.customtag.Tag;
import fr.milabex.k0buslib.settings.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayerData extends Configuration {

    final CustomTag plugin;

    public PlayerData(UUID uuid, CustomTag instance) {
        super(uuid + ".yml", instance, "players");
        this.plugin = instance;
    }

    /**
     * A missing, non-text or empty value gives the plugin's default tag; any other value is looked
     * up by name through plugin.getTag.
     */
    public Tag getActiveTag() {
        Tag tag = plugin.getDefaultTag();
        if (getConfiguration().isString("active-tag")) {
            String activeTag = getConfiguration().getString("active-tag");
            if (activeTag != null && !activeTag.equals("")) {
                tag = plugin.getTag(getConfiguration().getString("active-tag"));
            }
        }
        return tag;
    }

    public void setActiveTag(String tagName) {
        getConfiguration().set("active-tag", tagName);
    }

    public boolean isFemale() {
        if (getConfiguration().contains("gender") && getConfiguration().isInt("gender")) {
            return getConfiguration().getInt("gender") == 1;
        }
        return false;
    }

    /**
     * Turns 1 into 0; a missing or non-integer value, or any integer other than 1, becomes 1.
     */
    public void changeGender() {
        if (getConfiguration().contains("gender") && getConfiguration().isInt("gender") && getConfiguration().getInt("gender") == 1) {
            getConfiguration().set("gender", 0);
        } else {
            getConfiguration().set("gender", 1);
        }
    }

    public List<String> getBoughtTags() {
        if (getConfiguration().contains("bought-tags")) {
            return getConfiguration().getStringList("bought-tags");
        }
        return new ArrayList<>();
    }

    /**
     * A name that is already listed returns without any change, so each tag is stored at most
     * once.
     */
    public void addBoughtTag(Tag tag) {
        List<String> tags = new ArrayList<>();
        if (getConfiguration().contains("bought-tags")) {
            tags = getConfiguration().getStringList("bought-tags");
            if (tags.contains(tag.getName())) {
                return;
            }
        }
        tags.add(tag.getName());
        getConfiguration().set("bought-tags", tags);
    }
}
