// Stand-in for the Bukkit API (stubs/), not the real server: only the members this project calls.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final int rawSlot;
    private final ClickType click;

    /**
     * rawSlot counts through the whole view: the open inventory's slots first, then the player's own 27 storage
     * slots and 9 hotbar slots.
     */
    public InventoryClickEvent(Inventory inventory, int rawSlot, ClickType click) {
        super(inventory);
        this.rawSlot = rawSlot;
        this.click = click;
    }

    /**
     * The slot in the inventory clicked: the open one, or the player's own, whose hotbar is 0-8 and storage 9-35.
     */
    public int getSlot() {
        int own = rawSlot - getInventory().getSize();
        return own < 0 ? rawSlot : own < 27 ? own + 9 : own - 27;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ClickType getClick() {
        return click;
    }
}
