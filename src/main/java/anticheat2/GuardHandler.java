package anticheat2;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Contract for a handler bound to one player. Packets arrive through ProtocolLib either as the
 * whole event or as its bare container.
 */
public interface GuardHandler {
   void handleSession(Player player, TrackerState state);

   void setActive(boolean active);

   void setTarget(Location location);

   void reset();

   Player getPlayer();

   boolean isActive();

   int getCount();

   void applyState(Player player, NpcProfile profile);

   void setFlag(boolean flag, Player player);

   UUID getUniqueId();

   String getName();

   int handlePacket(PacketContainer packet);

   boolean isTracked(Player player);

   boolean filterPacket(PacketEvent event);
}
