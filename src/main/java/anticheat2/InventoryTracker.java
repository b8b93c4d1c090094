package anticheat2;

import java.util.HashMap;
import java.util.Map;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** Which players have their inventory open, and where they opened it. */
public final class InventoryTracker {
    final Map<Player, Boolean> inventoryOpen = new HashMap<Player, Boolean>();
    final Map<Player, Location> openLocations = new HashMap<Player, Location>();

    public InventoryTracker() {
        ProtocolLibrary.getProtocolManager().addPacketListener(new InventoryOpenListener(this, ConfigManager.getPlugin(),
                new PacketType[] {PacketType.Play.Client.CLIENT_COMMAND, PacketType.Play.Client.CLOSE_WINDOW}));
    }
}
