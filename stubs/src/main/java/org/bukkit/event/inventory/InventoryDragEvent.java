// Stand-in for the Bukkit API (stubs/), not the real server: only the members this project calls.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends InventoryInteractEvent {
    public InventoryDragEvent(Inventory inventory) {
        super(inventory);
    }
}
