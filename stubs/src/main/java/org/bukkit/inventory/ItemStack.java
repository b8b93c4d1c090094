// Stand-in for the Bukkit API (not the real server).
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;

    public ItemStack(Material type) { this.type = type; }

    public Material getType() { return type; }

    public int getTypeId() { return type.getId(); }
}
