/*
 * Cancels a player's move and closes their open inventory when the top inventory of their open
 * view holds any non-air item. Nothing runs unless the permission node is enabled. With the debug
 * flag at zero, players holding the permission are exempt, and only moves with zero horizontal
 * velocity that change X or Z are checked. A nonzero flag inverts the permission test and skips
 * the velocity and position tests.
 */
package app.notify;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public final class InventoryMoveGuard extends Check {

    public InventoryMoveGuard() {
        super(Config.permissionNode);
    }

    @Override
    public final void onPlayerMove(final PlayerMoveEvent event) {
        int debugFlag = Config.debugFlag;
        if (!Config.permissionNode.isEnabled()) {
            return;
        }
        Player player = event.getPlayer();
        boolean hasBypass = player.hasPermission(Config.permissionNode.permission);
        if (debugFlag != 0) {
            if (!hasBypass) {
                return;
            }
        } else {
            if (hasBypass) {
                return;
            }

            // Any nonzero X or Z velocity skips the check, so only moves with zero horizontal
            // velocity are inspected.
            double velocityX = player.getVelocity().getX();
            if (velocityX != 0.0) {
                return;
            }
            double velocityZ = player.getVelocity().getZ();
            if (velocityZ != 0.0) {
                return;
            }

            // Moves that change only Y or rotation leave X and Z equal and are ignored.
            if (event.getTo().getX() == event.getFrom().getX() && event.getTo().getZ() == event.getFrom().getZ()) {
                return;
            }
        }

        InventoryView view = player.getOpenInventory();

        // With the flag set, the first slot is inspected before any bounds check
        for (int slot = 0; (debugFlag != 0 && slot == 0) || slot < view.getTopInventory().getContents().length; slot++) {
            ItemStack item = view.getTopInventory().getContents()[slot];
            if (item != null && item.getType() != Material.AIR) {
                // The cancel and close repeat for every occupied slot, not just once per event.
                event.setCancelled(true);
                player.closeInventory();
            }
        }
    }
}
