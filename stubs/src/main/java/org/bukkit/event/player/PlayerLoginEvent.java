// Stand-in for the Bukkit API (stubs/), not the real server: only the members this project calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
    private final Result result;

    /**
     * The server decides the result (a full server, a ban, the whitelist) before the event is called.
     */
    public PlayerLoginEvent(Player player, Result result) {
        super(player);
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    public enum Result {
        ALLOWED, KICK_FULL, KICK_BANNED, KICK_WHITELIST, KICK_OTHER
    }
}
