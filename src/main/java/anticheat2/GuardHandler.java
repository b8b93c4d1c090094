package anticheat2;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;

/**
 * The sign/sneak adapter of one server version. Packets arrive through ProtocolLib either as the
 * whole event or as its bare container.
 */
public interface GuardHandler {
   int handlePacket(PacketContainer packet);

   boolean isTracked(Player player);

   boolean filterPacket(PacketEvent event);
}
