package app.notify;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;

public final class ServerAdapterV4 implements Npc {
   @Override
   public final boolean shouldSend(PacketEvent event) {
      return true;
   }

   @Override
   public final boolean isVisibleTo(Player player) {
      return false;
   }

   @Override
   public final int readEntityId(PacketContainer packet) {
      return (Integer)packet.getIntegers().read(1);
   }
}
