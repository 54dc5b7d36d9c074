/*
 * Loads tags.yml and turns each top-level section into a Tag keyed by the section name; plain
 * top-level values are skipped. The map is built once in the constructor, so keys added to the
 * configuration later do not appear in it. getTagHashMap hands out that same map, not a copy.
 */
package fr.milabex.customtag.settings;

import fr.milabex.customtag.CustomTag;
import fr.milabex.customtag.Tag;
import fr.milabex.k0buslib.settings.Configuration;

import java.util.HashMap;

import org.bukkit.configuration.ConfigurationSection;

public class TagData extends Configuration {

    private final HashMap<String, Tag> tagHashMap;

    private final CustomTag plugin;

    public TagData(CustomTag instance) {
        super("tags.yml", instance);
        this.plugin = instance;
        tagHashMap = getTagsMap();
    }

    private HashMap<String, Tag> getTagsMap() {
        HashMap<String, Tag> tagMap = new HashMap<>();
        for (String key : getConfiguration().getKeys(false)) {
            if (getConfiguration().isConfigurationSection(key)) {
                ConfigurationSection cs = getConfiguration().getConfigurationSection(key);
                if (cs != null) {
                    tagMap.put(key, new Tag(key, cs, plugin));
                }
            }
        }
        return tagMap;
    }

    public HashMap<String, Tag> getTagHashMap() {
        return tagHashMap;
    }
}
