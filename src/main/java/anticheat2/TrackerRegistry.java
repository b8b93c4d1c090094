package anticheat2;

import java.util.HashMap;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import org.bukkit.entity.Player;

/** The bot hit counter: how often each player has hit the entity tracked for them. */
public final class TrackerRegistry {
    final HashMap<Player, Integer> hitCounts = new HashMap<Player, Integer>();
    final LocationManager bots;

    public TrackerRegistry(LocationManager bots) {
        this.bots = bots;
        ProtocolLibrary.getProtocolManager().addPacketListener(new PacketListener(this, ConfigManager.getPlugin(),
                new PacketType[] {PacketType.Play.Client.USE_ENTITY}));
    }
}
