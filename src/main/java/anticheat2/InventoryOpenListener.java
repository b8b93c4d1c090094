/*
 * Tracks for each player whether the player inventory is open and where the player stood when it
 * opened. It reads incoming client-command and close-window packets and writes to the tracker's
 * inventoryOpen and openLocations maps. A request to open first fires a PACInventoryOpenEvent, and
 * if that event is cancelled the inventory is closed instead of being recorded.
 */
package anticheat2;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

import me.ralrira.pac.api.PACInventoryOpenEvent;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

final class InventoryOpenListener extends PacketAdapter
{
    private InventoryTracker manager;
    
    InventoryOpenListener(final InventoryTracker manager, final Plugin plugin, final PacketType[] types) {
        super(plugin, types);
        this.manager = manager;
    }
    
    public final void onPacketReceiving(final PacketEvent event) {
        final PacketType type = event.getPacket().getType();
        // With Settings.mode zero, CLIENT_COMMAND packets are checked for an inventory open. With
        // Flags.state also zero, any other packet only clears the record, and only when it is
        // CLOSE_WINDOW.
        if (Settings.mode == 0) {
            final PacketContainer packet = event.getPacket();
            final EnumWrappers.ClientCommand command;
            if (type == PacketType.Play.Client.CLIENT_COMMAND) {
                command = packet.getClientCommands().read(0);
            }
            else if (Flags.state == 0) {
                if (packet.getType() == PacketType.Play.Client.CLOSE_WINDOW) {
                    this.manager.inventoryOpen.put(event.getPlayer(), false);
                    this.manager.openLocations.remove(event.getPlayer());
                }
                return;
            }
            else {
                command = packet.getClientCommands().read(0);
            }
            if (command == EnumWrappers.ClientCommand.OPEN_INVENTORY_ACHIEVEMENT) {
                final PACInventoryOpenEvent inventoryOpenEvent = new PACInventoryOpenEvent(event.getPlayer());
                Bukkit.getServer().getPluginManager().callEvent(inventoryOpenEvent);
                // Flags.state is read again after the listeners have run, so a nonzero value skips
                // both the cancel handling and the record.
                if (Flags.state != 0) {
                    return;
                }
                if (inventoryOpenEvent.isCancelled()) {
                    event.getPlayer().closeInventory();
                    return;
                }
                this.manager.inventoryOpen.put(event.getPlayer(), true);
                // Stores the player's position at the moment the inventory was opened.
                this.manager.openLocations.put(event.getPlayer(), event.getPlayer().getLocation());
            }
            return;
        }
        // With Settings.mode nonzero, every CLIENT_COMMAND packet clears the player's record.
        if (type == PacketType.Play.Client.CLIENT_COMMAND) {
            this.manager.inventoryOpen.put(event.getPlayer(), false);
            this.manager.openLocations.remove(event.getPlayer());
        }
    }
}
