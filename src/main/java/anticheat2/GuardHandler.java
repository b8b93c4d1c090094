package anticheat2;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;

/**
 * The sign/sneak adapter of one server version. Packets arrive through ProtocolLib either as the
 * whole event or as its bare container.
 */
public interface GuardHandler {
   /** 1 when the player starts sneaking, 2 when the player stops, 0 for any other action. */
   int getSneakCode(PacketContainer packet);

   /** Whether the player is gliding (entity flag 7); false on versions without gliding. */
   boolean isGliding(Player player);

   /** False when the packet's block is a sign that may no longer be edited. */
   boolean canEditSign(PacketEvent event);
}
