// Stand-in for the Bukkit API (stubs/), not the real server: only the members this project calls.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final int slot;
    private final ClickType click;

    public InventoryClickEvent(Inventory inventory, int slot, ClickType click) {
        super(inventory);
        this.slot = slot;
        this.click = click;
    }

    public int getSlot() {
        return slot;
    }

    public ClickType getClick() {
        return click;
    }
}
