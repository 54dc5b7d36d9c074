// Stand-in for SkullCreator (stubs/), not the real library: a plain player head, without the player's skin.
package dev.dbassett.skullcreator;

import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class SkullCreator {
    private SkullCreator() {
    }

    public static ItemStack itemFromUuid(UUID id) {
        return new ItemStack(Material.PLAYER_HEAD);
    }
}
