// Stand-in for the Bukkit API (stubs/), not the real server: only the members this project calls.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * What plugin.yml says of a plug-in.
 */
public final class PluginDescriptionFile {
    private final Map<String, Object> map;

    public PluginDescriptionFile(Reader reader) {
        map = new Yaml().load(reader);
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        map = new HashMap<>(Map.of("name", pluginName, "version", pluginVersion, "main", mainClass));
    }

    public String getName() {
        return String.valueOf(map.get("name"));
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    public String getMain() {
        return String.valueOf(map.get("main"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) map.getOrDefault("commands", Map.of());
    }
}
