// Stand-in for the Bukkit API (not the real server): the open window; with none open, the 2x2 crafting grid.
package org.bukkit.inventory;

public class InventoryView {
    private final Inventory top;

    public InventoryView(Inventory top) { this.top = top; }

    public Inventory getTopInventory() { return top; }
}
