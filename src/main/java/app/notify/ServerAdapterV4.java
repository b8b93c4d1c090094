/*
 * Gives fixed answers for one server variant: sign edits always allowed, gliding always false, and
 * the sneak code read as the packet's second integer field.
 */
package app.notify;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;

public final class ServerAdapterV4 implements Npc {
   @Override
   public final boolean canEditSign(PacketEvent event) {
      return true;
   }

   @Override
   public final boolean isGliding(Player player) {
      return false;
   }

   @Override
   public final int getSneakCode(PacketContainer packet) {
      return packet.getIntegers().read(1);
   }
}
