package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;

public final class DefaultPacketFilter implements VersionAdapter {
   @Override
   public final int getIntegerValue(PacketContainer container) {
      return (Integer)container.getIntegers().read(1);
   }

   @Override
   public final boolean shouldIgnore(Player player) {
      return false;
   }

   @Override
   public final boolean accepts(PacketEvent event) {
      return true;
   }
}
