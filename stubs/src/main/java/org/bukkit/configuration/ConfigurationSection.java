// Stand-in for the Bukkit API (stubs/), not the real server: only the members this project calls.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    Object get(String path);

    void set(String path, Object value);

    String getString(String path);

    boolean isString(String path);

    int getInt(String path);

    boolean isInt(String path);

    boolean getBoolean(String path);

    double getDouble(String path);

    List<String> getStringList(String path);

    ConfigurationSection getConfigurationSection(String path);

    boolean isConfigurationSection(String path);
}
