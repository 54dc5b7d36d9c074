// Stand-in for the Bukkit API (stubs/), not the real server: only the members this project calls.
package org.bukkit;

public enum Material {
    NAME_TAG, ARROW, PLAYER_HEAD
}
