// Stand-in for the Bukkit API (not the real server).
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public interface Player extends LivingEntity, CommandSender {
    boolean isOnline();

    void kickPlayer(String message);

    void closeInventory();

    InventoryView getOpenInventory();

    ItemStack getItemInHand();

    boolean isFlying();

    boolean getAllowFlight();

    boolean isSneaking();

    boolean isSprinting();
}
