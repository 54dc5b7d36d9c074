// Stand-in for the Bukkit API (stubs/), not the real server: only the members this project calls.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT, MIDDLE
}
