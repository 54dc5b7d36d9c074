// Stand-in for the Bukkit API (stubs/), not the real server: only the members this project calls.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
