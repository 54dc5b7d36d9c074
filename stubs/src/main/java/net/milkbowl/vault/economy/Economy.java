// Stand-in for Vault's API (stubs/), not the real plug-in: only the members this project calls.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    double getBalance(OfflinePlayer player);

    void withdrawPlayer(OfflinePlayer player, double amount);
}
