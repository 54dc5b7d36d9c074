// Stand-in for the Bukkit API (stubs/), not the real server: only the members this project calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();

    String getName();
}
